// Stand-in for the scene-graph host: the base of the state elements, kept in one stack per class; it draws nothing.
package com.calnedor.inventor.elements;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;

import java.util.HashMap;
import java.util.Map;

public class SoElement {
    private static final Map<Class<?>, Integer> STACK_INDICES = new HashMap<>();

    private SoElement next;
    private int depth;

    /** A distinct index per element class, given on the first call. */
    public static int getClassStackIndex(Class<? extends SoElement> elementClass) {
        return STACK_INDICES.computeIfAbsent(elementClass, k -> STACK_INDICES.size());
    }

    /** The top element of that class, or null when the class is not enabled for the action. */
    public static SoElement getConstElement(SoState state, Class<? extends SoElement> elementClass) {
        return state.getTop(elementClass);
    }

    /**
     * An element to write at the current depth: the top one when it was pushed at this depth, else
     * a new one (no-arg constructor) linked above it, then push(state) is called on it. Null when
     * the class is not enabled for the action.
     */
    public static SoElement getElement(SoState state, Class<? extends SoElement> elementClass, SoNode node) {
        SoElement top = state.getTop(elementClass);
        if (top == null || top.depth == state.getDepth()) {
            return top;
        }
        SoElement element = create(elementClass);
        element.next = top;
        element.depth = state.getDepth();
        state.setTop(elementClass, element);
        element.push(state);
        return element;
    }

    static SoElement create(Class<? extends SoElement> elementClass) {
        try {
            return elementClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void push(SoState state) {
    }

    /** The element below this one in its stack. */
    public SoElement getNextInStack() {
        return next;
    }
}
