/*
 * Tests that MoMeshVector draws one line or arrow per bound node or cell from the vector set in
 * the traversal. Lines are scaled by scaleFactor and coloured from scalars through a colour
 * mapping when one is present. Nothing is drawn when the bindings of mesh, data and MoDataBinding
 * disagree. Scenes are built with TestMeshes.render. The drawing is read back from the first
 * SoLineSet under the vector node's rootNode: numVertices holds one entry per drawn line, and the
 * vertex property holds the points and packed colours.
 */
package com.calnedor.meshvizxlm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.SoLineSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.mapping.nodes.MoCellFilter;
import com.calnedor.meshvizxlm.mapping.nodes.MoColorMapping;
import com.calnedor.meshvizxlm.mapping.nodes.MoDataBinding;
import com.calnedor.meshvizxlm.mapping.nodes.MoMesh;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshVector;
import com.calnedor.meshvizxlm.mapping.nodes.MoScalarSetI;
import com.calnedor.meshvizxlm.mapping.nodes.MoVec3SetI;
import com.calnedor.meshvizxlm.mapping.nodes.MoVec3SetIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import example.LinearColorMapping;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.function.Consumer;

class VectorTest {
    static MoMeshVector vector(boolean arrow) {
        MoMeshVector vector = new MoMeshVector();
        vector.arrow.setValue(arrow);
        // A scale factor of 2 makes each drawn line twice its vector, so its end is start + 2 *
        // vector.
        vector.scaleFactor.setValue(2);
        return vector;
    }

    static MoVec3SetI vectorsI(DataBinding binding) {
        MoVec3SetI set = new MoVec3SetI();
        // The vector at index n is (1, n, 0), so the y length of a line tells which index it came
        // from.
        set.setVec3Set(TestMeshes.vectors(binding, n -> new double[] {1, n, 0}));
        return set;
    }

    static SoVertexProperty vp(MoMeshVector vector) {
        return (SoVertexProperty) lines(vector).vertexProperty.getValue();
    }

    static SoLineSet lines(MoMeshVector vector) {
        return TestMeshes.find(vector.rootNode, SoLineSet.class);
    }

    @Test
    void perNodeLinesColouredByScalars() {
        TestMeshes.Unstructured cube = TestMeshes.hexahedra(1);
        MoMesh mesh = mesh(m -> m.setMesh(cube.volume()));
        MoScalarSetI scalars = new MoScalarSetI();
        scalars.setScalarSet(new ArrayScalarSet(TestMeshes.nodeValues(cube, 8, p -> p[0]), DataBinding.PER_NODE));
        MoColorMapping colors = new MoColorMapping() { };
        colors.colorMapping = new LinearColorMapping(0, 1);
        MoMeshVector vector = vector(false);
        TestMeshes.render(mesh, vectorsI(DataBinding.PER_NODE), scalars, colors, vector);

        // Eight nodes give eight lines of two points each, start then end.
        assertArrayEquals(new int[] {2, 2, 2, 2, 2, 2, 2, 2}, lines(vector).numVertices.getValues(0));
        SbVec3f[] v = vp(vector).vertex.getValues(0);
        int[] rgba = vp(vector).orderedRGBA.getValues(0);
        int seen = 0;
        for (int l = 0; l < 8; ++l) {
            float[] p = v[2 * l].array;
            // Recovers the node index from the start point, since hexahedra numbers node n at x +
            // 2y + 4z; seen gets bit n set.
            int n = (int) (p[0] + 2 * p[1] + 4 * p[2]);
            seen |= 1 << n;
            assertArrayEquals(new float[] {p[0] + 2, p[1] + 2 * n, p[2]}, v[2 * l + 1].array, 1e-6f);
            // Scalars are the x coordinate and the mapping spans 0 to 1, so x = 0 expects
            // 0x0000FFFF and x = 1 expects 0xFF0000FF, at both ends of the line.
            int color = p[0] == 0 ? 0x0000FFFF : 0xFF0000FF;
            assertArrayEquals(new int[] {color, color}, new int[] {rgba[2 * l], rgba[2 * l + 1]});
        }
        // All eight bits are set, so with eight lines each node drew exactly one.
        assertEquals(255, seen);
    }

    static MoMesh mesh(Consumer<MoMesh> set) {
        MoMesh mesh = new MoMesh();
        set.accept(mesh);
        return mesh;
    }

