// Stand-in for the scene-graph host: a screen-aligned text node; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFString;

public class SoText2 extends SoNode {
    public final SoMFString string = new SoMFString(this, "string", SoField.FieldTypes.EXPOSED_FIELD);
}
