package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.CurvilinearSurfaceAdapter;
import com.calnedor.meshvizxlm.internal.OutlineExtractor;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Outline of a mesh, each segment mapped to a cell it borders.
 */
public interface MiOutlineExtractIj extends MiBaseExtractor {
    static MiOutlineExtractIj getNewInstance(MiSurfaceMeshCurvilinear<?, ?> mesh) {
        return new OutlineExtractor(new CurvilinearSurfaceAdapter(mesh));
    }

    /** @return the edges of the skin where its two faces are not coplanar, or the boundary edges of a surface */
    MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterIj cellFilter);

    MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetIj scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIj vectorSet);
}
