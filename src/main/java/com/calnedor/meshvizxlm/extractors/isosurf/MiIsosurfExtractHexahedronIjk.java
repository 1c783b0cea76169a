/*
 * Isosurface extractor for hexahedron IJK meshes whose data sets and extraction use one flat index
 * per node or cell. It extends the IJK interface, whose sets use IJK indices. This factory, like
 * those of the other two isosurface interfaces, returns a ContourExtractor, so a single class
 * serves all three through different adapters.
 */
package com.calnedor.meshvizxlm.extractors.isosurf;

import com.calnedor.meshvizxlm.internal.ContourExtractor;
import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Isosurface of a scalar set on a volume mesh.
 */
public interface MiIsosurfExtractHexahedronIjk extends MiIsosurfExtractIjk {
    /**
     * Each call builds a new adapter and a new extractor around the given mesh.
     */
    static MiIsosurfExtractHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new ContourExtractor(new HexahedronIjkAdapter(mesh));
    }

    /** @return the polygons where the scalar set, per node or per cell, equals isoValue */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractIsovalue(double isoValue, MiScalardSetI scalarSet, MiCellFilterIjk cellFilter);

    /**
     * Takes a flat-indexed set, beside the inherited extractScalarSet that takes an IJK-indexed
     * set.
     */
    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
