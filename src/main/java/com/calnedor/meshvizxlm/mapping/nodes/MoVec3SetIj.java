/*
 * Scene node holding an IJ vector set: setVec3Set stores the set and calls touch, and each action
 * traversal adds this node and its set to MoVec3SetElementIj for later nodes to find.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementIj;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetIj;

public class MoVec3SetIj extends MoActionNode {
    public void setVec3Set(MiVec3dSetIj vec3Set) {
        this.vec3Set = vec3Set;
        touch();
    }
    @Override
    public void doAction(SoAction action) {
        MoVec3SetElementIj.add(action.getState(), this, this.vec3Set);
    }
    public MiVec3dSetIj getVec3Set() {
        return vec3Set;
    }
    public MiVec3dSetIj vec3Set = null;
}
