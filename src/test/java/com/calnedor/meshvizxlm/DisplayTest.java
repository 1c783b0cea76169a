/*
 * Checks that surface and line mesh nodes turn an extracted mesh into indexed face and line sets
 * coloured per node, per cell or by material, and that a draw style toggles their edges and
 * points. The second test builds a scene in which scalar sets reach skins by scene order,
 * separator scope, data binding and set id. Colours are compared as packed RGBA ints built from
 * the same linear map the scene uses.
 */
package com.calnedor.meshvizxlm;

import static com.calnedor.meshvizxlm.TestMeshes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.nodes.*;
import com.calnedor.inventor.nodes.SoDrawStyle.Styles;
import com.calnedor.inventor.nodes.SoVertexProperty.Bindings;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedScalarSet;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import example.LinearColorMapping;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import unnamed.CellIndexer;

class DisplayTest {
    /**
     * The range covers both the node x values and the per-cell values 0 and 2.
     */
    static final LinearColorMapping MAP = new LinearColorMapping(0, 2);

    static int rgba(double v) {
        Color c = MAP.getColor(v);
        // Red goes in the top byte and alpha 255 in the lowest, matching orderedRGBA.
        return c.getRed() << 24 | c.getGreen() << 16 | c.getBlue() << 8 | 255;
    }

    static void assertColours(SoVertexProperty vp, Bindings binding, int... rgba) {
        // Only the leading entries are compared, so a longer colour array still passes.
        assertArrayEquals(rgba, Arrays.copyOf(vp.orderedRGBA.getValues(0), rgba.length));
        assertEquals(binding, vp.materialBinding.getValue());
    }

    static void styles(SoNode n, List<Styles> out) {
        if (n instanceof SoDrawStyle d) {
            out.add(d.style.getValue());
        }
        // Recursion stops at nodes that are not groups; styles are collected depth first, in child
        // order.
        for (int i = 0; n instanceof SoGroup g && i < g.getNumChildren(); ++i) {
            styles(g.getChild(i), out);
        }
    }

    @Test
    void surfaceAndLineMeshFillAndColourTheirShapes() {
        ExtractedMesh.Builder b = new ExtractedMesh.Builder(1, 0, 0);
        // Nodes (0,0), (1,0), (1,1), (0,1) and (2,0) make a unit square and a triangle sharing
        // edge 1-2; x also serves as the per-node values.
        double[] x = {0, 1, 1, 0, 2};
        for (int n = 0; n < 5; ++n) {
            b.addNode(new double[] {x[n], n == 2 || n == 3 ? 1 : 0, 0}, n);
        }
        b.addCell(new int[] {0, 1, 2, 3}, 0);
        b.addCell(new int[] {1, 4, 2}, 1);
        ExtractedMesh m = b.build();
        ExtractedMesh lines = m.toLineMesh();
        CellIndexer indexer = CellIndexer.create(m, MeshType.SURFACE_MESH_UNSTRUCTURED);
        for (boolean faces : new boolean[] {true, false}) {
            MoSurfaceMesh surface = new MoSurfaceMesh();
            MoLineMesh line = new MoLineMesh();
            MoMeshBaseRepresentation rep = faces ? surface : line;
            MoColorMapping cm = new MoColorMapping() { };
            cm.colorMapping = MAP;
            MoMaterial material = new MoMaterial();
            SoGroup styleHolder = new SoGroup();
            SoNode[] scene = {new MoMesh(), cm, material, styleHolder, rep};
            for (DataBinding binding : new DataBinding[] {DataBinding.PER_NODE, DataBinding.PER_CELL}) {
                ExtractedScalarSet set = new ExtractedScalarSet(binding == DataBinding.PER_NODE ? x : new double[] {0, 2}, binding);
                if (faces) {
                    surface.setSurfaceMesh(m, set, indexer);
                } else {
                    line.setUnstructuredMesh(lines, set, indexer);
                }
                render(scene);
                SoNode shape = faces ? find(rep.rootNode, SoIndexedFaceSet.class) : find(rep.rootNode, SoIndexedLineSet.class);
                SoMFInt32 coordIndex = faces ? ((SoIndexedFaceSet) shape).coordIndex : ((SoIndexedLineSet) shape).coordIndex;
                // Faces end each polygon with -1; lines repeat the first node to close the
                // outline, e.g. 0, 1, 2, 3, 0, -1.
                assertArrayEquals(faces ? new int[] {0, 1, 2, 3, -1, 1, 4, 2, -1} : new int[] {0, 1, 2, 3, 0, -1, 1, 4, 2, 1, -1}, coordIndex.getValues(0));
                SoVertexProperty vp = (SoVertexProperty) (faces ? ((SoIndexedFaceSet) shape).vertexProperty : ((SoIndexedLineSet) shape).vertexProperty).getValue();
                assertEquals(5, vp.vertex.getNum());
                // Node 4 keeps x = 2, so vertices stay in node order.
                assertEquals(2f, vp.vertex.getValues(4)[0].getX());
                if (binding == DataBinding.PER_NODE) {
                    // x = 0, 1, 1, 0, 2 gives one colour per vertex.
                    assertColours(vp, Bindings.PER_VERTEX_INDEXED, rgba(0), rgba(1), rgba(1), rgba(0), rgba(2));
                    continue;
                }
                // One colour per cell, from the values 0 and 2.
                assertColours(vp, Bindings.PER_FACE, rgba(0), rgba(2));
                (faces ? material.faceColoring : material.lineColoring).setValue(MoMaterial.ColoringType.COLOR);
                (faces ? material.faceColor : material.lineColor).setValue(new SbColor(0, 1, 0));
                render(scene);
                // The fixed colour replaces the data colours with one overall value.
                assertColours(vp, Bindings.OVERALL, 0x00FF00FF);
            }
            // Without a draw style the surface switch is expected at -1, and at -3 once one is
            // added.
            assertTrue(!faces || surface.switchNode.whichChild.getValue() == -1);
            MoDrawStyle style = new MoDrawStyle();
            styleHolder.addChild(style);
            for (boolean edges : new boolean[] {true, false}) {
                style.displayEdges.setValue(edges);
                style.displayPoints.setValue(!edges);
                render(scene);
                List<Styles> styles = new ArrayList<>();
                styles(rep.rootNode, styles);
                // The last two draw styles under the representation must be the edge style then
                // the point style, each invisible when turned off.
                assertEquals(List.of(edges ? Styles.LINES : Styles.INVISIBLE, edges ? Styles.INVISIBLE : Styles.POINTS), styles.subList(styles.size() - 2, styles.size()));
                assertTrue(!faces || surface.switchNode.whichChild.getValue() == -3);
            }
        }
    }

