// Stand-in for the scene-graph host: the node holding the vertices, colours and texture coordinates of a shape; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoMFVec2f;
import com.calnedor.inventor.fields.SoMFVec3f;
import com.calnedor.inventor.fields.SoSFEnum;

public class SoVertexProperty extends SoNode {
    public enum Bindings { OVERALL, PER_FACE, PER_FACE_INDEXED, PER_VERTEX, PER_VERTEX_INDEXED }

    public final SoMFVec3f vertex = new SoMFVec3f(this, "vertex", SoField.FieldTypes.EXPOSED_FIELD);
    /** Packed 0xRRGGBBAA colours. */
    public final SoMFInt32 orderedRGBA = new SoMFInt32(this, "orderedRGBA", SoField.FieldTypes.EXPOSED_FIELD);
    public final SoMFVec2f texCoord = new SoMFVec2f(this, "texCoord", SoField.FieldTypes.EXPOSED_FIELD);
    public final SoSFEnum<Bindings> materialBinding = new SoSFEnum<>(Bindings.OVERALL);
}
