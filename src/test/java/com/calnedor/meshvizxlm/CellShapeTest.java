/*
 * Checks the cell-shape representation on six mesh kinds. Each kind lists two cells by index, then
 * the test shrinks them, inverts the list, adds a cell filter and sets the mesh again, reading
 * back both the extracted mesh and the name labels under the shape's root node. The helpers turn
 * an extract into its set of input cells and turn each label into a "name@x,y,z" string, so
 * expected positions compare as plain text.
 */
package com.calnedor.meshvizxlm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.SoAnnotation;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoText2;
import com.calnedor.inventor.nodes.SoTranslation;
import com.calnedor.meshvizxlm.TestMeshes.Cell;
import com.calnedor.meshvizxlm.mapping.nodes.MoCellFilter;
import com.calnedor.meshvizxlm.mapping.nodes.MoMesh;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshCellShape;
import com.calnedor.meshvizxlm.mapping.nodes.MoScalarSetI;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.IntStream;

class CellShapeTest {
    /** Cells 0 and second listed: field, names, centres; faces, corners per cell; cells; a filter keeping 1 and second. */
    record Kind(Consumer<MoMesh> mesh, Consumer<MoCellFilter> keep, long[] field, long second, int faces, int corners, int cells,
            String name, String name2, double[] c, double[] c2) {
    }

    /**
     * Keeps flat cells 1 and second, the same two cells the IJK and IJ filters below keep.
     */
    static Consumer<MoCellFilter> keepI(long second) {
        return f -> f.setCellFilter(TestMeshes.filterI(c -> c == 1 || c == second));
    }

    static List<Kind> kinds() {
        // In a 2x2x2 grid a + 2b + 4c is the flat index, so this keeps (1,0,0) = 1 and (0,1,1) =
        // 6, matching second = 6 for the IJK kinds.
        Consumer<MoCellFilter> ijk = f -> f.setCellFilter(TestMeshes.filterIjk((a, b, c) -> a + 2 * b + 4 * c == 1 || a + 2 * b + 4 * c == 6));
        double[] cube = {.5, .5, .5};
        double[] cube2 = {.5, 1.5, 1.5};
        double[] quad = {.5, .5, 0};
        double[] quad2 = {2.5, .5, 0};
        double[] curvi2 = {2.5, 1.5, 0};
        // Two IJK triplets, (0,0,0) then (0,1,1), naming the same cells as flat 0 and 6.
        long[] triplets = {0, 0, 0, 0, 1, 1};
        // Centres follow from unit cells: cell 6 of the 2x2x2 block is (0,1,1), centred at (.5,
        // 1.5, 1.5), and the curvilinear cell (2,1) has flat index 2 + 3 * 1 = 5.
        return List.of(new Kind(m -> m.setMesh(TestMeshes.hexahedra(2).volume()), keepI(6), new long[] {0, 6}, 6, 6, 8, 8, "0", "6", cube, cube2),
                new Kind(m -> m.setMesh(TestMeshes.tetrahedraCube().volume()), keepI(3), new long[] {0, 3}, 3, 4, 4, 6, "0", "3",
                        new double[] {.75, .5, .25}, new double[] {.25, .5, .75}),
                new Kind(m -> m.setMesh(new HexahedronGrid(2, 2, 2)), ijk, triplets, 6, 6, 8, 8, "(0,0,0)", "(0,1,1)", cube, cube2),
                new Kind(m -> m.setMesh(TestMeshes.vertexGrid(2, 2, 2)), ijk, triplets, 6, 6, 8, 8, "(0,0,0)", "(0,1,1)", cube, cube2),
                new Kind(m -> m.setMesh(new TestMeshes.Unstructured(TestMeshes.hexahedra(3).coords, new Cell(0, 1, 5, 4), new Cell(1, 2, 6, 5),
                        new Cell(2, 3, 7, 6)).surface()), keepI(2), new long[] {0, 2}, 2, 1, 4, 3, "0", "2", quad, quad2),
                new Kind(m -> m.setMesh(TestMeshes.curvilinear(3, 2)), f -> f.setCellFilter(TestMeshes.filterIj((a, b) -> a + 3 * b == 1 || a + 3 * b == 5)),
                        new long[] {0, 0, 2, 1}, 5, 1, 4, 6, "(0,0)", "(2,1)", quad, curvi2));
    }

