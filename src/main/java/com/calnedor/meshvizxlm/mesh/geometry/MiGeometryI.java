package com.calnedor.meshvizxlm.mesh.geometry;

public interface MiGeometryI {
    /** @return x, y and z of the node */
    double[] getCoord(long nodeIndex);
}
