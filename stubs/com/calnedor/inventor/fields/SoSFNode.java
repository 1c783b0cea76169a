// Stand-in for the scene-graph host: a single node field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFNode extends SoField {
    private SoNode value;

    public SoSFNode(SoNode container, String name, FieldTypes type, SoNode defaultValue) {
        super(container);
        value = defaultValue;
    }

    public SoNode getValue() {
        return ((SoSFNode) read()).value;
    }

    public void setValue(SoNode value) {
        this.value = value;
        changed();
    }
}
