package com.calnedor.meshvizxlm.mesh.cell;

/**
 * A polygon; its nodes go round it counter-clockwise seen from the side it faces.
 */
public interface MiSurfaceCell extends MiCell {
}
