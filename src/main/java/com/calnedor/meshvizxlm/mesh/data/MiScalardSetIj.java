/*
 * Scalar values looked up by lattice position (i,j).
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiScalardSetIj extends MiDataSet {
    double get(long i, long j);
}
