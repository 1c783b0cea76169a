/*
 * Keeps an ordered list of (i,j) scalar sets in the traversal state. add appends one to the
 * element obtained for a node. push seeds each new stack level with the ancestor's sets, so deeper
 * nodes inherit everything added above them, and get and getNum read the current element by
 * position.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

import java.util.ArrayList;
import java.util.List;

/**
 * MoScalarSet Element for (i,j) representation.
 */
public class MoScalarSetElementIj extends SoAccumulatedElement {

    public static void add(SoState _state, SoNode _node, MiScalardSetIj scalarSet) {
        MoScalarSetElementIj element;
        element = (MoScalarSetElementIj) SoAccumulatedElement.getElement(_state, MoScalarSetElementIj.class, _node);
        if (element != null) {
            // Added at the end without a duplicate check; the index of a set is its position in
            // add order.
            element.scalarSets.add((scalarSet));
        }
    }

    public void push(SoState _state) {
        super.push(_state);
        MoScalarSetElementIj ancestor;
        ancestor = (MoScalarSetElementIj) getNextInStack();

        // The list is cleared before copying, so it ends up holding the ancestor's sets only. It
        // is a separate list, so adds at this level do not reach the ancestor.
        this.scalarSets.clear();
        for (MiScalardSetIj s : ancestor.scalarSets) {
            this.scalarSets.add(s);
        }

    }

    public static MiScalardSetIj get(SoState _state, int index) {
        MoScalarSetElementIj element;
        element = (MoScalarSetElementIj) SoElement.getConstElement(_state, MoScalarSetElementIj.class);
        if (element == null) return null;
        // Out-of-range positions return null; for example, with three sets, index 3 gives null.
        if (0 > index || index >= element.scalarSets.size()) {
            return null;
        }
        return element.scalarSets.get(index);
    }

    public static int getNum(SoState _state) {
        MoScalarSetElementIj element;
        element = (MoScalarSetElementIj) SoElement.getConstElement(_state, MoScalarSetElementIj.class);
        if (element != null) {
            return element.scalarSets.size();
        } else {
            // Zero when the state has no such element.
            return 0;
        }
    }

    public List<MiScalardSetIj> scalarSets;

    public MoScalarSetElementIj() {
        scalarSets = new ArrayList<MiScalardSetIj>();
    }

}
