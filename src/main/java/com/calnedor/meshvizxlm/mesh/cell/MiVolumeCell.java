package com.calnedor.meshvizxlm.mesh.cell;

/**
 * A volume cell, told apart by its node count: 4 tetrahedron, 5 pyramid (base 0-3, apex 4),
 * 6 wedge (triangles 0-2 and 3-5), 8 hexahedron (corners 0-3 one face counter-clockwise seen from
 * the opposite face 4-7).
 */
public interface MiVolumeCell extends MiCell {
}
