// Stand-in for the scene-graph host: the base of elements whose value replaces the one below; it draws nothing.
package com.calnedor.inventor.elements;

public class SoReplacedElement extends SoElement {
    /** A new instance of this element's class, made by its no-arg constructor. */
    public SoElement copyMatchInfo() {
        return create(getClass());
    }

    public boolean matches(SoElement element) {
        return element.getClass() == getClass();
    }
}
