package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * A volume mesh of hexahedra (i,j,k) whose geometry gives the corners of each cell.
 */
public interface MiVolumeMeshVertexHexahedronIjk<TopologyT extends MiTopologyIjk, GeometryT extends MiGeometryHexahedronIjk> extends MiMeshIjk {
    @Override
    TopologyT getTopology();

    GeometryT getGeometry();
}
