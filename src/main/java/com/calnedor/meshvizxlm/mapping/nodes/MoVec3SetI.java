/*
 * Pushes the stored vector set onto the traversal state through MoVec3SetElementI on every action,
 * so later nodes can read it; it stays null until setVec3Set is called.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.elements.MoVec3SetElementI;
import com.calnedor.meshvizxlm.mesh.data.MiVec3dSetI;

public class MoVec3SetI extends MoActionNode {
    public void setVec3Set(MiVec3dSetI vec3Set) {
        this.vec3Set = vec3Set;
    }
    @Override
    public void doAction(SoAction action) {
        MoVec3SetElementI.add(action.getState(), this, this.vec3Set);
    }
    public MiVec3dSetI getVec3Set() {
        return vec3Set;
    }
    public MiVec3dSetI vec3Set = null;
}
