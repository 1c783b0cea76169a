/*
 * Explicit indexed topology whose getCell is narrowed to return volume cells of CellT.
 */
package com.calnedor.meshvizxlm.mesh.topology;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;

public interface MiVolumeTopologyExplicitI<CellT extends MiVolumeCell> extends MiTopologyExplicitI {
    @Override
    CellT getCell(long cellIndex);
}
