// Stand-in for the scene-graph host: the render action; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.nodes.SoNode;

public class SoGLRenderAction extends SoAction {
    public static void enableElement(Class<? extends SoElement> elementClass, int stackIndex) {
        enable(SoGLRenderAction.class, elementClass);
    }

    @Override
    protected void dispatch(SoNode node) {
        node.GLRender(this);
    }
}
