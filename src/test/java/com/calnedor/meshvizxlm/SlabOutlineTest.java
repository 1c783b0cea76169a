/*
 * Checks slabs and outlines of 3x3x3 grids and of small surface meshes by reading the extracted
 * meshes behind each representation after rendering. Scenes are built with the shared helpers of
 * ContourTest and TestMeshes. segments() checks that every outline segment is a unit axis-aligned
 * step inside its input cell and is drawn once, and that the line set shows the expected count. It
 * returns the doubled midpoints so later checks compare whole numbers such as 0 and 6.
 */
package com.calnedor.meshvizxlm;

import static com.calnedor.meshvizxlm.ContourTest.*;
import static com.calnedor.meshvizxlm.TestMeshes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.SoIndexedLineSet;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.jupiter.api.Test;

class SlabOutlineTest {

    static MoLineMesh lines(MoMeshOutline rep) {
        // The outline's line mesh is taken as the first child of its root node.
        return (MoLineMesh) rep.rootNode.getChild(0);
    }

    /** @return the segments' doubled midpoints, checked shown, distinct, unit long, in their input cell of ni x nj */
    static double[][] segments(MoMeshOutline rep, int count, long ni, long nj) {
        var m = (ExtractedMesh) rep.getMesh();
        assertEquals(count, count(find(lines(rep).rootNode, SoIndexedLineSet.class).coordIndex.getValues(0)));
        double[][] mids = new double[count][3];
        var distinct = new HashSet<String>();
        for (int c = 0; c < count; ++c) {
            double[] p = m.getGeometry().getCoord(m.getTopology().getCell(c).getNodeIndex(0));
            double[] q = m.getGeometry().getCoord(m.getTopology().getCell(c).getNodeIndex(1));
            long cell = m.getTopology().getInputCellId(c);
            // Decodes the flat input id with ni and nj, i varying fastest.
            long[] ijk = {cell % ni, cell / ni % nj, cell / ni / nj};
            double length = 0;
            for (int i = 0; i < 3; ++i) {
                // p + q is twice the midpoint, so a unit segment's coordinates stay whole numbers.
                mids[c][i] = p[i] + q[i];
                // The summed absolute length is 1 only for a unit step along a single axis.
                length += Math.abs(p[i] - q[i]);
                assertTrue(ijk[i] <= Math.min(p[i], q[i]) && Math.max(p[i], q[i]) <= ijk[i] + 1);
            }
            assertEquals(1, length);
            distinct.add(Arrays.toString(mids[c]));
        }
        // A repeated midpoint means a segment drawn twice, such as an edge shared by two cells.
        assertEquals(count, distinct.size());
        return mids;
    }

    @Test
    void slabOnBothIjkKinds() {
        // Rows are {dimension index, first index, thickness, face count} on a 3x3x3 grid missing
        // centre cell 13 = (1,1,1). A one-layer plate has 2*9 + 4*3 = 30 faces, and the middle
        // layer loses the centre's 2 caps and gains 4 sides, giving 32. Layers 1 and 2 give 42
        // less one cap plus 5 faces, 46. From index 2 only one edge layer exists, giving 30.
        int[][] cases = {{1, 1, 1, 32}, {2, 1, 2, 46}, {0, 2, 2, 30}};
        for (int kind = 1; kind < 3; ++kind) {
            for (int[] slab : cases) {
                var rep = new MoMeshSlab();
                rep.dimension.setValue(Dimension.values()[slab[0]]);
                rep.index.setValue(slab[1]);
                rep.thickness.setValue(slab[2]);
                var filter = new MoCellFilter();
                filter.setCellFilter(filterIjk((i, j, k) -> i + 3 * j + 9 * k != 13));
                var set = new MoScalarSetIjk();
                set.setScalarSet(cellScalarsIjk(c -> c[0] + 3 * c[1] + 9 * c[2]));
                render(mesh(kind), filter, set, colors(), rep);
                var t = shown(rep).getTopology();
                assertEquals(slab[3], t.getNumCells());
                for (long f = 0; f < t.getNumCells(); ++f) {
                    long[] ijk = {t.getInputCellIdI(f), t.getInputCellIdJ(f), t.getInputCellIdK(f)};
                    assertTrue(ijk[slab[0]] >= slab[1] && ijk[slab[0]] < slab[1] + slab[2] && t.getInputCellId(f) != 13);
                    // The scalar set equals the flat cell id, so each face must carry its own
                    // input cell's id.
                    assertEquals(t.getInputCellId(f), rep.surfaceMesh.scalarSet.get(f));
                }
            }
        }
    }

