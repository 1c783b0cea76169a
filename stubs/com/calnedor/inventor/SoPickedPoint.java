// Stand-in for the scene-graph host: a point found by a ray pick; it draws nothing.
package com.calnedor.inventor;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.nodes.SoNode;

public class SoPickedPoint {
    private final SbVec3f point;
    private final SoPath path;
    private SoDetail detail;

    public SoPickedPoint(SbVec3f point, SoPath path, SoDetail detail) {
        this.point = point;
        this.path = path;
        this.detail = detail;
    }

    public SbVec3f getPoint() {
        return point;
    }

    public SoPath getPath() {
        return path;
    }

    public SoDetail getDetail() {
        return detail;
    }

    public void setDetail(SoDetail detail, SoNode node) {
        this.detail = detail;
    }
}
