/*
 * Declares the cylinder slice for vertex-hexahedron IJK meshes; the factory hands a
 * VertexHexahedronIjkAdapter to ContourExtractor. There the value contoured at each node is its
 * distance from the axis minus radius, so the slice runs through points at exactly radius from the
 * axis, and each crossing is refined by bisection on that distance. direction is normalised before
 * use, so only its line matters: (0, 0, 2) and (0, 0, -1) give the same axis. It must be non-zero.
 */
package com.calnedor.meshvizxlm.extractors.slice;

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
 * Cylinder slice of a volume mesh.
 */
public interface MiCylinderSliceExtractIjk extends MiBaseExtractor {
    static MiCylinderSliceExtractIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new ContourExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return the polygons where the accepted cells cut the cylinder whose axis goes through center along direction */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCylinderSlice(double[] center, double radius, double[] direction, MiCellFilterIjk cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetIjk scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetIjk vectorSet);
}
