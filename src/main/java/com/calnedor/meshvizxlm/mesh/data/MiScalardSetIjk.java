/*
 * Scalar values looked up by (i,j,k) with int indices.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiScalardSetIjk extends MiDataSet {
    double get(int i, int j, int k);
}
