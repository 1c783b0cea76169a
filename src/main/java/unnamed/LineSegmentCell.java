/*
 * A two-node cell whose nodes are computed from its first node; nothing but that index is stored.
 */
package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

/**
 * The segment from node n to node n + 1.
 */
public class LineSegmentCell implements MeXLineCell {
    private final long firstNode;

    public LineSegmentCell(long firstNode) {
        this.firstNode = firstNode;
    }

    @Override
    public int getNumNodes() {
        return 2;
    }

    @Override
    public long getNodeIndex(int node) {
        // With firstNode 5, node 0 is 5 and node 1 is 6.
        return firstNode + node;
    }
}
