/*
 * Probes scalar and vector values at points inside 2x2x2 unit-cube meshes and records which
 * callback fires for each point. Each test builds a scene graph of mesh, filter, data-set and
 * probe nodes under one separator, with node() appending them in traversal order. It then moves
 * the probe through set(), whose render pass makes the probe evaluate the new position. A Calls
 * list keeps every callback as an array, so the assertions compare counts and recorded values. The
 * first render after a mesh is set must report nothing, so every move comes after that render.
 */
package com.calnedor.meshvizxlm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.fail;

import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import java.util.ArrayList;
import java.util.function.ToDoubleFunction;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;

class PointProbeTest {
    /** f = x + 2y + 3z at the nodes of 2x2x2 unit cubes; 100 + flat index per cell. */
    static final double[] F = IntStream.range(0, 27).mapToDouble(n -> n % 3 + 2 * (n / 3 % 3) + 3 * (n / 9)).toArray();
    /**
     * Cell c holds 100 + c, so a reading of 105 names cell 5. In F, node n of the 3x3x3 node grid
     * sits at x = n % 3, y = n / 3 % 3, z = n / 9, so node 13 at (1,1,1) holds 1 + 2 + 3 = 6.
     */
    static final double[] CELLS = IntStream.range(0, 8).mapToDouble(c -> 100 + c).toArray();

    /** Each call as {cell ids..., scalar 0, scalar 1, x of vector 0}. */
    static class Calls extends ArrayList<double[]> implements MoMeshPointProbe.MoProbeCallback {
        /**
         * Failing here makes any use of the cell-and-global-id form an error, so every report must
         * come through the I, J, K form or the single cell id form.
         */
        public void motionCallback(long cellId, long idGlobal, MeXScalardSetI s, MeXVec3dSetI v) {
            fail("4-argument callback");
        }

        public void motionCallback(long i, long j, long k, MeXScalardSetI s, MeXVec3dSetI v) {
            add(new double[] {i, j, k, s.get(0), s.get(1), v.get(0)[0]});
        }

        public void motionCallback(long cell, MeXScalardSetI s, MeXVec3dSetI v) {
            add(new double[] {cell, s.get(0), s.get(1), v.get(0)[0]});
        }
    }

    /**
     * Wraps a function of {i, j, k} as an IJK scalar set with the given binding; the time stamp
     * returned is 1 on every call.
     */
    static MiScalardSetIjk ijk(DataBinding binding, ToDoubleFunction<int[]> f) {
        return new MiScalardSetIjk() {
            public double get(int i, int j, int k) {
                return f.applyAsDouble(new int[] {i, j, k});
            }

            public DataBinding getBinding() {
                return binding;
            }

            public long getTimeStamp() {
                return 1;
            }
        };
    }

    /**
     * Appends the node to root, so nodes act in the order they are added, and hands it back with
     * its own type so it can be configured in the same expression.
     */
    static <T extends MoActionNode> T node(SoSeparator root, T node) {
        root.addChild(node);
        return node;
    }

    /**
     * The render after the move makes the probe evaluate the new position; each test then expects
     * one callback when the point lands in an accepted cell.
     */
    static void set(MoMeshPointProbe probe, SoSeparator root, float x, float y, float z) {
        probe.position.setValue(x, y, z);
        new SoGLRenderAction().apply(root);
    }

