// Stand-in for the scene-graph host: the search action, which calls doAction on each node; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.elements.SoElement;

public class SoSearchAction extends SoAction {
    public static void enableElement(Class<? extends SoElement> elementClass, int stackIndex) {
        enable(SoSearchAction.class, elementClass);
    }
}
