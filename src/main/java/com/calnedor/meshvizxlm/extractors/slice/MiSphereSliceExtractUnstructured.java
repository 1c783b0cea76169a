/*
 * Declares the sphere slice for unstructured volume meshes; the factory wraps the mesh in an
 * UnstructuredAdapter for ContourExtractor, which serves the IJK sphere slice too. Nodes get |p -
 * center| - radius, so a cell is cut only if some node lies strictly outside the sphere and some
 * other node lies on or inside it. Polygons face outward, and crossings are refined by bisection
 * to within 1e-12 of the edge's length.
 */
package com.calnedor.meshvizxlm.extractors.slice;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.ContourExtractor;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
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
 * Sphere slice of a volume mesh.
 */
public interface MiSphereSliceExtractUnstructured extends MiBaseExtractor {
    static MiSphereSliceExtractUnstructured getNewInstance(MiVolumeMeshUnstructured<?, ?, ?> mesh) {
        return new ContourExtractor(new UnstructuredAdapter(mesh));
    }

    /** @return the polygons where the accepted cells cut the sphere */
    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSphereSlice(double[] center, double radius, MiCellFilterI cellFilter);

    MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtract();

    MeXScalardSetI extractScalarSet(MiScalardSetI scalarSet);

    MeXVec3dSetI extractVec3Set(MiVec3dSetI vectorSet);
}
