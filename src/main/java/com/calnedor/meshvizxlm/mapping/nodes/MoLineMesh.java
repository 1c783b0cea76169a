/*
 * Builds a scene-graph representation of an extracted line mesh. A curvilinear mesh is wrapped in
 * an adapter and then handled by the same unstructured path. Lines and points are drawn by two
 * indexed line sets that share one vertex set and one index set. setUnstructuredMesh and
 * setCurvilinearMesh store the mesh and its scalars and mark what is stale. doAction then uses
 * needsUpdate to compare time stamps, the color mapping and the material and draw-style elements,
 * and calls updateScene, which rebuilds the indices, then the vertices, then the colors. The dirty
 * flags, the time stamps and the temporary packedColors array are the state these steps share.
 * rayPick swaps a picked line detail for a mesh-specific one built from the cell indexer and the
 * list of live cells.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.SoGeneralPath;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoBBox;
import com.calnedor.inventor.nodes.SoDrawStyle;
import com.calnedor.inventor.nodes.SoIndexedLineSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.details.MoLineMeshDetail;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mapping.elements.MoMaterialElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import unnamed.LineDetailIjk;
import unnamed.BufferConnectivityArray;
import unnamed.ContiguousLineTopology;
import unnamed.CellIndexer;
import unnamed.LineMeshDetailUnstructured;
import unnamed.CoordinateArray;
import unnamed.LineSegmentCell;
import unnamed.BufferCoordinateArray;
import unnamed.ConnectivityArray;
import unnamed.CellTopology;
import unnamed.ContiguousGeometry;
import unnamed.LineCellDetailUnstructured;
import unnamed.CurvilinearLineMeshAdapter;
import unnamed.ElementRegistry;

/**
 * Scene graph node for line meshes.
 *
 */
public class MoLineMesh extends MoMeshBaseRepresentation {

    /**
     * Selects which field getMesh returns; reset does nothing while this is UNDEFINED_MESH.
     */
    public MoMeshVizDataMapping.MeshType meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;

    /**
     * Handed to each picking detail; createDetail reads its mesh type to choose the detail class,
     * so it must be set before a pick reaches the line set.
     */
    private CellIndexer cellIndexer = null;
    /**
     * Input cell indices of the non-dead cells, in the order their polylines were written, so line
     * i of the set is cell liveCellIds[i]; it is filled only when the topology reports dead cells
     * and stays empty otherwise.
     */
    private ArrayList<Long> liveCellIds = new ArrayList<Long>();

    /**
     * The mesh every update method reads; for a curvilinear mesh it holds the adapter, because
     * setCurvilinearMesh passes the adapter to setUnstructuredMesh.
     */
    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> unstructuredMesh = null;
    /**
     * Kept so that setting the same curvilinear mesh again with an unchanged cell count can reuse
     * this adapter instead of building a new one.
     */
    public CurvilinearLineMeshAdapter curvilinearMesh = null;

    public MeXScalardSetI scalarData = null;

    /**
     * Last time stamps seen from topology, geometry, scalars and color mapping; -1 means nothing
     * seen yet, and isUpToDate and needsUpdate overwrite them when the source differs.
     */
    public long topologyTimeStamp = -1;
    public long geometryTimeStamp = -1;
    public long scalarTimeStamp = -1;
    public long colorTimeStamp = -1;

    /**
     * geometryDirty drives updateVertices, topologyDirty drives updateCoordIndex and dirty drives
     * updateColors; all start true so the first traversal builds everything.
     */
    public boolean geometryDirty = true;
    public boolean dirty = true;
    public boolean topologyDirty = true;

    /**
     * Inserted as the first child of the root; its mode is NO_BOUNDING_BOX while there is no mesh
     * or no node.
     */
    public MxBBox boundingBox = new MxBBox();
    /**
     * lineGraph owns the vertex and index values; pointGraph draws the same data as points, either
     * by having its fields connected from lineGraph's or by receiving the same buffer.
     */
    private MxLineSceneGraph lineGraph = new MxLineSceneGraph();
    private MxLineSceneGraph pointGraph = new MxLineSceneGraph();

