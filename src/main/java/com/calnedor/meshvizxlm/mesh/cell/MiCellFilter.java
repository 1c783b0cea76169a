package com.calnedor.meshvizxlm.mesh.cell;

/**
 * Tells which cells an extraction keeps.
 */
public interface MiCellFilter {
    /** Changes whenever the filter accepts other cells. */
    long getTimeStamp();
}
