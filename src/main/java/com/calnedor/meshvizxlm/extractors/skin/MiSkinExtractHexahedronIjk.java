package com.calnedor.meshvizxlm.extractors.skin;

import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;

/**
 * Skin of a volume mesh: the faces of its accepted cells (alive, kept by the filter) that no
 * other accepted cell shares, each mapped to its cell.
 */
public interface MiSkinExtractHexahedronIjk extends MiSkinExtractIjk {
    static MiSkinExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new FaceExtractor(new HexahedronIjkAdapter(mesh));
    }

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
