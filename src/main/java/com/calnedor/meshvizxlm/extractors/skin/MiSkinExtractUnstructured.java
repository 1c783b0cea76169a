package com.calnedor.meshvizxlm.extractors.skin;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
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
public interface MiSkinExtractUnstructured extends MiBaseExtractor {
    static MiSkinExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<?, ?, ?> mesh) {
        return new FaceExtractor(new UnstructuredAdapter(mesh));
    }

    /** @return the faces of the accepted cells that no other accepted cell shares */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSkin(MiCellFilterI cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
