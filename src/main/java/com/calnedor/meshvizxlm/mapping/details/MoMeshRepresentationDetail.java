package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;

/**
 * The extracted mesh a representation shows and the data set picked on it.
 */
public abstract class MoMeshRepresentationDetail {

    public MiMeshUnstructuredI unstructuredMesh;
    public MeXScalardSetI dataSet;
}
