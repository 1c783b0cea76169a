/*
 * Adapts a vertex hexahedron IJK mesh. The IjkAdapter base turns a cell index into (i,j,k), and
 * the geometry gives coordinates per cell and corner. Node indices come from the lattice whatever
 * the coordinates are.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;

/**
 * Vertex hexahedron IJK meshes: the geometry gives each cell's corners; nodes are lattice nodes.
 */
public class VertexHexahedronIjkAdapter extends IjkAdapter {
    private final MiGeometryHexahedronIjk geometry;

    public VertexHexahedronIjkAdapter(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        super(mesh.getTopology());
        geometry = mesh.getGeometry();
    }

    @Override
    public long getNodeIndex(long cell, int corner) {
        return getLatticeNode(cell, corner);
    }

    @Override
    public double[] getCoord(long cell, int corner) {
        long[] ijk = getCellIjk(cell);
        // The (i,j,k) components are narrowed to int for the geometry call.
        return geometry.getCoord((int) ijk[0], (int) ijk[1], (int) ijk[2], corner);
    }
}
