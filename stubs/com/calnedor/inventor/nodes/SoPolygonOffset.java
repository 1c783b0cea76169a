// Stand-in for the scene-graph host: the polygon offset node; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFEnum;
import com.calnedor.inventor.fields.SoSFFloat;

/**
 * Only declares offset fields with start values and adds no methods to SoNode.
 */
public class SoPolygonOffset extends SoNode {
    public enum StyleType { FILLED, LINES, POINTS }

    public final SoSFEnum<StyleType> styles = new SoSFEnum<>(StyleType.FILLED);
    public final SoSFFloat factor = new SoSFFloat(this, "factor", SoField.FieldTypes.EXPOSED_FIELD, 1);
    public final SoSFFloat units = new SoSFFloat(this, "units", SoField.FieldTypes.EXPOSED_FIELD, 1);
    public final SoSFBool on = new SoSFBool(this, "on", SoField.FieldTypes.EXPOSED_FIELD, true);
}
