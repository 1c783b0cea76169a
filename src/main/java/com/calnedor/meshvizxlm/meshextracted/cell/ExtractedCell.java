package com.calnedor.meshvizxlm.meshextracted.cell;

/**
 * A cell of an extracted mesh: a polygon, or a polyline for a line mesh.
 */
public class ExtractedCell implements MeXSurfaceCell, MeXLineCell {
    private final int[] nodes;
    private final int begin;
    private final int end;

    public ExtractedCell(int[] nodes, int begin, int end) {
        this.nodes = nodes;
        this.begin = begin;
        this.end = end;
    }

    @Override
    public int getNumNodes() {
        return end - begin;
    }

    @Override
    public long getNodeIndex(int node) {
        return nodes[begin + node];
    }
}
