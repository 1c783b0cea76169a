// Stand-in for the scene-graph host: a multiple 3D vector field, stored in a java.nio FloatBuffer (3 floats a value); it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.nodes.SoNode;

import java.nio.FloatBuffer;

public class SoMFVec3f extends SoField {
    private FloatBuffer values = FloatBuffer.allocate(0);
    private int num;
    /** True while the values are a buffer handed to setValuesBuffer. */
    private boolean external;

    public SoMFVec3f(SoNode container, String name, FieldTypes type) {
        super(container);
    }

    public int getNum() {
        return ((SoMFVec3f) read()).num;
    }

    public SbVec3f[] getValues(int start) {
        SoMFVec3f field = (SoMFVec3f) read();
        SbVec3f[] result = new SbVec3f[field.num - start];
        for (int i = 0; i < result.length; i++) {
            int at = 3 * (start + i);
            result[i] = new SbVec3f(field.values.get(at), field.values.get(at + 1), field.values.get(at + 2));
        }
        return result;
    }

    /** Moves the values to a storage of its own when a buffer was handed in. */
    public void setNum(int num) {
        resize(num, true);
        changed();
    }

    public void setValue(SbVec3f value) {
        resize(1, true);
        put(0, value);
        changed();
    }

    public void set1Value(int index, SbVec3f value) {
        resize(Math.max(num, index + 1), false);
        put(index, value);
        changed();
    }

    public void setValues(int start, SbVec3f[] newValues) {
        resize(Math.max(num, start + newValues.length), false);
        for (int i = 0; i < newValues.length; i++) {
            put(start + i, newValues[i]);
        }
        changed();
    }

    /** The field's values become the buffer's contents, from index 0 to its limit; the storage is shared. */
    public void setValuesBuffer(FloatBuffer buffer) {
        FloatBuffer view = buffer.duplicate();
        view.position(0);
        values = view.slice();
        num = values.capacity() / 3;
        external = true;
        changed();
    }

    /** A buffer over the field's storage of getNum() values (3 floats each), positioned at 0. */
    public FloatBuffer startEditing() {
        FloatBuffer view = values.duplicate();
        view.limit(3 * num);
        view.position(0);
        return view;
    }

    public void finishEditing() {
        changed();
    }

    private void put(int index, SbVec3f value) {
        values.put(3 * index, value.array);
    }

    private void resize(int newNum, boolean own) {
        if (3 * newNum > values.capacity() || (own && external)) {
            FloatBuffer grown = FloatBuffer.allocate(3 * newNum);
            grown.put(0, values, 0, 3 * Math.min(num, newNum));
            values = grown;
            external = false;
        }
        num = newNum;
    }
}
