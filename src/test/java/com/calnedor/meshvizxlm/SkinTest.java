/*
 * Checks the skin of outer faces that MoMeshSkin extracts from volume meshes, together with a
 * plane slice of a faulted grid. Each case renders mesh, filter, data and representation nodes in
 * order. It then reads either the face set inside the representation's scene graph or the
 * extracted mesh behind it. Helpers map an extracted face back to its input cell as (i,j,k),
 * whether the topology gives IJK ids or flat ids of a 2x2x2 grid, and compute face corners and
 * centres for geometric checks. Colours are compared as packed RGBA from the same linear mapping
 * over 0 to 6 that the scenes use.
 */
package com.calnedor.meshvizxlm;

import static com.calnedor.meshvizxlm.TestMeshes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnedor.inventor.SbPlane;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.nodes.SoIndexedFaceSet;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoVertexProperty;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.topology.ExtractedTopology;
import example.ArrayScalarSet;
import example.HexahedronGrid;
import example.LinearColorMapping;
import org.junit.jupiter.api.Test;

class SkinTest {
    /**
     * The range 0 to 6 covers every coloured value below, since node sums x + y + z reach 6 and
     * cell sums i + j + k reach 3 on the 2x2x2 grid.
     */
    static final LinearColorMapping MAP = new LinearColorMapping(0, 6);

    /** Hexahedron IJK, vertex hexahedron IJK and unstructured 2x2x2 grids of unit cubes. */
    static MoMesh[] grids() {
        MoMesh[] m = {new MoMesh(), new MoMesh(), new MoMesh()};
        m[0].setMesh(new HexahedronGrid(2, 2, 2));
        m[1].setMesh(vertexGrid(2, 2, 2));
        m[2].setMesh(hexahedra(2).volume());
        return m;
    }

    /** @return the number of faces the representation's face set holds after rendering the nodes */
    static long faces(MoSurfaceMesh surface, SoNode... nodes) {
        render(nodes);
        // Counts the faces in the coordIndex of the first indexed face set found under the
        // representation, so the result reflects the render just made.
        return count(find(surface.rootNode, SoIndexedFaceSet.class).coordIndex.getValues(0));
    }

    static int rgba(double value) {
        // Shifts the packed colour one byte left and sets the low byte to 0xFF, giving the red,
        // green, blue, alpha order of orderedRGBA with full opacity.
        return MAP.getColor(value).getRGB() << 8 | 0xFF;
    }

    /** @return (i,j,k) of the input cell of face f; a flat index is one of a 2x2x2 grid */
    static long[] cellOf(ExtractedTopology t, long f) {
        long i = t.getInputCellIdI(f);
        // A negative J id marks a flat id, decoded as i % 2, i / 2 % 2, i / 4, so for example 5
        // gives (1,0,1).
        return t.getInputCellIdJ(f) < 0 ? new long[] {i % 2, i / 2 % 2, i / 4} : new long[] {i, t.getInputCellIdJ(f), t.getInputCellIdK(f)};
    }

    /** @return node v of face f */
    static double[] at(ExtractedMesh m, long f, int v) {
        return m.getGeometry().getCoord(m.getTopology().getCell(f).getNodeIndex(v));
    }

    static double[] centre(ExtractedMesh m, long f) {
        double[] c = new double[3];
        int n = m.getTopology().getCell(f).getNumNodes();
        // A single loop over n * 3 entries, where v / 3 picks the node and v % 3 the axis, so each
        // coordinate is summed over the nodes and divided by n.
        for (int v = 0; v < n * 3; ++v) {
            c[v % 3] += at(m, f, v / 3)[v % 3] / n;
        }
        return c;
    }

