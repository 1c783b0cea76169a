package com.calnedor.meshvizxlm.mesh;

/**
 * Root of every mesh interface. The library's caller implements the meshes.
 */
public interface MiMesh {
}
