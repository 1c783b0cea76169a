/*
 * Builds one isosurface extractor that fits the kind of a volume mesh. Both extractSurface and
 * extractLines go through isosurface, which picks the scalar set with the given id for the mesh's
 * kind and runs the inherited extract. The cache key is the iso value, the set and the set's time
 * stamp. Two calls with the same inputs therefore share one extract, and the lines are the edges
 * of that surface, built only once. When the state holds no such set, both methods return null.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extracts the isosurface of a scalar set of the state on a volume mesh.
 */
public class MxIsosurfExtractorManager extends MxMeshExtractorManager {

    public MxIsosurfExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
        // Only the three volume kinds are accepted, and anything else throws
        // UnsupportedOperationException. The mesh cast must match meshType.
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiIsosurfExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured<?, ?, ?>) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiIsosurfExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiIsosurfExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiIsosurfExtractUnstructured getUnstructuredExtractor() {
        // Returns null unless the mesh is unstructured.
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED);
    }

    public MiIsosurfExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }

    public MiIsosurfExtractHexahedronIjk getHexahedronIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }

    /** @return the isosurface of the scalar set of that id, null when the state has none */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(float isoValue, SoState state, int isoScalarSetId) {
        ExtractedMesh[] isosurface = isosurface(isoValue, state, isoScalarSetId);
        // Passes on the null that isosurface returns when there is no set.
        return isosurface == null ? null : isosurface[0];
    }

    /** @return the edges of the isosurface extractSurface gives for the same inputs */
    public MeXLineMeshFromPolyhedralMesh extractLines(float isoValue, SoState state, int isoScalarSetId) {
        ExtractedMesh[] isosurface = isosurface(isoValue, state, isoScalarSetId);
        // getEdges builds the edges into slot 1 the first time and returns the same line mesh on
        // later calls with equal inputs.
        return isosurface == null ? null : getEdges(isosurface);
    }

    private ExtractedMesh[] isosurface(float isoValue, SoState state, int isoScalarSetId) {
        MiDataSet set = (MiDataSet) chooseSet(state, () -> MxAttributesManager.getScalarSetI(state, isoScalarSetId), null,
                () -> MxAttributesManager.getScalarSetIjk(state, isoScalarSetId));
        if (set == null) {
            // Returns before extracting, so a missing set neither changes nor uses the kept
            // extract.
            return null;
        }
        // Because the key holds the set's time stamp, a set whose time stamp changes forces a new
        // extract even when it is the same object and the iso value is unchanged.
        return extract(state, filter -> {
            if (set instanceof MiScalardSetIjk) {
                // An IJK set, which comes from a vertex mesh or from per-cell data on a hexahedron
                // mesh, goes to the IJK extraction with an IJK filter.
                return ((MiIsosurfExtractIjk) extractor).extractIsovalue(isoValue, (MiScalardSetIjk) set, (MiCellFilterIjk) filter);
            } else if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED) {
                return ((MiIsosurfExtractUnstructured) extractor).extractIsovalue(isoValue, (MiScalardSetI) set, (MiCellFilterI) filter);
            }
            return ((MiIsosurfExtractHexahedronIjk) extractor).extractIsovalue(isoValue, (MiScalardSetI) set, (MiCellFilterIjk) filter);
        }, isoValue, set, set.getTimeStamp());
    }
}
