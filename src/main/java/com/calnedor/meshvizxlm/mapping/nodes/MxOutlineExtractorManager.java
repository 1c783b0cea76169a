package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIj;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractIjk;
import com.calnedor.meshvizxlm.extractors.outline.MiOutlineExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;

import java.util.Arrays;
import java.util.function.Supplier;

import unnamed.CellIndexer;

/**
 * Extracts the outline of a mesh.
 */
public class MxOutlineExtractorManager extends MxExtractorManager {

    private final MoMeshVizDataMapping.MeshType meshType;

    public MxOutlineExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
            case SURFACE_MESH_UNSTRUCTURED:
                extractor = MiOutlineExtractUnstructured.getNewInstance((MiMeshUnstructuredI) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiOutlineExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiOutlineExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            case SURFACE_MESH_CURVILINEAR:
                extractor = MiOutlineExtractIj.getNewInstance((MiSurfaceMeshCurvilinear<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> extractLines(SoState state) {
        MiCellFilter filter;
        if (meshType == MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR) {
            filter = MxAttributesManager.getCellFilterIj(state);
        } else if (isIjk()) {
            filter = MxAttributesManager.getCellFilterIjk(state);
        } else {
            filter = MxAttributesManager.getCellFilterI(state);
        }
        return cached(Arrays.asList(filter, filter == null ? null : filter.getTimeStamp()), () -> {
            if (meshType == MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR) {
                return ((MiOutlineExtractIj) extractor).extractOutline((MiCellFilterIj) filter);
            }
            if (isIjk()) {
                return ((MiOutlineExtractIjk) extractor).extractOutline((MiCellFilterIjk) filter);
            }
            return ((MiOutlineExtractUnstructured) extractor).extractOutline((MiCellFilterI) filter);
        });
    }

    public MeXScalardSetI getColorScalarSet(SoState state, SoNode scalarSetNode, int colorScalarSetId, CellIndexer cellIndexer) throws Exception {
        return extractScalarSet(state,
                () -> MoMeshRepresentation.getScalarSetI(state, scalarSetNode, colorScalarSetId, cellIndexer),
                () -> MoMeshRepresentation.getScalarSetIj(state, scalarSetNode, colorScalarSetId, cellIndexer),
                () -> MoMeshRepresentation.getScalarSetIjk(state, scalarSetNode, colorScalarSetId, cellIndexer));
    }

    /** @return the scalar set of that id on the last extract, null when none */
    public MeXScalardSetI getScalarSet(SoState state, int id) {
        return extractScalarSet(state,
                () -> MxAttributesManager.getScalarSetI(state, id),
                () -> MxAttributesManager.getScalarSetIj(state, id),
                () -> MxAttributesManager.getScalarSetIjk(state, id));
    }

    /** @return the vector set of that id on the last extract, null when none */
    public MeXVec3dSetI getVectorSet(SoState state, int id) {
        switch (meshType) {
            case VOLUME_MESH_HEXAHEDRON_IJK:
                MiOutlineExtractHexahedronIjk hexahedronExtractor = (MiOutlineExtractHexahedronIjk) extractor;
                return MxManagerSupport.byBinding(state,
                        () -> hexahedronExtractor.extractVec3Set(MoVec3SetElementIjk.get(state, id)),
                        () -> hexahedronExtractor.extractVec3Set(MxAttributesManager.getVec3SetI(state, id)));

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                return ((MiOutlineExtractIjk) extractor).extractVec3Set(MoVec3SetElementIjk.get(state, id));

            case SURFACE_MESH_CURVILINEAR:
                return ((MiOutlineExtractIj) extractor).extractVec3Set(MoVec3SetElementIj.get(state, id));

            default:
                return ((MiOutlineExtractUnstructured) extractor).extractVec3Set(MxAttributesManager.getVec3SetI(state, id));
        }
    }

    public MiOutlineExtractHexahedronIjk getHexahedronIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiOutlineExtractHexahedronIjk) extractor : null;
    }

    public MiOutlineExtractUnstructured getUnstructuredExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED || meshType == MoMeshVizDataMapping.MeshType.SURFACE_MESH_UNSTRUCTURED
                ? (MiOutlineExtractUnstructured) extractor : null;
    }

    public MiOutlineExtractIj getIjExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.SURFACE_MESH_CURVILINEAR ? (MiOutlineExtractIj) extractor : null;
    }

    public MiOutlineExtractIjk getIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiOutlineExtractIjk) extractor : null;
    }

    private boolean isIjk() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK || meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK;
    }

    /**
     * @return the set of the mesh's kind, asked from the matching supplier only, on the last
     *         extract; null when none
     */
    private MeXScalardSetI extractScalarSet(SoState state, Supplier<MiScalardSetI> setI, Supplier<MiScalardSetIj> setIj, Supplier<MiScalardSetIjk> setIjk) {
        switch (meshType) {
            case VOLUME_MESH_HEXAHEDRON_IJK:
                MiOutlineExtractHexahedronIjk hexahedronExtractor = (MiOutlineExtractHexahedronIjk) extractor;
                return MxManagerSupport.byBinding(state,
                        () -> hexahedronExtractor.extractScalarSet(setIjk.get()),
                        () -> hexahedronExtractor.extractScalarSet(setI.get()));

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                return ((MiOutlineExtractIjk) extractor).extractScalarSet(setIjk.get());

            case SURFACE_MESH_CURVILINEAR:
                return ((MiOutlineExtractIj) extractor).extractScalarSet(setIj.get());

            default:
                return ((MiOutlineExtractUnstructured) extractor).extractScalarSet(setI.get());
        }
    }
}
