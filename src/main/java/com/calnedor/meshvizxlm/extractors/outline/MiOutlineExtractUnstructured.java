package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.OutlineExtractor;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Outline of a mesh, each segment mapped to a cell it borders.
 */
public interface MiOutlineExtractUnstructured extends MiBaseExtractor {
    static MiOutlineExtractUnstructured getNewInstance(MiMeshUnstructuredI mesh) {
        return new OutlineExtractor(new UnstructuredAdapter(mesh));
    }

    /** @return the edges of the skin where its two faces are not coplanar, or the boundary edges of a surface */
    MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterI cellFilter);

    MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
