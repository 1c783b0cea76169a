package com.calnedor.meshvizxlm.mesh;

/** A dimension of an IJK mesh. */
public enum Dimension {
    I, J, K
}
