package com.calnedor.meshvizxlm.mesh.cell;

/**
 * A polyline through its nodes.
 */
public interface MiLineCell extends MiCell {
}
