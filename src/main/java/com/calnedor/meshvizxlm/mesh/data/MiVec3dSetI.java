/*
 * Three-component vectors looked up by one index, carrying a name.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiVec3dSetI extends MiDataSet {
    double[] get(long index);

    String getName();
}
