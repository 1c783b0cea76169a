// Stand-in for the scene-graph host: the nodes from the root to a node, hidden children included; it draws nothing.
package com.calnedor.inventor;

import com.calnedor.inventor.nodes.SoNode;

import java.util.ArrayList;
import java.util.List;

public class SoGeneralPath {
    private final List<SoNode> nodes;

    public SoGeneralPath(List<SoNode> nodes) {
        this.nodes = new ArrayList<>(nodes);
    }

    public SoNode getTail() {
        return nodes.get(nodes.size() - 1);
    }
}
