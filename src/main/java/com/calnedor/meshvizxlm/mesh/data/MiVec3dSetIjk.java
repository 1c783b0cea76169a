/*
 * Three-component vectors looked up by (i,j,k), carrying a name.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiVec3dSetIjk extends MiDataSet {
    double[] get(int i, int j, int k);

    String getName();
}
