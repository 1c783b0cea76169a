// Stand-in for the scene-graph host: a 2D float vector (texture coordinate); it draws nothing.
package com.calnedor.inventor;

public class SbVec2f {
    public float[] array;

    public SbVec2f(float u, float v) {
        array = new float[] {u, v};
    }
}
