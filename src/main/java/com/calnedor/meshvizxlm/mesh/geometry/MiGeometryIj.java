package com.calnedor.meshvizxlm.mesh.geometry;

public interface MiGeometryIj {
    /** @return x, y and z of the lattice node (i,j) */
    double[] getCoord(long i, long j);
}
