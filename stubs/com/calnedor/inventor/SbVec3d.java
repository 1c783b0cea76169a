// Stand-in for the scene-graph host: a 3D double vector; it draws nothing.
package com.calnedor.inventor;

public class SbVec3d {
    public double[] array = new double[3];

    public SbVec3d() {
    }

    public SbVec3d(double x, double y, double z) {
        setValue(x, y, z);
    }

    public SbVec3d(double[] xyz) {
        setValue(xyz);
    }

    public double getX() {
        return array[0];
    }

    public double getY() {
        return array[1];
    }

    public double getZ() {
        return array[2];
    }

    public void setValue(double x, double y, double z) {
        array[0] = x;
        array[1] = y;
        array[2] = z;
    }

    public void setValue(double[] xyz) {
        setValue(xyz[0], xyz[1], xyz[2]);
    }

    /** Scales this vector to length 1 (a zero vector stays zero) and returns the length before. */
    public double normalize() {
        double length = Math.sqrt(array[0] * array[0] + array[1] * array[1] + array[2] * array[2]);
        if (length > 0) {
            setValue(array[0] / length, array[1] / length, array[2] / length);
        }
        return length;
    }
}
