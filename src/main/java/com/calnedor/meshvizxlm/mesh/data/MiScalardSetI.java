/*
 * Scalar values looked up by one node or cell index.
 */
package com.calnedor.meshvizxlm.mesh.data;

public interface MiScalardSetI extends MiDataSet {
    double get(long index);
}
