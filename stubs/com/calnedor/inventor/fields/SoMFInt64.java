// Stand-in for the scene-graph host: a multiple long field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.util.Arrays;

/**
 * Values sit in a long array copied on each write; getters read the connection source's array
 * through read().
 */
public class SoMFInt64 extends SoField {
    private long[] values = new long[0];

    public SoMFInt64(SoNode container, String name, FieldTypes type) {
        super(container);
    }

    public int getNum() {
        return ((SoMFInt64) read()).values.length;
    }

    public long[] getValues(int start) {
        long[] all = ((SoMFInt64) read()).values;
        return Arrays.copyOfRange(all, start, all.length);
    }

    public void setNum(int num) {
        values = Arrays.copyOf(values, num);
        changed();
    }

    public void setValue(long value) {
        values = new long[] {value};
        changed();
    }

    public void set1Value(int index, long value) {
        values = Arrays.copyOf(values, Math.max(values.length, index + 1));
        values[index] = value;
        changed();
    }

    public void setValues(int start, long[] newValues) {
        values = Arrays.copyOf(values, Math.max(values.length, start + newValues.length));
        System.arraycopy(newValues, 0, values, start, newValues.length);
        changed();
    }
}
