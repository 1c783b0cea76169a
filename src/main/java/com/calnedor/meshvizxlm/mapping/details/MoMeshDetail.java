package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;

/**
 * The input mesh of a picked representation, its kind and the picked data set.
 */
public class MoMeshDetail implements Cloneable {

    public MiMesh mesh;
    public MiDataSet dataSet;
    private final MoMeshVizDataMapping.MeshType meshType;

    public MoMeshDetail(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType, MiDataSet dataSet) {
        this.mesh = mesh;
        this.meshType = meshType;
        this.dataSet = dataSet;
    }

    public MoMeshVizDataMapping.MeshType getMeshType() {
        return meshType;
    }

    /**
     * Shallow copy of the same class: the mesh and data set are shared.
     */
    @Override
    public MoMeshDetail clone() {
        try {
            return (MoMeshDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
