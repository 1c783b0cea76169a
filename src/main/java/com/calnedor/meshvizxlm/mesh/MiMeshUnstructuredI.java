package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * A mesh whose cells list their node indices and whose nodes are indexed by one index.
 */
public interface MiMeshUnstructuredI extends MiMesh {
    MiTopologyExplicitI getTopology();

    MiGeometryI getGeometry();
}
