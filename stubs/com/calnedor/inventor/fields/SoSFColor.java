// Stand-in for the scene-graph host: a single colour field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbColor;
import com.calnedor.inventor.nodes.SoNode;

/**
 * Copies colours when set, yet getValue hands out the stored instance.
 */
public class SoSFColor extends SoField {
    private SbColor value;

    public SoSFColor(SoNode container, String name, FieldTypes type, SbColor defaultValue) {
        super(container);
        value = new SbColor(defaultValue);
    }

    public SbColor getValue() {
        return ((SoSFColor) read()).value;
    }

    public void setValue(SbColor value) {
        this.value = new SbColor(value);
        changed();
    }

    public void setValue(float red, float green, float blue) {
        setValue(new SbColor(red, green, blue));
    }
}
