package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractHexahedronIjk;
import com.calnedor.meshvizxlm.extractors.slab.MiSlabExtractIjk;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.Dimension;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;

import unnamed.CellIndexer;

/**
 * Extracts a slab of an IJK volume mesh.
 */
public class MxSlabExtractorManager extends MxExtractorManager {

    private final MoMeshVizDataMapping.MeshType meshType;

    public MxSlabExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        this.meshType = meshType;
        switch (meshType) {
            case VOLUME_MESH_HEXAHEDRON_IJK:
                extractor = MiSlabExtractHexahedronIjk.getNewInstance((MiVolumeMeshHexahedronIjk<?, ?>) mesh);
                break;

            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                extractor = MiSlabExtractIjk.getNewInstance((MiVolumeMeshVertexHexahedronIjk<?, ?>) mesh);
                break;

            default:
                throw new UnsupportedOperationException();
        }
    }

    /** @return the skin of the accepted cells whose index along dimension lies in [index, index + thickness) */
    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractSurface(int index, int thickness, Dimension dimension, SoState state) {
        MiCellFilterIjk filter = MxAttributesManager.getCellFilterIjk(state);
        return cached(Arrays.asList(index, thickness, dimension, filter, filter == null ? null : filter.getTimeStamp()),
                () -> ((MiSlabExtractIjk) extractor).extractSlab(dimension, index, thickness, filter));
    }

    public MeXScalardSetI getColorScalarSet(SoState state, SoNode scalarSetNode, int colorScalarSetId, CellIndexer cellIndexer) throws Exception {
        if (meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK) {
            MiSlabExtractHexahedronIjk hexahedronExtractor = (MiSlabExtractHexahedronIjk) extractor;
            return MxManagerSupport.byBinding(state,
                    () -> hexahedronExtractor.extractScalarSet(MoMeshRepresentation.getScalarSetIjk(state, scalarSetNode, colorScalarSetId, cellIndexer)),
                    () -> hexahedronExtractor.extractScalarSet(MoMeshRepresentation.getScalarSetI(state, scalarSetNode, colorScalarSetId, cellIndexer)));
        }
        return ((MiSlabExtractIjk) extractor).extractScalarSet(MoMeshRepresentation.getScalarSetIjk(state, scalarSetNode, colorScalarSetId, cellIndexer));
    }

    public MiSlabExtractIjk getIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK ? (MiSlabExtractIjk) extractor : null;
    }

    public MiSlabExtractHexahedronIjk getHexahedronIjkExtractor() {
        return meshType == MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK ? (MiSlabExtractHexahedronIjk) extractor : null;
    }
}
