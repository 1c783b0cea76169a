/*
 * Scene node holding an IJK vector set: setVec3Set stores the set and calls touch, and each action
 * traversal adds this node and its set to MoVec3SetElementIjk for later nodes to find.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIjk;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIjk;

public class MoVec3SetIjk extends MoActionNode {
    public void setVec3Set(MiVec3dSetIjk vec3Set) {
        this.vec3Set = vec3Set;
        touch();
    }
    @Override
    public void doAction(SoAction action) {
        MoVec3SetElementIjk.add(action.getState(), this, this.vec3Set);
    }
    public MiVec3dSetIjk getVec3Set() {
        return vec3Set;
    }
    public MiVec3dSetIjk vec3Set = null;
}
