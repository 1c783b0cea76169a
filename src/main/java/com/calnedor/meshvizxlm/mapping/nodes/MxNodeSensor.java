package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.sensors.SoNodeSensor;

/**
 * Tells whether a node was notified since the last clearChanged(); true at first.
 */
public class MxNodeSensor {

    private boolean changed = true;

    public MxNodeSensor(SoNode node) {
        new SoNodeSensor(() -> changed = true).attach(node);
    }

    public boolean isChanged() {
        return changed;
    }

    public void clearChanged() {
        changed = false;
    }
}
