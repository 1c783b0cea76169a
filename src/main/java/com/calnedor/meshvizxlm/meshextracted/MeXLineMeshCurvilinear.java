package com.calnedor.meshvizxlm.meshextracted;

import com.calnedor.meshvizxlm.mesh.MiMesh;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

/**
 * One extracted line through its nodes in order; cell n is the segment from node n to node n + 1.
 */
public interface MeXLineMeshCurvilinear<TopologyT extends MeXTopologyI, GeometryT extends MeXGeometryI> extends MiMesh {
    TopologyT getTopology();

    GeometryT getGeometry();
}
