// Stand-in for the scene-graph host: the ray pick action, which collects the points where a ray meets shapes; it draws nothing.
package com.calnedor.inventor.actions;

import com.calnedor.inventor.SbVec3f;
import com.calnedor.inventor.SoGeneralPath;
import com.calnedor.inventor.SoPath;
import com.calnedor.inventor.SoPickedPoint;
import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.nodes.SoNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SoRayPickAction extends SoPickAction {
    private SbVec3f start = new SbVec3f(0, 0, 0);
    private SbVec3f direction = new SbVec3f(0, 0, -1);
    private final List<SoPickedPoint> points = new ArrayList<>();

    /** The direction is kept scaled to length 1. */
    public void setRay(SbVec3f start, SbVec3f direction) {
        float[] d = direction.array;
        float length = (float) Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        this.start = new SbVec3f(start.getX(), start.getY(), start.getZ());
        this.direction = new SbVec3f(d[0] / length, d[1] / length, d[2] / length);
    }

    public SbVec3f getRayStart() {
        return start;
    }

    public SbVec3f getRayDirection() {
        return direction;
    }

    @Override
    public void apply(SoNode root) {
        points.clear();
        super.apply(root);
    }

    @Override
    protected void dispatch(SoNode node) {
        node.rayPick(this);
    }

    /** Records a point on the node being traversed; its path runs from the root to that node. */
    public void addPickedPoint(SbVec3f point, SoDetail detail) {
        points.add(new SoPickedPoint(point, new SoPath(new SoGeneralPath(path)), detail));
    }

    /** In traversal order; null past the last point. */
    public SoPickedPoint getUnsortedPickedPoint(int index) {
        return index < points.size() ? points.get(index) : null;
    }

    /** Nearest first along the ray; null past the last point. */
    public SoPickedPoint getPickedPoint(int index) {
        List<SoPickedPoint> sorted = new ArrayList<>(points);
        sorted.sort(Comparator.comparingDouble(this::distance));
        return index < sorted.size() ? sorted.get(index) : null;
    }

    public SoPickedPoint getPickedPoint() {
        return getPickedPoint(0);
    }

    private double distance(SoPickedPoint picked) {
        float[] p = picked.getPoint().array;
        float[] s = start.array;
        float[] d = direction.array;
        return (p[0] - s[0]) * d[0] + (p[1] - s[1]) * d[1] + (p[2] - s[2]) * d[2];
    }
}
