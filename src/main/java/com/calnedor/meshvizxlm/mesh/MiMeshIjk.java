package com.calnedor.meshvizxlm.mesh;

import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * A mesh of cells (i,j,k).
 */
public interface MiMeshIjk extends MiMesh {
    MiTopologyIjk getTopology();
}
