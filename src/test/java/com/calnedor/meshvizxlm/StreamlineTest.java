/*
 * Traces streamlines through simple vector fields and checks the polyline the streamline shows
 * after each render. scene() stacks the given nodes in order under one separator. line() renders
 * it, finds the line mesh's vertex property and requires one chain of segments. alongX() reduces a
 * straight line to its first and last x and its vertex count. Streamline fields keep their values
 * between renders, so a test that limits length or steps sets them back before the next case.
 */
package com.calnedor.meshvizxlm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.SoIndexedLineSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mapping.nodes.MoMeshStreamline.IntegrationDirection;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import example.LinearColorMapping;
import org.junit.jupiter.api.Test;

class StreamlineTest {
    static SoSeparator scene(SoNode... nodes) {
        SoSeparator root = new SoSeparator();
        for (SoNode node : nodes) {
            root.addChild(node);
        }
        return root;
    }

    /** Renders and returns the vertices of the line shown under the streamline, null when none. */
    static SoVertexProperty line(SoSeparator root, MoMeshStreamline streamline) {
        new SoGLRenderAction().apply(root);
        MoLineMesh lineMesh = TestMeshes.find(streamline.rootNode, MoLineMesh.class);
        // No line mesh under the streamline means nothing was traced, which callers check with
        // assertNull.
        if (lineMesh == null) {
            return null;
        }
        SoIndexedLineSet lines = TestMeshes.find(lineMesh.rootNode, SoIndexedLineSet.class);
        SoVertexProperty vertices = (SoVertexProperty) lines.vertexProperty.getValue();
        // One polyline through all vertices has one segment fewer than vertices.
        assertEquals(vertices.vertex.getNum() - 1, TestMeshes.count(lines.coordIndex.getValues(0)), "segments n -> n + 1");
        return vertices;
    }

    /** @return {first x, last x, number of vertices} of a line that stays at y = z = 0.5 */
    static double[] alongX(SoSeparator root, MoMeshStreamline streamline) {
        SbVec3f[] v = line(root, streamline).vertex.getValues(0);
        for (SbVec3f p : v) {
            assertEquals(0.5, p.getY(), 1e-6);
            assertEquals(0.5, p.getZ(), 1e-6);
        }
        // Keeps the line's own order: first and last vertex, not minimum and maximum.
        return new double[] {v[0].getX(), v[v.length - 1].getX(), v.length};
    }

    /** A uniform field (1,0,0) on a 4x2x2 hexahedron IJK grid, seed at x = 1.5, steps of 0.3. */
    @Test
    void uniformFieldOnHexahedronIjkGrid() {
        MoMesh mesh = new MoMesh();
        mesh.setMesh(new HexahedronGrid(4, 2, 2));
        MoDataBinding binding = new MoDataBinding();
        MoVec3SetI nodeVectors = new MoVec3SetI();
        nodeVectors.setVec3Set(TestMeshes.vectors(DataBinding.PER_NODE, n -> new double[] {1, 0, 0}));
        MoVec3SetIjk cellVectors = new MoVec3SetIjk();
        cellVectors.setVec3Set(TestMeshes.cellVectorsIjk(c -> new double[] {1, 0, 0}));
        MoMeshStreamline streamline = new MoMeshStreamline();
        streamline.startingPoints.setValue(new SbVec3f(1.5f, 0.5f, 0.5f));
        MoCellFilter filter = new MoCellFilter();
        SoSeparator root = scene(mesh, filter, binding, nodeVectors, cellVectors, streamline);
        assertNull(line(root, streamline), "AUTO binding on a hexahedron IJK mesh is an error");
        for (MoDataBinding.DataBinding b : new MoDataBinding.DataBinding[] {MoDataBinding.DataBinding.PER_NODE, MoDataBinding.DataBinding.PER_CELL}) {
            binding.dataBinding.setValue(b);
            // The grid spans x from 0 to 4. Steps of 0.3 from 1.5 reach 3.9 after 8 steps, and a
            // shorter step ends at 4, so there are 10 vertices.
            assertArrayEquals(new double[] {1.5, 4, 10}, alongX(root, streamline), 1e-5, b.name());
        }
        streamline.maxLength.setValue(1);
        // Length 1 ends at 2.5: 1.5, 1.8, 2.1, 2.4, then a final 0.1 step, 5 vertices.
        assertArrayEquals(new double[] {1.5, 2.5, 5}, alongX(root, streamline), 1e-5);
        streamline.maxLength.setValue(Float.MAX_VALUE);
        streamline.integrationMaxStepNumber.setValue(2);
        // Two steps give 1.5, 1.8 and 2.1.
        assertArrayEquals(new double[] {1.5, 2.1, 3}, alongX(root, streamline), 1e-5);
        streamline.integrationMaxStepNumber.setValue(1000);
        streamline.integrationDirection.setValue(IntegrationDirection.BACKWARD);
        // Backward from the seed the line passes 1.2, 0.9, 0.6, 0.3 and 0, and is listed from x =
        // 0 up to the seed.
        assertArrayEquals(new double[] {0, 1.5, 6}, alongX(root, streamline), 1e-5);
        streamline.integrationDirection.setValue(IntegrationDirection.BOTH);
        // Both directions join at the shared seed: 6 + 10 - 1 = 15 vertices.
        assertArrayEquals(new double[] {0, 4, 15}, alongX(root, streamline), 1e-5);
        filter.setCellFilter(TestMeshes.filterIjk((i, j, k) -> i < 3));
        // Accepting only I < 3 ends the forward part at x = 3 after 1.5 to 2.7, giving 6 + 6 - 1 =
        // 11 vertices.
        assertArrayEquals(new double[] {0, 3, 11}, alongX(root, streamline), 1e-5, "stops where it leaves the accepted cells");
    }

