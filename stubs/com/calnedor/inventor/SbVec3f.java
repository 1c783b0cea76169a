// Stand-in for the scene-graph host: a 3D float vector; it draws nothing.
package com.calnedor.inventor;

import java.util.Arrays;

public class SbVec3f {
    public float[] array;

    public SbVec3f(float x, float y, float z) {
        array = new float[] {x, y, z};
    }

    public float getX() {
        return array[0];
    }

    public float getY() {
        return array[1];
    }

    public float getZ() {
        return array[2];
    }

    public void setValue(float x, float y, float z) {
        array[0] = x;
        array[1] = y;
        array[2] = z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SbVec3f && Arrays.equals(array, ((SbVec3f) other).array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }
}
