/*
 * Stores the data binding a node sets in the traversal state, so representations can read it back.
 * set writes only when the state returns an element for that node. getDataBinding returns AUTO
 * when the state has no element, which matches the field's default.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.nodes.MoDataBinding;

/**
 * Element holding the data binding the representations look for; AUTO when none is set.
 */
public class MoDataBindingElement extends SoReplacedElement {
    public MoDataBinding.DataBinding dataBinding = MoDataBinding.DataBinding.AUTO;

    public static void set(SoState state, SoNode node, MoDataBinding.DataBinding dataBinding) {
        MoDataBindingElement element = (MoDataBindingElement) SoReplacedElement.getElement(state, MoDataBindingElement.class, node);
        // When no element is returned, the call leaves the state unchanged.
        if (element != null) {
            element.dataBinding = dataBinding;
        }
    }

    public static MoDataBinding.DataBinding getDataBinding(SoState state) {
        MoDataBindingElement element = (MoDataBindingElement) SoElement.getConstElement(state, MoDataBindingElement.class);
        // Reads through getConstElement, so this query never changes the state.
        return element == null ? MoDataBinding.DataBinding.AUTO : element.dataBinding;
    }
}
