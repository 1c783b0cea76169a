/*
 * Joins the explicit surface topology with the input-cell mapping of extracted topologies, so one
 * object serves both roles.
 */
package com.calnedor.meshvizxlm.meshextracted.topology;

import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;

public interface MeXSurfaceTopologyExplicitI<CellT extends MeXSurfaceCell> extends MiSurfaceTopologyExplicitI<CellT>, MeXTopologyI {
}
