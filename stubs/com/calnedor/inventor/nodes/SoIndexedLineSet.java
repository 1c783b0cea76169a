// Stand-in for the scene-graph host: a set of indexed polylines, picked by ray within a small radius; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.details.SoLineDetail;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt32;
import com.calnedor.inventor.fields.SoSFNode;

public class SoIndexedLineSet extends SoNode {
    /** Distance from the ray within which a segment is picked. */
    private static final double PICK_RADIUS = 1e-3;

    public final SoSFNode vertexProperty = new SoSFNode(this, "vertexProperty", SoField.FieldTypes.EXPOSED_FIELD, null);
    /** Vertex indices of each polyline, each polyline ended by -1. */
    public final SoMFInt32 coordIndex = new SoMFInt32(this, "coordIndex", SoField.FieldTypes.EXPOSED_FIELD);
    public final SoMFInt32 materialIndex = new SoMFInt32(this, "materialIndex", SoField.FieldTypes.EXPOSED_FIELD);

    /**
     * Records, for each polyline passing within PICK_RADIUS of the ray, the point of its nearest such
     * segment closest to the ray, with a SoLineDetail giving the polyline index. Uses the vertices of
     * the SoVertexProperty in vertexProperty; transforms and draw styles are ignored.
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
        int line = 0;
        int first = 0;
        for (int i = 0; i <= index.length; i++) {
            if (i < index.length && index[i] >= 0) {
                continue;
            }
            if (i > first) {
                double nearest = Double.POSITIVE_INFINITY;
                float[] point = null;
                for (int k = first; k + 1 < i; k++) {
                    double[] hit = closest(origin, direction, vertices[index[k]].array, vertices[index[k + 1]].array);
                    if (hit[2] <= PICK_RADIUS && hit[0] < nearest) {
                        nearest = hit[0];
                        float[] a = vertices[index[k]].array;
                        float[] b = vertices[index[k + 1]].array;
                        point = new float[3];
                        for (int c = 0; c < 3; c++) {
                            point[c] = (float) (a[c] + hit[1] * (b[c] - a[c]));
                        }
                    }
                }
                if (point != null) {
                    SoLineDetail detail = new SoLineDetail();
                    detail.setLineIndex(line);
                    action.addPickedPoint(new SbVec3f(point[0], point[1], point[2]), detail);
                }
                line++;
            }
            first = i + 1;
        }
    }

    /**
     * Closest points of the ray o + t d (t >= 0, d of length 1) and the segment a + s (b - a)
     * (0 <= s <= 1): returns {t, s, distance}.
     */
    private static double[] closest(float[] o, float[] d, float[] a, float[] b) {
        double ux = b[0] - a[0], uy = b[1] - a[1], uz = b[2] - a[2];
        double wx = o[0] - a[0], wy = o[1] - a[1], wz = o[2] - a[2];
        double bb = d[0] * ux + d[1] * uy + d[2] * uz;
        double cc = ux * ux + uy * uy + uz * uz;
        double dd = d[0] * wx + d[1] * wy + d[2] * wz;
        double ee = ux * wx + uy * wy + uz * wz;
        double denominator = cc - bb * bb;
        double s = denominator > 1e-12 ? clamp((ee - dd * bb) / denominator) : 0;
        double t = Math.max(0, s * bb - dd);
        s = clamp((ee + t * bb) / cc);
        double rx = wx + t * d[0] - s * ux, ry = wy + t * d[1] - s * uy, rz = wz + t * d[2] - s * uz;
        return new double[] {t, s, Math.sqrt(rx * rx + ry * ry + rz * rz)};
    }

    private static double clamp(double s) {
        return Math.max(0, Math.min(1, s));
    }
}
