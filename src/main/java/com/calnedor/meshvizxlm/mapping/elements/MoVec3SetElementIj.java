/*
 * Keeps an ordered, private list of (i,j) Vec3 sets in the traversal state. add appends a set to
 * the element obtained for a node. push copies the ancestor's sets into each new stack level, so
 * deeper nodes inherit them. getNum counts the sets of the current element, and get returns one by
 * position.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

import java.util.ArrayList;
import java.util.List;

/**
 * Element containing the set of (i,j) represented Vec3 data.
 */
public class MoVec3SetElementIj extends SoAccumulatedElement {


    public static int getNum(SoState _state) {
        MoVec3SetElementIj element;
        element = (MoVec3SetElementIj) SoElement.getConstElement(_state, MoVec3SetElementIj.class);
        // Zero when the state holds no such element.
        if (element != null)
            return element.vec3Sets.size();
        else
            return 0;
    }

    public static MiVec3dSetIj get(SoState _state, int index) {
        MoVec3SetElementIj element;
        element = (MoVec3SetElementIj) SoElement.getConstElement(_state, MoVec3SetElementIj.class);
        if (element == null) return null;
        // Any index outside 0 to size-1 returns null; with three sets, index 3 returns null.
        if (0 > index || index >= element.vec3Sets.size()) {
            return null;
        }
        return element.vec3Sets.get(index);
    }

    public void push(SoState _state) {
        super.push(_state);
        MoVec3SetElementIj ancestor;
        ancestor = (MoVec3SetElementIj) getNextInStack();

        // Cleared before copying so this level holds the ancestor's sets only; later adds here
        // stay out of the ancestor's separate list.
        this.vec3Sets.clear();
        for (MiVec3dSetIj s : ancestor.vec3Sets) {
            this.vec3Sets.add(s);
        }
    }

    public static void add(SoState _state, SoNode _node, MiVec3dSetIj vec3Set) {
        MoVec3SetElementIj element;
        element = (MoVec3SetElementIj) SoAccumulatedElement.getElement(_state, MoVec3SetElementIj.class, _node);
        if (element != null) {
            // Appended last without a duplicate check, so a set's index is its position in add
            // order.
            element.vec3Sets.add((vec3Set));
        }
    }

    private List<MiVec3dSetIj> vec3Sets;

    public MoVec3SetElementIj() {
        vec3Sets = new ArrayList<MiVec3dSetIj>();
    }


}
