/*
 * Marks a surface cell as a cell of an extracted mesh; it adds no members.
 */
package com.calnedor.meshvizxlm.meshextracted.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;

public interface MeXSurfaceCell extends MiSurfaceCell {
}
