package com.calnedor.meshvizxlm.extractors.cell;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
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
 * Cell shapes: the faces of cells, each cell apart from the others.
 */
public interface MiCellExtractUnstructured extends MiBaseExtractor {
    static MiCellExtractUnstructured getNewInstance(MiMeshUnstructuredI mesh) {
        return new FaceExtractor.Unstructured(new UnstructuredAdapter(mesh));
    }

    /** @return the faces of the listed cells the filter accepts, each cell shrunk toward its center by shrinkFactor (1 keeps its size) */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(long[] cellIndices, double shrinkFactor, MiCellFilterI cellFilter);

    /** @return the faces of every cell the filter accepts, shrunk as above */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCell(double shrinkFactor, MiCellFilterI cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
