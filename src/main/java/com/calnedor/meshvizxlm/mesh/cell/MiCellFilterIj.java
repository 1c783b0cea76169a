/*
 * Cell filter for meshes whose cells are addressed by (i,j).
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilterIj extends MiCellFilter {
    boolean acceptCell(long i, long j);
}
