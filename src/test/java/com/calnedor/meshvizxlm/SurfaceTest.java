/*
 * Tests that MoMeshSurface builds a surface mesh from the mesh, cell filter, data and colour
 * mapping nodes placed before it in a render traversal. Each test builds a scene with
 * TestMeshes.render. It then reads the result back through getMesh and through the first
 * SoIndexedFaceSet under surfaceMesh.rootNode. It checks face counts, how faces and nodes map to
 * input cells and nodes, the colours, and whether the result is rebuilt when upstream nodes
 * change. The same surface and filter nodes are reused across renders, so later checks depend on
 * earlier setCellFilter calls.
 */
package com.calnedor.meshvizxlm;

import static com.calnedor.meshvizxlm.TestMeshes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnedor.inventor.nodes.SoIndexedFaceSet;
import com.calnedor.inventor.nodes.SoSeparator;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class SurfaceTest {
    /** Two triangles, a quadrangle and the first triangle's back on a 2x1 lattice of nodes in z = 0. */
    static Unstructured mixed() {
        double[][] xyz = {{0, 0, 0}, {1, 0, 0}, {2, 0, 0}, {0, 1, 0}, {1, 1, 0}, {2, 1, 0}};
        return new Unstructured(xyz, new Cell(0, 1, 4), new Cell(0, 4, 3), new Cell(1, 2, 5, 4), new Cell(4, 1, 0));
    }

    /**
     * IJ scalar set whose value at (i, j) is i + j, under the given binding, with time stamp fixed
     * at 1. On curvilinear(3, 2) node (i, j) lies at (i, j, 0), so a per-node value equals x + y
     * of that node.
     */
    static MiScalardSetIj ij(DataBinding binding) {
        return new MiScalardSetIj() {
            public double get(long i, long j) {
                return i + j;
            }

            public DataBinding getBinding() {
                return binding;
            }

            public long getTimeStamp() {
                return 1;
            }
        };
    }

    static int[] coordIndex(MoMeshSurface surface) {
        // Returns the face node indices, each face ended by -1, so count on the result gives the
        // number of faces.
        return find(surface.surfaceMesh.rootNode, SoIndexedFaceSet.class).coordIndex.getValues(0);
    }

    @Test
    void surfaceKeepsTheAcceptedCellsMappedToTheirInputCells() {
        MoMesh curvi = new MoMesh();
        curvi.setMesh(curvilinear(3, 2));
        MoCellFilter filter = new MoCellFilter();
        MoMeshSurface surface = new MoMeshSurface();
        render(curvi, filter, surface);
        assertEquals(6, count(coordIndex(surface)));
        filter.setCellFilter(filterIj((i, j) -> i != 1 || j != 0));
        render(curvi, filter, surface);
        assertEquals(5, count(coordIndex(surface)));
        ExtractedTopology t = ((ExtractedMesh) surface.getMesh()).getTopology();
        for (int f = 0; f < 5; ++f) {
            // Faces keep input order with the rejected cell (1, 0), linear index i + 3j = 1,
            // skipped: faces 0 to 4 come from input cells 0, 2, 3, 4, 5.
            assertEquals(f == 0 ? 0 : f + 1, t.getInputCellIdI(f) + 3 * t.getInputCellIdJ(f), "face " + f + " of cell (1,0) gone");
        }
        Unstructured mixed = mixed();
        MoMesh mesh = new MoMesh();
        mesh.setMesh(mixed.surface());
        // Rendered without the filter. Node ids are mapped back to input ids, so all four cells,
        // including the reversed copy of the first triangle, must come out with their nodes in the
        // given order.
        render(mesh, surface);
        ExtractedMesh m = (ExtractedMesh) surface.getMesh();
        assertArrayEquals(new long[] {0, 1, 4, -1, 0, 4, 3, -1, 1, 2, 5, 4, -1, 4, 1, 0, -1}, Arrays.stream(coordIndex(surface)).mapToLong(n -> n < 0 ? n : m.getInputNodeId(n)).toArray());
        filter.setCellFilter(filterI(c -> c != 0));
        mixed.dead.add(2L);
        mesh.setMesh(mixed.surface());
        render(mesh, filter, surface);
        t = ((ExtractedMesh) surface.getMesh()).getTopology();
        assertEquals(2, count(coordIndex(surface)));
        assertEquals(1, t.getInputCellIdI(0));
        mesh.setMesh(new HexahedronGrid(1, 1, 1));
        render(mesh, surface);
        assertNull(surface.getMesh(), "a volume mesh is no surface");
    }

    @Test
    void colourPerNodeAndPerCell() {
        MoColorMapping mapping = new MoColorMapping() { };
        mapping.colorMapping = SkinTest.MAP;
        for (DataBinding binding : DataBinding.values()) {
            for (int kind = 0; kind < 2; ++kind) {
                MoMesh mesh = new MoMesh();
                MoScalarSetIj setIj = new MoScalarSetIj();
                setIj.setScalarSet(ij(binding));
                MoScalarSetI setI = new MoScalarSetI();
                boolean perNode = binding == DataBinding.PER_NODE;
                setI.setScalarSet(new ArrayScalarSet(perNode ? new double[] {0, 1, 2, 1, 2, 3} : new double[] {1, 2, 3, 4}, binding));
                if (kind == 0) {
                    mesh.setMesh(curvilinear(3, 2));
                } else {
                    mesh.setMesh(mixed().surface());
                }
                MoMeshSurface surface = new MoMeshSurface();
                render(mesh, setI, setIj, mapping, surface);
                ExtractedMesh m = (ExtractedMesh) surface.getMesh();
                SoVertexProperty vp = (SoVertexProperty) find(surface.surfaceMesh.rootNode, SoIndexedFaceSet.class).vertexProperty.getValue();
                int[] colours = vp.orderedRGBA.getValues(0);
                assertEquals(perNode ? m.getGeometry().getSize() : m.getTopology().getNumCells(), colours.length);
                for (int i = 0; i < colours.length; ++i) {
                    double[] xyz = m.getGeometry().getCoord(i);
                    ExtractedTopology t = m.getTopology();
                    // On the mixed surface the per-node values are x + y of its nodes and the
                    // per-cell values are cell index + 1; for example, cell 2 expects 3.
                    double value = perNode ? xyz[0] + xyz[1] : t.getInputCellIdI(i) + (kind == 0 ? t.getInputCellIdJ(i) : 1);
                    assertEquals(SkinTest.rgba(value), colours[i], binding + " " + kind + " " + i);
                }
            }
        }
    }

    @Test
    void skinChainedIntoASurfaceFollowsItsUpstreamChanges() {
        MoMesh grid = new MoMesh();
        grid.setMesh(new HexahedronGrid(2, 2, 2));
        MoCellFilter filter = new MoCellFilter();
        MoMeshSkin skin = new MoMeshSkin();
        MoMesh chained = new MoMesh();
        chained.connectFrom(skin);
        MoMeshSurface surface = new MoMeshSurface();
        SoSeparator below = new SoSeparator();
        below.addChild(chained);
        below.addChild(surface);
        // The skin is fed into a second MoMesh through connectFrom, and the surface node beside it
        // extracts from that chained mesh.
        render(grid, filter, skin, below);
        ExtractedMesh first = (ExtractedMesh) surface.getMesh();
        // There are 24 faces: four outer quadrangles on each of the six sides.
        assertEquals(24, count(coordIndex(surface)));
        ExtractedMesh upstream = (ExtractedMesh) skin.getMesh();
        for (int f = 0; f < 24; ++f) {
            assertEquals(f, first.getTopology().getInputCellIdI(f));
            assertArrayEquals(SkinTest.centre(upstream, f), SkinTest.centre(first, f));
        }
        render(grid, filter, skin, below);
        // A second render with no upstream change hands back the very same extracted object.
        assertSame(first, surface.getMesh(), "nothing changed upstream");
        filter.setCellFilter(filterIjk((i, j, k) -> i == 0));
        render(grid, filter, skin, below);
        // Keeping the 4 cells with i == 0 leaves a 1 x 2 x 2 block: 4 faces on each x side and 2
        // on each y and z side, 16 in all.
        assertEquals(16, count(coordIndex(surface)));
        assertNotSame(first, surface.getMesh());
        filter.setCellFilter(filterIjk((i, j, k) -> i == 0 && k == 0));
        render(grid, filter, skin, below);
        // The 2 cells with i == 0 and k == 0 give 2 + 2 faces on x, 1 + 1 on y and 2 + 2 on z, 10
        // in all. Both filters report time stamp 1, so this change must be seen without a new
        // stamp.
        assertEquals(10, count(coordIndex(surface)), "a new filter of the same time stamp");
    }
}
