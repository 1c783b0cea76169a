package com.calnedor.meshvizxlm.mapping;

/**
 * Kinds shared by the mapping nodes.
 */
public final class MoMeshVizDataMapping {
    private MoMeshVizDataMapping() {
    }

    /** The kind of mesh a node holds, which tells how it is read. */
    public enum MeshType {
        UNDEFINED_MESH,
        VOLUME_MESH_UNSTRUCTURED,
        VOLUME_MESH_HEXAHEDRON_IJK,
        VOLUME_MESH_VERTEX_HEXAHEDRON_IJK,
        SURFACE_MESH_UNSTRUCTURED,
        SURFACE_MESH_CURVILINEAR,
        LINE_MESH_UNSTRUCTURED,
        LINE_MESH_CURVILINEAR
    }

    /** The kind of cell filter a MoCellFilter holds. */
    public enum CellFilterType {
        UNDEFINED_CELL_FILTER, CELL_FILTER_I, CELL_FILTER_IJ, CELL_FILTER_IJK
    }
}
