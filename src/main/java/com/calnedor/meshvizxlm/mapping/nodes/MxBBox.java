package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.nodes.SoBBox;
import com.calnedor.meshvizxlm.mesh.topology.MiTopologyExplicitI;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;

/**
 * Bounding box node set to the box of a mesh's nodes.
 */
public class MxBBox extends SoBBox {

    public SbVec3f min;
    public SbVec3f max;

    /**
     * Sets min and max to the box of the nodes getBeginNodeId() to getEndNodeId() - 1 and the mode
     * to USER_DEFINED.
     */
    public void computeBounds(MiTopologyExplicitI topology, MeXGeometryI geometry) {
        double[] low = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] high = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (long n = topology.getBeginNodeId(); n < topology.getEndNodeId(); ++n) {
            double[] coord = geometry.getCoord(n);
            for (int i = 0; i < 3; ++i) {
                low[i] = Math.min(low[i], coord[i]);
                high[i] = Math.max(high[i], coord[i]);
            }
        }
        min = new SbVec3f((float) low[0], (float) low[1], (float) low[2]);
        max = new SbVec3f((float) high[0], (float) high[1], (float) high[2]);
        mode.setValue(SoBBox.Modes.USER_DEFINED);
    }
}
