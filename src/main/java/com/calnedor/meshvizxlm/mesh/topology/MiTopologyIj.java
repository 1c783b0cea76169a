package com.calnedor.meshvizxlm.mesh.topology;

/**
 * Cells (i,j); cell (i,j) has the flat index i + j * getNumCellsI().
 */
public interface MiTopologyIj {
    long getNumCellsI();

    long getNumCellsJ();

    boolean hasDeadCells();

    boolean isDead(long i, long j);
}
