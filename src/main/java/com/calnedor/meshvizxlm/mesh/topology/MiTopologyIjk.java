package com.calnedor.meshvizxlm.mesh.topology;

/**
 * Cells (i,j,k); cell (i,j,k) has the flat index i + j * numCellsI + k * numCellsI * numCellsJ.
 */
public interface MiTopologyIjk {
    int getNumCellsI();

    int getNumCellsJ();

    int getNumCellsK();

    boolean hasDeadCells();

    boolean isDead(int i, int j, int k);
}
