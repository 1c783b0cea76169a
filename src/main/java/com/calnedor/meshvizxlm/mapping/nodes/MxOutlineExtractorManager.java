/*
 * Builds one outline extractor for any of five mesh kinds and runs it through the inherited
 * extract with no parameters. The cache key is therefore only the cell filter and its time stamp,
 * and a new mesh clears it in updateMesh. extractLines picks which extraction call to make by
 * checking which typed getter returns a value.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

/**
 * Extracts the outline of a mesh.
 */
public class MxOutlineExtractorManager extends MxMeshExtractorManager {

    public MxOutlineExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
        // The mesh cast must match meshType, and any kind not listed throws
        // UnsupportedOperationException.
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
            case SURFACE_MESH_UNSTRUCTURED:
                // Unstructured volume and unstructured surface meshes share one extractor through
                // the MiMeshUnstructuredI cast.
                extractor = MiOutlineExtractUnstructured.getNewInstance((MiMeshUnstructuredI) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiOutlineExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiOutlineExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            case SURFACE_MESH_CURVILINEAR:
                // A curvilinear surface takes the IJ extractor, which matches the IJ filter that
                // getCellFilter gives for that kind.
                extractor = MiOutlineExtractIj.getNewInstance((MiSurfaceMeshCurvilinear<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLines(SoState state) {
        // With no parameters and no filter, the key is [null, 0]. Repeated calls then return the
        // same outline until a filter is set or its time stamp changes.
        return extract(state, filter -> {
            // The curvilinear check comes first and pairs with the IJ filter.
            if (getIjExtractor() != null) {
                return ((MiOutlineExtractIj) extractor).extractOutline((MiCellFilterIj) filter);
            } else if (getUnstructuredExtractor() != null) {
                return ((MiOutlineExtractUnstructured) extractor).extractOutline((MiCellFilterI) filter);
            }
            // Both IJK kinds reach this call with an IJK filter.
            return ((MiOutlineExtractIjk) extractor).extractOutline((MiCellFilterIjk) filter);
        })[0];
    }

    public MiOutlineExtractHexahedronIjk getHexahedronIjkExtractor() {
        // Returns null unless the mesh is a hexahedron IJK mesh, and extractLines does not use it.
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }

    public MiOutlineExtractUnstructured getUnstructuredExtractor() {
        // Returns the extractor for either unstructured kind, because both share it.
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED, MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED);
    }

    public MiOutlineExtractIj getIjExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR);
    }

    public MiOutlineExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }
}
