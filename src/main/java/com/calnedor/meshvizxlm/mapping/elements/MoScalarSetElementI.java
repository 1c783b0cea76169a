/*
 * Keeps an ordered list of implicitly indexed scalar sets in the traversal state. add appends a
 * set to the element obtained for a node. push starts each new stack level with its ancestor's
 * sets, so nodes below see everything added above them. get and getNum read the current element.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

import java.util.ArrayList;
import java.util.List;

/**
 * MoScalarSet Element for implicit representation.
 */
public class MoScalarSetElementI extends SoAccumulatedElement {


    public static void add(SoState _state, SoNode _node, MiScalardSetI scalarSet) {
        MoScalarSetElementI element;
        element = (MoScalarSetElementI) SoAccumulatedElement.getElement(_state, MoScalarSetElementI.class, _node);
        if (element != null) {
            // Appended at the end with no duplicate check, so indices follow the order of add
            // calls and one set may appear twice.
            element.scalarSets.add((scalarSet));
        }
    }

    public void push(SoState _state) {
        super.push(_state);
        MoScalarSetElementI ancestor;
        ancestor = (MoScalarSetElementI) getNextInStack();

        // Clearing first makes this list equal the ancestor's; being a separate list, later adds
        // here leave the ancestor unchanged.
        this.scalarSets.clear();
        for (MiScalardSetI s : ancestor.scalarSets) {
            this.scalarSets.add(s);
        }

    }


    public static MiScalardSetI get(SoState _state, int index) {
        MoScalarSetElementI element;
        element = (MoScalarSetElementI) SoElement.getConstElement(_state, MoScalarSetElementI.class);
        if (element == null) return null;
        // With two sets, index 2 or -1 returns null instead of throwing.
        if (0 > index || index >= element.scalarSets.size()) {
            return null;
        }
        return element.scalarSets.get(index);
    }

    public static int getNum(SoState _state) {
        MoScalarSetElementI element;
        element = (MoScalarSetElementI) SoElement.getConstElement(_state, MoScalarSetElementI.class);
        if (element != null) {
            return element.scalarSets.size();
        } else {
            // No element in the state means zero sets.
            return 0;
        }
    }

    public List<MiScalardSetI> scalarSets;

    public MoScalarSetElementI() {
        scalarSets = new ArrayList<MiScalardSetI>();
    };

}
