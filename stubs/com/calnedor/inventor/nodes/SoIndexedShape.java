// Stand-in for the scene-graph host: the base of the indexed face and line sets, picked piece by piece; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFNode;

public abstract class SoIndexedShape extends SoNode {
    public final SoSFNode vertexProperty = new SoSFNode(this, "vertexProperty", SoField.FieldTypes.EXPOSED_FIELD, null);
    /** Vertex indices of each polygon or polyline, each ended by -1. */
    public final SoMFInt32 coordIndex = new SoMFInt32(this, "coordIndex", SoField.FieldTypes.EXPOSED_FIELD);
    public final SoMFInt32 materialIndex = new SoMFInt32(this, "materialIndex", SoField.FieldTypes.EXPOSED_FIELD);

    /**
     * Hands each polygon or polyline of coordIndex, with its index, to pick. Uses the vertices of the
     * SoVertexProperty in vertexProperty; transforms and draw styles are ignored.
     */
    @Override
    public void rayPick(SoRayPickAction action) {
        SoVertexProperty property = (SoVertexProperty) vertexProperty.getValue();
        if (property == null) {
            return;
        }
        SbVec3f[] vertices = property.vertex.getValues(0);
        int[] index = coordIndex.getValues(0);
        int piece = 0;
        int first = 0;
        for (int i = 0; i <= index.length; i++) {
            if (i < index.length && index[i] >= 0) {
                continue;
            }
            if (i > first) {
                float[][] points = new float[i - first][];
                for (int k = first; k < i; k++) {
                    points[k - first] = vertices[index[k]].array;
                }
                pick(action, action.getRayStart().array, action.getRayDirection().array, points, piece++);
            }
            first = i + 1;
        }
    }

    /** Records a picked point when the ray o + t d meets the piece through the points. */
    protected abstract void pick(SoRayPickAction action, float[] o, float[] d, float[][] points, int piece);
}
