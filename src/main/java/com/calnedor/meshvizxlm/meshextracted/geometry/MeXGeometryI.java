package com.calnedor.meshvizxlm.meshextracted.geometry;

import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;

/**
 * Nodes of an extracted mesh.
 */
public interface MeXGeometryI extends MiGeometryI {
    /** @return the number of nodes */
    long getSize();

    /** Changes whenever the coordinates change. */
    long getTimeStamp();
}
