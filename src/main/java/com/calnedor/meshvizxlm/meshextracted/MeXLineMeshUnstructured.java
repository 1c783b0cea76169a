/*
 * Declares a mesh of polylines whose topology lists explicit line cells that map back to input
 * cells and whose geometry is an extracted node set; the overrides narrow the topology and
 * geometry types of the unstructured mesh it extends.
 */
package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * An extracted mesh of polylines.
 */
public interface MeXLineMeshUnstructured<CellT extends MeXLineCell, TopologyT extends MeXLineTopologyExplicitI<CellT>, GeometryT extends MeXGeometryI>
        extends MiMeshUnstructuredI {
    @Override
    TopologyT getTopology();

    @Override
    GeometryT getGeometry();
}
