/*
 * Checks ray picking on mesh representations and the writing of a scene. assertPick casts a ray,
 * turns the nearest picked detail into its input cell indices, repeats on the detail's copy and,
 * for face details, checks the interpolated value. with and proxy wrap an extracted mesh in
 * java.lang.reflect proxies, so chosen topology methods report a dead cell or no input-cell
 * mapping while every other call goes to the real mesh. The write test counts the node names among
 * the written lines.
 */
package com.calnedor.meshvizxlm;

import static com.calnedor.meshvizxlm.TestMeshes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.SoOutput;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.actions.SoWriteAction;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.nodes.SoIndexedFaceSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping.MeshType;
import com.calnedor.meshvizxlm.mapping.details.*;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.data.ExtractedScalarSet;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.IntStream;
import org.junit.jupiter.api.Test;
import unnamed.CellIndexer;

class PickWriteTest {
    /**
     * Origin (5.5, 0, 1) pointing down -z, meeting the strip's last quad, x 5 to 6, on its y = 0
     * edge.
     */
    static final float[] DOWN_AT_5 = {5.5f, 0, 1, 0, 0, -1};

    /** The input cell a mesh detail names: (i), (i,j) or (i,j,k). */
    static long[] cell(SoDetail d) {
        // Details are tested from IJK down to I, and anything else is cast to MoLineDetailI, so
        // another detail type fails with ClassCastException.
        if (d instanceof MoFaceDetailIjk f) {
            return new long[] {f.cellIndexI, f.cellIndexJ, f.cellIndexK};
        } else if (d instanceof MoFaceDetailIj f) {
            return new long[] {f.cellIndexI, f.cellIndexJ};
        } else if (d instanceof MoFaceDetailI f) {
            return new long[] {f.cellIndex};
        } else if (d instanceof MoLineDetailIjk l) {
            return new long[] {l.cellIndexI, l.cellIndexJ, l.cellIndexK};
        }
        return new long[] {((MoLineDetailI) d).cellIndex};
    }

    /** Picks along the ray {origin, direction}; checks the nearest point's cell, kept by its copy as that Mo detail, and, on a face, its value. */
    static void assertPick(SoNode root, float[] ray, double value, long... cell) {
        SoRayPickAction pick = new SoRayPickAction();
        pick.setRay(new SbVec3f(ray[0], ray[1], ray[2]), new SbVec3f(ray[3], ray[4], ray[5]));
        pick.apply(root);
        SoPickedPoint p = pick.getPickedPoint();
        assertArrayEquals(cell, cell(p.getDetail()));
        SoDetail copy = p.getDetail().copy();
        assertEquals(p.getDetail().getClass().getSuperclass(), copy.getClass()); // the Mo detail the picked one extends
        assertArrayEquals(cell, cell(copy));
        // Only face details carry a value, so the value argument is ignored for line picks.
        if (p.getDetail() instanceof MoFaceDetail f) {
            assertEquals(value, f.getValue(p.getPoint()), 1e-5);
        }
    }

    /** The mesh seen through its interface, with topology methods named in over answered by over. */
    @SuppressWarnings("unchecked")
    static <T> T with(Class<?> meshType, Class<?> topologyType, ExtractedMesh m, Map<String, Function<Object[], Object>> over) {
        // The mesh proxy answers getTopology with the topology proxy, so code reaching the
        // topology through the mesh sees the overrides.
        Object topology = proxy(topologyType, m.getTopology(), over);
        return (T) proxy(meshType, m, Map.of("getTopology", a -> topology));
    }

