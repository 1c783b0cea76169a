// Stand-in for the scene-graph host: the traversal state (element stack tops and depth); it draws nothing.
package com.calnedor.inventor.misc;

import com.calnedor.inventor.elements.SoElement;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class SoState {
    private Map<Class<?>, SoElement> tops = new HashMap<>();
    private final Deque<Map<Class<?>, SoElement>> saved = new ArrayDeque<>();

    /** Gives each enabled element class a bottom instance made by its no-arg constructor. */
    public SoState(Collection<Class<? extends SoElement>> enabled) {
        for (Class<? extends SoElement> elementClass : enabled) {
            try {
                tops.put(elementClass, elementClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public SoElement getTop(Class<?> elementClass) {
        return tops.get(elementClass);
    }

    public void setTop(Class<?> elementClass, SoElement element) {
        tops.put(elementClass, element);
    }

    public int getDepth() {
        return saved.size();
    }

    public void push() {
        saved.push(new HashMap<>(tops));
    }

    /** Drops every element pushed since the matching push(). */
    public void pop() {
        tops = saved.pop();
    }
}
