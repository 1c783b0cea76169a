/*
 * Narrows the IJK slab extractor to hexahedron IJK meshes. The factory hands a
 * HexahedronIjkAdapter to FaceExtractor, and the two data methods add overloads taking
 * MiScalardSetI and MiVec3dSetI beside the inherited ones that take IJK sets.
 */
package com.calnedor.meshvizxlm.extractors.slab;

import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

/**
 * Slab of an IJK volume mesh: the outer faces of a layer of cells.
 */
public interface MiSlabExtractHexahedronIjk extends MiSlabExtractIjk {
    /**
     * Each call builds a new extractor and a new adapter.
     */
    static MiSlabExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new FaceExtractor(new HexahedronIjkAdapter(mesh));
    }

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
