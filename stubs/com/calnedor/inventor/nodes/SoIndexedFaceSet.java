// Stand-in for the scene-graph host: a set of indexed polygons, picked by ray (fan triangles); it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoFaceDetail;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFNode;

public class SoIndexedFaceSet extends SoNode {
    public final SoSFNode vertexProperty = new SoSFNode(this, "vertexProperty", SoField.FieldTypes.EXPOSED_FIELD, null);
    /** Vertex indices of each polygon, each polygon ended by -1. */
    public final SoMFInt32 coordIndex = new SoMFInt32(this, "coordIndex", SoField.FieldTypes.EXPOSED_FIELD);
    public final SoMFInt32 materialIndex = new SoMFInt32(this, "materialIndex", SoField.FieldTypes.EXPOSED_FIELD);

    /**
     * Records a point, with a SoFaceDetail giving the polygon index, for each polygon the ray meets.
     * Uses the vertices of the SoVertexProperty in vertexProperty; transforms and draw styles are ignored.
     */
    @Override
    public void rayPick(SoRayPickAction action) {
        SoVertexProperty property = (SoVertexProperty) vertexProperty.getValue();
        if (property == null) {
            return;
        }
        SbVec3f[] vertices = property.vertex.getValues(0);
        int[] index = coordIndex.getValues(0);
        float[] origin = action.getRayStart().array;
        float[] direction = action.getRayDirection().array;
        int face = 0;
        int first = 0;
        for (int i = 0; i <= index.length; i++) {
            if (i < index.length && index[i] >= 0) {
                continue;
            }
            if (i > first) {
                double t = -1;
                for (int k = first + 1; k + 1 < i && t < 0; k++) {
                    t = intersect(origin, direction, vertices[index[first]].array,
                                  vertices[index[k]].array, vertices[index[k + 1]].array);
                }
                if (t >= 0) {
                    SoFaceDetail detail = new SoFaceDetail();
                    detail.setFaceIndex(face);
                    action.addPickedPoint(new SbVec3f((float) (origin[0] + t * direction[0]),
                                                      (float) (origin[1] + t * direction[1]),
                                                      (float) (origin[2] + t * direction[2])), detail);
                }
                face++;
            }
            first = i + 1;
        }
    }

    /** Ray parameter where the ray meets triangle abc, or -1 when it misses. */
    private static double intersect(float[] o, float[] d, float[] a, float[] b, float[] c) {
        double e1x = b[0] - a[0], e1y = b[1] - a[1], e1z = b[2] - a[2];
        double e2x = c[0] - a[0], e2y = c[1] - a[1], e2z = c[2] - a[2];
        double px = d[1] * e2z - d[2] * e2y, py = d[2] * e2x - d[0] * e2z, pz = d[0] * e2y - d[1] * e2x;
        double det = e1x * px + e1y * py + e1z * pz;
        if (Math.abs(det) < 1e-12) {
            return -1;
        }
        double sx = o[0] - a[0], sy = o[1] - a[1], sz = o[2] - a[2];
        double u = (sx * px + sy * py + sz * pz) / det;
        double qx = sy * e1z - sz * e1y, qy = sz * e1x - sx * e1z, qz = sx * e1y - sy * e1x;
        double v = (d[0] * qx + d[1] * qy + d[2] * qz) / det;
        if (u < 0 || v < 0 || u + v > 1) {
            return -1;
        }
        return (e2x * qx + e2y * qy + e2z * qz) / det;
    }
}
