// Stand-in for the scene-graph host: the draw style node (filled, lines, points, invisible); it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.inventor.fields.SoSFInt32;

/**
 * Only declares draw-style fields with start values and adds no methods to SoNode.
 */
public class SoDrawStyle extends SoNode {
    public enum Styles { FILLED, LINES, POINTS, INVISIBLE }

    public final SoSFEnum<Styles> style = new SoSFEnum<>(Styles.FILLED);
    public final SoSFFloat pointSize = new SoSFFloat(this, "pointSize", SoField.FieldTypes.EXPOSED_FIELD, 0);
    public final SoSFFloat lineWidth = new SoSFFloat(this, "lineWidth", SoField.FieldTypes.EXPOSED_FIELD, 0);
    public final SoSFInt32 linePattern = new SoSFInt32(this, "linePattern", SoField.FieldTypes.EXPOSED_FIELD, 0xFFFF);
    public final SoSFInt32 linePatternScaleFactor =
        new SoSFInt32(this, "linePatternScaleFactor", SoField.FieldTypes.EXPOSED_FIELD, 1);
}
