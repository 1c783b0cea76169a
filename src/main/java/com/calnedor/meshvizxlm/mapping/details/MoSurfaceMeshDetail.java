package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.meshvizxlm.mesh.data.DataBinding;
import com.calnedor.meshvizxlm.meshextracted.MeXSurfaceMeshUnstructured;
import com.calnedor.meshvizxlm.meshextracted.cell.MeXSurfaceCell;
import com.calnedor.meshvizxlm.meshextracted.geometry.MeXGeometryI;
import com.calnedor.meshvizxlm.meshextracted.topology.MeXSurfaceTopologyExplicitI;

/**
 * The extracted surface of a representation.
 */
public class MoSurfaceMeshDetail extends MoMeshRepresentationDetail implements Cloneable {

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> extractedMesh;

    public MeXSurfaceMeshUnstructured<MeXSurfaceCell, MeXSurfaceTopologyExplicitI<MeXSurfaceCell>, MeXGeometryI> getExtractedMesh() {
        return extractedMesh;
    }

    /**
     * Shallow copy: the meshes and data set are shared.
     */
    @Override
    public MoSurfaceMeshDetail clone() {
        try {
            return (MoSurfaceMeshDetail) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The value of the data set at a point of an extracted face: per cell the face's value; per
     * node the values of the face's fan triangle nearest the point, weighted by the barycentric
     * coordinates of the point projected on that triangle's plane.
     *
     * @return Double.MAX_VALUE when there is no data set
     */
    public double getValue(SbVec3f point, long faceIndex) {
        if (dataSet == null) {
            return Double.MAX_VALUE;
        }
        if (dataSet.getBinding() == DataBinding.PER_CELL) {
            return dataSet.get(faceIndex);
        }
        MeXSurfaceCell face = extractedMesh.getTopology().getCell(faceIndex);
        MeXGeometryI geometry = extractedMesh.getGeometry();
        double[] p = {point.getX(), point.getY(), point.getZ()};
        long n0 = face.getNodeIndex(0);
        double[] a = geometry.getCoord(n0);
        double nearest = Double.MAX_VALUE;
        double value = Double.MAX_VALUE;
        for (int i = 1; i + 1 < face.getNumNodes(); ++i) {
            long n1 = face.getNodeIndex(i);
            long n2 = face.getNodeIndex(i + 1);
            double[] b = geometry.getCoord(n1);
            double[] c = geometry.getCoord(n2);
            double[] ab = sub(b, a);
            double[] ac = sub(c, a);
            double[] ap = sub(p, a);
            double d00 = dot(ab, ab);
            double d01 = dot(ab, ac);
            double d11 = dot(ac, ac);
            double d20 = dot(ap, ab);
            double d21 = dot(ap, ac);
            double denom = d00 * d11 - d01 * d01;
            // a triangle of collinear nodes has no plane
            if (denom == 0) {
                continue;
            }
            double v = (d11 * d20 - d01 * d21) / denom;
            double w = (d00 * d21 - d01 * d20) / denom;
            double u = 1 - v - w;
            double distance;
            if (u >= 0 && v >= 0 && w >= 0) {
                double[] q = {u * a[0] + v * b[0] + w * c[0], u * a[1] + v * b[1] + w * c[1], u * a[2] + v * b[2] + w * c[2]};
                double[] qp = sub(p, q);
                distance = dot(qp, qp);
            } else {
                distance = Math.min(segmentDistance(p, a, b), Math.min(segmentDistance(p, b, c), segmentDistance(p, c, a)));
            }
            if (distance < nearest) {
                nearest = distance;
                value = u * dataSet.get(n0) + v * dataSet.get(n1) + w * dataSet.get(n2);
            }
        }
        return value;
    }

    /** The squared distance from p to the segment [a, b]. */
    private static double segmentDistance(double[] p, double[] a, double[] b) {
        double[] ab = sub(b, a);
        double[] ap = sub(p, a);
        double t = Math.max(0, Math.min(1, dot(ap, ab) / dot(ab, ab)));
        double[] d = {ap[0] - t * ab[0], ap[1] - t * ab[1], ap[2] - t * ab[2]};
        return dot(d, d);
    }

    private static double[] sub(double[] x, double[] y) {
        return new double[] {x[0] - y[0], x[1] - y[1], x[2] - y[2]};
    }

    private static double dot(double[] x, double[] y) {
        return x[0] * y[0] + x[1] * y[1] + x[2] * y[2];
    }
}
