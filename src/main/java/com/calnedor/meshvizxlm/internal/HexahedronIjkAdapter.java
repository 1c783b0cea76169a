/*
 * Adapts a hexahedron IJK mesh whose topology lists an explicit node index for each cell corner,
 * instead of the lattice numbering. Coordinates are then read from the geometry by that node
 * index, so cells sharing a node index share a position.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

/**
 * Hexahedron IJK meshes, whose corners are indexed nodes.
 */
public class HexahedronIjkAdapter extends IjkAdapter {
    private final MiHexahedronTopologyExplicitIjk topology;
    private final MiGeometryI geometry;

    public HexahedronIjkAdapter(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        super(mesh.getTopology());
        topology = mesh.getTopology();
        geometry = mesh.getGeometry();
    }

    @Override
    public long getNodeIndex(long cell, int corner) {
        long[] ijk = getCellIjk(cell);
        // getCellIjk decodes the flat index; the narrowing casts assume each of i, j, k fits in an
        // int.
        return topology.getNodeIndex((int) ijk[0], (int) ijk[1], (int) ijk[2], corner);
    }

    @Override
    public double[] getCoord(long cell, int corner) {
        return geometry.getCoord(getNodeIndex(cell, corner));
    }
}
