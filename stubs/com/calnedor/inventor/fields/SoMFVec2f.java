// Stand-in for the scene-graph host: a multiple 2D vector field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec2f;
import com.calnedor.inventor.nodes.SoNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores copies of given vectors, so later changes to them leave the field alone; growing pads
 * with zero vectors.
 */
public class SoMFVec2f extends SoField {
    private final List<SbVec2f> values = new ArrayList<>();

    public SoMFVec2f(SoNode container, String name, FieldTypes type) {
        super(container);
    }

    public int getNum() {
        return ((SoMFVec2f) read()).values.size();
    }

    public SbVec2f[] getValues(int start) {
        List<SbVec2f> all = ((SoMFVec2f) read()).values;
        return all.subList(start, all.size()).toArray(new SbVec2f[0]);
    }

    public void setNum(int num) {
        resize(num);
        changed();
    }

    public void setValues(int start, SbVec2f[] newValues) {
        resize(Math.max(values.size(), start + newValues.length));
        for (int i = 0; i < newValues.length; i++) {
            values.set(start + i, new SbVec2f(newValues[i].array[0], newValues[i].array[1]));
        }
        changed();
    }

    private void resize(int num) {
        while (values.size() > num) {
            values.remove(values.size() - 1);
        }
        while (values.size() < num) {
            values.add(new SbVec2f(0, 0));
        }
    }
}
