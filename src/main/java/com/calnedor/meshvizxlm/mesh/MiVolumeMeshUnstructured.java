/*
 * Unstructured volume mesh; its parameters fix the cell, topology and geometry types it returns.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.cell.MiVolumeCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiVolumeTopologyExplicitI;

/**
 * A volume mesh of tetrahedra, pyramids, wedges and hexahedra.
 */
public interface MiVolumeMeshUnstructured<CellT extends MiVolumeCell, TopologyT extends MiVolumeTopologyExplicitI<CellT>, GeometryT extends MiGeometryI>
        extends MiMeshUnstructuredI {
    /**
     * Narrowed to TopologyT, whose getCell returns CellT.
     */
    @Override
    TopologyT getTopology();

    /**
     * Narrowed to GeometryT.
     */
    @Override
    GeometryT getGeometry();
}
