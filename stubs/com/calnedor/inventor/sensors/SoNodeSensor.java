// Stand-in for the scene-graph host: a sensor running a callback, synchronously, when a node is notified; it draws nothing.
package com.calnedor.inventor.sensors;

import com.calnedor.inventor.nodes.SoNode;

public class SoNodeSensor {
    private final Runnable callback;
    private SoNode node;
    private int priority;

    public SoNodeSensor(Runnable callback) {
        this.callback = callback;
    }

    /** Kept only: callbacks always run at once. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void attach(SoNode node) {
        detach();
        this.node = node;
        node.addAuditor(callback);
    }

    public void detach() {
        if (node != null) {
            node.removeAuditor(callback);
            node = null;
        }
    }
}
