/*
 * Joins the explicit line topology with the input-cell mapping of extracted topologies, so one
 * object serves both.
 */
package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.mesh.topology.MiLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

public interface MeXLineTopologyExplicitI<CellT extends MeXLineCell> extends MiLineTopologyExplicitI<CellT>, MeXTopologyI {
}
