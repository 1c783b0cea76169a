/*
 * Reduces every request to one value per node whose zero set is the wanted surface, then runs a
 * single contour pass over the accepted cells. The public methods only forward to isosurface,
 * planeSlice, sphereSlice or cylinderSlice, which build that value and, for the sphere and
 * cylinder, an exact function of position used to refine crossings. contour caches one output node
 * per input edge in a map local to each call and brackets the build with beginExtract and
 * endExtract. The adapter supplies cells, nodes, coordinates, tetrahedra and the builder, so one
 * code path serves unstructured and IJK meshes.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractUnstructured;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongFunction;
import java.util.function.ToDoubleFunction;

/**
 * Isosurfaces and plane, sphere and cylinder slices of volume meshes: each is the zero contour of
 * a value per node, cut tetrahedron by tetrahedron in the accepted cells.
 */
public class ContourExtractor extends ExtractorBase implements MiIsosurfExtractUnstructured, MiIsosurfExtractHexahedronIjk,
        MiPlaneSliceExtractUnstructured, MiPlaneSliceExtractHexahedronIjk, MiSphereSliceExtractUnstructured, MiSphereSliceExtractHexahedronIjk,
        MiCylinderSliceExtractUnstructured, MiCylinderSliceExtractHexahedronIjk {

    /** The value to contour at a node, from its input node index and its coordinates. */
    private interface NodeValue {
        /**
         * node serves lookups into per-node data, as in isosurface; the slices read only the
         * coordinates.
         */
        double get(long node, double[] xyz);
    }

    /** An input edge, by its two input node indices, the lower first, and its ends' coordinates. */
    private record Edge(long a, long b, List<Double> ends) {
    }

    public ContourExtractor(MeshAdapter adapter) {
        super(adapter);
    }

    /**
     * The overloads differ only in the static types of set and filter; each forwards its arguments
     * unchanged.
     */
    @Override
    public ExtractedMesh extractIsovalue(double isoValue, MiScalardSetI scalarSet, MiCellFilterI cellFilter) {
        return isosurface(isoValue, scalarSet, cellFilter);
    }

    @Override
    public ExtractedMesh extractIsovalue(double isoValue, MiScalardSetI scalarSet, MiCellFilterIjk cellFilter) {
        return isosurface(isoValue, scalarSet, cellFilter);
    }

    @Override
    public ExtractedMesh extractIsovalue(double isoValue, MiScalardSetIjk scalarSet, MiCellFilterIjk cellFilter) {
        return isosurface(isoValue, scalarSet, cellFilter);
    }

    @Override
    public ExtractedMesh extractPlaneSlice(double[] normal, double distance, MiCellFilterI cellFilter) {
        return planeSlice(normal, distance, cellFilter);
    }

    @Override
    public ExtractedMesh extractPlaneSlice(double[] normal, double distance, MiCellFilterIjk cellFilter) {
        return planeSlice(normal, distance, cellFilter);
    }

    @Override
    public ExtractedMesh extractSphereSlice(double[] center, double radius, MiCellFilterI cellFilter) {
        return sphereSlice(center, radius, cellFilter);
    }

    @Override
    public ExtractedMesh extractSphereSlice(double[] center, double radius, MiCellFilterIjk cellFilter) {
        return sphereSlice(center, radius, cellFilter);
    }

    @Override
    public ExtractedMesh extractCylinderSlice(double[] center, double radius, double[] direction, MiCellFilterI cellFilter) {
        return cylinderSlice(center, radius, direction, cellFilter);
    }

    @Override
    public ExtractedMesh extractCylinderSlice(double[] center, double radius, double[] direction, MiCellFilterIjk cellFilter) {
        return cylinderSlice(center, radius, direction, cellFilter);
    }

    /** Contours scalar - isoValue; a per-cell set is first averaged over the cells around each node. */
    private ExtractedMesh isosurface(double isoValue, MiDataSet scalarSet, MiCellFilter filter) {
        LongFunction<double[]> values = adapter.access(scalarSet);
        // Only PER_CELL is averaged; any other binding is read as one value per node.
        if (scalarSet.getBinding() == DataBinding.PER_CELL) {
            values = averageToNodes(values);
        }
        // Copy into an effectively final local, since the lambda cannot capture values, which may
        // be reassigned above.
        LongFunction<double[]> nodeValues = values;
        // Only entry 0 of each value array is read; a node value of 7 with isoValue 5 gives +2, on
        // the positive side.
        return contour(filter, (node, xyz) -> nodeValues.apply(node)[0] - isoValue, null);
    }

    /** Contours the signed distance n.p - distance, n the normalised normal. */
    private ExtractedMesh planeSlice(double[] normal, double distance, MiCellFilter filter) {
        // The normal is scaled to length 1, so the value is a true signed distance; being linear,
        // it needs no refinement and exact stays null. normal must be non-zero.
        double[] n = normalize(normal);
        return contour(filter, (node, p) -> dot(n, p) - distance, null);
    }

    /** Contours |p - center| - radius. */
    private ExtractedMesh sphereSlice(double[] center, double radius, MiCellFilter filter) {
        // The value is not linear along an edge, so f is also passed as exact. Example: center at
        // the origin, radius 2, point (3, 4, 0) gives 5 - 2 = 3.
        ToDoubleFunction<double[]> f = p -> MathUtils.getVectorLength(p[0] - center[0], p[1] - center[1], p[2] - center[2]) - radius;
        return contour(filter, (node, p) -> f.applyAsDouble(p), f);
    }

    /** Contours the distance from the axis through center along direction, minus radius. */
    private ExtractedMesh cylinderSlice(double[] center, double radius, double[] direction, MiCellFilter filter) {
        // Example: center at the origin, direction (0, 0, 2), radius 1 and point (3, 4, 5) give u
        // = (0, 0, 1) and s = 5. The part across the axis is (3, 4, 0), of length 5, so the value
        // is 4.
        double[] u = normalize(direction);
        ToDoubleFunction<double[]> f = p -> {
            double[] w = {p[0] - center[0], p[1] - center[1], p[2] - center[2]};
            double s = dot(w, u);
            return MathUtils.getVectorLength(w[0] - s * u[0], w[1] - s * u[1], w[2] - s * u[2]) - radius;
        };
        return contour(filter, (node, p) -> f.applyAsDouble(p), f);
    }

    /** @return per node, the average of the per-cell values of the alive cells around it */
    private LongFunction<double[]> averageToNodes(LongFunction<double[]> cellValues) {
        // Keyed by input node index; entry 0 sums values and entry 1 counts cells.
        Map<Long, double[]> sums = new HashMap<>();
        long numCells = adapter.getNumCells();
        for (long cell = 0; cell < numCells; ++cell) {
            // The contour's filter is not passed here, so the averages do not depend on it.
            if (!adapter.isAccepted(cell, null)) {
                continue;
            }
            double value = cellValues.apply(cell)[0];
            int numNodes = adapter.getNumNodes(cell);
            for (int n = 0; n < numNodes; ++n) {
                // A node shared by two cells with values 2 and 4 ends with sum 6, count 2, average
                // 3.
                double[] sum = sums.computeIfAbsent(adapter.getNodeIndex(cell, n), k -> new double[2]);
                sum[0] += value;
                sum[1] += 1;
            }
        }
        return node -> {
            double[] sum = sums.get(node);
            return new double[] {sum[0] / sum[1]};
        };
    }

    /**
     * Cuts each accepted cell's tetrahedra where the value crosses 0, one polygon per cut
     * tetrahedron, turned so its normal points toward the positive side. A node is made once per
     * input edge whose ends lie at the same place in the cells around it, so each cell is cut on
     * its own corners; when exact is given, its place on the edge is refined to a zero of exact.
     */
    private ExtractedMesh contour(MiCellFilter filter, NodeValue value, ToDoubleFunction<double[]> exact) {
        beginExtract();
        ExtractedMesh.Builder builder = adapter.newBuilder();
        // Maps each Edge to the index addNode returned. newellNormal reads those indices from
        // points, so they must follow the order of points.add, one node per point.
        Map<Edge, Integer> edgeNodes = new HashMap<>();
        List<double[]> points = new ArrayList<>();
        long numCells = adapter.getNumCells();
        for (long cell = 0; cell < numCells; ++cell) {
            if (!adapter.isAccepted(cell, filter)) {
                continue;
            }
            // Arrays indexed by the cell's local corner number, the numbers getTetrahedra lists.
            int numNodes = adapter.getNumNodes(cell);
            long[] ids = new long[numNodes];
            double[][] xyz = new double[numNodes][];
            double[] v = new double[numNodes];
            boolean positive = false;
            boolean negative = false;
            for (int n = 0; n < numNodes; ++n) {
                ids[n] = adapter.getNodeIndex(cell, n);
                xyz[n] = adapter.getCoord(cell, n);
                v[n] = value.get(ids[n], xyz[n]);
                // 0 counts as negative, so every corner falls on exactly one side, and two corners
                // both at 0 never form a crossing.
                if (v[n] > 0) {
                    positive = true;
                } else {
                    negative = true;
                }
            }
            // A cell wholly on one side cannot hold a cut tetrahedron, so it is skipped before any
            // tetrahedron work.
            if (!positive || !negative) {
                continue;
            }
            for (int[] tetrahedron : adapter.getTetrahedra(cell)) {
                int[] pos = new int[4];
                int[] neg = new int[4];
                int numPos = 0;
                int numNeg = 0;
                for (int c : tetrahedron) {
                    if (v[c] > 0) {
                        pos[numPos++] = c;
                    } else {
                        neg[numNeg++] = c;
                    }
                }
                if (numPos == 0 || numNeg == 0) {
                    continue;
                }
                int[][] edges;
                // A lone corner against three gives a triangle on its three edges. A two-two split
                // gives a quadrilateral whose edges, listed p0-n0, p0-n1, p1-n1, p1-n0, each share
                // a corner with the next, so its points go round the cut in order.
                if (numPos == 1) {
                    edges = new int[][] {{pos[0], neg[0]}, {pos[0], neg[1]}, {pos[0], neg[2]}};
                } else if (numNeg == 1) {
                    edges = new int[][] {{neg[0], pos[0]}, {neg[0], pos[1]}, {neg[0], pos[2]}};
                } else {
                    edges = new int[][] {{pos[0], neg[0]}, {pos[0], neg[1]}, {pos[1], neg[1]}, {pos[1], neg[0]}};
                }
                int[] polygon = new int[edges.length];
                for (int e = 0; e < edges.length; ++e) {
                    int a = edges[e][0];
                    int b = edges[e][1];
                    // Orders the ends by input node index, so the edge gives an equal key from any
                    // cell or tetrahedron, in either direction.
                    if (ids[a] > ids[b]) {
                        a = edges[e][1];
                        b = edges[e][0];
                    }
                    // Effectively final copies for the lambda, since a and b may be swapped above.
                    int ca = a;
                    int cb = b;
                    // List.of compares the coordinates by value, which an array inside a record
                    // would not, so equal ends give equal keys.
                    polygon[e] = edgeNodes.computeIfAbsent(new Edge(ids[a], ids[b], List.of(xyz[a][0], xyz[a][1], xyz[a][2], xyz[b][0], xyz[b][1], xyz[b][2])), k -> {
                        // Runs only the first time the edge is met; t is measured from the
                        // lower-index end.
                        double t = crossing(xyz[ca], xyz[cb], v[ca], v[cb], exact);
                        double[] p = lerp(xyz[ca], xyz[cb], t);
                        points.add(p);
                        // t = 0.25 records weights 0.75 for ids[ca] and 0.25 for ids[cb].
                        return builder.addNode(p, new long[] {ids[ca], ids[cb]}, new double[] {1 - t, t});
                    });
                }
                // Mean of the positive corners minus mean of the negative ones, pointing toward
                // the positive side; one positive corner at (0, 0, 1) against negatives averaging
                // (0, 0, 0) gives (0, 0, 1).
                double[] toPositive = new double[3];
                for (int c : tetrahedron) {
                    double sign = v[c] > 0 ? 1.0 / numPos : -1.0 / numNeg;
                    for (int i = 0; i < 3; ++i) {
                        toPositive[i] += sign * xyz[c][i];
                    }
                }
                // Reversing the order flips the polygon's normal, so every polygon faces the
                // positive side whatever order its edges were listed in.
                if (dot(newellNormal(polygon, points), toPositive) < 0) {
                    for (int i = 0, j = polygon.length - 1; i < j; ++i, --j) {
                        int swap = polygon[i];
                        polygon[i] = polygon[j];
                        polygon[j] = swap;
                    }
                }
                // Tagged with its source cell; one cell may yield several polygons, one per cut
                // tetrahedron.
                builder.addCell(polygon, cell);
            }
        }
        return endExtract(builder.build());
    }

    /**
     * @return the t in [0, 1] where the value crosses 0 on the segment pa-pb: linear from the end
     *         values, or by bisection on exact to 1e-12 when exact is given
     */
    private static double crossing(double[] pa, double[] pb, double va, double vb, ToDoubleFunction<double[]> exact) {
        // One end is > 0 and the other <= 0, so va - vb is never 0 and t stays in [0, 1]; va = 2
        // and vb = -6 give t = 0.25.
        if (exact == null) {
            return va / (va - vb);
        }
        double low = 0;
        double high = 1;
        // The midpoint becomes low when its sign matches va's, so low stays on a's side; halving
        // from 1 down past 1e-12 takes 40 passes.
        while (high - low > 1e-12) {
            double middle = 0.5 * (low + high);
            if ((exact.applyAsDouble(lerp(pa, pb, middle)) > 0) == (va > 0)) {
                low = middle;
            } else {
                high = middle;
            }
        }
        return 0.5 * (low + high);
    }

    private static double[] lerp(double[] a, double[] b, double t) {
        return new double[] {a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1]), a[2] + t * (b[2] - a[2])};
    }

    /**
     * Newell's sum over the polygon's edges gives a normal, by the right-hand rule on the vertex
     * order, even for a quadrilateral that is not flat; only its direction is used.
     */
    private static double[] newellNormal(int[] polygon, List<double[]> points) {
        double[] normal = new double[3];
        for (int i = 0; i < polygon.length; ++i) {
            double[] p = points.get(polygon[i]);
            double[] q = points.get(polygon[(i + 1) % polygon.length]);
            normal[0] += (p[1] - q[1]) * (p[2] + q[2]);
            normal[1] += (p[2] - q[2]) * (p[0] + q[0]);
            normal[2] += (p[0] - q[0]) * (p[1] + q[1]);
        }
        return normal;
    }

    private static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }

    /**
     * Returns a new array and leaves v unchanged.
     */
    private static double[] normalize(double[] v) {
        double length = MathUtils.getVectorLength(v[0], v[1], v[2]);
        return new double[] {v[0] / length, v[1] / length, v[2] / length};
    }
}