    /**
     * Created only when the constructor receives true; every use checks for null.
     */
    private MxFadingShader fadingShader = null;

    /**
     * Scratch RGBA array filled by updateColors and read by MxLineSceneGraph.setColors, then set
     * back to null once both graphs have used it.
     */
    public int packedColors[] = null;

    /**
     * Cell count of the last curvilinear mesh, compared by setCurvilinearMesh when deciding
     * whether to reuse the adapter.
     */
    public long curvilinearCellCount = 0;

    /**
     * Returns null for UNDEFINED_MESH; for a curvilinear mesh it returns the wrapped mesh, not the
     * adapter.
     */
    public MiMesh getMesh() {
        MiMesh curMesh = null;

        switch (meshType) {
        case LINE_MESH_UNSTRUCTURED:
            curMesh = unstructuredMesh;
            break;
        case LINE_MESH_CURVILINEAR:
            curMesh = curvilinearMesh.getCurvilinearMesh();
            break;
        default:
            break;
        }
        return curMesh;
    }

    /**
     * Makes pointGraph's coordIndex follow lineGraph's unless a connection already exists; it is
     * called before lineGraph's indices are edited by value so both graphs see the new list.
     */
    private void connectIndices() {
        if (pointGraph.lineSet.coordIndex.getNumConnections() == 0) {
            pointGraph.lineSet.coordIndex.connectFrom(lineGraph.lineSet.coordIndex);
        }
    }

    /**
     * List of attributes of the line.
     */
    private boolean materialSet;
    /**
     * Whether the draw style element was set; updateScene uses it to choose between explicit
     * styles and leaving the style field ignored.
     */
    public boolean drawStyleSet;
    /**
     * One minus the material transparency, multiplied into the opacity of each packed flat color.
     */
    private float lineAlpha;

    /**
     * Updates the material and draw style state from the elements; returns true if anything changed.
     */
    public boolean updateMaterial(SoState s) {
        boolean changed = false;

        // line alpha
        MoMaterialElement.Material material = MoMaterialElement.getMaterial(s);
        // For example, a transparency of 0.25 gives an alpha of 0.75.
        float material_alpha = 1.0f - material.transparency;
        boolean material_set = material.isSet;

        SbColor material_line_color = material.lineColor;
        SbColor material_marker_color = material.markerColor;
        if (materialSet != material_set || (lineAlpha != material_alpha)) {
            changed = true;
            materialSet = material_set;
            lineAlpha = material_alpha;
        }
        // Any difference in coloring type or color on either graph copies all four values, so both
        // graphs always hold the latest material.
        if ((lineGraph.coloring != material.lineColoring) ||
                (!lineGraph.color.equals(material_line_color)) ||
                (pointGraph.coloring != material.markerColoring) ||
                (!pointGraph.color.equals(material_marker_color))) {
            changed = true;
            lineGraph.coloring = material.lineColoring;
            lineGraph.color = material_line_color;

            pointGraph.coloring = material.markerColoring;
            pointGraph.color = material_marker_color;
        }

        MoDrawStyleElement.DrawStyle drawStyle = MoDrawStyleElement.getDrawStyle(s);
        boolean draw_style_set = drawStyle.isSet;

        // Lines show when edges are requested, or when no style was set and solid display is on.
        // For example, isSet false, displaySolid true and displayEdges false still draw lines.
        boolean draw_lines = drawStyle.displayEdges || (!drawStyle.isSet && drawStyle.displaySolid);
        boolean draw_points = drawStyle.displayPoints;
        // The visibility stored here is what setDrawStyle and isContouringEnabled read later.
        if (this.drawStyleSet != draw_style_set || draw_lines != lineGraph.visible || draw_points != pointGraph.visible) {
            changed = true;
            drawStyleSet = draw_style_set;
            lineGraph.visible = draw_lines;
            pointGraph.visible = draw_points;
        }
        return changed;
    }

