// Stand-in for the scene-graph host: a sensor running a callback, synchronously, when a field changes; it draws nothing.
package com.calnedor.inventor.sensors;

import com.calnedor.inventor.fields.SoField;

public class SoFieldSensor {
    private final Runnable callback;
    private SoField field;
    private int priority;

    public SoFieldSensor(Runnable callback) {
        this.callback = callback;
    }

    /** Kept only: callbacks always run at once. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void attach(SoField field) {
        detach();
        this.field = field;
        field.addAuditor(callback);
    }

    public void detach() {
        if (field != null) {
            field.removeAuditor(callback);
            field = null;
        }
    }
}
