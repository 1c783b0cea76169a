package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractIjk;
import com.calnedor.meshvizxlm.extractors.isosurf.MiIsosurfExtractUnstructured;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiDataSet;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;
import com.calnedor.meshvizxlm.meshextracted.ExtractedMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshFromPolyhedralMesh;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;
import java.util.function.Supplier;

import unnamed.CellIndexer;

public class MxIsosurfExtractorManager extends MxExtractorManager {

    private final MoMeshVizDataMapping.MeshType meshType;

    public MxIsosurfExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiIsosurfExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiIsosurfExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiIsosurfExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiIsosurfExtractUnstructured getUnstructuredExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? (MiIsosurfExtractUnstructured) extractor : null;
    }

    public MiIsosurfExtractIjk getIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiIsosurfExtractIjk) extractor : null;
    }

    public MiIsosurfExtractHexahedronIjk getHexahedronIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiIsosurfExtractHexahedronIjk) extractor : null;
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(float isoValue, SoState state, int isoScalarSetId) {
        ExtractedMesh[] isosurface = isosurface(isoValue, state, isoScalarSetId);
        return isosurface == null ? null : isosurface[0];
    }

    /** @return the edges of the isosurface extractSurface gives for the same inputs */
    public MeXLineMeshFromPolyhedralMesh extractLines(float isoValue, SoState state, int isoScalarSetId) {
        ExtractedMesh[] isosurface = isosurface(isoValue, state, isoScalarSetId);
        if (isosurface == null) {
            return null;
        }
        if (isosurface[1] == null) {
            isosurface[1] = isosurface[0].toLineMesh();
        }
        return isosurface[1];
    }

    public MiScalardSetI getScalarSet(SoState state, int id) {
        return extractScalarSet(chooseSet(state, () -> MxAttributesManager.getScalarSetI(state, id), () -> MxAttributesManager.getScalarSetIjk(state, id)));
    }

    public MiVec3dSetI getVectorSet(SoState state, int id) {
        return extractVec3Set(chooseSet(state, () -> MoVec3SetElementI.get(state, id), () -> MoVec3SetElementIjk.get(state, id)));
    }

    public MeXScalardSetI getColorScalarSet(SoState state, SoNode scalarSetNode, int colorScalarSetId, CellIndexer cellIndexer) throws Exception {
        return extractScalarSet(chooseSet(state, () -> MoMeshRepresentation.getScalarSetI(state, scalarSetNode, colorScalarSetId, cellIndexer),
                () -> MoMeshRepresentation.getScalarSetIjk(state, scalarSetNode, colorScalarSetId, cellIndexer)));
    }

    /**
     * @return the isosurface, then its edges once asked for; kept while the iso value, the iso
     *         set, the filter and their time stamps stay the same; null without an iso set
     */
    private ExtractedMesh[] isosurface(float isoValue, SoState state, int isoScalarSetId) {
        MiDataSet set = chooseSet(state, () -> MxAttributesManager.getScalarSetI(state, isoScalarSetId), () -> MxAttributesManager.getScalarSetIjk(state, isoScalarSetId));
        if (set == null) {
            return null;
        }
        MiCellFilter filter = getCellFilter(state);
        return cached(Arrays.asList(isoValue, set, set.getTimeStamp(), filter, filter == null ? 0 : filter.getTimeStamp()), () -> {
            MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> surface;
            if (set instanceof MiScalardSetIjk) {
                surface = ((MiIsosurfExtractIjk) extractor).extractIsovalue(isoValue, (MiScalardSetIjk) set, (MiCellFilterIjk) filter);
            } else if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED) {
                surface = ((MiIsosurfExtractUnstructured) extractor).extractIsovalue(isoValue, (MiScalardSetI) set, (MiCellFilterI) filter);
            } else {
                surface = ((MiIsosurfExtractHexahedronIjk) extractor).extractIsovalue(isoValue, (MiScalardSetI) set, (MiCellFilterIjk) filter);
            }
            return new ExtractedMesh[] {(ExtractedMesh) surface, null};
        });
    }

    private MiCellFilter getCellFilter(SoState state) {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? MxAttributesManager.getCellFilterI(state) : MxAttributesManager.getCellFilterIjk(state);
    }

    /**
     * @return an I set on unstructured meshes, an IJK set on vertex hexahedron IJK meshes; on
     *         hexahedron IJK meshes the IJK set first unless the data binding is per node, else the I set
     */
    private MiDataSet chooseSet(SoState state, Supplier<? extends MiDataSet> setI, Supplier<? extends MiDataSet> setIjk) {
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                return setI.get();
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                return setIjk.get();
            default:
                MiDataSet set = MoDataBindingElement.getDataBinding(state) == MoDataBinding.DataBinding.PER_NODE ? null : setIjk.get();
                return set != null ? set : setI.get();
        }
    }

    /** @return the set on the last extract, null for none */
    private MeXScalardSetI extractScalarSet(MiDataSet set) {
        if (set instanceof MiScalardSetIjk) {
            return ((MiIsosurfExtractIjk) extractor).extractScalarSet((MiScalardSetIjk) set);
        }
        if (set instanceof MiScalardSetI) {
            return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? ((MiIsosurfExtractUnstructured) extractor).extractScalarSet((MiScalardSetI) set)
                    : ((MiIsosurfExtractHexahedronIjk) extractor).extractScalarSet((MiScalardSetI) set);
        }
        return null;
    }

    /** @return the set on the last extract, null for none */
    private MeXVec3dSetI extractVec3Set(MiDataSet set) {
        if (set instanceof MiVec3dSetIjk) {
            return ((MiIsosurfExtractIjk) extractor).extractVec3Set((MiVec3dSetIjk) set);
        }
        if (set instanceof MiVec3dSetI) {
            return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? ((MiIsosurfExtractUnstructured) extractor).extractVec3Set((MiVec3dSetI) set)
                    : ((MiIsosurfExtractHexahedronIjk) extractor).extractVec3Set((MiVec3dSetI) set);
        }
        return null;
    }
}