    /**
     * Creates the coordinate node from the current mesh.
     */
    public void updateVertices(SoState s) {
        // Reads unstructuredMesh without a null check; updateScene returns before calling this
        // when it is null.
        MeXGeometryI geom = unstructuredMesh.getGeometry();
        MeXLineTopologyExplicitI<MeXLineCell> topo =
                unstructuredMesh.getTopology();

        boolean contiguousTopology = topo instanceof ContiguousLineTopology;
        long beginNodeId = topo.getBeginNodeId();
        long endNodeId = topo.getEndNodeId();

        // One vertex per node id in [begin, end). For example, begin 10 and end 25 give 15
        // vertices, and the indices are rebased by the same begin value.
        int numNodes = (int) (endNodeId - beginNodeId);

        // With no nodes, pointGraph is reconnected and lineGraph's vertices are cleared so both
        // are emptied, and the bounding box is turned off.
        if (numNodes == 0) {
            connectVertices();

            // Reset vertex
            lineGraph.vertexProperty.vertex.setNum(0);
            boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);
        } else if (geometryDirty) {
            // update bbox
            boundingBox.computeBounds(topo, geom);
            // Geometry changed, so the shader's state is reset along with the bounds.
            if (fadingShader != null) {
                fadingShader.reset();
            }
            if (geometryDirty) {
                geometryDirty = false;

                // The geometry's own coordinate array is used only for contiguous geometry whose
                // topology is not a ContiguousLineTopology; every other case copies point by
                // point.
                if (geom instanceof ContiguousGeometry && !contiguousTopology) {
                    // contiguous vertices
                    CoordinateArray coordBuffer = ((ContiguousGeometry) geom).getCoordinates();

                    // The coordinate array must cover exactly the node range; a mismatch throws.
                    if (geom.getSize() != numNodes) {
                        throw new IllegalArgumentException(ElementRegistry.decode(""));
                    }

                    // A buffer-backed array is shared directly: pointGraph is disconnected first
                    // so it can take the same buffer instead of following lineGraph's field.
                    if (coordBuffer.isBufferBacked()) {
                        pointGraph.vertexProperty.vertex.disconnect();
                        lineGraph.vertexProperty.vertex.setValuesBuffer(((BufferCoordinateArray) coordBuffer).getBuffer());
                        pointGraph.vertexProperty.vertex.setValuesBuffer(((BufferCoordinateArray) coordBuffer).getBuffer());
                    } else {
                        // Otherwise the whole array is copied into lineGraph, and pointGraph
                        // follows through the connection made first.
                        connectVertices();
                        // Emptied and then resized to numNodes points, so the edit buffer holds
                        // exactly numNodes entries of three floats.
                        lineGraph.vertexProperty.vertex.setNum(0);
                        lineGraph.vertexProperty.vertex.setNum(numNodes);

                        FloatBuffer vertexBuf = lineGraph.vertexProperty.vertex.startEditing();
                        vertexBuf.put(coordBuffer.toArray());
                        lineGraph.vertexProperty.vertex.finishEditing();
                    }
                } else {
                    // non contiguous vertices
                    connectVertices();
                    lineGraph.vertexProperty.vertex.setNum(0);
                    lineGraph.vertexProperty.vertex.setNum(numNodes);

                    FloatBuffer vertexBuf = lineGraph.vertexProperty.vertex.startEditing();
                    // Converts each node's double coordinates to float and writes them in x, y, z
                    // order, in node-id order.
                    for (long i = beginNodeId; i < endNodeId; ++i) {
                        double[] pt = geom.getCoord(i);
                        vertexBuf.put((float) pt[0]);
                        vertexBuf.put((float) pt[1]);
                        vertexBuf.put((float) pt[2]);
                    }
                    lineGraph.vertexProperty.vertex.finishEditing();
                }
            }
        }
    }

    /**
     * Writes one polyline: each node index minus beginNodeId, then -1 to close it. For example,
     * begin 100 and nodes 103, 104, 107 give 3, 4, 7, -1.
     */
    private void appendIndices(MiLineCell cell, long beginNodeId, ArrayList<Integer> indices, boolean contiguousTopo) {
        int numNodes = cell.getNumNodes();

        if (!contiguousTopo) {
            for (int j = 0; j < numNodes; ++j) {
                indices.add((int) (cell.getNodeIndex(j) - beginNodeId));
            }
            indices.add(-1);
        } else {
            // A contiguous topology yields two-node segment cells, so exactly two indices are
            // written.
            LineSegmentCell segment = (LineSegmentCell) cell;
            indices.add((int) (segment.getNodeIndex(0) - beginNodeId));
            indices.add((int) (segment.getNodeIndex(1) - beginNodeId));
            indices.add(-1);
        }
    }

    /**
     * Creates the coordIndex node from the current mesh.
     */
    public void updateCoordIndex(long numCells, MiLineTopologyExplicitI<MeXLineCell> topo) {
        // Rebuilds the index list only when the topology is dirty; zero cells always empties it
        // and the live-cell list.
        if (numCells == 0) {
            liveCellIds.clear();
            connectIndices();
            lineGraph.lineSet.coordIndex.setNum(0);
        } else if (topologyDirty) {
            liveCellIds.clear();
            topologyDirty = false;
            boolean contiguousTopo = topo instanceof ContiguousLineTopology;

            // contiguous connectivity
            if (topo instanceof CellTopology) {
                // The topology's own connectivity goes to coordIndex unchanged, with no rebasing
                // by beginNodeId and no dead-cell filtering, and liveCellIds stays empty.
                CellTopology lineTopo = (CellTopology) topo;
                ConnectivityArray connectivity = lineTopo.getConnectivity();

                // Shared by buffer the same way as the vertices, with pointGraph disconnected
                // first.
                if (connectivity.isBufferBacked()) {
                    pointGraph.lineSet.coordIndex.disconnect();
                    lineGraph.lineSet.coordIndex.setValuesBuffer(((BufferConnectivityArray) connectivity).getBuffer());
                    pointGraph.lineSet.coordIndex.setValuesBuffer(((BufferConnectivityArray) connectivity).getBuffer());
                } else {
                    connectIndices();
                    lineGraph.lineSet.coordIndex.setNum(0);

                    int values[] = connectivity.toArray();
                    lineGraph.lineSet.coordIndex.setNum(values.length);

                    IntBuffer indexBuffer = lineGraph.lineSet.coordIndex.startEditing();
                    indexBuffer.put(values);
                    lineGraph.lineSet.coordIndex.finishEditing();
                }
            } else {
                // Read the indices:
                ArrayList<Integer> indices = new ArrayList<Integer>();

                // non-contiguous connectivity
                boolean hasDeadCells = topo.hasDeadCells();
                long beginNodeId = topo.getBeginNodeId();

                // Dead cells are skipped and each kept cell's index is recorded. For example, five
                // cells with cell 2 dead give liveCellIds 0, 1, 3, 4.
                if (hasDeadCells) {
                    for (long i = 0; i < numCells; ++i) {
                        if (!topo.isDead(i)) {
                            MiLineCell cell = topo.getCell(i);
                            appendIndices(cell, beginNodeId, indices, contiguousTopo);
                            liveCellIds.add(i);
                        }
                    }
                } else {
                    for (long i = 0; i < numCells; ++i) {
                        MiLineCell cell = topo.getCell(i);
                        appendIndices(cell, beginNodeId, indices, contiguousTopo);
                    }
                }
                // Connect before editing so pointGraph picks up the rebuilt indices.
                connectIndices();
                lineGraph.lineSet.coordIndex.setNum(0);

                int numInt = indices.size();
                lineGraph.lineSet.coordIndex.setNum(numInt);

                IntBuffer indexBuffer = lineGraph.lineSet.coordIndex.startEditing();

                for (int ind : indices) {
                    indexBuffer.put(ind);
                }
                lineGraph.lineSet.coordIndex.finishEditing();
            }
        }
    }

    /**
     * Builds the node without the fading shader.
     */
    public MoLineMesh() {
        this(false);
    }

    /**
     * Constructor. If withShader is not true, this grid does NOT implement the shell fading
     * shader.
     */
    public MoLineMesh(boolean withShader) {
        // The root ends up as the bounding box, then the optional shader program, then the line
        // graph and then the point graph.
        meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;

        boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);

        curvilinearCellCount = 0;
        rootNode.insertChild(boundingBox, 0);

        if (withShader) {
            fadingShader = new MxFadingShader();
            rootNode.addChild(fadingShader.getProgram());
        }

        rootNode.addChild(lineGraph.root);
        rootNode.addChild(pointGraph.root);

        setChildrenSameFieldsValueNotificationEnabled(false);

        drawStyleSet = false;
        materialSet = false;
        lineAlpha = 1.0f;
    }

    /**
     * Only picks on lineGraph's line set get a new detail; points and unhandled mesh types return
     * null, so the original detail stays.
     */
    public SoDetail createDetail(SoNode node, SoLineDetail d) {
        SoDetail outDetail = null;
        if (node == lineGraph.lineSet) {
            MoLineMeshDetail lineMeshDetail = null;
            // A mesh-level detail is attached only when the topology has an input cell mapping.
            if (unstructuredMesh != null && unstructuredMesh.getTopology().hasInputCellMapping()) {
                lineMeshDetail = new LineMeshDetailUnstructured(unstructuredMesh, scalarData);
            }
            switch (cellIndexer.getMeshType()) {
            case VOLUME_MESH_HEXAHEDRON_IJK:
                outDetail = new LineDetailIjk(d, cellIndexer, liveCellIds, lineMeshDetail);
                break;
            case VOLUME_MESH_UNSTRUCTURED:
            case SURFACE_MESH_UNSTRUCTURED:
                outDetail = new LineCellDetailUnstructured(d, cellIndexer, liveCellIds, lineMeshDetail);
                break;
            default:
                break;
            }
        }
        return outDetail;
    }

    /**
     * After the base pick, each unsorted picked point is visited by increasing index until none is
     * left, and each line detail is replaced for the path's tail node.
     */
    @Override
    public void rayPick(SoRayPickAction action) {
        super.rayPick(action);
        SoPickedPoint point;
        int index = 0;
        while (((point = action.getUnsortedPickedPoint(index++)) != null)) {
            SoDetail detail = point.getDetail();
            if (detail instanceof SoLineDetail) {
                SoGeneralPath path = point.getPath().full;
                SoDetail newDetail = createDetail(path.getTail(), (SoLineDetail) detail);
                if (newDetail != null) {
                    point.setDetail(newDetail, path.getTail());
                }
            }
        }
    }

    /**
     * A null mesh resets everything. Otherwise identity changes mark topology, geometry or colors
     * dirty, and touch is called when anything is stale.
     */
    public void setUnstructuredMesh(MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> mesh,
            MeXScalardSetI colors, CellIndexer indexer) {
        if (mesh == null) {
            reset();
        } else {
            boolean dirtyFlag = false;

            if (unstructuredMesh != mesh) {
                dirtyFlag = true;
                topologyDirty = true;
                geometryDirty = true;
                unstructuredMesh = mesh;
            }
            if (scalarData != colors) {
                dirtyFlag = true;
                dirty = true;
                scalarData = colors;
            }
            // isUpToDate is evaluated first on every call, so its time stamps and dirty flags are
            // refreshed even when the mesh itself changed.
            if (!isUpToDate() || dirtyFlag) {
                touch();
            }
            // setCurvilinearMesh overwrites this type after the call returns.
            meshType = MoMeshVizDataMapping.MeshType.LINE_MESH_UNSTRUCTURED;

            cellIndexer = indexer;
        }
    }

    /**
     * With no mesh set, nothing is done, including the base traversal; otherwise the scene is
     * refreshed before the shader is set and children are traversed.
     */
    @Override
    public void doAction(SoAction action) {
        if (unstructuredMesh != null || curvilinearMesh != null) {
            SoState state = action.getState();
            if (needsUpdate(state)) {
                updateScene(state);
            }
            if (fadingShader != null) {
                fadingShader.set(unstructuredMesh, state);
            }
            super.doAction(action);
        }
    }

    /**
     * Reads the unstructured mesh and updates all the fields of this node accordingly.
     */
    public void updateScene(SoState s) {
        // Indices come before vertices and colors; colors reuse the cell count and topology read
        // here.
        if (unstructuredMesh == null) {
            return;
        }
        if (lineGraph.vertexProperty == null) {
            return;
        }
        // With a set draw style, each graph gets an explicit style, or INVISIBLE when hidden.
        // Otherwise lines are forced visible and both style fields are ignored, leaving the style
        // from the state in effect.
        if (drawStyleSet) {
            lineGraph.setDrawStyle(SoDrawStyle.Styles.LINES);
            pointGraph.setDrawStyle(SoDrawStyle.Styles.POINTS);
        } else {
            lineGraph.visible = true;
            lineGraph.drawStyle.style.setIgnored(true);
            pointGraph.drawStyle.style.setIgnored(true);
        }
        MiLineTopologyExplicitI<MeXLineCell> topo =
                unstructuredMesh.getTopology();

        long numCells = topo.getNumCells();

        // indices
        updateCoordIndex(numCells, topo);

        // vertices
        updateVertices(s);

        if (dirty) {
            updateColors(s, numCells, topo);
            dirty = false;
        }
    }

    /**
     * Per-element colors are built only when there are scalars, a color mapping and at least one
     * visible graph with CONTOURING coloring; every other case falls back to flat colors.
     */
    public void updateColors(SoState s, long numCells, MiLineTopologyExplicitI<MeXLineCell> topo) {
        MiColorMapping colorMapping = MoColorMappingElement.getColorMapping(s);
        boolean doContouring =
                lineGraph.isContouringEnabled() || pointGraph.isContouringEnabled();
        if (scalarData != null && colorMapping != null && doContouring) {
            // colors make sense

            DataBinding binding = scalarData.getBinding();
            // Per-cell colors skip dead cells exactly as updateCoordIndex does, so color k belongs
            // to polyline k.
            if (binding == DataBinding.PER_CELL) {
                boolean hasDead = topo.hasDeadCells();

                // read the colors
                ArrayList<Integer> colorArray = new ArrayList<Integer>((int) numCells);
                for (long i = 0; i < numCells; ++i) {
                    if (hasDead && topo.isDead(i)) {
                        // cell dead
                    } else {
                        Color col = (Color) colorMapping.getColor(scalarData.get(i));
                        colorArray.add(ColorUtils.getPackedValueRGBA(col));
                    }
                }

                int numColors = colorArray.size();
                allocateColors(numColors);

                for (int i = 0; i < numColors; ++i) {
                    packedColors[i] = colorArray.get(i);
                }

                // PER_FACE gives one color per polyline.
                lineGraph.setColors(SoVertexProperty.Bindings.PER_FACE);
                pointGraph.setColors(SoVertexProperty.Bindings.PER_FACE);

                // Cleared once both graphs have copied the values.
                packedColors = null;
            } else if (binding == DataBinding.PER_NODE) {
                // Scalars are read by node id and stored rebased. For example, begin 10 puts node
                // 12's color in slot 2, and PER_VERTEX_INDEXED reads colors through coordIndex.
                long beginNode = unstructuredMesh.getTopology().getBeginNodeId();
                long endNode = unstructuredMesh.getTopology().getEndNodeId();

                int numColors = (int) (endNode - beginNode);
                allocateColors(numColors);

                for (long i = beginNode; i < endNode; ++i) {
                    Color col = (Color) colorMapping.getColor(scalarData.get(i));
                    packedColors[(int) (i - beginNode)] = ColorUtils.getPackedValueRGBA(col);
                }
                lineGraph.setColors(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
                pointGraph.setColors(SoVertexProperty.Bindings.PER_VERTEX_INDEXED);
                packedColors = null;
            } else {
                // no colors.
                packedColors = null;

                lineGraph.setColors(SoVertexProperty.Bindings.OVERALL);
                pointGraph.setColors(SoVertexProperty.Bindings.OVERALL);
            }
        } else {
            // no colors.
            packedColors = null;

            lineGraph.setColors(SoVertexProperty.Bindings.OVERALL);
            pointGraph.setColors(SoVertexProperty.Bindings.OVERALL);
        }
    }

    /**
     * A count of zero or less leaves null, which setColors treats as having no colors.
     */
    private void allocateColors(int numColors) {
        if (numColors <= 0) {
            packedColors = null;
        } else {
            packedColors = new int[numColors];
        }
    }

    /**
     * One drawable: a separator holding a draw style and then an indexed line set, with
     * vertexProperty attached through the line set's field. Only the style field of the draw style
     * is not ignored, and it starts INVISIBLE.
     */
    private class MxLineSceneGraph {

        public SoSeparator root;
        public MoMaterial.ColoringType coloring;
        public SbColor color = new SbColor(0.0f, 0.0f, 0.0f);
        public boolean visible = false;
        public SoIndexedLineSet lineSet;
        public SoDrawStyle drawStyle;
        public SoVertexProperty vertexProperty;

        public MxLineSceneGraph() {
            coloring = MoMaterial.ColoringType.COLOR;

            drawStyle = new SoDrawStyle();
            drawStyle.pointSize.setIgnored(true);
            drawStyle.lineWidth.setIgnored(true);
            drawStyle.linePattern.setIgnored(true);
            drawStyle.linePatternScaleFactor.setIgnored(true);
            drawStyle.style.setValue(SoDrawStyle.Styles.INVISIBLE);

            lineSet = new SoIndexedLineSet();

            vertexProperty = new SoVertexProperty();
            lineSet.vertexProperty.setValue(vertexProperty);

            root = new SoSeparator();
            root.addChild(drawStyle);
            root.addChild(lineSet);
        }

        /**
         * Per-element colors apply only when this graph uses CONTOURING and colors exist.
         * Otherwise a single flat color is stored when the material is set, or the colors are
         * emptied, and the binding is OVERALL.
         */
        public void setColors(SoVertexProperty.Bindings binding) {

            boolean hasPackedColors = packedColors != null && packedColors.length > 0;
            if (coloring == MoMaterial.ColoringType.CONTOURING && hasPackedColors) {
                vertexProperty.orderedRGBA.setValues(0, packedColors);
                vertexProperty.materialBinding.setValue(binding);
            } else {
                if (materialSet) {
                    vertexProperty.orderedRGBA.set1Value(0, packColor(color, 1.0f));
                } else {
                    // reset
                    vertexProperty.orderedRGBA.setNum(0);
                }
                vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
            }
        }

        /**
         * The opacity is scaled by the mesh's line alpha and passed as transparency. For example,
         * an alpha of 0.75 gives a transparency of 0.25.
         */
        private int packColor(SbColor color, float opacity) {
            opacity *= MoLineMesh.getLineAlpha(MoLineMesh.this);
            return color.getPackedValue(1.0f - opacity);
        }

        /**
         * Contouring counts only for a visible graph, so a hidden graph never triggers color
         * building.
         */
        public boolean isContouringEnabled() {
            return (visible && coloring == MoMaterial.ColoringType.CONTOURING);
        }

        /**
         * Takes the style field out of the ignored state and draws INVISIBLE when the graph is
         * hidden.
         */
        public void setDrawStyle(SoDrawStyle.Styles style) {
            drawStyle.style.setIgnored(false);
            drawStyle.style.setValue(visible ? style : SoDrawStyle.Styles.INVISIBLE);
        }
    }

    /**
     * Gives the inner scene graph access to the line alpha when packing flat colors.
     */
    public static float getLineAlpha(MoLineMesh mesh) {
        return mesh.lineAlpha;
    }

    public static boolean isMaterialSet(MoLineMesh mesh) {
        return mesh.materialSet;
    }

    /**
     * Compares each source time stamp with the stored one, storing the new value and setting flags
     * on a mismatch. A topology change also sets dirty because per-cell colors walk the cell list,
     * and with no mesh set this returns true.
     */
    private boolean isUpToDate() {

        boolean outOfSync = false;

        if (this.unstructuredMesh != null) {
            long topoTimeStamp = unstructuredMesh.getTopology().getTimeStamp();
            long geomTimeStamp = unstructuredMesh.getGeometry().getTimeStamp();

            if (topoTimeStamp != topologyTimeStamp) {
                topologyDirty = true;
                dirty = true;
                outOfSync = true;
                topologyTimeStamp = topoTimeStamp;
            }
            if (geomTimeStamp != geometryTimeStamp) {
                geometryDirty = true;
                outOfSync = true;
                geometryTimeStamp = geomTimeStamp;
            }

            // Absent scalars count as time stamp -1, so removing scalars after having some is seen
            // as a change.
            long curScalarTimeStamp = scalarData == null ? -1 : scalarData.getTimeStamp();

            if (curScalarTimeStamp != scalarTimeStamp) {
                dirty = true;
                outOfSync = true;
                scalarTimeStamp = curScalarTimeStamp;
            }
        }
        return !outOfSync;
    }

    /**
     * Returns to the empty state. pointGraph's fields are reconnected to lineGraph's before
     * clearing, so both graphs are emptied together.
     */
    @Override
    public void reset() {
        if (meshType == MoMeshVizDataMapping.MeshType.UNDEFINED_MESH) {
            return;
        }
        meshType = MoMeshVizDataMapping.MeshType.UNDEFINED_MESH;

        cellIndexer = null;
        liveCellIds.clear();
        unstructuredMesh = null;
        curvilinearMesh = null;

        scalarData = null;
        topologyTimeStamp = -1;
        geometryTimeStamp = -1;
        scalarTimeStamp = -1;
        colorTimeStamp = -1;

        geometryDirty = true;
        dirty = true;
        topologyDirty = true;

        connectIndices();
        connectVertices();

        lineGraph.vertexProperty.vertex.setNum(0);
        lineGraph.lineSet.coordIndex.setNum(0);
        lineGraph.vertexProperty.orderedRGBA.setNum(0);

        pointGraph.vertexProperty.orderedRGBA.setNum(0);
        lineGraph.vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);
        pointGraph.vertexProperty.materialBinding.setValue(SoVertexProperty.Bindings.OVERALL);

        boundingBox.mode.setValue(SoBBox.Modes.NO_BOUNDING_BOX);

        if (fadingShader != null) {
            fadingShader.reset();
        }
    }

    /**
     * Same as connectIndices, but for the vertex field.
     */
    private void connectVertices() {
        if (pointGraph.vertexProperty.vertex.getNumConnections() == 0) {
            pointGraph.vertexProperty.vertex.connectFrom(lineGraph.vertexProperty.vertex);
        }
    }

    /**
     * The adapter is reused only when the mesh is already curvilinear with the same cell count and
     * the adapter wraps this mesh. A new adapter is a new identity for setUnstructuredMesh, so
     * topology and geometry become dirty.
     */
    public void setCurvilinearMesh(MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> mesh,
            MeXScalardSetI colors, CellIndexer indexer) {
        if (mesh == null) {
            reset();
        } else {

            if (meshType != MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR) {
                curvilinearMesh = null;
            }
            if (meshType == MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR
                    && mesh.getTopology().getNumCells() == curvilinearCellCount
                    && (curvilinearMesh == null || curvilinearMesh.getCurvilinearMesh() == mesh)) {
                curvilinearMesh.getCurvilinearMesh();
            } else {
                curvilinearMesh = new CurvilinearLineMeshAdapter(mesh);
            }

            setUnstructuredMesh(curvilinearMesh, colors, indexer);
            // Set after setUnstructuredMesh, which would otherwise leave LINE_MESH_UNSTRUCTURED.
            meshType = MoMeshVizDataMapping.MeshType.LINE_MESH_CURVILINEAR;
            curvilinearCellCount = mesh.getTopology().getNumCells();
        }
    }

    public MoMeshVizDataMapping.MeshType getMeshType() {
        return meshType;
    }

    public boolean needsUpdate(SoState state) {
        boolean outdated = false;
        // the mesh time stamps are only checked when nothing is already dirty
        if (topologyDirty || geometryDirty || dirty || !isUpToDate()) {
            outdated = true;
        }

        // A null color mapping counts as time stamp -1; any change in the mapping marks colors
        // dirty.
        MiColorMapping cm = MoColorMappingElement.getColorMapping(state);
        long curColorTimeStamp = cm == null ? -1 : cm.getTimeStamp();

        if (colorTimeStamp != curColorTimeStamp) {
            outdated = true;
            colorTimeStamp = curColorTimeStamp;
            dirty = true;
        }
        // Runs on every check so the material and draw-style state are always stored; any change
        // rebuilds colors because flat colors embed the color and alpha.
        if (updateMaterial(state)) {
            outdated = true;
            dirty = true;
        }
        return outdated;
    }
}
