// Stand-in for the scene-graph host: a translation node (not applied by this stand-in); it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFVec3f;

public class SoTranslation extends SoNode {
    public final SoSFVec3f translation =
        new SoSFVec3f(this, "translation", SoField.FieldTypes.EXPOSED_FIELD, new SbVec3f(0, 0, 0));
}
