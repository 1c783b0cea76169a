// Stand-in for the scene-graph host: a set of indexed polygons, picked by ray (fan triangles); it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoFaceDetail;

public class SoIndexedFaceSet extends SoIndexedShape {
    /** Records the point where the ray meets the polygon (split as a fan), with a SoFaceDetail giving its index. */
    @Override
    protected void pick(SoRayPickAction action, float[] o, float[] d, float[][] points, int piece) {
        double t = -1;
        for (int k = 1; k + 1 < points.length && t < 0; k++) {
            t = intersect(o, d, points[0], points[k], points[k + 1]);
        }
        if (t >= 0) {
            SoFaceDetail detail = new SoFaceDetail();
            detail.setFaceIndex(piece);
            action.addPickedPoint(new SbVec3f((float) (o[0] + t * d[0]), (float) (o[1] + t * d[1]), (float) (o[2] + t * d[2])), detail);
        }
    }

    /** Ray parameter where the ray meets triangle abc, or -1 when it misses. */
    private static double intersect(float[] o, float[] d, float[] a, float[] b, float[] c) {
        double e1x = b[0] - a[0], e1y = b[1] - a[1], e1z = b[2] - a[2];
        double e2x = c[0] - a[0], e2y = c[1] - a[1], e2z = c[2] - a[2];
        double px = d[1] * e2z - d[2] * e2y, py = d[2] * e2x - d[0] * e2z, pz = d[0] * e2y - d[1] * e2x;
        double det = e1x * px + e1y * py + e1z * pz;
        if (Math.abs(det) < 1e-12) {
            return -1;
        }
        double sx = o[0] - a[0], sy = o[1] - a[1], sz = o[2] - a[2];
        double u = (sx * px + sy * py + sz * pz) / det;
        double qx = sy * e1z - sz * e1y, qy = sz * e1x - sx * e1z, qz = sx * e1y - sy * e1x;
        double v = (d[0] * qx + d[1] * qy + d[2] * qz) / det;
        if (u < 0 || v < 0 || u + v > 1) {
            return -1;
        }
        return (e2x * qx + e2y * qy + e2z * qz) / det;
    }
}
