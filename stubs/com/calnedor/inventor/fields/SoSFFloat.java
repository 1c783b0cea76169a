// Stand-in for the scene-graph host: a single float field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFFloat extends SoField {
    private float value;

    public SoSFFloat(SoNode container, String name, FieldTypes type, float defaultValue) {
        super(container);
        value = defaultValue;
    }

    public float getValue() {
        return ((SoSFFloat) read()).value;
    }

    public void setValue(float value) {
        this.value = value;
        changed();
    }
}
