package com.calnedor.meshvizxlm.extractors.cell;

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
 * Cell shapes: the faces of cells, each cell apart from the others.
 */
public interface MiCellExtractIjk extends MiBaseExtractor {
    static MiCellExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new FaceExtractor.Ijk(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return the faces of the listed cells the filter accepts, each cell shrunk toward its center by shrinkFactor (1 keeps its size) */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(int[] ijkTriplets, double shrinkFactor, MiCellFilterIjk cellFilter);

    /** @return the faces of every cell the filter accepts, shrunk as above */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double shrinkFactor, MiCellFilterIjk cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vectorSet);
}