    @Test
    void setNodesReachRepresentationsThroughTheirElements() {
        HexahedronGrid grid = new HexahedronGrid(2, 2, 2);
        MoMesh mesh = new MoMesh();
        mesh.setMesh(grid);
        MoScalarSetI nodes = new MoScalarSetI();
        nodes.setScalarSet(new ArrayScalarSet(nodeValues(grid.getGeometry(), grid.getNumNodes(), p -> p[0] + p[1] + p[2]), DataBinding.PER_NODE));
        MoScalarSetIjk byI = new MoScalarSetIjk();
        byI.setScalarSet(cellScalarsIjk(c -> c[0]));
        MoScalarSetIjk byJ = new MoScalarSetIjk();
        byJ.setScalarSet(cellScalarsIjk(c -> 10 + c[1]));
        MoCellFilter filter = new MoCellFilter();
        // Keeps the 2x2 layer k = 0, whose skin has 4 top, 4 bottom and 8 side faces, 16 in all.
        filter.setCellFilter(filterIjk((i, j, k) -> k == 0));
        MoDataBinding perNode = new MoDataBinding();
        perNode.dataBinding.setValue(MoDataBinding.DataBinding.PER_NODE);
        MoMeshSkin inner = new MoMeshSkin();
        MoMeshSkin outer = new MoMeshSkin();
        MoMeshSkin nodal = new MoMeshSkin();
        // Inside the separator, set id 1 picks byJ; outside it byJ is out of scope, so outer is
        // coloured by byI.
        inner.colorScalarSetId.setValue(1);
        SoSeparator separator = new SoSeparator();
        separator.addChild(byJ);
        separator.addChild(inner);
        SoNode[] scene = {mesh, nodes, byI, filter, separator, outer, perNode, nodal};
        render(scene);
        ExtractedTopology in = ((ExtractedMesh) inner.getMesh()).getTopology();
        ExtractedTopology out = ((ExtractedMesh) outer.getMesh()).getTopology();
        ExtractedMesh m = (ExtractedMesh) nodal.getMesh();
        assertEquals(16, in.getNumCells());
        assertEquals(16, out.getNumCells());
        assertEquals(16, m.getTopology().getNumCells());
        for (int f = 0; f < 16; ++f) {
            // Face f of the inner skin must show 10 + j from byJ, and of the outer skin i from
            // byI.
            assertEquals(10 + in.getInputCellIdJ(f), inner.surfaceMesh.scalarSet.get(f));
            assertEquals(out.getInputCellIdI(f), outer.surfaceMesh.scalarSet.get(f));
        }
        assertEquals(DataBinding.PER_NODE, nodal.surfaceMesh.scalarSet.getBinding());
        for (int n = 0; n < m.getGeometry().getSize(); ++n) {
            // With the per-node binding the nodal skin takes x + y + z at each extracted node.
            assertEquals(Arrays.stream(m.getGeometry().getCoord(n)).sum(), nodal.surfaceMesh.scalarSet.get(n), 1e-9);
        }
        render(scene);
        // A render with nothing changed keeps the same extract; setting the grid again, even the
        // same one, gives a new one.
        assertSame(m, nodal.getMesh());
        mesh.setMesh(grid);
        render(scene);
        assertNotSame(m, nodal.getMesh());
    }
}
