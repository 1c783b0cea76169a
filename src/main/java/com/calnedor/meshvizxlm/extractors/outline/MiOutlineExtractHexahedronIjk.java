/*
 * Adds to the IJK outline extractor a factory for hexahedron IJK meshes, along with data-set
 * overloads that take one flat index per node or cell.
 */
package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.internal.OutlineExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

/**
 * Outline of a mesh, each segment mapped to a cell it borders.
 */
public interface MiOutlineExtractHexahedronIjk extends MiOutlineExtractIjk {
    /**
     * Builds a new OutlineExtractor over a HexahedronIjkAdapter. The same class backs every
     * outline factory.
     */
    static MiOutlineExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new OutlineExtractor(new HexahedronIjkAdapter(mesh));
    }

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
