package com.calnedor.meshvizxlm.extractors.pointprobe;

import com.calnedor.meshvizxlm.extractors.MiBaseExtractor;
import com.calnedor.meshvizxlm.internal.PointProbeExtractor;
import com.calnedor.meshvizxlm.internal.VertexHexahedronIjkAdapter;
import com.calnedor.meshvizxlm.mesh.MiVolumeMeshVertexHexahedronIjk;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

/**
 * Locates a point in a volume mesh and gives the data there.
 */
public interface MiPointProbeIjk extends MiBaseExtractor {
    static MiPointProbeIjk getNewInstance(MiVolumeMeshVertexHexahedronIjk<?, ?> mesh) {
        return new PointProbeExtractor(new VertexHexahedronIjkAdapter(mesh));
    }

    /** @return whether an accepted cell holds the point; the getters then tell that cell and the values there */
    boolean probe(double[] point, MiCellFilterIjk cellFilter);

    int getCellIdI();

    int getCellIdJ();

    int getCellIdK();

    /** @return the value at the point: interpolated in the cell for per-node data, the cell's value for per-cell data */
    double getValue(MiScalardSetIjk scalarSet);

    double[] getValue(MiVec3dSetIjk vectorSet);
}
