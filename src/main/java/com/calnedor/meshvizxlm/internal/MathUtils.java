/*
 * Euclidean length of a 3D vector, used to scale face normals.
 */
package com.calnedor.meshvizxlm.internal;

public final class MathUtils {
    private MathUtils() {
    }

    public static double getVectorLength(double x, double y, double z) {
        return Math.sqrt(x * x + y * y + z * z);
    }
}
