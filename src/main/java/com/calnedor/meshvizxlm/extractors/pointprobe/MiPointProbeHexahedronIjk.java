package com.calnedor.meshvizxlm.extractors.pointprobe;

import com.calnedor.meshvizxlm.internal.HexahedronIjkAdapter;
import com.calnedor.meshvizxlm.internal.PointProbeExtractor;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

/**
 * Locates a point in a volume mesh and gives the data there.
 */
public interface MiPointProbeHexahedronIjk extends MiPointProbeIjk {
    static MiPointProbeHexahedronIjk getNewInstance(MiVolumeMeshHexahedronIjk<?, ?> mesh) {
        return new PointProbeExtractor(new HexahedronIjkAdapter(mesh));
    }

    /** @return the value at the point: interpolated in the cell for per-node data, the cell's value for per-cell data */
    double getValue(MiScalardSetI scalarSet);

    double[] getValue(MiVec3dSetI vectorSet);
}
