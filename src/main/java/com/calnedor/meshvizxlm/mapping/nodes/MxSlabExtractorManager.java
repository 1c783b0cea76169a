/*
 * Runs slab extraction on either kind of IJK volume mesh through the inherited extract call, which
 * hands the extraction the state's cell filter. Unstructured meshes are refused at construction,
 * and the getters expose the extractor for each IJK kind.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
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
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * Extracts a slab of an IJK volume mesh.
 */
public class MxSlabExtractorManager extends MxMeshExtractorManager {

    /**
     * Any type other than the two IJK kinds throws UnsupportedOperationException, so an
     * unstructured mesh cannot get a slab manager.
     */
    public MxSlabExtractorManager(MiMesh mesh, MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {
        super(meshType);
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
        // Both extractor kinds are used as MiSlabExtractIjk, with the state filter cast to
        // MiCellFilterIjk. Index, thickness and dimension also go to extract after the function,
        // and the first mesh extract returns is handed back.
        return extract(state, filter -> ((MiSlabExtractIjk) extractor).extractSlab(dimension, index, thickness, (MiCellFilterIjk) filter), index, thickness, dimension)[0];
    }

    public MiSlabExtractIjk getIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_VERTEX_HEXAHEDRON_IJK);
    }

    public MiSlabExtractHexahedronIjk getHexahedronIjkExtractor() {
        return getExtractor(MoMeshVizDataMapping.MeshType.VOLUME_MESH_HEXAHEDRON_IJK);
    }
}
