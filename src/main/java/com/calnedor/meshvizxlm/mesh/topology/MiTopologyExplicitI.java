package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiCell;

/**
 * Cells indexed from 0 to getNumCells() - 1, using the nodes from getBeginNodeId() to
 * getEndNodeId() - 1.
 */
public interface MiTopologyExplicitI {
    long getNumCells();

    MiCell getCell(long cellIndex);

    long getBeginNodeId();

    long getEndNodeId();

    boolean hasDeadCells();

    boolean isDead(long cellIndex);
}
