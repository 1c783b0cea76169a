// Stand-in for the scene-graph host: the distribute action; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.nodes.SoNode;

public class SoDistributeAction extends SoAction {
    @Override
    protected void dispatch(SoNode node) {
        node.distribute(this);
    }
}