    @Test
    void skinOfEachVolumeKindIsItsOuterFacesOnTheirCellsFacingOut() {
        MoMesh tets = new MoMesh();
        tets.setMesh(tetrahedraCube().volume());
        MoMesh[] meshes = {grids()[0], grids()[1], grids()[2], tets};
        for (int n = 0; n < 4; ++n) {
            MoMeshSkin skin = new MoMeshSkin();
            // A 2x2x2 block has six sides of four unit squares, giving 24 faces, while the
            // tetrahedra cube must show 12.
            assertEquals(n < 3 ? 24 : 12, faces(skin.surfaceMesh, meshes[n], skin));
            ExtractedMesh m = (ExtractedMesh) skin.getMesh();
            // Half is the box centre on each axis: 1 for the 2-unit grids and 0.5 for the unit
            // tetrahedra cube.
            double half = n < 3 ? 1 : 0.5;
            for (long f = 0; f < m.getTopology().getNumCells(); ++f) {
                double[] c = centre(m, f);
                double[] a = at(m, f, 0), b = at(m, f, 1), e = at(m, f, 2);
                double out = 0;
                for (int d = 0; d < 3; ++d) {
                    int d1 = (d + 1) % 3, d2 = (d + 2) % 3;
                    // Component d of the cross product (b - a) x (e - a) times the face centre's
                    // offset from the box centre; the sum is their dot product, positive when the
                    // normal, taken from the order of the first three nodes, points out of the
                    // box.
                    out += ((b[d1] - a[d1]) * (e[d2] - a[d2]) - (b[d2] - a[d2]) * (e[d1] - a[d1])) * (c[d] - half);
                    // Tetrahedra faces are only bounded by the unit cube, which is cell 0's range.
                    long cell = n < 3 ? cellOf(m.getTopology(), f)[d] : 0;
                    assertTrue(c[d] >= cell && c[d] <= cell + 1, "face " + f + " off its cell");
                }
                assertTrue(out > 0, "face " + f + " of kind " + n + " faces inward");
            }
        }
        Unstructured dead = hexahedra(2);
        // Dead cells 0 and 1 are (0,0,0) and (1,0,0). Their six outer faces go, and the faces of
        // neighbours 2, 3, 4 and 5 toward them appear, so 24 - 6 + 4 = 22.
        dead.dead.add(0L);
        dead.dead.add(1L);
        MoMesh mesh = new MoMesh();
        mesh.setMesh(dead.volume());
        MoMeshSkin skin = new MoMeshSkin();
        assertEquals(22, faces(skin.surfaceMesh, mesh, skin));
        // Putting a surface mesh on the same MoMesh and rendering again must leave the skin with
        // no extracted mesh.
        mesh.setMesh(curvilinear(3, 2));
        render(mesh, skin);
        assertNull(skin.getMesh(), "a surface mesh has no skin");
    }

    @Test
    void skinAndPlaneSliceOfAFaultLieOnEachCellsOwnCorners() {
        MoMesh mesh = new MoMesh();
        // The checks below treat cell i of this two-cell grid as the unit cube starting at (i,
        // 0.5i, 0), so the second cell is shifted half a unit in y against the first.
        mesh.setMesh(vertexGrid(2, 1, 1, .5));
        MoMeshSkin skin = new MoMeshSkin();
        MoMeshPlaneSlice slice = new MoMeshPlaneSlice();
        // The plane z = 0.5 cuts both cells through their middle.
        slice.plane.setValue(new SbPlane(new SbVec3f(0, 0, 1), .5f));
        render(mesh, skin, slice);
        for (MoMeshRepresentation rep : new MoMeshRepresentation[] {skin, slice}) {
            ExtractedMesh m = (ExtractedMesh) rep.getMesh();
            ExtractedTopology t = m.getTopology();
            for (long c = 0; c < t.getNumCells(); ++c) {
                long i = t.getInputCellId(c);
                for (int n = 0; n < t.getCell(c).getNumNodes(); ++n) {
                    double[] p = m.getGeometry().getCoord(t.getCell(c).getNodeIndex(n));
                    // Subtracts the origin of the face's own input cell, so each coordinate must
                    // lie in 0 to 1 within 1e-9; this fails if a node comes from the neighbour's
                    // corners across the fault.
                    double[] inCell = {p[0] - i, p[1] - .5 * i, p[2]};
                    for (double x : inCell) {
                        assertTrue(x > -1e-9 && x < 1 + 1e-9, rep + " cell " + i + " at " + java.util.Arrays.toString(p));
                    }
                }
            }
        }
    }