    @Test
    void outlineOfABoxLiesOnItsTwelveEdges() {
        for (int kind = 0; kind < 3; ++kind) {
            var rep = new MoMeshOutline();
            render(mesh(kind), scalars(kind, p -> p[0] + 2 * p[1] + 3 * p[2]), colors(), rep);
            // 12 box edges of 3 unit segments each make 36, and on a box from 0 to 3 a doubled
            // midpoint on an edge has exactly two coordinates at 0 or 6.
            for (double[] mid : segments(rep, 36, 3, 3)) {
                assertTrue(Arrays.stream(mid).filter(x -> x == 0 || x == 6).count() == 2, "on a box edge");
            }
            var m = (ExtractedMesh) rep.getMesh();
            for (long n = 0; n < m.getGeometry().getSize(); ++n) {
                double[] p = m.getGeometry().getCoord(n);
                // Each outline node must carry x + 2y + 3z of its own position.
                assertEquals(p[0] + 2 * p[1] + 3 * p[2], lines(rep).scalarData.get(n), 1e-12);
            }
        }
    }

    @Test
    void outlineOfSurfacesIsTheirBoundary() {
        var quads = new MoMesh();
        quads.setMesh(new Unstructured(new double[][] {{0, 0, 0}, {1, 0, 0}, {2, 0, 0}, {0, 1, 0}, {1, 1, 0}, {2, 1, 1}},
                new Cell(0, 1, 4, 3), new Cell(1, 2, 5, 4)).surface());
        var rep = new MoMeshOutline();
        render(quads, scalarsI(new double[] {5, 6}, DataBinding.PER_CELL), rep);
        var t = lines(rep).unstructuredMesh.getTopology();
        // Two quads sharing the edge from node 1 to node 4 leave 6 boundary edges, each carrying 5
        // or 6 from the cell it bounds.
        assertEquals(6, t.getNumCells());
        for (long c = 0; c < 6; ++c) {
            assertEquals(5 + t.getInputCellIdI(c), lines(rep).scalarData.get(c));
        }

        var curvilinear = new MoMesh();
        curvilinear.setMesh(curvilinear(3, 2));
        var filter = new MoCellFilter();
        var outline = new MoMeshOutline();
        var root = render(curvilinear, filter, outline);
        // The first pass shows all 3x2 cells, a perimeter of 10. The filter then drops cell (1,0),
        // losing its one boundary edge and exposing three, so the second pass counts 12.
        for (int count = 10; count <= 12; count += 2) {
            for (double[] mid : segments(outline, count, 3, 2)) {
                int beside = 0;
                for (int i = 0; i < 3; ++i) {
                    for (int j = 0; j < 2; ++j) {
                        boolean accepted = count == 10 || i != 1 || j != 0;
                        // Cell (i,j) has doubled centre (2i + 1, 2j + 1), and a segment on its
                        // edge lies within 1 of it on both axes; each boundary segment must touch
                        // exactly one accepted cell.
                        beside += accepted && Math.abs(mid[0] - 2 * i - 1) <= 1 && Math.abs(mid[1] - 2 * j - 1) <= 1 ? 1 : 0;
                    }
                }
                assertEquals(1, beside, "edge of one accepted cell");
            }
            filter.setCellFilter(filterIj((i, j) -> i != 1 || j != 0));
            new SoGLRenderAction().apply(root);
        }
    }
}
