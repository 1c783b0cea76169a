package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.pointprobe.MiPointProbeUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

import java.util.function.LongFunction;

/**
 * Locates a point in the accepted cells of a volume mesh: each cell is split into tetrahedra and
 * the point's barycentric coordinates in the tetrahedron holding it weight the tetrahedron's
 * nodes. Per-node data is interpolated with these weights, per-cell data is the cell's value.
 */
public class PointProbeExtractor extends ExtractorBase implements MiPointProbeUnstructured, MiPointProbeHexahedronIjk {
    /** A point lies in a tetrahedron when none of its barycentric coordinates is below -TOLERANCE. */
    private static final double TOLERANCE = 1e-9;
    private Location location;

    /** A cell holding a point, with the input nodes and weights interpolating there. */
    public static final class Location {
        public final long cell;
        public final long[] nodes;
        public final double[] weights;

        Location(long cell, long[] nodes, double[] weights) {
            this.cell = cell;
            this.nodes = nodes;
            this.weights = weights;
        }
    }

    public PointProbeExtractor(MeshAdapter adapter) {
        super(adapter);
    }

    @Override
    public boolean probe(double[] point, MiCellFilterI cellFilter) {
        return probe(point, (MiCellFilter) cellFilter);
    }

    @Override
    public boolean probe(double[] point, MiCellFilterIjk cellFilter) {
        return probe(point, (MiCellFilter) cellFilter);
    }

    private boolean probe(double[] point, MiCellFilter filter) {
        beginExtract();
        location = locate(point, filter, -1);
        endExtract(null);
        return location != null;
    }

    /**
     * @param hint a cell tried first, or -1
     * @return the accepted cell holding the point, or null when none does
     */
    public Location locate(double[] point, MiCellFilter filter, long hint) {
        if (hint >= 0 && adapter.isAccepted(hint, filter)) {
            Location found = locateInCell(hint, point);
            if (found != null) {
                return found;
            }
        }
        long numCells = adapter.getNumCells();
        for (long cell = 0; cell < numCells; ++cell) {
            if (cell != hint && adapter.isAccepted(cell, filter)) {
                Location found = locateInCell(cell, point);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Location locateInCell(long cell, double[] point) {
        for (int[] tetrahedron : adapter.getTetrahedra(cell)) {
            double[][] p = new double[4][];
            for (int i = 0; i < 4; ++i) {
                p[i] = adapter.getCoord(cell, tetrahedron[i]);
            }
            double[] w = barycentric(p, point);
            if (w != null && w[0] >= -TOLERANCE && w[1] >= -TOLERANCE && w[2] >= -TOLERANCE && w[3] >= -TOLERANCE) {
                long[] nodes = new long[4];
                for (int i = 0; i < 4; ++i) {
                    nodes[i] = adapter.getNodeIndex(cell, tetrahedron[i]);
                }
                return new Location(cell, nodes, w);
            }
        }
        return null;
    }

    /** @return the barycentric coordinates of x in the tetrahedron p, or null when it is flat */
    private static double[] barycentric(double[][] p, double[] x) {
        double[] a = sub(p[1], p[0]);
        double[] b = sub(p[2], p[0]);
        double[] c = sub(p[3], p[0]);
        double[] d = sub(x, p[0]);
        double det = det(a, b, c);
        if (det == 0) {
            return null;
        }
        double w1 = det(d, b, c) / det;
        double w2 = det(a, d, c) / det;
        double w3 = det(a, b, d) / det;
        return new double[] {1 - w1 - w2 - w3, w1, w2, w3};
    }

    private static double[] sub(double[] u, double[] v) {
        return new double[] {u[0] - v[0], u[1] - v[1], u[2] - v[2]};
    }

    private static double det(double[] a, double[] b, double[] c) {
        return a[0] * (b[1] * c[2] - b[2] * c[1]) - a[1] * (b[0] * c[2] - b[2] * c[0]) + a[2] * (b[0] * c[1] - b[1] * c[0]);
    }

    /** @return the value of a set of any kind at a located point */
    public double[] valueAt(Location at, MiDataSet set) {
        LongFunction<double[]> values = adapter.access(set);
        if (set.getBinding() == DataBinding.PER_CELL) {
            return values.apply(at.cell);
        }
        double[] sum = null;
        for (int i = 0; i < at.nodes.length; ++i) {
            double[] v = values.apply(at.nodes[i]);
            if (sum == null) {
                sum = new double[v.length];
            }
            for (int j = 0; j < v.length; ++j) {
                sum[j] += at.weights[i] * v[j];
            }
        }
        return sum;
    }

    @Override
    public long getCellId() {
        return location == null ? -1 : location.cell;
    }

    @Override
    public int getCellIdI() {
        return location == null ? -1 : (int) adapter.getCellIjk(location.cell)[0];
    }

    @Override
    public int getCellIdJ() {
        return location == null ? -1 : (int) adapter.getCellIjk(location.cell)[1];
    }

    @Override
    public int getCellIdK() {
        return location == null ? -1 : (int) adapter.getCellIjk(location.cell)[2];
    }

    @Override
    public double getValue(MiScalardSetI scalarSet) {
        return location == null ? Double.NaN : valueAt(location, scalarSet)[0];
    }

    @Override
    public double getValue(MiScalardSetIjk scalarSet) {
        return location == null ? Double.NaN : valueAt(location, scalarSet)[0];
    }

    @Override
    public double[] getValue(MiVec3dSetI vectorSet) {
        return location == null ? null : valueAt(location, vectorSet);
    }

    @Override
    public double[] getValue(MiVec3dSetIjk vectorSet) {
        return location == null ? null : valueAt(location, vectorSet);
    }
}
