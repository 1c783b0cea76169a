package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * An extracted surface; being a surface mesh itself, it can be the input of another extraction.
 */
public interface MeXSurfaceMeshUnstructured<CellT extends MeXSurfaceCell, TopologyT extends MeXSurfaceTopologyExplicitI<CellT>, GeometryT extends MeXGeometryI>
        extends MiSurfaceMeshUnstructured<CellT, TopologyT, GeometryT> {
}
