/*
 * Builds one line mesh per seed by stepping through a vector field, using a PointProbeExtractor
 * over the same adapter both to find the cell holding each point and to interpolate the field
 * there. The setters only store parameters that each later extraction reads. extractStreamlines
 * fills lines and extract, and the scalar and vector set extractors read lines afterwards, so they
 * return null until an extraction has run. Each seed gets one or two trace calls, which step with
 * rk4 and velocity and bisect with locate when a step leaves the accepted cells.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.extractors.MiExtractorCallback;
import com.calnedor.meshvizxlm.extractors.streamline.IntegrationDirection;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.streamline.MiStreamlineExtractUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Streamlines: from each seed, RK4 integration of the vector field (interpolated in the cell for
 * per-node data, the cell's value for per-cell data), each step integrationStepLengthFactor times
 * the largest bounding-box extent of the current cell. Each direction stops after
 * integrationMaxStepNumber steps, at maxLength or maxLifeTime (the last step shortened to them),
 * where the speed is under minSpeed or zero, or on the boundary of the accepted cells. A line
 * runs along the field (a backward part ends at the seed) and is made of segments n -> n + 1,
 * each mapped to the cell holding node n; a seed outside the accepted cells gives a line
 * without nodes.
 */
public class StreamlineExtractor implements MiStreamlineExtractUnstructured, MiStreamlineExtractHexahedronIjk {
    /** The boundary is found by bisecting the leaving step down to this fraction of it. */
    private static final double BOUNDARY_PRECISION = 1e-9;
    private final MeshAdapter adapter;
    /**
     * Built over the same adapter, so its locations name the cells and nodes that the builder and
     * the data set accessors use.
     */
    private final PointProbeExtractor locator;
    private MiExtractorCallback callback;
    /**
     * MAX_VALUE leaves time and length unbounded in practice, so dt then comes from the cell size
     * alone.
     */
    private double maxLifeTime = Double.MAX_VALUE;
    private double maxLength = Double.MAX_VALUE;
    /**
     * With 0, only the speed == 0 test in trace stops a line on slow flow.
     */
    private double minSpeed = 0;
    /**
     * Each step moves about this fraction of the current cell's largest extent, since dt is chosen
     * as factor * size / speed.
     */
    private double stepLengthFactor = 0.3;
    private int maxStepNumber = 1000;
    private IntegrationDirection direction = IntegrationDirection.FORWARD;
    /**
     * The built meshes, kept so data sets can later be mapped onto the same lines; replaced at
     * each extraction.
     */
    private List<ExtractedMesh> lines;
    /**
     * Unmodifiable view of lines, returned to callers; an older view keeps the list it was made
     * from.
     */
    private List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extract;

    public StreamlineExtractor(MeshAdapter adapter) {
        this.adapter = adapter;
        locator = new PointProbeExtractor(adapter);
    }

    @Override
    public void setExtractorCallback(MiExtractorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setMaxLifeTime(double maxLifeTime) {
        this.maxLifeTime = maxLifeTime;
    }

    @Override
    public void setMaxLength(double maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    /**
     * A factor of 0 or less makes dt <= 0, so each direction stops at once and a line holds only
     * the seed.
     */
    @Override
    public void setIntegrationStepLengthFactor(double factor) {
        stepLengthFactor = factor;
    }

    /**
     * At 0 or less the loop in trace never runs and each direction adds only the seed.
     */
    @Override
    public void setIntegrationMaxStepNumber(int maxStepNumber) {
        this.maxStepNumber = maxStepNumber;
    }

    /**
     * Any value other than FORWARD traces backward and any other than BACKWARD traces forward, so
     * a value that is neither traces both ways.
     */
    @Override
    public void setIntegrationDirection(IntegrationDirection direction) {
        this.direction = direction;
    }

    /**
     * All three overloads go to streamlines; the filter only reaches the adapter's acceptance test
     * through locate.
     */
    @Override
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI vectorSet, MiCellFilterI cellFilter, double[][] seeds) {
        return streamlines(vectorSet, cellFilter, seeds);
    }

    @Override
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetI vectorSet, MiCellFilterIjk cellFilter, double[][] seeds) {
        return streamlines(vectorSet, cellFilter, seeds);
    }

    @Override
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> extractStreamlines(MiVec3dSetIjk vectorSet, MiCellFilterIjk cellFilter, double[][] seeds) {
        return streamlines(vectorSet, cellFilter, seeds);
    }

    @Override
    public List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> getExtract() {
        // Null before the first extraction.
        return extract;
    }

    @Override
    public List<MeXScalardSetI> extractScalarSet(MiScalardSetI scalarSet) {
        // Null for a null set or before any extraction; otherwise one set per line, in seed order.
        return scalars(scalarSet);
    }

