/*
 * Scene node that, when an action traverses it, stores its dataBinding field value in
 * MoDataBindingElement for the representation nodes met later in the traversal. AUTO is both the
 * field default and what the element reports when no such node was traversed.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.meshvizxlm.mapping.elements.MoDataBindingElement;
import unnamed.ElementRegistry;

/**
 * Node setting the data binding the representations look for.
 */
public class MoDataBinding extends MoActionNode {

    public enum DataBinding { PER_CELL, PER_NODE, AUTO }

    public SoSFEnum<DataBinding> dataBinding = new SoSFEnum<DataBinding>(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, DataBinding.class, DataBinding.AUTO);

    @Override
    public void doAction(SoAction action) {
        MoDataBindingElement.set(action.getState(), this, dataBinding.getValue());
    }
}
