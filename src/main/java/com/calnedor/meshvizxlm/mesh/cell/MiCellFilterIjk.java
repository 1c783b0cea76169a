/*
 * Cell filter for cells addressed by (i,j,k) with int indices.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilterIjk extends MiCellFilter {
    boolean acceptCell(int i, int j, int k);
}
