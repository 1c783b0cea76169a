// Stand-in for the scene-graph host: a single 3D float vector field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.SbVec3d;
import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.nodes.SoNode;

/**
 * Stores one float vector, taking a fresh copy on each set, then calls changed().
 */
public class SoSFVec3f extends SoField {
    private SbVec3f value;

    public SoSFVec3f(SoNode container, String name, FieldTypes type, SbVec3f defaultValue) {
        super(container);
        value = new SbVec3f(defaultValue.getX(), defaultValue.getY(), defaultValue.getZ());
    }

    public SbVec3f getValue() {
        return ((SoSFVec3f) read()).value;
    }

    public void setValue(float x, float y, float z) {
        value = new SbVec3f(x, y, z);
        changed();
    }

    public void setValue(SbVec3f value) {
        setValue(value.getX(), value.getY(), value.getZ());
    }

    public void setValue(SbVec3d value) {
        setValue((float) value.getX(), (float) value.getY(), (float) value.getZ());
    }
}
