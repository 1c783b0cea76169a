// Stand-in for the scene-graph host: a set of polylines given by vertex counts; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFNode;

public class SoLineSet extends SoNode {
    public final SoSFNode vertexProperty = new SoSFNode(this, "vertexProperty", SoField.FieldTypes.EXPOSED_FIELD, null);
    public final SoMFInt32 numVertices = new SoMFInt32(this, "numVertices", SoField.FieldTypes.EXPOSED_FIELD);
}