    @Test
    void cellShapesOnEveryMeshKind() {
        for (Kind kind : kinds()) {
            MoMesh mesh = new MoMesh();
            kind.mesh.accept(mesh);
            MoMeshCellShape shape = new MoMeshCellShape();
            shape.cellIndices.setValues(0, kind.field);
            shape.showCellName.setValue(true);
            shape.showNodeName.setValue(true);
            // With a relative offset of 1, node 0 of a cube cell is expected at -c, e.g. (-.5,
            // -.5, -.5), as checked below.
            shape.relativeOffset.setValue(true);
            shape.offset.setValue(1);
            SoSeparator root = TestMeshes.render(mesh, shape);
            ExtractedMesh full = (ExtractedMesh) shape.getMesh();
            Set<Long> listed = Set.of(0L, kind.second);
            // The TreeSet collapses the many faces of one cell, so the input cells must be exactly
            // the two listed.
            assertEquals(listed, inputCells(full), kind.name);
            // Each listed cell contributes all its faces: 2 * 6 = 12 polygons for hexahedra, 2 * 1
            // for the quads.
            assertEquals(2 * kind.faces, full.getTopology().getNumCells(), kind.name);
            List<String> labels = labels(shape);
            // Two cell names plus one name per corner of each cell, so a corner shared by both
            // cells is labelled twice.
            assertEquals(2 + 2 * kind.corners, labels.size(), kind.name);
            double[] c = kind.c;
            assertTrue(labels.containsAll(List.of(label(kind.name, c), label(kind.name2, kind.c2), label("0", -c[0], -c[1], -c[2]))), kind.name);
            // Labels carry node ids, so the two corners on the edge shared by hexahedra 0 and 6
            // repeat a name; distinct names must equal distinct corner positions.
            assertEquals(IntStream.range(0, 2 * kind.corners).mapToObj(n -> Arrays.toString(full.getGeometry().getCoord(n))).distinct().count(),
                    labels.subList(2, labels.size()).stream().map(l -> l.split("@")[0]).distinct().count(), kind.name);

            // Factor .5 pulls each corner halfway to its cell centre, e.g. corner (0,0,0) of the
            // cube cell to (.25, .25, .25); the offset of 1 is now an absolute distance.
            shape.factor.setValue(.5f);
            shape.relativeOffset.setValue(false);
            new SoGLRenderAction().apply(root);
            ExtractedMesh half = (ExtractedMesh) shape.getMesh();
            for (int n = 0; n < kind.corners; ++n) {
                double[] a = full.getGeometry().getCoord(n);
                double[] b = half.getGeometry().getCoord(n);
                for (int i = 0; i < 3; ++i) {
                    assertEquals(c[i] + .5 * (a[i] - c[i]), b[i], 1e-6, kind.name);
                }
            }
            // Node 0 at the origin shrinks to .5c, then moves 1 along -c/|c|, landing at c * (.5 -
            // 1/|c|).
            double f = .5 - 1 / Math.sqrt(c[0] * c[0] + c[1] * c[1] + c[2] * c[2]);
            labels = labels(shape);
            assertTrue(labels.containsAll(List.of(label(kind.name, c), label("0", c[0] * f, c[1] * f, c[2] * f))), kind.name);

            shape.factor.setValue(1);
            // With the list exclusive every other cell shows: for hexahedra 6 cells * 6 faces = 36
            // polygons and 6 + 6 * 8 = 54 labels.
            shape.inclusiveList.setValue(false);
            new SoGLRenderAction().apply(root);
            ExtractedMesh others = (ExtractedMesh) shape.getMesh();
            assertEquals((kind.cells - 2) * kind.faces, others.getTopology().getNumCells(), kind.name);
            assertTrue(inputCells(others).stream().noneMatch(listed::contains), kind.name);
            assertEquals(kind.cells - 2 + (kind.cells - 2) * kind.corners, labels(shape).size(), kind.name);

            MoCellFilter filter = new MoCellFilter();
            kind.keep.accept(filter);
            // Put first, the filter keeps cells 1 and second; the exclusive list removes second,
            // leaving only 1.
            root.insertChild(filter, 0);
            new SoGLRenderAction().apply(root);
            assertEquals(Set.of(1L), inputCells((ExtractedMesh) shape.getMesh()), kind.name);
            shape.inclusiveList.setValue(true);
            // With the list inclusive again, the filter drops listed cell 0, so only second is
            // left, both before and after the mesh is set again.
            new SoGLRenderAction().apply(root);
            kind.mesh.accept(mesh); // a new mesh, the node unchanged
            new SoGLRenderAction().apply(root);
            assertEquals(Set.of(kind.second), inputCells((ExtractedMesh) shape.getMesh()), kind.name);
            assertEquals(1 + kind.corners, labels(shape).size(), kind.name);
        }
    }

