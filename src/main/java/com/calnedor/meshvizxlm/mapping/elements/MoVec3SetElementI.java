/*
 * Keeps an ordered, private list of implicitly indexed Vec3 sets in the traversal state. add
 * appends a set to the element obtained for a node. push gives each new stack level a copy of its
 * ancestor's list, so nodes below inherit earlier additions. getNum and get read the current
 * element.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

import java.util.ArrayList;
import java.util.List;

/**
 * Element containing the set of implicitly represented Vec3 sets.
 */
public class MoVec3SetElementI extends SoAccumulatedElement {


    public static int getNum(SoState _state) {
        MoVec3SetElementI element;
        element = (MoVec3SetElementI) SoElement.getConstElement(_state, MoVec3SetElementI.class);
        // A missing element counts as zero sets.
        if (element != null)
            return element.vec3Sets.size();
        else
            return 0;
    }

    public static MiVec3dSetI get(SoState _state, int index) {
        MoVec3SetElementI element;
        element = (MoVec3SetElementI) SoElement.getConstElement(_state, MoVec3SetElementI.class);
        if (element == null) return null;
        // For example, with two sets, index 2 or -1 returns null rather than throwing.
        if (0 > index || index >= element.vec3Sets.size()) {
            return null;
        }
        return element.vec3Sets.get(index);
    }

    public void push(SoState _state) {
        super.push(_state);
        MoVec3SetElementI ancestor;
        ancestor = (MoVec3SetElementI) getNextInStack();

        // Clearing first makes the list match the ancestor's; as a distinct list, adds at this
        // level do not touch the ancestor.
        this.vec3Sets.clear();
        for (MiVec3dSetI s : ancestor.vec3Sets) {
            this.vec3Sets.add(s);
        }
    }

    public static void add(SoState _state, SoNode _node, MiVec3dSetI vec3Set) {
        MoVec3SetElementI element;
        element = (MoVec3SetElementI) SoAccumulatedElement.getElement(_state, MoVec3SetElementI.class, _node);
        if (element != null) {
            // Appended at the end with no duplicate check, so positions follow add order.
            element.vec3Sets.add((vec3Set));
        }
    }

    private List<MiVec3dSetI> vec3Sets;

    public MoVec3SetElementI() {
        vec3Sets = new ArrayList<MiVec3dSetI>();
    }


}
