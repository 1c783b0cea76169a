/*
 * Base for nodes that build their output in a private SoSeparator, rootNode, which the constructor
 * adds as an internal child. rootNode is traversed on each action and on writes. An MxNodeSensor
 * flags changes to the node: subclasses read that flag through isSensorChanged, and doAction
 * clears it after traversal.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.SoOutput;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoWriteAction;
import com.calnedor.inventor.nodes.SoSeparator;

public abstract class MoMeshBaseRepresentation extends MoActionNode {

    // ===========================================
    // Fields
    // ===========================================
    public SoSeparator            rootNode;
    private MxNodeSensor p_sensor;

   @Override
   public void doAction(SoAction action) {
        // Without this, rootNode is not traversed.
        internalTraverse(action);
        // Cleared only after internalTraverse, so code that runs during the traversal still sees
        // the changes made since the previous traversal.
        p_sensor.clearChanged();
    }

    // ===========================================
    // Writes this node and traverses its
    // internal scene graph.
    // ===========================================
    @Override
    public void write(SoWriteAction a)
    {
        // During the reference-counting pass, the internal graph is traversed only when the node
        // has no multiple write references; every other write stage traverses it unconditionally.
        if( a.getOutput().getStage() == SoOutput.Stages.COUNT_REFS ) {
            super.write(a);
            if (!hasMultipleWriteRefs())
                // We don't want traverse to be called twice when doing writes.
                internalTraverse(a);
        }else {
            internalTraverse(a);
        }
    }

    public MoMeshBaseRepresentation() {
        this.rootNode = new SoSeparator();
        internalAddChild(rootNode);
        this.p_sensor = new MxNodeSensor(this);
    }

    public void reset() {}

    public boolean isSensorChanged() {
        return p_sensor.isChanged();
    }
}
