package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

/**
 * A mesh of cells (i,j).
 */
public interface MiMeshIj extends MiMesh {
    MiTopologyIj getTopology();
}
