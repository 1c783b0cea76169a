/*
 * Carries the color mapping, from double values to AWT colors, through traversal state: set stores
 * it in the element the state hands out for writing, and getColorMapping reads the current
 * element, giving null when there is no element or no mapping.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;

import java.awt.Color;

/**
 * Element holding the current color mapping.
 */
public class MoColorMappingElement extends SoReplacedElement {
    public MiColorMapping<Double, Color> colorMapping = null;

    public static void set(SoState state, SoNode node, MiColorMapping<Double, Color> colorMapping) {
        MoColorMappingElement element = (MoColorMappingElement) SoReplacedElement.getElement(state, MoColorMappingElement.class, node);
        // When the state returns no element, the mapping is dropped without an error.
        if (element != null) {
            element.colorMapping = colorMapping;
        }
    }

    /**
     * @return the color mapping, or null when none is set
     */
    public static MiColorMapping<Double, Color> getColorMapping(SoState state) {
        MoColorMappingElement element = (MoColorMappingElement) SoElement.getConstElement(state, MoColorMappingElement.class);
        return element == null ? null : element.colorMapping;
    }
}
