package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.inventor.nodes.SoSwitch;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import com.calnedor.meshvizxlm.mesh.MiMesh;

/**
 * Plain stand-in for the fading shader of a mesh display, whose program the host would run:
 * switches the program on while the draw style has a fading threshold.
 */
public class MxFadingShader {

    // The host draws nothing, so the switch holds no shader node.
    private final SoSwitch program = new SoSwitch();

    public SoNode getProgram() {
        return program;
    }

    public void reset() {
        program.whichChild.setValue(-1);
    }

    /**
     * On when there is a mesh and the draw style's fading threshold is above 0, off otherwise.
     */
    public void set(MiMesh mesh, SoState state) {
        boolean fading = mesh != null && MoDrawStyleElement.getDrawStyle(state).fadingThreshold > 0;
        program.whichChild.setValue(fading ? -3 : -1);
    }
}