    static MoDataBinding binding(MoDataBinding.DataBinding value) {
        MoDataBinding binding = new MoDataBinding();
        binding.dataBinding.setValue(value);
        return binding;
    }

    @Test
    void perCellArrowsAtCellCentres() {
        // Runs the same checks on a HexahedronGrid and on a vertex grid, each of 2 x 1 x 1 cells.
        for (MoMesh mesh : List.of(mesh(m -> m.setMesh(new HexahedronGrid(2, 1, 1))), mesh(m -> m.setMesh(TestMeshes.vertexGrid(2, 1, 1))))) {
            MoVec3SetIjk cellVectors = new MoVec3SetIjk();
            cellVectors.setVec3Set(TestMeshes.cellVectorsIjk(ijk -> new double[] {0, 0, ijk[0] + 1}));
            MoMeshVector vector = vector(true);
            SoSeparator root = TestMeshes.render(mesh, vectorsI(DataBinding.PER_NODE), cellVectors, vector);
            assertArrayEquals(new int[] {6, 6}, lines(vector).numVertices.getValues(0));
            SbVec3f[] v = vp(vector).vertex.getValues(0);
            for (int c = 0; c < 2; ++c) {
                assertArrayEquals(new float[] {c + .5f, .5f, .5f}, v[6 * c].array, 1e-6f);
                // Point 3 of each arrow lies at centre + 2 * (0, 0, c + 1), the end of the scaled
                // vector.
                assertArrayEquals(new float[] {c + .5f, .5f, .5f + 2 * (c + 1)}, v[6 * c + 3].array, 1e-6f);
            }
            MoCellFilter filter = new MoCellFilter();
            filter.setCellFilter(TestMeshes.filterIjk((i, j, k) -> i == 0));
            // Inserting at index 1 puts the filter after the mesh and before the data and vector
            // nodes. Keeping only cells with i == 0 leaves one arrow.
            root.insertChild(filter, 1);
            new SoGLRenderAction().apply(root);
            assertEquals(1, lines(vector).numVertices.getNum());
            // The PER_NODE binding goes in ahead of the filter. The HexahedronGrid then draws 8
            // lines, against its 12 nodes in all, while the vertex grid still draws 1.
            root.insertChild(binding(MoDataBinding.DataBinding.PER_NODE), 1);
            new SoGLRenderAction().apply(root);
            assertEquals(mesh.getMesh() instanceof HexahedronGrid ? 8 : 1, lines(vector).numVertices.getNum());
        }
    }

    @Test
    void bindingMismatchIsRefused() {
        MoMesh unstructured = mesh(m -> m.setMesh(TestMeshes.hexahedra(1).volume()));
        MoScalarSetI cellScalars = new MoScalarSetI();
        cellScalars.setScalarSet(new ArrayScalarSet(new double[] {1}, DataBinding.PER_CELL));
        MoMesh grid = mesh(m -> m.setMesh(new HexahedronGrid(2, 1, 1)));
        MoDataBinding perNode = binding(MoDataBinding.DataBinding.PER_NODE);
        MoDataBinding perCell = binding(MoDataBinding.DataBinding.PER_CELL);
        // The 2 x 1 x 1 HexahedronGrid has 12 nodes, so per-node vectors give 12 lines whether or
        // not PER_NODE is set on a binding node.
        assertEquals(12, drawn(grid, perNode, vectorsI(DataBinding.PER_NODE)));
        assertEquals(12, drawn(grid, vectorsI(DataBinding.PER_NODE)));
        for (SoNode[] scene : List.of(new SoNode[] {unstructured, vectorsI(DataBinding.PER_NODE), cellScalars},
                new SoNode[] {grid, perNode, vectorsI(DataBinding.PER_CELL)}, new SoNode[] {grid, perCell, vectorsI(DataBinding.PER_NODE)},
                new SoNode[] {mesh(m -> m.setMesh(TestMeshes.vertexGrid(2, 1, 1))), vectorsI(DataBinding.PER_CELL)})) {
            assertEquals(0, drawn(scene));
        }
    }

    /**
     * Renders the scene, then appends a fresh vector node so it is traversed after every scene
     * node. It renders again and returns the number of lines, which is the entry count of
     * numVertices.
     */
    static int drawn(SoNode... scene) {
        MoMeshVector vector = vector(false);
        SoSeparator root = TestMeshes.render(scene);
        root.addChild(vector);
        new SoGLRenderAction().apply(root);
        return lines(vector).numVertices.getNum();
    }
}
