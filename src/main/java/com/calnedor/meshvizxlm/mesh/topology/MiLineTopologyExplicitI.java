/*
 * Explicit indexed topology whose getCell is narrowed to return line cells.
 */
package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;

public interface MiLineTopologyExplicitI<CellT extends MiLineCell> extends MiTopologyExplicitI {
    @Override
    CellT getCell(long cellIndex);
}
