/*
 * Checks isosurfaces and plane, sphere and cylinder slices on 3x3x3 meshes of three kinds, testing
 * the extracted polygons geometrically rather than by count alone. assertCutX sums edge cross
 * products into each polygon's vector area, so a cut at x through one slab of cells must total
 * (area, 0, 0). Helpers build the mesh, its per-node scalars as a flat or IJK set and a colour
 * mapping, and shown confirms the face set draws one polygon per extracted cell. The later tests
 * add cell filters, dead cells, a per-cell iso set and edge display.
 */
package com.calnedor.meshvizxlm;

import static com.calnedor.meshvizxlm.TestMeshes.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnedor.inventor.*;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.nodes.*;
import com.calnedor.meshvizxlm.internal.ColorUtils;
import com.calnedor.meshvizxlm.mapping.nodes.*;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import example.*;
import java.util.function.ToDoubleFunction;
import org.junit.jupiter.api.Test;

class ContourTest {
    /**
     * The range covers g = x + 2y + 3z over the grid, from 0 at the origin to 3 + 6 + 9 = 18 at
     * the far corner.
     */
    static final LinearColorMapping MAP = new LinearColorMapping(0, 18);

    /** 3x3x3 unit cells: 0 unstructured, 1 hexahedron IJK, 2 vertex hexahedron IJK. */
    static MoMesh mesh(int kind) {
        var m = new MoMesh();
        if (kind == 0) {
            m.setMesh(hexahedra(3).volume());
        } else if (kind == 1) {
            m.setMesh(new HexahedronGrid(3, 3, 3));
        } else {
            m.setMesh(vertexGrid(3, 3, 3));
        }
        return m;
    }

    /** f of the node coordinates, as the kind's per-node set. */
    static SoNode scalars(int kind, ToDoubleFunction<double[]> f) {
        // Kinds 0 and 1 read values at the 4 * 4 * 4 = 64 nodes computed on a HexahedronGrid
        // geometry; kind 2 evaluates f at (i, j, k), the node position for unit cells.
        if (kind < 2) {
            return scalarsI(nodeValues(new HexahedronGrid(3, 3, 3).getGeometry(), 64, f), DataBinding.PER_NODE);
        }
        var s = new MoScalarSetIjk();
        s.setScalarSet(new MiScalardSetIjk() {
            public double get(int i, int j, int k) {
                return f.applyAsDouble(new double[] {i, j, k});
            }

            public DataBinding getBinding() {
                return DataBinding.PER_NODE;
            }

            public long getTimeStamp() {
                return 1;
            }
        });
        return s;
    }

    static MoScalarSetI scalarsI(double[] values, DataBinding binding) {
        var s = new MoScalarSetI();
        s.setScalarSet(new ArrayScalarSet(values, binding));
        return s;
    }

    static MoColorMapping colors() {
        var c = new MoColorMapping() { };
        c.colorMapping = MAP;
        return c;
    }

    static MoSurfaceMesh surface(MoMeshRepresentation rep) {
        return find(rep.rootNode, MoSurfaceMesh.class);
    }

    /** @return the extract, checked shown in the face set */
    static ExtractedMesh shown(MoMeshRepresentation rep) {
        var m = (ExtractedMesh) rep.getMesh();
        // A non-empty extract keeps the later checks, which loop over cells, from passing
        // vacuously.
        assertTrue(m.getTopology().getNumCells() > 0);
        assertEquals(m.getTopology().getNumCells(), count(find(surface(rep).rootNode, SoIndexedFaceSet.class).coordIndex.getValues(0)));
        return m;
    }

