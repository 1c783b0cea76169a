/*
 * Adapts a curvilinear surface mesh to the flat cell view: cell c stands for (c % numCellsI, c /
 * numCellsI), and each cell is a quadrangle whose four corners are lattice nodes reached by the
 * CORNERS offsets. Node indices, coordinates, dead-cell checks and filter checks all decode the
 * flat index the same way. Node indices are lattice indices (i + j * (numCellsI + 1)), and
 * coordinates are read from the geometry at that lattice (i,j).
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.mesh.MiSurfaceMeshCurvilinear;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryIj;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyIj;

/**
 * Curvilinear surface meshes: quadrangle (i,j) on the lattice nodes (i,j), (i+1,j), (i+1,j+1),
 * (i,j+1).
 */
public class CurvilinearSurfaceAdapter extends MeshAdapter {
    private static final int[][] CORNERS = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
    private final MiTopologyIj topology;
    private final MiGeometryIj geometry;

    public CurvilinearSurfaceAdapter(MiSurfaceMeshCurvilinear<?, ?> mesh) {
        // Dimension 2 selects the IJ branch of getCellIjk and the IJ builder; K is 0 because a
        // surface has no third axis.
        super(2, mesh.getTopology().getNumCellsI(), mesh.getTopology().getNumCellsJ(), 0);
        topology = mesh.getTopology();
        geometry = mesh.getGeometry();
    }

    @Override
    public long getNumCells() {
        return numCellsI * numCellsJ;
    }

    @Override
    public int getNumNodes(long cell) {
        return 4;
    }

    @Override
    public long getNodeIndex(long cell, int corner) {
        // Example with numCellsI = 3: cell 4 is (1,1), and corner 2 adds (1,1), giving lattice
        // node 2 + 2 * 4 = 10.
        return (cell % numCellsI + CORNERS[corner][0]) + (cell / numCellsI + CORNERS[corner][1]) * (numCellsI + 1);
    }

    @Override
    public double[] getCoord(long cell, int corner) {
        return geometry.getCoord(cell % numCellsI + CORNERS[corner][0], cell / numCellsI + CORNERS[corner][1]);
    }

    @Override
    public boolean isVolume() {
        return false;
    }

    @Override
    protected boolean isDead(long cell) {
        // isDead is asked only when the topology reports dead cells at all.
        return topology.hasDeadCells() && topology.isDead(cell % numCellsI, cell / numCellsI);
    }

    @Override
    protected boolean accepts(MiCellFilter filter, long cell) {
        // The cast holds only for an IJ filter; isAccepted never calls this with null.
        return ((MiCellFilterIj) filter).acceptCell(cell % numCellsI, cell / numCellsI);
    }
}
