/*
 * Builds and keeps current a scene graph that draws an extracted unstructured surface mesh as
 * filled faces, edges and points. Three MxSurfaceSceneGraph branches share one coordinate index
 * and one vertex list. The surface branch holds the data, and the line and point branches are
 * field-connected to it, except when buffer-backed arrays are handed to all three directly. On
 * each traversal doAction compares stored timestamps for topology, geometry, scalars and color
 * mapping, and the material and draw-style elements, against the current ones, then calls
 * updateFromAction to rebuild indices, vertices and colors and apply coloring. setSurfaceMesh must
 * supply a mesh first, and picking swaps generic face details for mesh-aware ones built from the
 * cell indexer and the live-cell list.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.SbVec2f;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.SoGeneralPath;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.SoPreferences;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoBBox;
import com.calnedor.inventor.nodes.SoDrawStyle;
import com.calnedor.inventor.nodes.SoIndexedFaceSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoPolygonOffset;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoSwitch;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoFaceDetail;
import com.calnedor.meshvizxlm.mapping.details.MoSurfaceMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.FaceDetailUnstructured;
import unnamed.BufferConnectivityArray;
import unnamed.CellIndexer;
import unnamed.CoordinateArray;
import unnamed.BufferCoordinateArray;
import unnamed.FaceDetailIj;
import unnamed.ConnectivityArray;
import unnamed.FaceDetailIjk;
import unnamed.CellTopology;
import unnamed.ContiguousGeometry;
import unnamed.SurfaceMeshDetailUnstructured;
import unnamed.ElementRegistry;

public class MoSurfaceMesh
extends MoMeshBaseRepresentation {
    /**
     * One rendering branch: a root separator holding a visibility switch, a draw style and an
     * indexed face set whose data all lives in vertexProperty. updateMaterial compares color and
     * coloring with the material element to detect changes, and visible decides what setDrawStyle
     * writes.
     */
    private class MxSurfaceSceneGraph {
        public SbColor                 color;
        public SoVertexProperty        vertexProperty;
        public boolean                 visible;
        public SoDrawStyle             drawStyle;
        public SoIndexedFaceSet        faceSet;
        public SoSwitch                visibilitySwitch;
        public MoMaterial.ColoringType coloring;
        public SoSeparator             root;

        public MxSurfaceSceneGraph() {
            visible = false;
            coloring = MoMaterial.ColoringType.COLOR;
            color = new SbColor(0f, 0f, 0f);
            root = new SoSeparator();

            visibilitySwitch = new SoSwitch();
            // -1: no child is traversed
            visibilitySwitch.whichChild.setValue(-1);
            root.addChild(visibilitySwitch);

            drawStyle = new SoDrawStyle();
            // Only the style field is later un-ignored by setDrawStyle, so point size, line width
            // and line patterns are inherited from the surrounding state.
            drawStyle.pointSize.setIgnored(true);
            drawStyle.lineWidth.setIgnored(true);
            drawStyle.linePattern.setIgnored(true);
            drawStyle.linePatternScaleFactor.setIgnored(true);
            root.addChild(drawStyle);

            vertexProperty = new SoVertexProperty();
            faceSet = new SoIndexedFaceSet();
            // Vertices, colors, texture coordinates and material binding all sit in
            // vertexProperty, so clear() and applyColoring reach the face set only through it.
            faceSet.vertexProperty.setValue(vertexProperty);
            root.addChild(faceSet);
        }

        /**
         * Empties geometry, colors and indices and falls back to one overall material; reset calls
         * it on all three branches when the node drops its mesh.
         */
        public void clear() {
            vertexProperty.vertex          .setNum(0);
            vertexProperty.orderedRGBA     .setNum(0);
            vertexProperty.texCoord        .setNum(0);
            vertexProperty.materialBinding .setValue(SoVertexProperty.Bindings.OVERALL);
            faceSet       .coordIndex      .setNum(0);
            faceSet       .materialIndex   .setNum(0);
        }

        /**
         * A branch that is not visible gets INVISIBLE instead of the requested style, so it still
         * traverses but draws nothing; updateMaterial must have set visible before this is called.
         */
        public void setDrawStyle(SoDrawStyle.Styles style) {
            drawStyle.style.setIgnored(false);
            drawStyle.style.setValue(visible ? style : SoDrawStyle.Styles.INVISIBLE);
        }
    }

    /**
     * Stays UNDEFINED_MESH until setSurfaceMesh; reset uses it to decide whether there is anything
     * to clear.
     */
    public MoMeshVizDataMapping.MeshType meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>
                                  mesh;
    /**
     * Set by setSurfaceMesh and read only by createFaceDetail to choose the detail type; null
     * after reset.
     */
    private CellIndexer           cellIndexer;
    /**
     * Ids of non-dead cells in the order their faces are emitted, so the Nth face drawn is cell
     * liveCells.get(N); it is filled only by the per-cell path of rebuildCoordIndex when dead
     * cells exist, and stays empty otherwise.
     */
    private ArrayList<Long>       liveCells;

    public MxBBox                        boundingBox;
    public SbVec3f                       overallNormal;
    public MeXScalardSetI                scalarSet;
    /**
     * Dirty flags are raised by isUpToDate, needsUpdate and setSurfaceMesh and each is cleared by
     * its own rebuild step; a timestamp of -1 means never seen, and a null scalar set also maps to
     * -1, so null followed by null is no change.
     */
    public boolean                       colorsChanged;
    public long                          scalarTimeStamp;
    public boolean                       topologyChanged;
    public boolean                       geometryChanged;
    public long                          topologyTimeStamp;
    public long                          geometryTimeStamp;
    public long                          colorMappingTimeStamp;
    /**
     * Largest node count of any cell; only the per-cell path of rebuildCoordIndex tracks it.
     */
    public int                           maxCellNodes;
    /**
     * One packed RGBA value per live cell or per node, depending on the scalar binding; null or
     * empty makes applyColoring fall back to the overall color.
     */
    public int[]                         packedColors;
    public SbVec2f[]                     texCoords;
    /**
     * Whether the material element was set; when false, applyColoring writes no overall color and
     * the inherited material applies.
     */
    public boolean                       materialSet;
    /**
     * Opacity derived as 1 minus the material transparency and multiplied into every packed color.
     */
    public float                         alpha;
    public boolean                       cellsChanged;
    public boolean                       hidden;
    public boolean                       drawStyleSet;
    public boolean                       perNodeColoring;

    /**
     * Parent of the fading shader program, the line branch and the point branch: -3 traverses all
     * of them and -1 none, so edges and points switch on and off together here, and one at a time
     * only through the INVISIBLE draw style.
     */
    public SoSwitch                      switchNode;
    public MxSurfaceSceneGraph           surfaceGraph;
    public MxSurfaceSceneGraph           lineGraph;
    public MxSurfaceSceneGraph           pointGraph;
    public MxFadingShader                fadingShader;


    /**
     * Showing the node again turns the switch back on only if a draw style was set; otherwise,
     * like hiding, it stays off and the fading shader is reset.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if ((!hidden) && drawStyleSet) {
            // -3: all children are traversed
            switchNode.whichChild.setValue(-3);
        } else {
            switchNode.whichChild.setValue(-1);
            fadingShader.reset();
        }
    }
    @Override
    public void reset() {
        if (meshType != MoMeshVizDataMapping.MeshType.UNDEFINED_MESH) {
            meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;
            mesh = null;
            cellIndexer = null;
            liveCells.clear();
            scalarTimeStamp = -1;
            topologyTimeStamp = -1;
            geometryTimeStamp = -1;
            colorMappingTimeStamp = -1;

            surfaceGraph.clear();
            lineGraph.clear();
            pointGraph.clear();
            boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
            fadingShader.reset();
            overallNormal.setValue(0, 0, 0);
        }
    }

    /**
     * Writes coordIndex in indexed-face-set form, with each cell's node indices followed by -1.
     * Indices are made relative to the begin node id so they address the vertex list that
     * updateVertices builds from the same id.
     */
    public void rebuildCoordIndex(
        long                                                                          numCells,
        MiSurfaceTopologyExplicitI<MeXSurfaceCell>                                    topology)
    {
        // With no cells the line and point branches are reconnected to the surface branch and all
        // indices are emptied, which also drops any buffer set earlier.
        if (numCells == 0) {
            liveCells.clear();
            connectCoordIndex();
            surfaceGraph.faceSet.coordIndex.setNum(0);
        } else if (topologyChanged){
            liveCells.clear();
            topologyChanged = false;
            maxCellNodes = 0;
            if (topology instanceof CellTopology) {
                final CellTopology cellTopology = (CellTopology)topology;
                ConnectivityArray connectivity = cellTopology.getConnectivity();
                // A buffer-backed connectivity is used as is by all three face sets, so it must
                // already be laid out as coordIndex expects. The line and point fields are
                // disconnected first so a connection from the surface field cannot override their
                // buffer.
                if (connectivity.isBufferBacked()) {
                    lineGraph.faceSet.coordIndex.disconnect();
                    pointGraph.faceSet.coordIndex.disconnect();
                    surfaceGraph.faceSet.coordIndex.setValuesBuffer(((BufferConnectivityArray)connectivity).getBuffer());

                    lineGraph.faceSet.coordIndex.setValuesBuffer(((BufferConnectivityArray)connectivity).getBuffer());
                    pointGraph.faceSet.coordIndex.setValuesBuffer(((BufferConnectivityArray)connectivity).getBuffer());
                } else {
                    // Reconnecting makes the line and point branches follow the copied surface
                    // indices; truncating to zero before resizing discards the old contents.
                    connectCoordIndex();
                    surfaceGraph.faceSet.coordIndex.setNum(0);
                    int[] indices = connectivity.toArray();
                    surfaceGraph.faceSet.coordIndex.setNum(indices.length);
                    IntBuffer buffer = surfaceGraph.faceSet.coordIndex.startEditing();
                    buffer.put(indices);
                    surfaceGraph.faceSet.coordIndex.finishEditing();
                }
            } else {
                // Generic path, walking cells one by one. Example: a triangle on nodes 10, 11, 12
                // with begin node id 10 gives 0, 1, 2, -1.
                ArrayList<Integer>  coordIndex = new ArrayList<Integer>();
                boolean hasDeadCells = topology.hasDeadCells();

                long indexBase = topology.getBeginNodeId();
                // Dead cells are skipped and each live id is recorded so face order can be mapped
                // back to cell ids; without dead cells liveCells stays empty.
                if (hasDeadCells) {
                    for (long i = 0; i < numCells; ++i) {
                        if (!topology.isDead(i)) {
                            MiSurfaceCell cell = topology.getCell(i);
                            appendCellIndices(cell, indexBase, coordIndex);
                            liveCells.add(i);
                        }
                    }
                } else {
                    for (long i = 0; i < numCells; ++i) {
                        MiSurfaceCell cell = topology.getCell(i);
                        appendCellIndices(cell, indexBase, coordIndex);
                    }
                }

                connectCoordIndex();
                surfaceGraph.faceSet.coordIndex.setNum(0);
                final int numIndices = coordIndex.size();
                surfaceGraph.faceSet.coordIndex.setNum(numIndices);
                IntBuffer buffer = surfaceGraph.faceSet.coordIndex.startEditing();
                // Copies the boxed list into the field's buffer, which must be bracketed by
                // startEditing and finishEditing.
                for (int i = 0; i < numIndices; ++i) {
                    buffer.put(coordIndex.get(i));
                }
                surfaceGraph.faceSet.coordIndex.finishEditing();
                coordIndex.clear();
            }
        }
    }
    /**
     * The || chain short-circuits, so isUpToDate (which records timestamps) runs only when no
     * dirty flag is already raised. The color-mapping and material checks below always run.
     */
    public boolean needsUpdate(SoState state)    {
        boolean needsUpdate = geometryChanged || topologyChanged || colorsChanged || !isUpToDate();
        MiColorMapping colorMapping = MoColorMappingElement.getColorMapping(state);
        // A missing color mapping is stored as -1, so adding or removing a mapping counts as a
        // change and forces colors to be recomputed.
        long colorMappingTimeStamp = (colorMapping == null) ? -1 : colorMapping.getTimeStamp();
        if (this.colorMappingTimeStamp != colorMappingTimeStamp) {
            this.colorMappingTimeStamp = colorMappingTimeStamp;
            needsUpdate = true;
            colorsChanged = true;
        }
        // Runs on every call so the stored material and draw style always track the current
        // traversal state.
        if (updateMaterial(state)) {
            needsUpdate = true;
            colorsChanged = true;
        }

        return needsUpdate;
    }

    /**
     * Returns true when nothing moved. As a side effect it stores the new timestamps and raises
     * the dirty flags, so a second call right after returns true. A topology change also flags
     * colors, because per-cell colors depend on which cells exist.
     */
    public boolean isUpToDate()   {
        boolean needsUpdate = false;
        if (mesh != null) {
            long meshTopologyTimeStamp = mesh.getTopology().getTimeStamp();
            long meshGeometryTimeStamp = mesh.getGeometry().getTimeStamp();

            if (meshTopologyTimeStamp != topologyTimeStamp) {
                topologyChanged = true;
                colorsChanged = true;
                needsUpdate = true;
                topologyTimeStamp = meshTopologyTimeStamp;
            }
            if (meshGeometryTimeStamp != geometryTimeStamp) {
                geometryChanged = true;
                needsUpdate = true;
                geometryTimeStamp = meshGeometryTimeStamp;
            }

            long meshScalarSetTimeStamp = (scalarSet == null) ? -1 : scalarSet.getTimeStamp();
            if (meshScalarSetTimeStamp != scalarTimeStamp) {
                colorsChanged = true;
                needsUpdate = true;
                scalarTimeStamp = meshScalarSetTimeStamp;
            }
        }

        return !needsUpdate;
    }

    @Override
    public void doAction(SoAction action) {
        // Without a mesh the node clears itself and adds nothing to the traversal.
        if (mesh == null) {
            reset();
        } else {
            SoState state = action.getState();
            // Notification is off while fields are rewritten so those edits do not notify
            // observers mid-traversal, and it is back on before the base traversal.
            enableNotify(false);
            if (needsUpdate(state)) {
                updateFromAction(action);
            }
            if (!hidden) {
                // The fading shader gets the mesh and state on every visible traversal, not only
                // after an update.
                fadingShader.set(mesh, state);
            }
            enableNotify(true);
            super.doAction(action);
        }
    }
    public MoMeshVizDataMapping.MeshType getMeshType() {
        return meshType;
    }

    /**
     * Combines a per-color opacity with the material opacity. Example: an opaque color (1.0) with
     * alpha 0.5 is packed with opacity 0.5.
     */
    private int packColorAlpha(Color color, float alpha) {
        return ColorUtils.getPackedValueRGBA(color, alpha * this.alpha);
    }

    /**
     * Only faces of the surface branch get a mesh-aware detail; line and point hits, and mesh
     * types not listed, return null so rayPick keeps the original detail. cellIndexer must already
     * be set by setSurfaceMesh.
     */
    public SoDetail createFaceDetail(SoNode node, SoFaceDetail faceDetail) {
        MoFaceDetail result = null;
        if (node == this.surfaceGraph.faceSet) {
            MoSurfaceMeshDetail surfaceMeshDetail;
            // A surface detail carrying the mesh and scalars is attached only when the topology
            // maps back to input cells.
            if ((mesh != null) && (mesh.getTopology().hasInputCellMapping())) {
                surfaceMeshDetail = new SurfaceMeshDetailUnstructured(mesh, scalarSet);
            } else {
                surfaceMeshDetail = null;
            }

            switch (cellIndexer.getMeshType()) {
                case VOLUME_MESH_UNSTRUCTURED:
                case SURFACE_MESH_UNSTRUCTURED:
                    result = new FaceDetailUnstructured(faceDetail, cellIndexer, liveCells, surfaceMeshDetail);
                    break;
                case SURFACE_MESH_CURVILINEAR:
                    result = new FaceDetailIj(faceDetail, cellIndexer, liveCells, surfaceMeshDetail);
                    break;
                case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                case VOLUME_MESH_HEXAHEDRON_IJK:
                    result = new FaceDetailIjk(faceDetail, cellIndexer, liveCells, surfaceMeshDetail);
                    break;
            }
        }
        return result;
    }
    /**
     * Appends one cell's node indices, shifted by indexBase and narrowed to int, then the -1
     * terminator, and widens maxCellNodes as needed.
     */
    private void appendCellIndices(final MiSurfaceCell cell, long indexBase, ArrayList<Integer> idx) {
        int numNodes = cell.getNumNodes();
        if (maxCellNodes < numNodes) {
            maxCellNodes = numNodes;
        }
        for (int i = 0; i < numNodes; ++i) {
            idx.add((int)(cell.getNodeIndex(i) - indexBase));
        }
        idx.add(-1);
    }
    private void connectCoordIndex() {
        // Line and point are always connected together, so the line field's connection count
        // stands for both.
        if (lineGraph.faceSet.coordIndex.getNumConnections() == 0) {
            lineGraph.faceSet.coordIndex.connectFrom(surfaceGraph.faceSet.coordIndex);
            pointGraph.faceSet.coordIndex.connectFrom(surfaceGraph.faceSet.coordIndex);
        }
    }
    /**
     * A size of zero or less leaves no color array, which applyColoring treats as no per-element
     * colors.
     */
    private void allocateColors(int size) {
        if (size <= 0) {
            packedColors = null;
        } else {
            packedColors = new int[size];
        }
    }

    /**
     * Dirty flags start raised and timestamps at -1 so the first traversal rebuilds everything.
     */
    public MoSurfaceMesh() {
        mesh                                = null;
        cellIndexer                         = null;
        liveCells                           = new ArrayList<Long>();
        scalarSet                           = null;
        colorsChanged                       = true;
        scalarTimeStamp                     = -1;
        topologyChanged                     = true;
        geometryChanged                     = true;
        topologyTimeStamp                   = -1;
        geometryTimeStamp                   = -1;
        colorMappingTimeStamp               = -1;
        maxCellNodes                        = 0;
        packedColors                        = null;
        texCoords                           = null;
        materialSet                         = false;
        alpha                               = 1f;
        cellsChanged                        = false;
        hidden                              = false;
        drawStyleSet                        = false;
        perNodeColoring                     = false;
        boundingBox                         = new MxBBox();
        boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
        overallNormal                       = new SbVec3f(0, 0, 0);

        // Polygon offset on filled polygons pushes the surface back in depth so edges and points
        // drawn at the same place stay visible; a preference can turn it off, and it is on by
        // default.
        final SoPolygonOffset polygonOffset = new SoPolygonOffset();
        polygonOffset.styles.setValue(SoPolygonOffset.StyleType.FILLED);
        polygonOffset.factor.setValue(0.5f);
        polygonOffset.units.setValue(15);
        polygonOffset.on.setValue(SoPreferences.getBoolean(ElementRegistry.decode(""), true));

        final SoSeparator           separator = new SoSeparator();

        this.surfaceGraph                = new MxSurfaceSceneGraph();
        this.switchNode                  = new SoSwitch();
        // The switch starts by traversing all of its children.
        this.switchNode.whichChild.setValue(-3);
        this.fadingShader                = new MxFadingShader();
        this.lineGraph                   = new MxSurfaceSceneGraph();
        this.pointGraph                  = new MxSurfaceSceneGraph();

        // Scene order: bounding box first, then polygon offset, then the surface inside its own
        // separator so its state does not leak, then the switch. The fading shader program sits in
        // the switch ahead of lines and points, so it affects them and not the surface.
        separator.addChild(surfaceGraph.root);
        this.switchNode.addChild(this.fadingShader.getProgram());
        this.switchNode.addChild(this.lineGraph.root);
        this.switchNode.addChild(this.pointGraph.root);
        this.rootNode.insertChild(boundingBox, 0);
        this.rootNode.addChild(polygonOffset);
        this.rootNode.addChild(separator);
        this.rootNode.addChild(this.switchNode);

        this.setChildrenSameFieldsValueNotificationEnabled(false);
    }

    /**
     * The vertex count is the node id range. Example: begin 5 and end 105 give 100 vertices.
     * Bounds are recomputed and the fading shader reset only when geometry is flagged as changed.
     */
    public void updateVertices(SoState state) {
        MeXGeometryI geometry = mesh.getGeometry();
        MeXSurfaceTopologyExplicitI topology = mesh.getTopology();
        long ibeg = topology.getBeginNodeId();
        long iend = topology.getEndNodeId();
        int numVertices = (int)(iend - ibeg);
        if (numVertices == 0) {
            connectVertices();
            surfaceGraph.vertexProperty.vertex.setNum(0);
            boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
        } else if (geometryChanged) {
            boundingBox.computeBounds(topology, geometry);
            geometryChanged = false;
            fadingShader.reset();
            if (geometry instanceof ContiguousGeometry) {
                CoordinateArray coordinates = ((ContiguousGeometry)geometry).getCoordinates();
                // A contiguous geometry must hold exactly one coordinate per node in the range;
                // anything else throws.
                if (geometry.getSize() != numVertices) {
                    throw new IllegalArgumentException(ElementRegistry.decode(""));
                }
                // As with connectivity, a buffer-backed coordinate array is handed to all three
                // branches after disconnecting the line and point fields.
                if (coordinates.isBufferBacked()) {
                    lineGraph.vertexProperty. vertex.disconnect();
                    pointGraph.vertexProperty.vertex.disconnect();

                    surfaceGraph.vertexProperty.vertex.setValuesBuffer(((BufferCoordinateArray)coordinates).getBuffer());
                    lineGraph.vertexProperty   .vertex.setValuesBuffer(((BufferCoordinateArray)coordinates).getBuffer());
                    pointGraph.vertexProperty  .vertex.setValuesBuffer(((BufferCoordinateArray)coordinates).getBuffer());
                } else {
                    // The flat x, y, z array is copied into the surface field, and the line and
                    // point branches follow it through the connection.
                    connectVertices();
                    surfaceGraph.vertexProperty.vertex.setNum(0);
                    surfaceGraph.vertexProperty.vertex.setNum(numVertices);
                    FloatBuffer buffer = surfaceGraph.vertexProperty.vertex.startEditing();
                    buffer.put(coordinates.toArray());
                    surfaceGraph.vertexProperty.vertex.finishEditing();
                }
            } else {
                connectVertices();
                surfaceGraph.vertexProperty.vertex.setNum(0);
                surfaceGraph.vertexProperty.vertex.setNum(numVertices);
                FloatBuffer buffer = surfaceGraph.vertexProperty.vertex.startEditing();
                // Generic path: one getCoord per node in id order, with each double narrowed to
                // float.
                for (long i = ibeg; i < iend; ++i) {
                    double[] xyz = geometry.getCoord(i);
                    buffer.put((float) xyz[0]);
                    buffer.put((float) xyz[1]);
                    buffer.put((float) xyz[2]);
                }
                surfaceGraph.vertexProperty.vertex.finishEditing();
            }
        }
    }

    public void updateColors(
        SoState                                  state,
        long                                     numCells,
        MiSurfaceTopologyExplicitI<MeXSurfaceCell>  topology,
        MiColorMapping<Double, Color>            colorMapping)
    {
        // Colors are recomputed only when flagged, and the flag is cleared first; packed colors
        // are computed only if a branch uses contouring and both a scalar set and a color mapping
        // exist.
        if (colorsChanged)
        {
            colorsChanged = false;
            MiColorMapping textureColorMapping = null;
            if (hasContouring() && (scalarSet != null) && (colorMapping != null)) {
                DataBinding dataBinding = scalarSet.getBinding();
                perNodeColoring = (dataBinding == DataBinding.PER_NODE) && (textureColorMapping != null);
                if (!perNodeColoring) {
                    // Per-cell binding makes one color per live cell, skipping dead cells in
                    // ascending order like the per-cell path of rebuildCoordIndex, so the Nth
                    // color goes with the Nth face there. Example: 10 cells with 2 dead give 8
                    // colors and the array is trimmed to 8.
                    if (dataBinding == DataBinding.PER_CELL) {
                        boolean hasDeadCells = topology.hasDeadCells();
                        int numValues = 0;
                        allocateColors((int) numCells);
                        for (long i = 0; i < numCells; ++i) {
                            if (!hasDeadCells || !topology.isDead(i)) {
                                Color c = colorMapping.getColor(scalarSet.get(i));
                                packedColors[numValues++] = packColor(c);
                            }
                        }

                        // No live cells means no colors, which makes applyColoring fall back to
                        // the overall color.
                        if (numValues == 0) {
                            packedColors = null;
                        } else if (numValues != numCells) {
                            packedColors = Arrays.copyOf(packedColors, numValues);
                        }
                    } else if (dataBinding == DataBinding.PER_NODE) {
                        long ibeg = mesh.getTopology().getBeginNodeId();
                        long iend = mesh.getTopology().getEndNodeId();
                        int n = 0;
                        int numNodes = (int) (iend - ibeg);
                        allocateColors(numNodes);
                        for (long i = ibeg; i < iend; ++i) {
                            Color c = colorMapping.getColor(scalarSet.get(i));
                            packedColors[n++] = packColor(c);
                        }
                        assert (numNodes == n);
                    } else {
                        packedColors = null;
                    }
                }
            } else {
                // Without contouring or its inputs, all per-element coloring state is dropped.
                perNodeColoring = false;
                packedColors = null;
                texCoords = null;
            }
        }
    }

    /**
     * Reads the material and draw-style elements and copies them into the three branches when any
     * value differs, returning true so needsUpdate flags colors. Edges and points count as not
     * displayed while the node is hidden.
     */
    public boolean updateMaterial( SoState state )
    {
        boolean changed = false;

        MoMaterialElement.Material material = MoMaterialElement.getMaterial(state);
        boolean newMaterialSet = material.isSet;
        // Transparency becomes opacity. Example: transparency 0.25 gives alpha 0.75.
        float newAlpha = 1f - material.transparency;
        SbColor c = material.color;
        SbColor lineC = material.lineColor;
        SbColor markerC = material.markerColor;
        if ((materialSet != newMaterialSet) ||
            (surfaceGraph.coloring != material.coloring) ||
            !(surfaceGraph.color.equals(c)) ||
            (lineGraph.coloring != material.lineColoring) ||
            !(lineGraph.color.equals(lineC)) ||
            (pointGraph.coloring != material.markerColoring) ||
            !(pointGraph.color.equals(markerC)) ||
            (alpha != newAlpha))
        {
            changed = true;
            materialSet = newMaterialSet;
            surfaceGraph.coloring = material.coloring;
            surfaceGraph.color = c;
            lineGraph.coloring = material.lineColoring;
            lineGraph.color = lineC;
            pointGraph.coloring = material.markerColoring;
            pointGraph.color = markerC;
            alpha = newAlpha;
        }

        MoDrawStyleElement.DrawStyle drawStyle = MoDrawStyleElement.getDrawStyle(state);
        boolean newDrawStyleSet = drawStyle.isSet;
        boolean displayEdges = drawStyle.displayEdges && !hidden;
        boolean displayVertices = drawStyle.displayPoints && !hidden;
        if ((drawStyleSet != newDrawStyleSet) || (drawStyle.displaySolid != surfaceGraph.visible) ||
            (displayEdges != lineGraph.visible) ||
            (displayVertices != pointGraph.visible))
        {
            changed = true;
            drawStyleSet = newDrawStyleSet;
            surfaceGraph.visible = drawStyle.displaySolid;
            lineGraph.visible = displayEdges;
            pointGraph.visible = displayVertices;
        }
        return changed;
    }
    /**
     * Rebuilds data only when at least one branch is visible; otherwise the dirty flags stay
     * raised, so the rebuild happens on the first visible traversal. Surface coloring is always
     * applied.
     */
    public void updateFromAction(SoAction action) {
        if (mesh != null) {
            MiColorMapping colorMapping = null;
            SoState state = action.getState();

            MiSurfaceTopologyExplicitI topology = mesh.getTopology();
            long numCells = topology.getNumCells();

            colorMapping = MoColorMappingElement.getColorMapping(state);

            if (surfaceGraph.visible || lineGraph.visible || pointGraph.visible) {
                rebuildCoordIndex(numCells, topology);
                updateVertices(state);
                updateColors(state, numCells, topology, colorMapping);
            }

            // surfaces

            applyColoring(surfaceGraph.coloring, surfaceGraph.color, surfaceGraph.vertexProperty, colorMapping, surfaceGraph.visibilitySwitch);

            // lines and points
            if (drawStyleSet && (!hidden)) {
                // Lines and points are drawn only when a draw style was set and the node is not
                // hidden; each branch gets its style, then its coloring.
                switchNode.whichChild.setValue(-3);

                surfaceGraph.setDrawStyle(SoDrawStyle.Styles.FILLED);
                lineGraph.setDrawStyle(SoDrawStyle.Styles.LINES);
                applyColoring(lineGraph.coloring, lineGraph.color, lineGraph.vertexProperty, colorMapping, lineGraph.visibilitySwitch);

                pointGraph.setDrawStyle(SoDrawStyle.Styles.POINTS);
                applyColoring(pointGraph.coloring, pointGraph.color, pointGraph.vertexProperty, colorMapping, pointGraph.visibilitySwitch);
            } else {
                // Otherwise the switch is turned off. Without a set draw style the surface style
                // is ignored and inherited; when the style is set but the node is hidden, the last
                // surface style is kept.
                surfaceGraph.drawStyle.style.setIgnored(!drawStyleSet);
                switchNode.whichChild.setValue(-1);
                fadingShader.reset();
            }
        }
    }

    public MiMesh getMiMesh() {
        // The mesh is exposed only for the unstructured surface type, so after reset this returns
        // null.
        switch (meshType) {
            case SURFACE_MESH_UNSTRUCTURED:
                return mesh;
            default:
                return null;
        }
    }
    public void setOverallNormal(float x, float y, float z) {
        overallNormal.setValue(x, y, z);
    }
    /**
     * True if any of the three branches uses contouring, which is what makes updateColors compute
     * packed colors.
     */
    public boolean hasContouring() {
        return (this.surfaceGraph.coloring == MoMaterial.ColoringType.CONTOURING) ||
               (this.lineGraph.coloring == MoMaterial.ColoringType.CONTOURING) ||
               (this.pointGraph.coloring == MoMaterial.ColoringType.CONTOURING);
    }
    /**
     * Plain color or missing inputs give one overall color, or none when no material was set.
     * Per-node texture coloring turns on switch child 0 and sets texture coordinates. Otherwise
     * the shared packedColors are bound PER_FACE for per-cell data, one per face in order, or
     * PER_VERTEX_INDEXED for per-node data, so coordIndex also indexes the colors.
     */
    public void applyColoring(
        MoMaterial.ColoringType                 coloring,
        SbColor                                 color,
        SoVertexProperty                        vertexProperty,
        MiColorMapping<Double, Color>           colorMapping,
        SoSwitch                                visibilitySwitch)
    {
        // set default values
        if ((coloring == MoMaterial.ColoringType.COLOR) ||
            (scalarSet == null) ||
            (colorMapping == null))
        {
            visibilitySwitch.whichChild.setValue(-1);
            vertexProperty .texCoord       .setNum(0);
            vertexProperty .orderedRGBA    .setNum(0);
            if (materialSet) {
                vertexProperty .orderedRGBA.set1Value(0,       packSbColorAlpha(color,  1f));
            }
            vertexProperty .materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);

        } else if (perNodeColoring) {
            visibilitySwitch.whichChild.setValue(0);
            vertexProperty .orderedRGBA    .setNum(0);
            vertexProperty .materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
            if ((texCoords != null) && (texCoords.length != 0)) {
                vertexProperty .texCoord.setValues(0, texCoords);
            }
        } else {
            visibilitySwitch.whichChild.setValue(-1);
            vertexProperty .texCoord.setNum(0);
            if ((packedColors == null) || (packedColors.length == 0)) {
                if (materialSet) {
                    vertexProperty.orderedRGBA.set1Value(0, packSbColorAlpha(color, 1.0f));
                }
                vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
            } else {
                vertexProperty.orderedRGBA.setValues(0, packedColors);
                if (scalarSet.getBinding() == DataBinding.PER_CELL) {
                    vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.PER_FACE);
                } else {
                    vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
                }
            }
        }
    }
    /**
     * Converts opacity to the transparency that getPackedValue takes. Example: alpha 1 with
     * material alpha 0.75 gives transparency 0.25.
     */
    private int packSbColorAlpha(SbColor color, float alpha) {
        return color.getPackedValue(1f - (alpha * this.alpha));
    }
    /**
     * The color's 0–255 alpha is scaled to 0–1 first. Example: 128 gives about 0.502, which is
     * then multiplied by the material alpha.
     */
    private int packColor(Color colorARGB) {
        return packColorAlpha(colorARGB, colorARGB.getAlpha() / 255.0f);
    }


    public void setSurfaceMesh(
        MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI>   surfaceMesh,
        MeXScalardSetI                                                                                               scalarSet,
        CellIndexer                                                                                                cellIndexer)
    {
        boolean updateRequired;
        // A null mesh clears the node.
        if (surfaceMesh == null) {
            reset();
        } else {
            updateRequired = false;
            // Mesh and scalar set are compared by reference; passing the same objects again
            // touches the node only if their timestamps moved. Calling isUpToDate here already
            // records those timestamps, and the raised flags carry the change into the next
            // traversal.
            if (mesh != surfaceMesh) {
                updateRequired      = true;
                topologyChanged     = true;
                geometryChanged     = true;
                mesh                = surfaceMesh;
            }
            if (this.scalarSet != scalarSet) {
                updateRequired      = true;
                colorsChanged       = true;
                this.scalarSet      = scalarSet;
            }
            meshType = MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED;
            // The indexer is replaced on every call, even when the mesh is unchanged.
            this.cellIndexer = cellIndexer;

            if (!isUpToDate() || updateRequired) {
                touch();
            }
        }
    }

    private void connectVertices() {
        // Same check as connectCoordIndex: line and point vertices are connected as a pair, so the
        // line field stands for both.
        if (lineGraph.vertexProperty.vertex.getNumConnections() == 0) {
            lineGraph.vertexProperty.vertex.connectFrom(this.surfaceGraph.vertexProperty.vertex);
            pointGraph.vertexProperty.vertex.connectFrom(this.surfaceGraph.vertexProperty.vertex);
        }
    }

    @Override
    public void rayPick(SoRayPickAction action) {
        super.rayPick(action);
        int index = 0;
        SoPickedPoint pickedPoint;
        while ((pickedPoint = action.getUnsortedPickedPoint(index++)) != null) {
            SoDetail detail = pickedPoint.getDetail();
            if (detail instanceof SoFaceDetail) {
                // replace the face detail with a mesh-aware one
                SoGeneralPath path = pickedPoint.getPath().full;
                SoDetail faceDetail = createFaceDetail(path.getTail(), (SoFaceDetail) detail);
                if (faceDetail != null) {
                    pickedPoint.setDetail(faceDetail, path.getTail());
                }
            }
        }
    }
}
