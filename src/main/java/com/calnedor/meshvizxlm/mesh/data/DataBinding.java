package com.calnedor.meshvizxlm.mesh.data;

/** Whether a data set holds one value per cell or one per node. */
public enum DataBinding {
    PER_CELL, PER_NODE
}