    @Override
    public List<MeXScalardSetI> extractScalarSet(MiScalardSetIjk scalarSet) {
        return scalars(scalarSet);
    }

    @Override
    public List<MeXVec3dSetI> extractVec3Set(MiVec3dSetI vectorSet) {
        // Unlike the scalar sets, the vector sets are named after the input set.
        return vectorSet == null ? null : vectors(vectorSet, vectorSet.getName());
    }

    @Override
    public List<MeXVec3dSetI> extractVec3Set(MiVec3dSetIjk vectorSet) {
        return vectorSet == null ? null : vectors(vectorSet, vectorSet.getName());
    }

    private List<MeXVec3dSetI> vectors(MiDataSet set, String name) {
        if (lines == null) {
            return null;
        }
        List<MeXVec3dSetI> sets = new ArrayList<>();
        for (ExtractedMesh line : lines) {
            // Each line gets the set's binding and an accessor to the input values, to combine
            // with the input nodes, weights and cells recorded for it in streamline.
            sets.add(line.toVec3Set(set.getBinding(), name, adapter.access(set)));
        }
        return sets;
    }

    private List<MeXScalardSetI> scalars(MiDataSet set) {
        if (set == null || lines == null) {
            return null;
        }
        List<MeXScalardSetI> sets = new ArrayList<>();
        for (ExtractedMesh line : lines) {
            sets.add(line.toScalarSet(set.getBinding(), adapter.access(set)));
        }
        return sets;
    }

    private List<MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI>> streamlines(MiDataSet vectorSet, MiCellFilter filter, double[][] seeds) {
        // The callback brackets the whole extraction, once for all seeds rather than once per
        // seed.
        if (callback != null) {
            callback.beginExtract();
        }
        // Empty seeds give an empty list, not null.
        lines = new ArrayList<>();
        for (double[] seed : seeds) {
            lines.add(streamline(vectorSet, filter, seed));
        }
        extract = Collections.unmodifiableList(lines);
        if (callback != null) {
            callback.endExtract();
        }
        return extract;
    }

    private ExtractedMesh streamline(MiDataSet vectorSet, MiCellFilter filter, double[] seed) {
        List<double[]> points = new ArrayList<>();
        List<PointProbeExtractor.Location> locations = new ArrayList<>();
        PointProbeExtractor.Location start = locator.locate(seed, filter, -1);
        if (start != null) {
            // The backward part runs first and is reversed. For example, backward points [s, b1,
            // b2] become [b2, b1, s], the trailing s is dropped, and forward adds [s, f1], giving
            // [b2, b1, s, f1].
            if (direction != IntegrationDirection.FORWARD) {
                trace(vectorSet, filter, seed, start, -1, points, locations);
                Collections.reverse(points);
                Collections.reverse(locations);
            }
            if (direction != IntegrationDirection.BACKWARD) {
                if (!points.isEmpty()) {
                    // the forward part starts again from the seed
                    points.remove(points.size() - 1);
                    locations.remove(locations.size() - 1);
                }
                trace(vectorSet, filter, seed, start, 1, points, locations);
            }
        }
        ExtractedMesh.Builder builder = adapter.newBuilder();
        // Four points give three segments {0,1}, {1,2}, {2,3}, each mapped to the cell of its
        // first node.
        for (int n = 0; n < points.size(); ++n) {
            builder.addNode(points.get(n), locations.get(n).nodes, locations.get(n).weights);
            if (n > 0) {
                builder.addCell(new int[] {n - 1, n}, locations.get(n - 1).cell);
            }
        }
        return builder.build();
    }

