/*
 * Cell extraction manager for hexahedron IJK meshes. The constructor makes a hexahedron IJK cell
 * extractor for the mesh and stores it in the inherited extractor field, and both display name
 * methods hand this manager to MxManagerSupport.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiHexahedronTopologyExplicitIjk;

import java.util.List;

/**
 * Manages cell extractions for hexahedron IJK meshes.
 */
public class MxCellExtractorHexaIjkManager<TopologyT extends MiHexahedronTopologyExplicitIjk, GeometryT extends MiGeometryI>
        extends MxCellExtractorIjkManager {

    public MxCellExtractorHexaIjkManager(MiVolumeMeshHexahedronIjk<TopologyT, GeometryT> mesh) {
        extractor = MiCellExtractHexahedronIjk.getNewInstance(mesh);
    }

    @Override
    public List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList) {
        // Cell names depend only on this manager; the state and inclusiveList are not used.
        return MxManagerSupport.getCellNames(this);
    }

    @Override
    public List<DisplayName> getDisplayNames(SoState state, boolean inclusiveList, float offset, boolean relativeOffset, double cellShrinkFactor) {
        // Node names use offset and relativeOffset; the state, inclusiveList and cellShrinkFactor
        // are not used.
        return MxManagerSupport.getNodeNames(this, offset, relativeOffset);
    }
}
