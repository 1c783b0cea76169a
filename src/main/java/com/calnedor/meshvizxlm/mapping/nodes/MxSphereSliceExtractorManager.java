/*
 * Cuts a volume mesh of any of the three supported kinds with a sphere and returns the resulting
 * surface. The constructor chooses the extractor class by mesh type. slice passes the state's
 * filter through the inherited extract call to either the unstructured or the IJK extractor,
 * together with the center components and the radius.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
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
 * Extracts the sphere slice of a volume mesh.
 */
public class MxSphereSliceExtractorManager extends MxMeshExtractorManager {

    /**
     * Other types throw UnsupportedOperationException, and a mesh that does not implement the
     * type's interface fails its cast.
     */
    public MxSphereSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiSphereSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured<?, ?, ?>) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiSphereSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiSphereSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiSphereSliceExtractUnstructured getUnstructuredExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED);
    }

    public MiSphereSliceExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }

    public MiSphereSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(SoState state, SbVec3d center, double radius) {
        // The center's array is cloned, so slice and its lambda hold their own copy rather than
        // the vector's own array; of the meshes extract returns, the first is the slice.
        return slice(state, center.array.clone(), radius)[0];
    }

    private ExtractedMesh[] slice(SoState state, double[] center, double radius) {
        return extract(state, filter -> meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED
                ? ((MiSphereSliceExtractUnstructured) extractor).extractSphereSlice(center, radius, (MiCellFilterI) filter)
                : ((MiSphereSliceExtractIjk) extractor).extractSphereSlice(center, radius, (MiCellFilterIjk) filter), center[0], center[1], center[2], radius);
    }
}