    @Test
    void listedCellsPastTheEndOfANewSmallerMeshAreLeftOut() {
        // Each pair moves to a smaller mesh: 8 hexahedra to 6 tetrahedra, putting listed 7 past
        // the end, and a 3x2x2 grid to 2x2x2, putting (2,0,1) out of range in i.
        List<List<Consumer<MoMesh>>> meshes = List.of(List.of(m -> m.setMesh(TestMeshes.hexahedra(2).volume()), m -> m.setMesh(TestMeshes.tetrahedraCube().volume())),
                List.of(m -> m.setMesh(new HexahedronGrid(3, 2, 2)), m -> m.setMesh(new HexahedronGrid(2, 2, 2))));
        long[][] lists = {{0, 7}, {0, 0, 0, 2, 0, 1}};
        int[] corners = {4, 8};
        for (int n = 0; n < 2; ++n) {
            MoMesh mesh = new MoMesh();
            meshes.get(n).get(0).accept(mesh);
            MoMeshCellShape shape = new MoMeshCellShape();
            shape.cellIndices.setValues(0, lists[n]);
            shape.showCellName.setValue(true);
            shape.showNodeName.setValue(true);
            SoSeparator root = TestMeshes.render(mesh, shape);
            // Both first meshes are hexahedral, so two listed cells give 2 names + 2 * 8 corner
            // names.
            assertEquals(2 + 2 * 8, labels(shape).size());
            meshes.get(n).get(1).accept(mesh);
            new SoGLRenderAction().apply(root);
            assertEquals(Set.of(0L), inputCells((ExtractedMesh) shape.getMesh()));
            // Only cell 0 survives, with the new mesh's corner count, 4 for a tetrahedron.
            assertEquals(1 + corners[n], labels(shape).size());
        }
    }

    @Test
    void aFailingColourExtractionResetsTheShapeWithoutThrowing() {
        MoMesh mesh = new MoMesh();
        mesh.setMesh(TestMeshes.hexahedra(2).volume());
        MoScalarSetI tooShort = new MoScalarSetI();
        // One value for the 27 nodes of hexahedra(2), so the colour extraction fails.
        tooShort.setScalarSet(new ArrayScalarSet(new double[] {1}, DataBinding.PER_NODE));
        MoMeshCellShape shape = new MoMeshCellShape();
        shape.cellIndices.setValues(0, new long[] {0, 6});
        shape.showCellName.setValue(true);
        TestMeshes.render(mesh, tooShort, shape);
        // The render above must not throw, and leaves the shape with no extract and no labels.
        assertNull(shape.getMesh());
        assertEquals(List.of(), labels(shape));
    }

    static Set<Long> inputCells(ExtractedMesh mesh) {
        ExtractedTopology topology = mesh.getTopology();
        Set<Long> cells = new TreeSet<>();
        for (long c = 0; c < topology.getNumCells(); ++c) {
            cells.add(topology.getInputCellId(c));
        }
        return cells;
    }

    static String label(String name, double... pos) {
        // Three decimals let float label positions match double expectations; replacing "-0.000"
        // makes a tiny negative such as -0.0001 read as zero.
        return String.format("%s@%.3f,%.3f,%.3f", name, pos[0], pos[1], pos[2]).replace("-0.000", "0.000");
    }

    static List<String> labels(MoMeshCellShape shape) {
        List<String> labels = new ArrayList<>();
        // Each SoAnnotation child of the root holds labels, one per child, each joined from the
        // first string of its SoText2 and the value of its SoTranslation.
        for (int a = 0; a < shape.rootNode.getNumChildren(); ++a) {
            if (shape.rootNode.getChild(a) instanceof SoAnnotation annotation) {
                for (int i = 0; i < annotation.getNumChildren(); ++i) {
                    SbVec3f pos = TestMeshes.find(annotation.getChild(i), SoTranslation.class).translation.getValue();
                    labels.add(label(TestMeshes.find(annotation.getChild(i), SoText2.class).string.getValues(0)[0], pos.getX(), pos.getY(), pos.getZ()));
                }
            }
        }
        return labels;
    }
}
