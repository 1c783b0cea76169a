package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

/**
 * A surface mesh of quadrangles (i,j) on a lattice of nodes (i,j), i up to numCellsI, j up to
 * numCellsJ.
 */
public interface MiSurfaceMeshCurvilinear<Topology extends MiTopologyIj, Geometry extends MiGeometryIj> extends MiMeshIj {
    @Override
    Topology getTopology();

    Geometry getGeometry();
}
