// Stand-in for the scene-graph host: a set of indexed polylines, picked by ray within a small radius; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoLineDetail;

public class SoIndexedLineSet extends SoIndexedShape {
    /** Distance from the ray within which a segment is picked. */
    private static final double PICK_RADIUS = 1e-3;


    /**
     * Records, when the polyline passes within PICK_RADIUS of the ray, the point of its nearest such
     * segment closest to the ray, with a SoLineDetail giving the polyline index.
     */
    @Override
    protected void pick(SoRayPickAction action, float[] o, float[] d, float[][] points, int piece) {
        double nearest = Double.POSITIVE_INFINITY;
        float[] point = null;
        for (int k = 0; k + 1 < points.length; k++) {
            double[] hit = closest(o, d, points[k], points[k + 1]);
            if (hit[2] <= PICK_RADIUS && hit[0] < nearest) {
                nearest = hit[0];
                point = new float[3];
                for (int c = 0; c < 3; c++) {
                    point[c] = (float) (points[k][c] + hit[1] * (points[k + 1][c] - points[k][c]));
                }
            }
        }
        if (point != null) {
            SoLineDetail detail = new SoLineDetail();
            detail.setLineIndex(piece);
            action.addPickedPoint(new SbVec3f(point[0], point[1], point[2]), detail);
        }
    }

    /**
     * Closest points of the ray o + t d (t >= 0, d of length 1) and the segment a + s (b - a)
     * (0 <= s <= 1): returns {t, s, distance}.
     */
    private static double[] closest(float[] o, float[] d, float[] a, float[] b) {
        double ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        double wx = o[0] - a[0], wy = o[1] - a[1], wz = o[2] - a[2];
        double bb = d[0] * ux + d[1] * uy + d[2] * uz;
        double cc = ux * ux + uy * uy + uz * uz;
        double dd = d[0] * wx + d[1] * wy + d[2] * wz;
        double ee = ux * wx + uy * wy + uz * wz;
        double denominator = cc - bb * bb;
        double s = denominator > 1e-12 ? clamp((ee - dd * bb) / denominator) : 0;
        double t = Math.max(0, s * bb - dd);
        s = clamp((ee + t * bb) / cc);
        double rx = wx + t * d[0] - s * ux, ry = wy + t * d[1] - s * uy, rz = wz + t * d[2] - s * uz;
        return new double[] {t, s, Math.sqrt(rx * rx + ry * ry + rz * rz)};
    }

    private static double clamp(double s) {
        return Math.max(0, Math.min(1, s));
    }
}
