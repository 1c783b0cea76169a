package unnamed;

import com.calnedor.meshvizxlm.meshextracted.cell.MeXLineCell;

/**
 * The segment from node n to node n + 1.
 */
public class LineSegmentCell implements MeXLineCell {
    private final long node;

    public LineSegmentCell(long node) {
        this.node = node;
    }

    @Override
    public int getNumNodes() {
        return 2;
    }

    @Override
    public long getNodeIndex(int node) {
        return this.node + node;
    }
}
