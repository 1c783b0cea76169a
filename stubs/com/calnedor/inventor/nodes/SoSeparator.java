// Stand-in for the scene-graph host: a group that pushes the state before its children and pops it after; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.actions.SoAction;

public class SoSeparator extends SoGroup {
    @Override
    public void doAction(SoAction action) {
        action.getState().push();
        super.doAction(action);
        action.getState().pop();
    }
}
