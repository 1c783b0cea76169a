// Stand-in for the scene-graph host: a single enum field; it draws nothing.
package com.calnedor.inventor.fields;

import com.calnedor.inventor.nodes.SoNode;

public class SoSFEnum<E extends Enum<E>> extends SoField {
    private E value;

    public SoSFEnum(SoNode container, String name, FieldTypes type, Class<E> enumClass, E defaultValue) {
        super(container);
        value = defaultValue;
    }

    /** For fields of host nodes: no container to notify. */
    public SoSFEnum(E defaultValue) {
        super(null);
        value = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public E getValue() {
        return ((SoSFEnum<E>) read()).value;
    }

    public E getValue(Class<E> enumClass) {
        return getValue();
    }

    public void setValue(E value) {
        this.value = value;
        changed();
    }
}
