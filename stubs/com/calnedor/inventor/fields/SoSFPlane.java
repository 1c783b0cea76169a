// Stand-in for the scene-graph host: a single plane field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbPlane;
import com.calnedor.inventor.nodes.SoNode;

public class SoSFPlane extends SoField {
    private SbPlane value;

    public SoSFPlane(SoNode container, String name, FieldTypes type, SbPlane defaultValue) {
        super(container);
        value = defaultValue;
    }

    public SbPlane getValue() {
        return ((SoSFPlane) read()).value;
    }

    public void setValue(SbPlane value) {
        this.value = value;
        changed();
    }
}
