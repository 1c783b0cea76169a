/*
 * Presents the ordered nodes of a curvilinear line as explicit two-node segments: cell n is
 * computed on demand from nodes n and n + 1, and no connectivity is stored. Cell count, stamp and
 * input-cell mapping are all read from the wrapped line's topology, which is captured once at
 * construction.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.MeXLineMeshCurvilinear;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXLineTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXTopologyI;

/**
 * The segments of a curvilinear line: cell n goes from node n to node n + 1.
 */
public class ContiguousLineTopology implements MeXLineTopologyExplicitI<MeXLineCell> {
    private final MeXTopologyI topology;

    public ContiguousLineTopology(MeXLineMeshCurvilinear<MeXTopologyI, MeXGeometryI> line) {
        // Only the topology is kept; the line's geometry is never consulted here.
        topology = line.getTopology();
    }

    @Override
    public long getNumCells() {
        return topology.getNumCells();
    }

    @Override
    public LineSegmentCell getCell(long cellIndex) {
        // Cell n needs no table: its nodes are n and n + 1, so cell 3 joins nodes 3 and 4.
        return new LineSegmentCell(cellIndex);
    }

    @Override
    public long getBeginNodeId() {
        return 0;
    }

    /** @return the number of cells + 1, or 0 for an empty line */
    @Override
    public long getEndNodeId() {
        long numCells = topology.getNumCells();
        // Three segments use nodes 0 to 3, so the end is 4; an empty line has no nodes at all,
        // hence 0 rather than 1.
        return numCells == 0 ? 0 : numCells + 1;
    }

    @Override
    public boolean hasDeadCells() {
        return false;
    }

    @Override
    public boolean isDead(long cellIndex) {
        return false;
    }

    @Override
    public long getTimeStamp() {
        return topology.getTimeStamp();
    }

    @Override
    public boolean hasInputCellMapping() {
        return topology.hasInputCellMapping();
    }

    /**
     * The segment index is passed on unchanged, since segment n is the wrapped topology's cell n.
     */
    @Override
    public long getInputCellIdI(long cellIndex) {
        return topology.getInputCellIdI(cellIndex);
    }

    @Override
    public long getInputCellIdJ(long cellIndex) {
        return topology.getInputCellIdJ(cellIndex);
    }

    @Override
    public long getInputCellIdK(long cellIndex) {
        return topology.getInputCellIdK(cellIndex);
    }
}
