/*
 * Marks a line cell as a cell of an extracted mesh; it adds no members.
 */
package com.calnedor.meshvizxlm.meshextracted.cell;

import com.calnedor.meshvizxlm.mesh.cell.MiLineCell;

public interface MeXLineCell extends MiLineCell {
}
