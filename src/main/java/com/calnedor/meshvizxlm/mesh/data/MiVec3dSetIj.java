/*
 * Three-component vectors looked up by lattice position (i,j).
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiVec3dSetIj extends MiDataSet {
    double[] get(long i, long j);
}
