package com.calnedor.meshvizxlm.mesh.data;

/**
 * Values on a mesh. An IJ or IJK set bound per node is indexed by lattice node, i up to numCellsI.
 */
public interface MiDataSet {
    DataBinding getBinding();

    /** Changes whenever the values change. */
    long getTimeStamp();
}
