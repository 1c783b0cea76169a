// Stand-in for the scene-graph host: the primitive-count action; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.nodes.SoNode;

public class SoGetPrimitiveCountAction extends SoAction {
    public static void enableElement(Class<? extends SoElement> elementClass, int stackIndex) {
        enable(SoGetPrimitiveCountAction.class, elementClass);
    }

    @Override
    protected void dispatch(SoNode node) {
        node.getPrimitiveCount(this);
    }
}
