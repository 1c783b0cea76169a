// Stand-in for the scene-graph host: the base of the actions that traverse a scene; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class SoAction {
    private static final Map<Class<?>, Set<Class<? extends SoElement>>> ENABLED = new HashMap<>();

    /** The nodes from the root to the node being traversed, hidden children included. */
    final List<SoNode> path = new ArrayList<>();
    private SoState state;

    /** Enables an element for one action class; that class and its subclasses see it. */
    protected static void enable(Class<? extends SoAction> actionClass, Class<? extends SoElement> elementClass) {
        ENABLED.computeIfAbsent(actionClass, k -> new HashSet<>()).add(elementClass);
    }

    /** Makes a fresh state holding the elements enabled for this action's class and its superclasses, then traverses root. */
    public void apply(SoNode root) {
        Set<Class<? extends SoElement>> enabled = new HashSet<>();
        for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
            enabled.addAll(ENABLED.getOrDefault(c, Set.of()));
        }
        state = new SoState(enabled);
        path.clear();
        traverse(root);
    }

    public SoState getState() {
        return state;
    }

    public void traverse(SoNode node) {
        path.add(node);
        dispatch(node);
        path.remove(path.size() - 1);
    }

    /** Calls on the node the method for this action. */
    protected void dispatch(SoNode node) {
        node.doAction(this);
    }
}
