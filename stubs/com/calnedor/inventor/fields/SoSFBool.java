// Stand-in for the scene-graph host: a single boolean field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFBool extends SoField {
    private boolean value;

    public SoSFBool(SoNode container, String name, FieldTypes type, boolean defaultValue) {
        super(container);
        value = defaultValue;
    }

    public boolean getValue() {
        return ((SoSFBool) read()).value;
    }

    public void setValue(boolean value) {
        this.value = value;
        changed();
    }
}
