/*
 * Builds one plane-slice extractor that fits the kind of a volume mesh. Both extractSurfaceSlice
 * and extractLineSlice go through slice, which runs the inherited extract keyed by the normal's
 * components, the distance and the cell filter. The same inputs therefore share one extract, and
 * the line slice is made once from that surface's edges.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extracts the plane slice of a volume mesh.
 */
public class MxPlaneSliceExtractorManager extends MxMeshExtractorManager {

    public MxPlaneSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
        // Only the three volume kinds are accepted, and any other kind throws
        // UnsupportedOperationException. The mesh cast must match meshType.
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiPlaneSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured<?, ?, ?>) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiPlaneSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiPlaneSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiPlaneSliceExtractUnstructured getUnstructuredExtractor() {
        // Returns null unless the mesh is unstructured.
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED);
    }

    public MiPlaneSliceExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }

    public MiPlaneSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurfaceSlice(SoState state, SbVec3d normal, double distance) {
        // The normal is cloned so the extractor gets an array of its own. Slot 0 of the kept
        // extract is the surface.
        return slice(state, normal.array.clone(), distance)[0];
    }

    /** @return the edges of the slice extractSurfaceSlice gives for the same inputs */
    public MeXLineMeshFromPolyhedralMesh extractLineSlice(SoState state, SbVec3d normal, double distance) {
        // If the normal and distance stay the same, this returns the same line mesh each time.
        // Changing the distance, for example from 1.0 to 2.0, keys a new extract whose edge slot
        // starts out empty.
        return getEdges(slice(state, normal.array.clone(), distance));
    }

    private ExtractedMesh[] slice(SoState state, double[] normal, double distance) {
        // The normal is spread into three doubles because a fresh cloned array never equals an
        // earlier one, which would force a new extract on every call. Every kind except
        // unstructured takes the IJK call with an IJK filter.
        return extract(state, filter -> meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED
                ? ((MiPlaneSliceExtractUnstructured) extractor).extractPlaneSlice(normal, distance, (MiCellFilterI) filter)
                : ((MiPlaneSliceExtractIjk) extractor).extractPlaneSlice(normal, distance, (MiCellFilterIjk) filter), normal[0], normal[1], normal[2], distance);
    }
}
