// Stand-in for the scene-graph host: the write action, run as a reference-counting stage then a writing stage; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.SoOutput;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.nodes.SoNode;

public class SoWriteAction extends SoAction {
    private final SoOutput output;

    public SoWriteAction(SoOutput output) {
        this.output = output;
    }

    public static void enableElement(Class<? extends SoElement> elementClass, int stackIndex) {
        enable(SoWriteAction.class, elementClass);
    }

    public SoOutput getOutput() {
        return output;
    }

    /** Traverses the scene twice, each time with a fresh state: COUNT_REFS, then WRITE. */
    @Override
    public void apply(SoNode root) {
        output.setStage(SoOutput.Stages.COUNT_REFS);
        super.apply(root);
        output.setStage(SoOutput.Stages.WRITE);
        super.apply(root);
    }

    @Override
    protected void dispatch(SoNode node) {
        node.write(this);
    }
}