    /** A field turning about the axis x = y = 2 on 4x4x4 unstructured hexahedra, coloured by x from 1 (blue) to 3 (red). */
    @Test
    void rotatingFieldOnUnstructuredMeshKeepsRadiusAndColoursByX() {
        TestMeshes.Unstructured hexahedra = TestMeshes.hexahedra(4);
        MoMesh mesh = new MoMesh();
        mesh.setMesh(hexahedra.volume());
        MoVec3SetI vectors = new MoVec3SetI();
        vectors.setVec3Set(TestMeshes.vectors(DataBinding.PER_NODE, n -> {
            // (2 - y, x - 2, 0) is perpendicular to the offset from the axis x = y = 2, so exact
            // paths are circles about it at fixed z.
            double[] p = hexahedra.getCoord(n);
            return new double[] {2 - p[1], p[0] - 2, 0};
        }));
        MoScalarSetI x = new MoScalarSetI();
        // 125 nodes make the 5x5x5 node grid of 4x4x4 cells, each holding its own x.
        x.setScalarSet(new ArrayScalarSet(TestMeshes.nodeValues(hexahedra, 125, p -> p[0]), DataBinding.PER_NODE));
        MoColorMapping colorMapping = new MoColorMapping() { };
        colorMapping.colorMapping = new LinearColorMapping(1, 3);
        MoMeshStreamline streamline = new MoMeshStreamline();
        // The seed is at radius 1 from the axis, so x stays within 1 to 3, the colour range.
        streamline.startingPoints.setValue(new SbVec3f(3f, 2f, 0.5f));
        streamline.integrationMaxStepNumber.setValue(100);
        SoVertexProperty line = line(scene(mesh, vectors, x, colorMapping, streamline), streamline);
        SbVec3f[] v = line.vertex.getValues(0);
        int[] colors = line.orderedRGBA.getValues(0);
        // 100 steps plus the seed.
        assertEquals(101, v.length);
        assertEquals(v.length, colors.length);
        assertEquals(SoVertexProperty.Bindings.PER_VERTEX_INDEXED, line.materialBinding.getValue());
        for (int n = 0; n < v.length; ++n) {
            assertEquals(1, Math.hypot(v[n].getX() - 2, v[n].getY() - 2), 1e-3, "radius at node " + n);
            assertEquals(0.5, v[n].getZ(), 1e-6);
            // Red, the top byte, rises from 0 at x = 1 to 255 at x = 3, and blue, the third byte,
            // falls in step, each within 1.
            assertEquals(255 * (v[n].getX() - 1) / 2, colors[n] >>> 24, 1, "red at node " + n);
            assertEquals(255 * (3 - v[n].getX()) / 2, colors[n] >>> 8 & 0xFF, 1, "blue at node " + n);
        }
    }
}
