package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.CurvilinearSurfaceAdapter;
import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Cell shapes: the faces of cells, each cell apart from the others.
 */
public interface MiCellExtractIj extends MiBaseExtractor {
    static MiCellExtractIj getNewInstance(MiSurfaceMeshCurvilinear<?, ?> mesh) {
        return new FaceExtractor.Ij(new CurvilinearSurfaceAdapter(mesh));
    }

    /** @return the faces of the listed cells the filter accepts, each cell shrunk toward its center by shrinkFactor (1 keeps its size) */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(long[] ijPairs, double shrinkFactor, MiCellFilterIj cellFilter);

    /** @return the faces of every cell the filter accepts, shrunk as above */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double shrinkFactor, MiCellFilterIj cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetIj scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIj vectorSet);
}
