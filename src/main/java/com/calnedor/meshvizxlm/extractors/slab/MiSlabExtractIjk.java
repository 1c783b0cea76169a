/*
 * Declares slab extraction for vertex-hexahedron IJK meshes, where a slab is the skin of a layer
 * of cells along one dimension; index 3 with thickness 2 takes the cells at 3 and 4 on it. The
 * factory wraps the mesh in a VertexHexahedronIjkAdapter and passes it to FaceExtractor, the same
 * class the skin factory uses, so slab and skin share one implementation.
 */
package com.calnedor.meshvizxlm.extractors.slab;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.FaceExtractor;
import com.calnedor.meshvizxlm.internal.VertexHexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.Dimension;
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
 * Slab of an IJK volume mesh: the outer faces of a layer of cells.
 */
public interface MiSlabExtractIjk extends MiBaseExtractor {
    static MiSlabExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new FaceExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return the skin of the accepted cells whose index along dimension lies in [index, index + thickness) */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSlab(Dimension dimension, int index, int thickness, MiCellFilterIjk cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    /**
     * The hexahedron sub-interface adds overloads for MiScalardSetI and MiVec3dSetI, so one
     * FaceExtractor serves both kinds of set.
     */
    MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vectorSet);
}
