/*
 * Adapts an unstructured mesh to MeshAdapter through its explicit topology and geometry. A cell
 * corner is mapped to a global node index by the topology, and that index then selects the
 * coordinates. Filters are cast to MiCellFilterI for the acceptance test.
 */
package com.calnedor.meshvizxlm.internal;

import com.calnedor.meshvizxlm.mesh.MiMeshUnstructuredI;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.geometry.MiGeometryI;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;

/**
 * Unstructured volume, surface and line meshes.
 */
public class UnstructuredAdapter extends MeshAdapter {
    private final MiTopologyExplicitI topology;
    private final MiGeometryI geometry;
    /**
     * True only for MiVolumeMeshUnstructured; surface and line meshes report false.
     */
    private final boolean volume;

    public UnstructuredAdapter(MiMeshUnstructuredI mesh) {
        super(1, 0, 0, 0);
        topology = mesh.getTopology();
        geometry = mesh.getGeometry();
        volume = mesh instanceof MiVolumeMeshUnstructured;
    }

    @Override
    public long getNumCells() {
        return topology.getNumCells();
    }

    @Override
    public int getNumNodes(long cell) {
        return topology.getCell(cell).getNumNodes();
    }

    @Override
    public long getNodeIndex(long cell, int corner) {
        return topology.getCell(cell).getNodeIndex(corner);
    }

    @Override
    public double[] getCoord(long cell, int corner) {
        // Two lookups: from corner to node through the topology, then from node to coordinates.
        return geometry.getCoord(getNodeIndex(cell, corner));
    }

    @Override
    public boolean isVolume() {
        return volume;
    }

    @Override
    protected boolean isDead(long cell) {
        // hasDeadCells is tested first, so isDead is only asked of topologies that declare dead
        // cells.
        return topology.hasDeadCells() && topology.isDead(cell);
    }

    @Override
    protected boolean accepts(MiCellFilter filter, long cell) {
        // The cast throws ClassCastException for a filter that is not a MiCellFilterI.
        return ((MiCellFilterI) filter).acceptCell(cell);
    }
}
