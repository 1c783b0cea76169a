/*
 * Keeps an ordered list of (i,j,k) scalar sets in the traversal state. add appends a set to the
 * element obtained for a node. push copies the ancestor's list into each new level, so children
 * see sets added by nodes above. get returns a set by position, and getNum returns the count.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

import java.util.ArrayList;
import java.util.List;

/**
 * MoScalarSet Element for (i,j,k) representation.
 */
public class MoScalarSetElementIjk extends SoAccumulatedElement {

    public static void add(SoState _state, SoNode _node, MiScalardSetIjk scalarSet) {
        MoScalarSetElementIjk element;
        element = (MoScalarSetElementIjk) SoAccumulatedElement.getElement(_state, MoScalarSetElementIjk.class, _node);
        if (element != null) {
            // Added at the end; duplicates are kept, and indices reflect the order of add calls.
            element.scalarSets.add((scalarSet));
        }
    }

    public void push(SoState _state) {
        super.push(_state);
        MoScalarSetElementIjk ancestor;
        ancestor = (MoScalarSetElementIjk) getNextInStack();

        // Cleared before copying so this level starts from exactly the ancestor's sets; it is its
        // own list, so adds here do not alter the ancestor.
        this.scalarSets.clear();
        for (MiScalardSetIjk s : ancestor.scalarSets) {
            this.scalarSets.add(s);
        }
    }

    public static MiScalardSetIjk get(SoState _state, int index) {
        MoScalarSetElementIjk element;
        element = (MoScalarSetElementIjk) SoElement.getConstElement(_state, MoScalarSetElementIjk.class);
        if (element == null) return null;
        // An index below 0 or at or past the size returns null; with one set, only index 0 returns
        // it.
        if (0 > index || index >= element.scalarSets.size()) {
            return null;
        }
        return element.scalarSets.get(index);
    }

    public static int getNum(SoState _state) {
        MoScalarSetElementIjk element;
        element = (MoScalarSetElementIjk) SoElement.getConstElement(_state, MoScalarSetElementIjk.class);
        if (element != null) {
            return element.scalarSets.size();
        } else {
            // Zero when no element is present in the state.
            return 0;
        }
    }

    public List<MiScalardSetIjk> scalarSets;

    public MoScalarSetElementIjk() {
        scalarSets = new ArrayList<MiScalardSetIjk>();
    }


}
