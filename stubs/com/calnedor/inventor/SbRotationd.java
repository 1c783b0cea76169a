// Stand-in for the scene-graph host: a rotation in doubles (unit quaternion); it draws nothing.
package com.calnedor.inventor;

public class SbRotationd {
    private double x;
    private double y;
    private double z;
    private double w = 1;

    public SbRotationd() {
    }

    /** Sets the smallest rotation turning the direction of from onto the direction of to. */
    public void setValue(SbVec3d from, SbVec3d to) {
        SbVec3d f = new SbVec3d(from.array);
        SbVec3d t = new SbVec3d(to.array);
        f.normalize();
        t.normalize();
        double[] a = f.array;
        double[] b = t.array;
        double dot = a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
        if (dot < -1 + 1e-12) {
            // opposite directions: half turn about any axis perpendicular to from
            SbVec3d axis = Math.abs(a[0]) < 0.9 ? new SbVec3d(0, a[2], -a[1]) : new SbVec3d(-a[2], 0, a[0]);
            axis.normalize();
            set(axis.array[0], axis.array[1], axis.array[2], 0);
        } else {
            set(a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0], 1 + dot);
        }
    }

    private void set(double qx, double qy, double qz, double qw) {
        double length = Math.sqrt(qx * qx + qy * qy + qz * qz + qw * qw);
        x = qx / length;
        y = qy / length;
        z = qz / length;
        w = qw / length;
    }

    /** Returns a new vector: v rotated by this rotation. */
    public SbVec3d multVec(SbVec3d v) {
        double[] p = v.array;
        double tx = 2 * (y * p[2] - z * p[1]);
        double ty = 2 * (z * p[0] - x * p[2]);
        double tz = 2 * (x * p[1] - y * p[0]);
        return new SbVec3d(p[0] + w * tx + (y * tz - z * ty),
                           p[1] + w * ty + (z * tx - x * tz),
                           p[2] + w * tz + (x * ty - y * tx));
    }
}
