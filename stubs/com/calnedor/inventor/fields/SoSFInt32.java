// Stand-in for the scene-graph host: a single int field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFInt32 extends SoField {
    private int value;

    public SoSFInt32(SoNode container, String name, FieldTypes type, int defaultValue) {
        super(container);
        value = defaultValue;
    }

    public int getValue() {
        return ((SoSFInt32) read()).value;
    }

    public void setValue(int value) {
        this.value = value;
        changed();
    }
}
