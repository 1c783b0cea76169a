package com.calnedor.meshvizxlm.extractors.pointprobe;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.PointProbeExtractor;
import com.calnedor.meshvizxlm.internal.UnstructuredAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshUnstructured;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

/**
 * Locates a point in a volume mesh and gives the data there.
 */
public interface MiPointProbeUnstructured extends MiBaseExtractor {
    static MiPointProbeUnstructured getNewInstance(MiVolumeMeshUnstructured<?, ?, ?> mesh) {
        return new PointProbeExtractor(new UnstructuredAdapter(mesh));
    }

    /** @return whether an accepted cell holds the point; the getters then tell that cell and the values there */
    boolean probe(double[] point, MiCellFilterI cellFilter);

    long getCellId();

    /** @return the value at the point: interpolated in the cell for per-node data, the cell's value for per-cell data */
    double getValue(MiScalardSetI scalarSet);

    double[] getValue(MiVec3dSetI vectorSet);
}
