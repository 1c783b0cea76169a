// Stand-in for the scene-graph host: a node holding children traversed in order; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoWriteAction;

import java.util.ArrayList;
import java.util.List;

public class SoGroup extends SoNode {
    private final List<SoNode> children = new ArrayList<>();

    public void addChild(SoNode child) {
        children.add(child);
    }

    public void insertChild(SoNode child, int index) {
        children.add(index, child);
    }

    public SoNode getChild(int index) {
        return children.get(index);
    }

    public int getNumChildren() {
        return children.size();
    }

    public void removeChild(int index) {
        children.remove(index);
    }

    public void removeAllChildren() {
        children.clear();
    }

    @Override
    public void doAction(SoAction action) {
        for (int i = 0; i < children.size(); i++) {
            action.traverse(children.get(i));
        }
    }

    /** Writes this node, then all children the first time it is reached in each stage. */
    @Override
    public void write(SoWriteAction action) {
        if (writeOnce(action)) {
            for (int i = 0; i < children.size(); i++) {
                action.traverse(children.get(i));
            }
        }
    }
}
