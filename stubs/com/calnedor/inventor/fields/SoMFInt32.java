// Stand-in for the scene-graph host: a multiple int field, stored in a java.nio IntBuffer; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

import java.nio.IntBuffer;

public class SoMFInt32 extends SoField {
    private IntBuffer values = IntBuffer.allocate(0);
    private int num;
    /** True while the values are a buffer handed to setValuesBuffer. */
    private boolean external;

    public SoMFInt32(SoNode container, String name, FieldTypes type) {
        super(container);
    }

    public int getNum() {
        return ((SoMFInt32) read()).num;
    }

    public int[] getValues(int start) {
        SoMFInt32 field = (SoMFInt32) read();
        int[] result = new int[field.num - start];
        field.values.get(start, result);
        return result;
    }

    /** Moves the values to a storage of its own when a buffer was handed in. */
    public void setNum(int num) {
        resize(num, true);
        changed();
    }

    public void setValue(int value) {
        resize(1, true);
        values.put(0, value);
        changed();
    }

    public void set1Value(int index, int value) {
        resize(Math.max(num, index + 1), false);
        values.put(index, value);
        changed();
    }

    public void setValues(int start, int[] newValues) {
        resize(Math.max(num, start + newValues.length), false);
        values.put(start, newValues);
        changed();
    }

    /** The field's values become the buffer's contents, from index 0 to its limit; the storage is shared. */
    public void setValuesBuffer(IntBuffer buffer) {
        IntBuffer view = buffer.duplicate();
        view.position(0);
        values = view.slice();
        num = values.capacity();
        external = true;
        changed();
    }

    /** A buffer over the field's storage of getNum() values, positioned at 0. */
    public IntBuffer startEditing() {
        IntBuffer view = values.duplicate();
        view.limit(num);
        view.position(0);
        return view;
    }

    public void finishEditing() {
        changed();
    }

    private void resize(int newNum, boolean own) {
        if (newNum > values.capacity() || (own && external)) {
            IntBuffer grown = IntBuffer.allocate(newNum);
            grown.put(0, values, 0, Math.min(num, newNum));
            values = grown;
            external = false;
        }
        num = newNum;
    }
}
