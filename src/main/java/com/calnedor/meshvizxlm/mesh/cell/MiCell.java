package com.calnedor.meshvizxlm.mesh.cell;

/**
 * A cell listing its node indices.
 */
public interface MiCell {
    int getNumNodes();

    long getNodeIndex(int node);
}
