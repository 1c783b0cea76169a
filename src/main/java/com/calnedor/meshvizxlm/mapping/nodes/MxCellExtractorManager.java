package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.data.MeXScalardSetI;
import com.calnedor.meshvizxlm.meshextracted.data.MeXVec3dSetI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

import java.util.Arrays;
import java.util.List;

import unnamed.CellIndexer;

/**
 * "proxy" class helping managing cell extractions given a MiMesh representation.
 */
public abstract class MxCellExtractorManager
        extends MxExtractorManager {


    /**
     * "proxy"  method helping managing cell extractions. The actual implementation depends on the mesh implementation.
     *
     * @param idx identifies which scalardset must be returned.
     * @return the {@link MeXScalardSetI} corresponding to data <code>idx</code>. If the data doesn't exist, it will return null.
     */
    public abstract MeXScalardSetI getScalarSet(SoState state, int idx) throws Exception;


    /**
     * Given a state, returns a list of display names.
     *
     * @return the list of {@link DisplayName}.
     */
    public abstract List<DisplayName> getDisplayNames(SoState state,
                                                      boolean inclusiveList,
                                                      float offset,
                                                      boolean relativeOffset,
                                                      double cellShrinkFactor);


    /** Returns a list of display names.
     */
    public abstract List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList);



    /**
     * Gets a vector field (data) from the element.
     * In MeshViz XLM, we call "data" the representation of a vector value across a mesh. Those data can be "nodal" or
     * "cellular" data. <code>idx</code> identifies which data ware requested.
     *
     * @param idx identifies the vector field / data requested.
     * @return the requested vector field or null if it's not available.
     * @throws Exception
     */
    public abstract MeXVec3dSetI getVec3Set(SoState state, int idx) throws Exception;

    /**
     * Extracts a list of cells.
     *
     * @param ids indices of the cells to extract.
     * @param direct if true, extract the cells listed in ids.
     *               Otherwise, extract all cells except those listed in ids.
     * @param updateData if true, the cached cell indices are refreshed from ids.
     * @return the extracted mesh.
     */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractCells(SoState state,
                   SoMFInt64 ids,
                   final boolean direct,
                   final double cellShrinkFactor,
                   boolean updateData);

    /** Return the extracted mesh. This only represent the mesh extracted from the extractCells() call. */
    public abstract MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtractedMesh();

    /**
     * This variant resolves the scalar set through the parent node and the cell indexer instead of
     * the state element alone.
     */
    public abstract MeXScalardSetI getScalarSet(SoState state, SoNode parent, int index, CellIndexer cellIndexer) throws Exception;


    /**
     * Returns the extractor.
     * @return the extractor.
     */
    public abstract MiBaseExtractor getExtractor();

    /** Factory to create the concrete class based on the mesh type. */
    public static MxCellExtractorManager create(MiMesh mesh,
                              MoMeshVizDataMapping.MeshType meshType) throws UnsupportedOperationException {

        // A null meshType makes the enum switch throw NullPointerException. A mesh that does not
        // match its meshType fails the cast with ClassCastException.
        switch (meshType) {
            case VOLUME_MESH_UNSTRUCTURED:
                // Unstructured managers take the mesh uncast; they narrow it themselves.
                return new MxCellExtractorVolumeUnstructuredManager<>(mesh);
            case VOLUME_MESH_HEXAHEDRON_IJK:
                return new MxCellExtractorHexaIjkManager<>((MiVolumeMeshHexahedronIjk) mesh);
            case VOLUME_MESH_VERTEX_HEXAHEDRON_IJK:
                return new MxCellExtractorVertexHexaIjkManager<>((MiVolumeMeshVertexHexahedronIjk) mesh);
            case SURFACE_MESH_UNSTRUCTURED:
                return new MxCellExtractorSurfaceUnstructuredManager<>(mesh);
            case SURFACE_MESH_CURVILINEAR:
                return new MxCellExtractorCurviSurfaceManager<>((MiSurfaceMeshCurvilinear) mesh);
            // Any other mesh type has no cell extractor manager.
            default:
                throw new UnsupportedOperationException();
        }
    }


    /**
     * Represents a display name and its position.
     */
    class DisplayName {
        /**
         * pos is stored as given, so later changes to the caller's array also change this position
         * and the result of equals.
         */
        public DisplayName(String name, double[] pos) {
            super();
            m_name = name;
            m_pos = pos;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DisplayName) {
                DisplayName displayName = (DisplayName)obj;
                // The name of the other object must be non-null, or equals throws. Positions are
                // compared by content, and two null positions are equal.
                return displayName.m_name.equals(m_name) && Arrays.equals(m_pos, displayName.m_pos);
            }
            return false;
        }

        /** Name to display. */
        public String m_name;
        /** Position of the name.
         */
        public double[] m_pos;
    }

}
