/*
 * Cell filter for meshes whose cells carry one flat index.
 */
package com.calnedor.meshvizxlm.mesh.cell;

public interface MiCellFilterI extends MiCellFilter {
    boolean acceptCell(long cellIndex);
}
