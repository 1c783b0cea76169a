package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiSphereSliceExtractUnstructured;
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
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;
import java.util.function.Supplier;

import unnamed.CellIndexer;

public class MxSphereSliceExtractorManager extends MxExtractorManager {

    private final MoMeshVizDataMapping.MeshType meshType;

    public MxSphereSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiSphereSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiSphereSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiSphereSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiSphereSliceExtractUnstructured getUnstructuredExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? (MiSphereSliceExtractUnstructured) extractor : null;
    }

    public MiSphereSliceExtractIjk getIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiSphereSliceExtractIjk) extractor : null;
    }

    public MiSphereSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiSphereSliceExtractHexahedronIjk) extractor : null;
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(SoState state, SbVec3d center, double radius) {
        double[] c = {center.getX(), center.getY(), center.getZ()};
        MiCellFilter filter = getCellFilter(state);
        return cached(Arrays.asList(c[0], c[1], c[2], radius, filter, filter == null ? 0 : filter.getTimeStamp()),
                () -> meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED
                        ? ((MiSphereSliceExtractUnstructured) extractor).extractSphereSlice(c, radius, (MiCellFilterI) filter)
                        : ((MiSphereSliceExtractIjk) extractor).extractSphereSlice(c, radius, (MiCellFilterIjk) filter));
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
            return ((MiSphereSliceExtractIjk) extractor).extractScalarSet((MiScalardSetIjk) set);
        }
        if (set instanceof MiScalardSetI) {
            return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? ((MiSphereSliceExtractUnstructured) extractor).extractScalarSet((MiScalardSetI) set)
                    : ((MiSphereSliceExtractHexahedronIjk) extractor).extractScalarSet((MiScalardSetI) set);
        }
        return null;
    }

    /** @return the set on the last extract, null for none */
    private MeXVec3dSetI extractVec3Set(MiDataSet set) {
        if (set instanceof MiVec3dSetIjk) {
            return ((MiSphereSliceExtractIjk) extractor).extractVec3Set((MiVec3dSetIjk) set);
        }
        if (set instanceof MiVec3dSetI) {
            return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? ((MiSphereSliceExtractUnstructured) extractor).extractVec3Set((MiVec3dSetI) set)
                    : ((MiSphereSliceExtractHexahedronIjk) extractor).extractVec3Set((MiVec3dSetI) set);
        }
        return null;
    }
}
