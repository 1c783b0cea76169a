/*
 * Explicit indexed topology whose getCell is narrowed to return surface cells of CellT.
 */
package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;

public interface MiSurfaceTopologyExplicitI<CellT extends MiSurfaceCell> extends MiTopologyExplicitI {
    @Override
    CellT getCell(long cellIndex);
}
