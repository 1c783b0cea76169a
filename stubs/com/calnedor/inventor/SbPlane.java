// Stand-in for the scene-graph host: a plane (unit normal, distance from the origin); it draws nothing.
package com.calnedor.inventor;

public class SbPlane {
    private final SbVec3f normal;
    private final float distance;

    /** Stores the normal scaled to length 1. */
    public SbPlane(SbVec3f normal, float distance) {
        float[] n = normal.array;
        float length = (float) Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]);
        this.normal = new SbVec3f(n[0] / length, n[1] / length, n[2] / length);
        this.distance = distance;
    }

    public SbVec3f getNormal() {
        return normal;
    }

    public float getDistanceFromOrigin() {
        return distance;
    }
}
