/*
 * Scene node that holds a MiScalardSetIjk. Each traversal passes this node and its set to
 * MoScalarSetElementIjk.add on the action's state. Assigning a set through setScalarSet also calls
 * touch to signal the node's change.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIjk;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIjk;

public class MoScalarSetIjk extends MoActionNode {

    public MiScalardSetIjk scalarSet = null;

    @Override
    public void doAction(SoAction action) {
        SoState state = action.getState();
        MoScalarSetElementIjk.add(state, this, scalarSet);
    }

    public void setScalarSet(MiScalardSetIjk scalarSet) {
        this.scalarSet = scalarSet;
        touch();
    }

    public MiScalardSetIjk getScalarSet() {
        return scalarSet;
    }
}
