package com.calnedor.meshvizxlm.mesh.topology;

/**
 * Hexahedra (i,j,k) whose corners are nodes of the geometry. Corners 0-3 lie at k, 4-7 at k + 1,
 * each face going (i,j), (i+1,j), (i+1,j+1), (i,j+1).
 */
public interface MiHexahedronTopologyExplicitIjk extends MiTopologyIjk {
    long getNodeIndex(int i, int j, int k, int corner);

    long getBeginNodeId();

    long getEndNodeId();
}
