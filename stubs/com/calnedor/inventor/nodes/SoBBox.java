// Stand-in for the scene-graph host: the bounding box node; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoSFEnum;

public class SoBBox extends SoNode {
    public enum Modes { NO_BOUNDING_BOX, USER_DEFINED }

    public final SoSFEnum<Modes> mode = new SoSFEnum<>(Modes.NO_BOUNDING_BOX);
}
