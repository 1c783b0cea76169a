/*
 * Unstructured surface mesh whose cell, topology and geometry types are fixed by its parameters.
 */
package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.cell.MiSurfaceCell;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiSurfaceTopologyExplicitI;

/**
 * A surface mesh of polygons.
 */
public interface MiSurfaceMeshUnstructured<Cell extends MiSurfaceCell, Topology extends MiSurfaceTopologyExplicitI<Cell>, Geometry extends MiGeometryI>
        extends MiMeshUnstructuredI {
    /**
     * Narrowed to Topology, so its cells come back as Cell.
     */
    @Override
    Topology getTopology();

    @Override
    Geometry getGeometry();
}
