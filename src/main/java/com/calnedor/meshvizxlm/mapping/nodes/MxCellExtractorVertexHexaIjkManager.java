/*
 * Gives a vertex hexahedron IJK mesh a cell extractor and labels the cells or nodes of its last
 * extract through MxManagerSupport.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

import java.util.List;

/**
 * Manages cell extractions for vertex hexahedron IJK meshes.
 */
public class MxCellExtractorVertexHexaIjkManager<TopologyT extends MiTopologyIjk, GeometryT extends MiGeometryHexahedronIjk>
        extends MxCellExtractorIjkManager {

    public MxCellExtractorVertexHexaIjkManager(MiVolumeMeshVertexHexahedronIjk<TopologyT, GeometryT> mesh) {
        // Makes the extractor for this mesh alone, so a different mesh needs a new manager.
        extractor = MiCellExtractIjk.getNewInstance(mesh);
    }

    @Override
    public List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList) {
        // Ignores the state and inclusiveList and returns one label per input cell, placed at the
        // center of that cell's extracted nodes. The list is empty when nothing has been extracted
        // yet.
        return MxManagerSupport.getCellNames(this);
    }

    @Override
    public List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList, float offset, boolean relativeOffset, double cellShrinkFactor) {
        // Ignores the state, inclusiveList and cellShrinkFactor and labels each extracted node
        // with its input node index. The float offset is widened to double and pushes each label
        // away from its cell's center.
        return MxManagerSupport.getNodeNames(this, offset, relativeOffset);
    }
}
