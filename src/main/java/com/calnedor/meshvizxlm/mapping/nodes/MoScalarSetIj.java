/*
 * Scene node that holds a MiScalardSetIj and, during every action traversal, adds it to the state
 * through MoScalarSetElementIj. setScalarSet stores the new set and then calls touch to flag the
 * node as changed.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementIj;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetIj;

public class MoScalarSetIj extends MoActionNode {

    public MiScalardSetIj scalarSet = null;

    public void setScalarSet(final MiScalardSetIj scalarSet) {
        this.scalarSet = scalarSet;
        touch();
    }
    
    public MiScalardSetIj getScalarSet() {
        return scalarSet;
    }

    @Override
    public void doAction(final SoAction action) {
        final SoState state = action.getState();
        MoScalarSetElementIj.add(state, this, scalarSet);
    }

}
