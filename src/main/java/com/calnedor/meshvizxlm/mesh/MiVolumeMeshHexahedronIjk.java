package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * A volume mesh of hexahedra (i,j,k) whose corners are indexed nodes.
 */
public interface MiVolumeMeshHexahedronIjk<TopologyT extends MiHexahedronTopologyExplicitIjk, GeometryT extends MiGeometryI> extends MiMeshIjk {
    @Override
    TopologyT getTopology();

    GeometryT getGeometry();
}
