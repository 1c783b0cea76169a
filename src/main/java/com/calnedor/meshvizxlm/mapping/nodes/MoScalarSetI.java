/*
 * Scene node that holds a MiScalardSetI. On each action traversal it registers that set with the
 * traversal state through MoScalarSetElementI. setScalarSet replaces the set and calls touch so
 * the change is signalled.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.elements.MoScalarSetElementI;
import com.calnedor.meshvizxlm.mesh.data.MiScalardSetI;

public class MoScalarSetI extends MoActionNode {

    public MiScalardSetI scalarSet = null;

    @Override
    public void doAction(final SoAction action) {
        final SoState state = action.getState();
        MoScalarSetElementI.add(state, this, scalarSet);
    }

    public MiScalardSetI getScalarSet() {
        return scalarSet;
    }

    public void setScalarSet(final MiScalardSetI scalarSet) {
        this.scalarSet = scalarSet;
        touch();
    }

}
