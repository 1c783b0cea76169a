package com.calnedor.meshvizxlm.extractors.skin;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.VertexHexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Skin of a volume mesh: the faces of its accepted cells (alive, kept by the filter) that no
 * other accepted cell shares, each mapped to its cell.
 */
public interface MiSkinExtractIjk extends MiBaseExtractor {
    static MiSkinExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new FaceExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return the faces of the accepted cells that no other accepted cell shares */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(MiCellFilterIjk cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vectorSet);
}
