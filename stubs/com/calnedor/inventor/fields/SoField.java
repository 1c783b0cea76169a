// Stand-in for the scene-graph host: the base of node fields (notification, sensors, connections); it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.util.ArrayList;
import java.util.List;

public abstract class SoField {
    public enum FieldTypes { EXPOSED_FIELD }

    private final SoNode container;
    private final List<Runnable> auditors = new ArrayList<>();
    private final List<SoField> outputs = new ArrayList<>();
    private SoField source;
    private boolean ignored;

    protected SoField(SoNode container) {
        this.container = container;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isIgnored() {
        return ignored;
    }

    /** Makes this field read the values of source (a field of the same class) until disconnect(). */
    public void connectFrom(SoField source) {
        disconnect();
        this.source = source;
        source.outputs.add(this);
        changed();
    }

    public void disconnect() {
        if (source != null) {
            source.outputs.remove(this);
            source = null;
        }
    }

    public int getNumConnections() {
        return source == null ? 0 : 1;
    }

    public void touch() {
        changed();
    }

    /** Runs the callback on every notification of this field. */
    public void addAuditor(Runnable callback) {
        auditors.add(callback);
    }

    public void removeAuditor(Runnable callback) {
        auditors.remove(callback);
    }

    /** The field whose values this one reads: the end of its chain of connections, or itself. */
    protected SoField read() {
        return source == null ? this : source.read();
    }

    /**
     * Unless the container has notification disabled: runs this field's sensors, notifies the
     * container, then the fields connected from this one.
     */
    protected void changed() {
        if (container != null && !container.isNotifyEnabled()) {
            return;
        }
        for (Runnable auditor : new ArrayList<>(auditors)) {
            auditor.run();
        }
        if (container != null) {
            container.touch();
        }
        for (SoField output : new ArrayList<>(outputs)) {
            output.changed();
        }
    }
}