    @Test
    void cellFilterAndCellRangesFromTheNodeOrTheDeprecatedFields() {
        MoMesh[] meshes = grids();
        for (int n = 0; n < 3; ++n) {
            // Kinds 0 and 1 are IJK grids filtered on I, J, K, and kind 2 is unstructured with
            // flat ids, where even ids are the cells with i = 0. All three filters therefore keep
            // the same 1x2x2 block, whose skin has 2*4 + 4*2 = 16 faces.
            boolean ijk = n < 2;
            MoCellFilter filter = new MoCellFilter();
            if (ijk) {
                filter.setCellFilter(filterIjk((i, j, k) -> i == 0));
            } else {
                filter.setCellFilter(filterI(c -> c % 2 == 0));
            }
            MoMeshSkin skin = new MoMeshSkin();
            SoNode[] scene = {meshes[n], filter, skin};
            assertEquals(16, faces(skin.surfaceMesh, scene), "filter, kind " + n);
            // Read as ranges, these fix J at 0 for IJK, or take flat ids 0 to 1 and 4 to 5, which
            // is the same 2x1x2 block. Combined with the filter, only (0,0,0) and (0,0,1) stay, a
            // 1x1x2 column with 10 faces.
            skin.minCellRanges.setValues(0, ijk ? new long[] {0, 0, 0} : new long[] {0, 4});
            skin.maxCellRanges.setValues(0, ijk ? new long[] {1, 0, 1} : new long[] {1, 5});
            assertEquals(10, faces(skin.surfaceMesh, scene), "filter and deprecated ranges, kind " + n);
            filter.reset();
            // With the filter reset, the deprecated ranges alone keep the 2x1x2 block, which has 4
            // + 8 + 4 = 16 faces.
            assertEquals(16, faces(skin.surfaceMesh, scene), "deprecated ranges, kind " + n);
            MoCellRanges ranges = new MoCellRanges();
            // Two ranges each: (0,0,0) to (0,1,0) plus (1,1,1), or flat 0 to 1 plus 7. A joined
            // pair of 10 faces and a separate cube of 6 sum to 16, here without the filter.
            ranges.min.setValues(0, ijk ? new long[] {0, 0, 0, 1, 1, 1} : new long[] {0, 7});
            ranges.max.setValues(0, ijk ? new long[] {0, 1, 0, 1, 1, 1} : new long[] {1, 7});
            assertEquals(16, faces(skin.surfaceMesh, meshes[n], ranges, skin), "MoCellRanges, kind " + n);
        }
    }

    @Test
    void colourPerNodeAndPerCell() {
        MoMesh[] meshes = grids();
        for (int n = 0; n < 4; ++n) {
            MoScalarSetI nodeSet = new MoScalarSetI();
            // Node values x + y + z on the 27 nodes. The flat cell values 0,1,1,2,1,2,2,3 equal i
            // + j + k of cells 0 to 7, the same sums as the IJK cell set.
            double[] values = nodeValues(new HexahedronGrid(2, 2, 2).getGeometry(), 27, xyz -> xyz[0] + xyz[1] + xyz[2]);
            nodeSet.setScalarSet(new ArrayScalarSet(values, DataBinding.PER_NODE));
            MoScalarSetI cellSetI = new MoScalarSetI();
            cellSetI.setScalarSet(new ArrayScalarSet(new double[] {0, 1, 1, 2, 1, 2, 2, 3}, DataBinding.PER_CELL));
            MoScalarSetIjk cellSetIjk = new MoScalarSetIjk();
            cellSetIjk.setScalarSet(cellScalarsIjk(c -> c[0] + c[1] + c[2]));
            MoColorMapping mapping = new MoColorMapping() { };
            mapping.colorMapping = MAP;
            MoDataBinding binding = new MoDataBinding();
            // Cases 0 to 2 use AUTO and expect per-face colours from a cell set; case 3 reuses the
            // hexahedron IJK grid with PER_NODE and expects one colour per extracted node.
            binding.dataBinding.setValue(n == 3 ? MoDataBinding.DataBinding.PER_NODE : MoDataBinding.DataBinding.AUTO);
            MoMeshSkin skin = new MoMeshSkin();
            // The unstructured case 2 gets the flat per-cell set in place of the node set.
            render(meshes[n % 3], binding, n == 2 ? cellSetI : nodeSet, cellSetIjk, mapping, skin);
            ExtractedMesh m = (ExtractedMesh) skin.getMesh();
            SoVertexProperty vp = (SoVertexProperty) find(skin.surfaceMesh.rootNode, SoIndexedFaceSet.class).vertexProperty.getValue();
            int[] colours = vp.orderedRGBA.getValues(0);
            boolean perNode = n == 3;
            assertEquals(perNode ? SoVertexProperty.Bindings.PER_VERTEX_INDEXED : SoVertexProperty.Bindings.PER_FACE, vp.materialBinding.getValue());
            assertEquals(perNode ? m.getGeometry().getSize() : m.getTopology().getNumCells(), colours.length, "kind " + n);
            for (int i = 0; i < colours.length; ++i) {
                double[] xyz = perNode ? m.getGeometry().getCoord(i) : new double[3];
                long[] cell = perNode ? new long[3] : cellOf(m.getTopology(), i);
                // Per case one of the two sums stays zero, so the expected colour is either the
                // node's x + y + z or the input cell's i + j + k.
                assertEquals(rgba(xyz[0] + xyz[1] + xyz[2] + cell[0] + cell[1] + cell[2]), colours[i], n + " " + i);
            }
        }
    }
}
