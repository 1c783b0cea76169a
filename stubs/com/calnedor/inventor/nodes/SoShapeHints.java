// Stand-in for the scene-graph host: the shape hints node; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.fields.SoSFEnum;

public class SoShapeHints extends SoNode {
    public enum VertexOrderings { UNKNOWN_ORDERING, COUNTERCLOCKWISE }

    public enum FaceTypes { CONVEX }

    public enum ShapeTypes { UNKNOWN_SHAPE_TYPE }

    public final SoSFEnum<VertexOrderings> vertexOrdering = new SoSFEnum<>(VertexOrderings.UNKNOWN_ORDERING);
    public final SoSFEnum<FaceTypes> faceType = new SoSFEnum<>(FaceTypes.CONVEX);
    public final SoSFEnum<ShapeTypes> shapeType = new SoSFEnum<>(ShapeTypes.UNKNOWN_SHAPE_TYPE);
}
