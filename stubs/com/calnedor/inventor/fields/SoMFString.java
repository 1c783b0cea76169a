// Stand-in for the scene-graph host: a multiple string field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.util.Arrays;

/**
 * Only setValue writes; it replaces all values with a single string.
 */
public class SoMFString extends SoField {
    private String[] values = new String[0];

    public SoMFString(SoNode container, String name, FieldTypes type) {
        super(container);
    }

    public int getNum() {
        return ((SoMFString) read()).values.length;
    }

    public String[] getValues(int start) {
        String[] all = ((SoMFString) read()).values;
        return Arrays.copyOfRange(all, start, all.length);
    }

    public void setValue(String value) {
        values = new String[] {value};
        changed();
    }
}