    static Object proxy(Class<?> type, Object base, Map<String, Function<Object[], Object>> over) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (p, method, a) -> over.containsKey(method.getName()) ? over.get(method.getName()).apply(a) : method.invoke(base, a));
    }

    static MoScalarSetI scalars(double[] values, DataBinding binding) {
        MoScalarSetI set = new MoScalarSetI();
        set.setScalarSet(new ArrayScalarSet(values, binding));
        return set;
    }

    @Test
    void rayPickGivesInputCellAndValueOfExtracts() {
        HexahedronGrid grid = new HexahedronGrid(2, 2, 2);
        MoMesh ijk = new MoMesh();
        ijk.setMesh(grid);
        // From x = -1 along +x, the ray hits face x = 0 of cell (0,1,1) at (0, 1.5, 1.5), where x
        // + y + z = 3.
        float[] side = {-1, 1.5f, 1.5f, 1, 0, 0};
        MoScalarSetI xyz = scalars(nodeValues(grid.getGeometry(), grid.getNumNodes(), p -> p[0] + p[1] + p[2]), DataBinding.PER_NODE);
        MoMesh surface = new MoMesh();
        surface.setMesh(curvilinear(3, 2));
        assertPick(render(ijk, xyz, new MoMeshSkin(), surface, new MoMeshSurface()), side, 3, 0, 1, 1);
        // Along -y from (1.5, 3, 2), the ray meets the outline edge y = 2, z = 2 at x = 1.5, in
        // cell (1,1,1); a line pick, so its value is unchecked.
        assertPick(render(ijk, new MoMeshOutline()), new float[] {1.5f, 3, 2, 0, -1, 0}, 0, 1, 1, 1);
        MoMesh volume = new MoMesh();
        volume.setMesh(hexahedra(2).volume());
        MoScalarSetI tens = scalars(IntStream.range(0, 8).mapToDouble(c -> 10 * c).toArray(), DataBinding.PER_CELL);
        // The same side ray hits cell 6 = (0,1,1) of hexahedra(2), with value 10 * 6.
        assertPick(render(volume, tens, new MoMeshSkin()), side, 60, 6);
        // With no scalar set the value is expected to be Double.MAX_VALUE; (2.5, 1.5) lies in
        // curvilinear cell (2,1).
        assertPick(render(surface, new MoMeshSurface()), new float[] {2.5f, 1.5f, 1, 0, 0, -1}, Double.MAX_VALUE, 2, 1);
    }

    @Test
    void rayPickGoesThroughLiveCellsAndCellIndexer() {
        ExtractedMesh.Builder b = new ExtractedMesh.Builder(1, 0, 0);
        for (int n = 0; n < 14; ++n) {
            // Node n sits at (n / 2, n % 2) by integer division: seven columns of two nodes,
            // making six unit quads along x.
            b.addNode(new double[] {n / 2, n % 2, 0}, n);
        }
        for (int f = 0; f < 6; ++f) {
            b.addCell(new int[] {2 * f, 2 * f + 2, 2 * f + 3, 2 * f + 1}, f);
        }
        ExtractedMesh row = b.build();
        ExtractedScalarSet tens = new ExtractedScalarSet(new double[] {0, 10, 20, 30, 40, 50}, DataBinding.PER_CELL);
        CellIndexer indexer = CellIndexer.create(row, MeshType.SURFACE_MESH_UNSTRUCTURED);
        Map<String, Function<Object[], Object>> dead1 = Map.of("hasDeadCells", a -> true, "isDead", a -> a[0].equals(1L));
        MoSurfaceMesh faces = new MoSurfaceMesh();
        faces.setSurfaceMesh(with(MeXSurfaceMeshUnstructured.class, MeXSurfaceTopologyExplicitI.class, row, dead1), tens, indexer);
        SoNode root = render(new MoMesh(), faces);
        // Six quads less the dead cell 1 leave 5 polygons.
        assertEquals(5, count(find(faces.rootNode, SoIndexedFaceSet.class).coordIndex.getValues(0)));
        assertPick(root, DOWN_AT_5, 50, 5);
        MoLineMesh lines = new MoLineMesh();
        MeXLineMeshUnstructured deadLines = with(MeXLineMeshUnstructured.class, MeXLineTopologyExplicitI.class, row.toLineMesh(), dead1);
        // The line mesh is rendered with no set, then given tens without another render; the pick
        // must still name cell 5.
        lines.setUnstructuredMesh(deadLines, null, indexer);
        root = render(new MoMesh(), lines);
        lines.setUnstructuredMesh(deadLines, tens, indexer);
        assertPick(root, DOWN_AT_5, 0, 5);
        // Without input-cell mapping, extract cell 5 is read as a flat index of the indexer's
        // mesh: 5 = 1 + 2*0 + 4*1 is (1,0,1) in a 2x2x2 grid, and 5 = 1 + 2*2 is (1,2) in a
        // curvilinear grid two cells wide.
        Map<String, Function<Object[], Object>> unmapped = Map.of("hasInputCellMapping", a -> false);
        for (MeshType type : new MeshType[] {MeshType.VOLUME_MESH_HEXAHEDRON_IJK, MeshType.SURFACE_MESH_CURVILINEAR}) {
            boolean ijk = type == MeshType.VOLUME_MESH_HEXAHEDRON_IJK;
            MoSurfaceMesh s = new MoSurfaceMesh();
            s.setSurfaceMesh(with(MeXSurfaceMeshUnstructured.class, MeXSurfaceTopologyExplicitI.class, row, unmapped), tens,
                    CellIndexer.create(ijk ? new HexahedronGrid(2, 2, 2) : curvilinear(2, 3), type));
            // Even with tens set, the unmapped pick is expected to give Double.MAX_VALUE.
            assertPick(render(new MoMesh(), s), DOWN_AT_5, Double.MAX_VALUE, ijk ? new long[] {1, 0, 1} : new long[] {1, 2});
        }
    }

    @Test
    void writeListsTheInternalNodesOnce() {
        MoMesh mesh = new MoMesh();
        mesh.setMesh(new HexahedronGrid(2, 2, 2));
        MoMeshSkin skin = new MoMeshSkin();
        SoOutput output = new SoOutput();
        // The same skin node is added twice; the output is expected to hold MoMesh once, three
        // face sets, two line sets and two MxBBox entries.
        new SoWriteAction(output).apply(render(mesh, skin, skin));
        List<String> lines = output.getLines();
        assertEquals(1, Collections.frequency(lines, "MoMesh"));
        assertEquals(3, Collections.frequency(lines, "SoIndexedFaceSet"));
        assertEquals(2, Collections.frequency(lines, "SoIndexedLineSet"));
        assertEquals(2, Collections.frequency(lines, "MxBBox"));
    }
}
