package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractIjk;
import com.calnedor.meshvizxlm.extractors.slice.MiPlaneSliceExtractUnstructured;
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

public class MxPlaneSliceExtractorManager extends MxExtractorManager {

    private final MoMeshVizDataMapping.MeshType meshType;

    public MxPlaneSliceExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                extractor = MiPlaneSliceExtractUnstructured.getNewInstance((MiVolumeMeshUnstructured) mesh);
                break;

            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiPlaneSliceExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiPlaneSliceExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    public MiPlaneSliceExtractUnstructured getUnstructuredExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? (MiPlaneSliceExtractUnstructured) extractor : null;
    }

    public MiPlaneSliceExtractIjk getIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiPlaneSliceExtractIjk) extractor : null;
    }

    public MiPlaneSliceExtractHexahedronIjk getHexahedronIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiPlaneSliceExtractHexahedronIjk) extractor : null;
    }

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurfaceSlice(SoState state, SbVec3d normal, double distance) {
        return slice(state, normal, distance)[0];
    }

    /** @return the edges of the slice extractSurfaceSlice gives for the same inputs */
    public MeXLineMeshFromPolyhedralMesh extractLineSlice(SoState state, SbVec3d normal, double distance) {
        ExtractedMesh[] slice = slice(state, normal, distance);
        if (slice[1] == null) {
            slice[1] = slice[0].toLineMesh();
        }
        return slice[1];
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
     * @return the slice, then its edges once asked for; kept while the plane, the filter and its
     *         time stamp stay the same
     */
    private ExtractedMesh[] slice(SoState state, SbVec3d normal, double distance) {
        double[] n = {normal.getX(), normal.getY(), normal.getZ()};
        MiCellFilter filter = getCellFilter(state);
        return cached(Arrays.asList(n[0], n[1], n[2], distance, filter, filter == null ? 0 : filter.getTimeStamp()), () -> {
            MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> surface = meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED
                    ? ((MiPlaneSliceExtractUnstructured) extractor).extractPlaneSlice(n, distance, (MiCellFilterI) filter)
                    : ((MiPlaneSliceExtractIjk) extractor).extractPlaneSlice(n, distance, (MiCellFilterIjk) filter);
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
            return ((MiPlaneSliceExtractIjk) extractor).extractScalarSet((MiScalardSetIjk) set);
        }
        if (set instanceof MiScalardSetI) {
            return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? ((MiPlaneSliceExtractUnstructured) extractor).extractScalarSet((MiScalardSetI) set)
                    : ((MiPlaneSliceExtractHexahedronIjk) extractor).extractScalarSet((MiScalardSetI) set);
        }
        return null;
    }

    /** @return the set on the last extract, null for none */
    private MeXVec3dSetI extractVec3Set(MiDataSet set) {
        if (set instanceof MiVec3dSetIjk) {
            return ((MiPlaneSliceExtractIjk) extractor).extractVec3Set((MiVec3dSetIjk) set);
        }
        if (set instanceof MiVec3dSetI) {
            return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_UNSTRUCTURED ? ((MiPlaneSliceExtractUnstructured) extractor).extractVec3Set((MiVec3dSetI) set)
                    : ((MiPlaneSliceExtractHexahedronIjk) extractor).extractVec3Set((MiVec3dSetI) set);
        }
        return null;
    }
}