    /** Checks a cut at x of cells i = 1: polygons facing +x, of that total area. */
    static void assertCutX(ExtractedMesh m, double x, double area) {
        var t = m.getTopology();
        double[] sum = new double[3];
        for (long c = 0; c < t.getNumCells(); ++c) {
            // With i running fastest over three cells, flat id % 3 is i, so every polygon must
            // come from the middle slab i = 1.
            assertEquals(1, t.getInputCellId(c) % 3);
            for (int i = 0, n = t.getCell(c).getNumNodes(); i < n; ++i) {
                double[] p = m.getGeometry().getCoord(t.getCell(c).getNodeIndex(i));
                double[] q = m.getGeometry().getCoord(t.getCell(c).getNodeIndex((i + 1) % n));
                assertEquals(x, p[0], 1e-9);
                for (int d = 0; d < 3; ++d) {
                    // Component d of p x q; half of these summed over a closed polygon's edges is
                    // its vector area, e.g. nine unit squares at x = 1.25 give (9, 0, 0).
                    sum[d] += (p[(d + 1) % 3] * q[(d + 2) % 3] - p[(d + 2) % 3] * q[(d + 1) % 3]) / 2;
                }
            }
        }
        assertArrayEquals(new double[] {area, 0, 0}, sum, 1e-9);
    }

    static MoMeshPlaneSlice plane(float nx) {
        var plane = new MoMeshPlaneSlice();
        // The tests expect the cut at x = 1.5 both for nx = 2 and for nx = 1.
        plane.plane.setValue(new SbPlane(new SbVec3f(nx, 0, 0), 1.5f));
        return plane;
    }

    @Test
    void isosurfaceOnEachMeshKind() {
        ToDoubleFunction<double[]> g = p -> p[0] + 2 * p[1] + 3 * p[2];
        for (int kind = 0; kind < 3; ++kind) {
            var iso = new MoMeshIsosurface();
            iso.isoValue.setValue(1.25f);
            iso.colorScalarSetId.setValue(1);
            // The x set comes first and is cut at 1.25; colorScalarSetId 1 colours by the second
            // set, g.
            render(mesh(kind), scalars(kind, p -> p[0]), scalars(kind, g), colors(), iso);
            var m = shown(iso);
            assertCutX(m, 1.25, 9);
            int[] rgba = ((SoVertexProperty) find(surface(iso).rootNode, SoIndexedFaceSet.class).vertexProperty.getValue()).orderedRGBA.getValues(0);
            assertEquals(m.getGeometry().getSize(), rgba.length);
            // g is linear, so the colour interpolated at each cut vertex must equal the mapped g
            // at that vertex's coordinates.
            for (int n = 0; n < rgba.length; ++n) {
                assertEquals(ColorUtils.getPackedValueRGBA(MAP.getColor(g.applyAsDouble(m.getGeometry().getCoord(n)))), rgba[n]);
            }
        }
    }

    @Test
    void planeSphereAndCylinderSlices() {
        var plane = plane(2);
        var sphere = new MoMeshSphereSlice();
        sphere.center.setValue(1.5f, 1.5f, 1.5f);
        sphere.radius.setValue(1.25f);
        var cylinder = new MoMeshCylinderSlice();
        // The check below measures distance from the line x = y = 1.5, so only the centre's x and
        // y matter; with no radius set the test expects 1.
        cylinder.center.setValue(1.5f, 1.5f, 7);
        cylinder.direction.setValue(0, 0, 2);
        render(mesh(0), plane, sphere, cylinder);
        assertCutX(shown(plane), 1.5, 9);
        for (var rep : new MoMeshRepresentation[] {sphere, cylinder}) {
            var m = shown(rep);
            for (long n = 0; n < m.getGeometry().getSize(); ++n) {
                double[] p = m.getGeometry().getCoord(n);
                // Sphere points use full 3D distance from the centre, cylinder points only
                // distance from the axis.
                double z = rep == sphere ? p[2] - 1.5 : 0;
                assertEquals(rep == sphere ? 1.25 : 1, Math.sqrt(Math.pow(p[0] - 1.5, 2) + Math.pow(p[1] - 1.5, 2) + z * z), 1e-9);
            }
        }
        var flat = new MoMesh();
        flat.setMesh(curvilinear(2, 2));
        render(flat, plane, sphere, cylinder);
        for (var rep : new MoMeshRepresentation[] {plane, sphere, cylinder}) {
            // The flat curvilinear surface gives no extract for any of the three slices.
            assertNull(rep.getMesh());
        }
    }