    /** On 2x2x2 unit cubes of the three volume kinds: f = x + 2y + 3z per node, 100 + flat cell index per cell. */
    @Test
    void probesCellAndValuesOnEachVolumeKind() {
        // Kind 0 is an unstructured hexahedron volume with flat cell ids, kind 1 a hexahedron IJK
        // grid and kind 2 a vertex IJK grid; each filters out cell 7, which is (1,1,1) because i +
        // 2j + 4k = 7 there.
        for (int kind = 0; kind < 3; ++kind) {
            SoSeparator root = new SoSeparator();
            MoMesh mesh = node(root, new MoMesh());
            MoCellFilter filter = node(root, new MoCellFilter());
            if (kind == 2) {
                mesh.setMesh(TestMeshes.vertexGrid(2, 2, 2));
                filter.setCellFilter(TestMeshes.filterIjk((i, j, k) -> i + 2 * j + 4 * k != 7));
                node(root, new MoScalarSetIjk()).setScalarSet(ijk(DataBinding.PER_NODE, n -> n[0] + 2 * n[1] + 3 * n[2]));
                node(root, new MoScalarSetIjk()).setScalarSet(TestMeshes.cellScalarsIjk(c -> 100 + c[0] + 2 * c[1] + 4 * c[2]));
                node(root, new MoVec3SetIjk()).setVec3Set(TestMeshes.cellVectorsIjk(c -> new double[] {c[0] + 2 * c[1] + 4 * c[2], 0, 0}));
            } else {
                if (kind == 0) {
                    mesh.setMesh(TestMeshes.hexahedra(2).volume());
                    filter.setCellFilter(TestMeshes.filterI(c -> c != 7));
                } else {
                    mesh.setMesh(new HexahedronGrid(2, 2, 2));
                    filter.setCellFilter(TestMeshes.filterIjk((i, j, k) -> i + 2 * j + 4 * k != 7));
                }
                node(root, new MoScalarSetI()).setScalarSet(new ArrayScalarSet(F, DataBinding.PER_NODE));
                node(root, new MoScalarSetI()).setScalarSet(new ArrayScalarSet(CELLS, DataBinding.PER_CELL));
                node(root, new MoVec3SetI()).setVec3Set(TestMeshes.vectors(DataBinding.PER_CELL, c -> new double[] {c, 0, 0}));
            }
            MoMeshPointProbe probe = node(root, new MoMeshPointProbe());
            // Ids 0 and 1 pick the node values and then the cell values, in the order their nodes
            // were added, which matches 7.5 before 105 in the expected rows.
            probe.scalarSetIds.setValues(0, new int[] {0, 1});
            Calls calls = new Calls();
            probe.setProbeCallback(calls);
            new SoGLRenderAction().apply(root);
            assertEquals(0, calls.size(), "the first traversal after a new mesh resets the position");
            set(probe, root, 1.25f, 0.5f, 1.75f);
            // Rendering again at an unchanged position must add no call, because the final count
            // of 2 leaves room only for the two accepted points.
            new SoGLRenderAction().apply(root);
            set(probe, root, 0.5f, 1.5f, 0.25f);
            set(probe, root, 1.5f, 1.5f, 1.5f);
            set(probe, root, 3f, 0.5f, 0.5f);
            // (1.25, 0.5, 1.75) lies in cell (1,0,1), flat 5, where f = 1.25 + 1 + 5.25 = 7.5.
            // (0.5, 1.5, 0.25) lies in cell (0,1,0), flat 2, where f = 0.5 + 3 + 0.75 = 4.25.
            // (1.5, 1.5, 1.5) is in filtered cell 7 and x = 3 is outside the mesh, so neither
            // reports.
            assertEquals(2, calls.size(), "kind " + kind);
            // Kind 0 reports through the single cell id form and the IJK kinds through the I, J, K
            // form, hence the shorter first rows.
            double[][] expected = kind == 0 ? new double[][] {{5, 7.5, 105, 5}, {2, 4.25, 102, 2}}
                    : new double[][] {{1, 0, 1, 7.5, 105, 5}, {0, 1, 0, 4.25, 102, 2}};
            for (int n = 0; n < 2; ++n) {
                assertArrayEquals(expected[n], calls.get(n), 1e-9, "kind " + kind);
            }
        }
    }

    /** On hexahedron meshes the state's binding chooses between the Ijk (per cell) and I (per node) sets of an id; surface meshes are refused. */
    @Test
    void hexahedronIjkSetsFollowDataBindingAndSurfacesAreRefused() {
        MoDataBinding.DataBinding[] bindings = MoDataBinding.DataBinding.values();
        // At (1.25, 0.5, 1.75) the cell set gives 105 and the node set gives 7.5, so only the
        // second binding value may select the node values.
        double[] expected = {105, 7.5, 105};
        for (int b = 0; b < 3; ++b) {
            SoSeparator root = new SoSeparator();
            node(root, new MoMesh()).setMesh(new HexahedronGrid(2, 2, 2));
            node(root, new MoDataBinding()).dataBinding.setValue(bindings[b]);
            node(root, new MoScalarSetI()).setScalarSet(new ArrayScalarSet(F, DataBinding.PER_NODE));
            node(root, new MoScalarSetIjk()).setScalarSet(TestMeshes.cellScalarsIjk(c -> 100 + c[0] + 2 * c[1] + 4 * c[2]));
            MoMeshPointProbe probe = node(root, new MoMeshPointProbe());
            // Both probed ids are 0, so index 3 of the recorded row holds the value chosen from id
            // 0.
            probe.scalarSetIds.setValues(0, new int[] {0, 0});
            Calls calls = new Calls();
            probe.setProbeCallback(calls);
            new SoGLRenderAction().apply(root);
            set(probe, root, 1.25f, 0.5f, 1.75f);
            assertEquals(expected[b], calls.get(0)[3], 1e-9, bindings[b].name());
        }
        SoSeparator root = new SoSeparator();
        // On a single-cube surface, two moves are made so that one follows the first traversal;
        // neither may fire and no unstructured extractor may exist.
        node(root, new MoMesh()).setMesh(TestMeshes.hexahedra(1).surface());
        MoMeshPointProbe probe = node(root, new MoMeshPointProbe());
        Calls calls = new Calls();
        probe.setProbeCallback(calls);
        set(probe, root, 0.5f, 0.5f, 0.5f);
        set(probe, root, 0.5f, 0.5f, 0.5f);
        assertEquals(0, calls.size(), "surface meshes are not probed");
        assertNull(probe.getUnstructuredExtractor());
    }
}
