/*
 * Base for IJK volume meshes: a flat cell index is i + j * numCellsI + k * numCellsI * numCellsJ,
 * which getCellIjk decodes. Every cell has eight corners, ordered as in CORNERS, and this order is
 * the one the eight-node face and tetrahedron tables in MeshAdapter assume. Subclasses provide the
 * node indices and coordinates, and may use getLatticeNode for lattice numbering.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIjk;

/**
 * Hexahedra (i,j,k) of both IJK kinds; a corner's lattice node is its (i,j,k) moved by the
 * corner's offset.
 */
public abstract class IjkAdapter extends MeshAdapter {
    /**
     * Corners 0 to 3 lie at k and corners 4 to 7 at k + 1, each ring going (0,0), (1,0), (1,1),
     * (0,1) in i and j.
     */
    private static final int[][] CORNERS = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
    private final MiTopologyIjk topology;

    protected IjkAdapter(MiTopologyIjk topology) {
        super(3, topology.getNumCellsI(), topology.getNumCellsJ(), topology.getNumCellsK());
        this.topology = topology;
    }

    /** @return the lattice node index of a corner of the cell */
    protected long getLatticeNode(long cell, int corner) {
        long[] ijk = getCellIjk(cell);
        int[] d = CORNERS[corner];
        // Example with numCellsI = numCellsJ = 2: cell 3 is (1,1,0), and corner 6 adds (1,1,1),
        // giving 2 + 2 * 3 + 1 * 3 * 3 = 17.
        return (ijk[0] + d[0]) + (ijk[1] + d[1]) * (numCellsI + 1) + (ijk[2] + d[2]) * (numCellsI + 1) * (numCellsJ + 1);
    }

    @Override
    public long getNumCells() {
        return numCellsI * numCellsJ * numCellsK;
    }

    @Override
    public int getNumNodes(long cell) {
        return 8;
    }

    @Override
    public boolean isVolume() {
        return true;
    }

    @Override
    protected boolean isDead(long cell) {
        long[] ijk = getCellIjk(cell);
        // isDead is asked only when the topology reports dead cells, using the decoded (i,j,k).
        return topology.hasDeadCells() && topology.isDead((int) ijk[0], (int) ijk[1], (int) ijk[2]);
    }

    @Override
    protected boolean accepts(MiCellFilter filter, long cell) {
        long[] ijk = getCellIjk(cell);
        return ((MiCellFilterIjk) filter).acceptCell((int) ijk[0], (int) ijk[1], (int) ijk[2]);
    }
}
