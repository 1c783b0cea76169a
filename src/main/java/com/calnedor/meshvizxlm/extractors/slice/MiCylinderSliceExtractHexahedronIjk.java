/*
 * Narrows the IJK cylinder slice to hexahedron IJK meshes. The factory hands a
 * HexahedronIjkAdapter to ContourExtractor, and the data methods add overloads taking
 * MiScalardSetI and MiVec3dSetI beside the inherited IJK ones.
 */
package com.calnedor.meshvizxlm.extractors.slice;

import com.calnedor.meshvizxlm.internal.ContourExtractor;
import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

/**
 * Cylinder slice of a volume mesh.
 */
public interface MiCylinderSliceExtractHexahedronIjk extends MiCylinderSliceExtractIjk {
    /**
     * Each call builds a new extractor over a new adapter.
     */
    static MiCylinderSliceExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new ContourExtractor(new HexahedronIjkAdapter(mesh));
    }

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
