/*
 * Builds one cylinder-slice extractor that fits the kind of a volume mesh and runs it through the
 * inherited extract. That call keeps the last surface for as long as the center, radius, direction
 * and cell filter stay the same. The typed getters return the extractor only for the matching kind
 * and null otherwise. extractSurface copies the vectors into arrays and returns the first slot of
 * the kept extract.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiCylinderSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extracts the cylinder slice of a volume mesh.
 */
public class MxCylinderSliceExtractorManager extends MxMeshExtractorManager {

    public MxCylinderSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
        // The mesh is cast to the type that meshType names, so the two must agree. Any other kind,
        // such as either surface kind, throws UnsupportedOperationException.
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiCylinderSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured<?, ?, ?>) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiCylinderSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiCylinderSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiCylinderSliceExtractUnstructured getUnstructuredExtractor() {
        // Returns null unless the mesh is unstructured, so a caller can learn the kind by checking
        // for null.
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED);
    }

    public MiCylinderSliceExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }

    public MiCylinderSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(SoState state, SbVec3d center, double radius, SbVec3d direction) {
        // The arrays are cloned so the extractor does not share the vectors' own storage. Slot 0
        // holds the surface, and slot 1, which is for edges, is left unused here.
        return slice(state, center.array.clone(), radius, direction.array.clone())[0];
    }

    private ExtractedMesh[] slice(SoState state, double[] center, double radius, double[] direction) {
        // The key lists the center and direction as separate doubles, because a cloned array never
        // equals the one from an earlier call. For example, the same center (0,0,0) with radius 2
        // reuses the kept surface, while radius 3 extracts again. Every kind except unstructured
        // takes the IJK call with an IJK cell filter.
        return extract(state, filter -> meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED
                ? ((MiCylinderSliceExtractUnstructured) extractor).extractCylinderSlice(center, radius, direction, (MiCellFilterI) filter)
                : ((MiCylinderSliceExtractIjk) extractor).extractCylinderSlice(center, radius, direction, (MiCellFilterIjk) filter), center[0], center[1], center[2], radius, direction[0], direction[1], direction[2]);
    }
}
