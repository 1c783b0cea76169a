package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.nodes.MoDrawStyle;

/**
 * Element holding the draw style: solid faces, edges, points and the fading threshold. Without a
 * MoDrawStyle node, faces are shown alone and isSet is false.
 */
public class MoDrawStyleElement extends SoReplacedElement {

    public static class DrawStyle {
        public boolean displaySolid = true;
        public boolean displayEdges = false;
        public boolean displayPoints = false;
        public float fadingThreshold = 0;
        public boolean isSet = false;
    }

    private DrawStyle drawStyle = new DrawStyle();

    /**
     * Copies the node's fields; its displayFaces becomes displaySolid. Does nothing when the
     * state has no such element.
     */
    public static void set(SoState state, MoDrawStyle node) {
        MoDrawStyleElement element = (MoDrawStyleElement) SoReplacedElement.getElement(state, MoDrawStyleElement.class, node);
        if (element != null) {
            DrawStyle style = new DrawStyle();
            style.displaySolid = node.displayFaces.getValue();
            style.displayEdges = node.displayEdges.getValue();
            style.displayPoints = node.displayPoints.getValue();
            style.fadingThreshold = node.fadingThreshold.getValue();
            style.isSet = true;
            element.drawStyle = style;
        }
    }

    /**
     * @return the draw style, never null
     */
    public static DrawStyle getDrawStyle(SoState state) {
        MoDrawStyleElement element = (MoDrawStyleElement) SoElement.getConstElement(state, MoDrawStyleElement.class);
        return element == null ? new DrawStyle() : element.drawStyle;
    }
}
