package com.calnedor.meshvizxlm.mesh.geometry;

public interface MiGeometryHexahedronIjk {
    /**
     * @return x, y and z of a corner of the cell (i,j,k); corners 0-3 lie at k, 4-7 at k + 1,
     *         each face going (i,j), (i+1,j), (i+1,j+1), (i,j+1)
     */
    double[] getCoord(int i, int j, int k, int corner);
}
