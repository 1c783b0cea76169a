package com.calnedor.meshvizxlm.extractors.outline;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.OutlineExtractor;
import com.calnedor.meshvizxlm.internal.VertexHexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Outline of a mesh, each segment mapped to a cell it borders.
 */
public interface MiOutlineExtractIjk extends MiBaseExtractor {
    static MiOutlineExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new OutlineExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return the edges of the skin where its two faces are not coplanar, or the boundary edges of a surface */
    MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractOutline(MiCellFilterIjk cellFilter);

    MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vectorSet);
}
