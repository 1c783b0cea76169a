/*
 * Isosurface extractor interface for vertex-hexahedron IJK meshes, with data sets indexed by IJK.
 * It is the parent of the hexahedron variant, and its factory returns the same ContourExtractor
 * class as the hexahedron and unstructured interfaces.
 */
package com.calnedor.meshvizxlm.extractors.isosurf;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.ContourExtractor;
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
 * Isosurface of a scalar set on a volume mesh.
 */
public interface MiIsosurfExtractIjk extends MiBaseExtractor {
    /**
     * Wraps the mesh in a VertexHexahedronIjkAdapter, the same adapter used by the IJK cell,
     * outline, skin and probe factories, and returns a new ContourExtractor.
     */
    static MiIsosurfExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new ContourExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return the polygons where the scalar set, per node or per cell, equals isoValue */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isoValue, MiScalardSetIjk scalarSet, MiCellFilterIjk cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    /**
     * Takes a set indexed by IJK, matching the indexing of the mesh type this factory accepts.
     */
    MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vectorSet);
}
