/*
 * Cell extraction manager for curvilinear surface meshes. The constructor makes an IJ cell
 * extractor for the mesh and stores it in the inherited extractor field, and both display name
 * methods hand this manager to MxManagerSupport.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.extractors.cell.MiCellExtractIj;
import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

import java.util.List;

/**
 * Manages cell extractions for curvilinear surface meshes.
 */
public class MxCellExtractorCurviSurfaceManager<Topology extends MiTopologyIj, Geometry extends MiGeometryIj>
        extends MxCellExtractorIjManager {

    public MxCellExtractorCurviSurfaceManager(MiSurfaceMeshCurvilinear<Topology, Geometry> mesh) {
        extractor = MiCellExtractIj.getNewInstance(mesh);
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