    /** Appends the seed and the points reached from it along sign times the field. */
    private void trace(MiDataSet vectorSet, MiCellFilter filter, double[] seed, PointProbeExtractor.Location start, double sign,
            List<double[]> points, List<PointProbeExtractor.Location> locations) {
        double[] p = seed;
        PointProbeExtractor.Location at = start;
        // The seed comes first, so a direction that stops at once still leaves one point.
        points.add(p);
        locations.add(at);
        double length = 0;
        double time = 0;
        for (int step = 0; step < maxStepNumber; ++step) {
            // The field at the current point; it doubles as the first RK4 stage, k1.
            double[] v = locator.valueAt(at, vectorSet);
            double speed = MathUtils.getVectorLength(v[0], v[1], v[2]);
            // The zero test is needed because 0 < minSpeed is false when minSpeed is 0, and a zero
            // speed would divide by zero in dt.
            if (speed == 0 || speed < minSpeed) {
                return;
            }
            // Time to cover factor * size at the current speed, capped at the remaining lifetime.
            // For example, size 2, factor 0.3 and speed 4 give 0.15; with 0.1 of lifetime left, dt
            // is 0.1 and last becomes true.
            double dt = Math.min(stepLengthFactor * size(at.cell) / speed, maxLifeTime - time);
            if (dt <= 0) {
                return;
            }
            boolean last = time + dt >= maxLifeTime;
            // The sign makes a backward trace integrate with a negative time step.
            double[] next = rk4(vectorSet, filter, p, at, v, sign * dt);
            double[] move = {next[0] - p[0], next[1] - p[1], next[2] - p[2]};
            double moveLength = MathUtils.getVectorLength(move[0], move[1], move[2]);
            double fraction = 1;
            if (length + moveLength > maxLength) {
                // Shortens the move to end exactly at maxLength: length 9, moveLength 2 and
                // maxLength 10 give a fraction of 0.5.
                fraction = (maxLength - length) / moveLength;
                last = true;
            }
            // The current cell is tried first, since a short step usually stays in it, which saves
            // a scan of all cells.
            PointProbeExtractor.Location nextAt = locator.locate(along(p, move, fraction), filter, at.cell);
            boolean leaving = nextAt == null;
            if (leaving) {
                // The bisection keeps inside in the accepted cells and outside beyond them; from a
                // fraction of 1 it takes about 30 halvings to reach 1e-9, each one a locate.
                double inside = 0;
                double outside = fraction;
                while (outside - inside > BOUNDARY_PRECISION) {
                    double middle = (inside + outside) / 2;
                    if (locator.locate(along(p, move, middle), filter, at.cell) == null) {
                        outside = middle;
                    } else {
                        inside = middle;
                    }
                }
                // Taking the inside end keeps the new point in an accepted cell, so nextAt is
                // found again for it.
                fraction = inside;
                nextAt = locator.locate(along(p, move, fraction), filter, at.cell);
            }
            // Zero when no inside point beyond p was found, or when length had already reached
            // maxLength.
            if (fraction <= 0) {
                return;
            }
            p = along(p, move, fraction);
            at = nextAt;
            points.add(p);
            locations.add(at);
            // Length and time are scaled by the same fraction as the move.
            length += fraction * moveLength;
            time += fraction * dt;
            if (leaving || last) {
                return;
            }
        }
    }

    /**
     * @return the point one RK4 step of time dt away from p, or one Euler step away when a stage
     *         point leaves the accepted cells
     */
    private double[] rk4(MiDataSet vectorSet, MiCellFilter filter, double[] p, PointProbeExtractor.Location at, double[] k1, double dt) {
        // Every stage is located with the current cell as the hint; a null stage means that stage
        // point left the accepted cells.
        double[] k2 = velocity(vectorSet, filter, along(p, k1, dt / 2), at.cell);
        double[] k3 = k2 == null ? null : velocity(vectorSet, filter, along(p, k2, dt / 2), at.cell);
        double[] k4 = k3 == null ? null : velocity(vectorSet, filter, along(p, k3, dt), at.cell);
        // Falls back to p + dt * k1; trace then checks that point against the boundary like any
        // other step.
        if (k4 == null) {
            return along(p, k1, dt);
        }
        double[] next = new double[3];
        for (int i = 0; i < 3; ++i) {
            // The classic RK4 weights 1, 2, 2, 1 over 6.
            next[i] = p[i] + dt / 6 * (k1[i] + 2 * k2[i] + 2 * k3[i] + k4[i]);
        }
        return next;
    }

    /** @return the field at the point, or null outside the accepted cells */
    private double[] velocity(MiDataSet vectorSet, MiCellFilter filter, double[] point, long hint) {
        PointProbeExtractor.Location at = locator.locate(point, filter, hint);
        return at == null ? null : locator.valueAt(at, vectorSet);
    }

    /**
     * Used both for positions, with a time step as t, and for fractions of a move, with the
     * fraction as t.
     */
    private static double[] along(double[] p, double[] d, double t) {
        return new double[] {p[0] + t * d[0], p[1] + t * d[1], p[2] + t * d[2]};
    }

    /** @return the largest extent of the cell's bounding box */
    private double size(long cell) {
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        // Starts at -MAX_VALUE, not Double.MIN_VALUE, which is the smallest positive double.
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int n = adapter.getNumNodes(cell) - 1; n >= 0; --n) {
            double[] xyz = adapter.getCoord(cell, n);
            for (int i = 0; i < 3; ++i) {
                min[i] = Math.min(min[i], xyz[i]);
                max[i] = Math.max(max[i], xyz[i]);
            }
        }
        // Zero when all corners coincide; dt is then 0 and trace stops.
        return Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
    }
}
