package com.calnedor.meshvizxlm.meshextracted.topology;

/**
 * Cells of an extracted mesh, each mapped to the input cell it comes from: (i) for an unstructured
 * input, (i,j) or (i,j,k) for an IJ or IJK one; unused indices are -1.
 */
public interface MeXTopologyI {
    long getNumCells();

    /** Changes whenever the cells change. */
    long getTimeStamp();

    boolean hasInputCellMapping();

    long getInputCellIdI(long cellIndex);

    long getInputCellIdJ(long cellIndex);

    long getInputCellIdK(long cellIndex);
}