    @Test
    void cellFilterAndDeadCellsRemoveTheirPolygons() {
        var grid = hexahedra(3);
        // Cell 13 is the centre cell (1,1,1) of the 3x3x3 block.
        grid.dead.add(13L);
        var mesh = new MoMesh();
        mesh.setMesh(grid.volume());
        var filter = new MoCellFilter();
        // c / 3 % 3 is j, so cells with j = 0 are dropped.
        filter.setCellFilter(filterI(c -> c / 3 % 3 > 0));
        var plane = plane(1);
        render(mesh, filter, scalarsI(java.util.stream.IntStream.range(0, 27).asDoubleStream().toArray(), DataBinding.PER_CELL), colors(), plane);
        var m = shown(plane);
        // Of the nine i = 1 cells, three have j = 0 and one is dead, leaving 5 unit squares.
        assertCutX(m, 1.5, 5);
        for (long c = 0; c < m.getTopology().getNumCells(); ++c) {
            long cell = m.getTopology().getInputCellId(c);
            assertTrue(cell != 13 && cell / 3 % 3 > 0);
            // The per-cell values are the cell ids, so each polygon's value must name its own
            // input cell.
            assertEquals(cell, surface(plane).scalarSet.get(c));
        }
    }

    @Test
    void perCellIsoSetIsAveragedToTheCorners() {
        var set = new MoScalarSetIjk();
        set.setScalarSet(cellScalarsIjk(c -> c[0]));
        var iso = new MoMeshIsosurface();
        // Averaged to the nodes, x = 1 gets (0 + 1) / 2 = .5 and x = 2 gets (1 + 2) / 2 = 1.5, so
        // .75 lies a quarter of the way, at x = 1.25.
        iso.isoValue.setValue(0.75f);
        render(mesh(1), set, colors(), iso);
        var m = shown(iso);
        assertCutX(m, 1.25, 9);
        for (long c = 0; c < m.getTopology().getNumCells(); ++c) {
            // Every polygon takes the per-cell value of its cell, i = 1.
            assertEquals(1, surface(iso).scalarSet.get(c));
        }
    }

    @Test
    void edgesGoToTheLineMeshWhileTheDrawStyleShowsThem() {
        var style = new MoDrawStyle();
        style.displayEdges.setValue(true);
        var iso = new MoMeshIsosurface();
        iso.isoValue.setValue(1.5f);
        var plane = plane(1);
        var root = render(mesh(2), scalars(2, p -> p[0]), style, iso, plane);
        for (var rep : new MoMeshRepresentation[] {iso, plane}) {
            var t = shown(rep).getTopology();
            int[] lines = find(find(rep.rootNode, MoLineMesh.class).rootNode, SoIndexedLineSet.class).coordIndex.getValues(0);
            int k = 0;
            for (long c = 0; c < t.getNumCells(); ++c) {
                // Each outline is closed by repeating its first node, since i == n wraps to 0,
                // before the -1 end mark.
                for (int i = 0, n = t.getCell(c).getNumNodes(); i <= n; ++i) {
                    assertEquals(t.getCell(c).getNodeIndex(i % n), lines[k++]);
                }
                assertEquals(-1, lines[k++]);
            }
            assertEquals(lines.length, k);
        }
        // Turning edges off drops both line meshes; the iso is extracted again at the new value.
        style.displayEdges.setValue(false);
        iso.isoValue.setValue(1.75f);
        new SoGLRenderAction().apply(root);
        assertNull(iso.lineMesh.getMesh());
        assertNull(plane.lineMesh.getMesh());
        assertCutX((ExtractedMesh) iso.getMesh(), 1.75, 9);
    }
}
