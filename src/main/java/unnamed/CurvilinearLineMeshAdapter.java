/*
 * Wraps a curvilinear line so that code expecting an unstructured line mesh can use it: the
 * topology becomes a ContiguousLineTopology built once in the constructor, while the geometry is
 * fetched from the wrapped line on each call. The wrapped line stays reachable through
 * getCurvilinearMesh.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

/**
 * A curvilinear line seen as a line mesh of its segments, on its own geometry.
 */
public class CurvilinearLineMeshAdapter implements MeXLineMeshUnstructured<MeXLineCell, MeXLineTopologyExplicitI<MeXLineCell>, MeXGeometryI> {
    private final MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> curvilinearMesh;
    private final ContiguousLineTopology topology;

    public CurvilinearLineMeshAdapter(MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> curvilinearMesh) {
        this.curvilinearMesh = curvilinearMesh;
        // Built from the same line, which has its topology read at this point.
        topology = new ContiguousLineTopology(curvilinearMesh);
    }

    public MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> getCurvilinearMesh() {
        return curvilinearMesh;
    }

    @Override
    public ContiguousLineTopology getTopology() {
        return topology;
    }

    @Override
    public MeXGeometryI getGeometry() {
        // Not cached: each call returns whatever the wrapped line gives at that moment.
        return curvilinearMesh.getGeometry();
    }
}
