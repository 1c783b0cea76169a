// Stand-in for the scene-graph host: the detail naming the polyline a ray picked; it draws nothing.
package com.calnedor.inventor.details;

public class SoLineDetail extends SoDetail {
    private int lineIndex;

    public SoLineDetail() {
    }

    public SoLineDetail(SoLineDetail copy) {
        lineIndex = copy.lineIndex;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = lineIndex;
    }

    @Override
    public SoDetail copy() {
        return new SoLineDetail(this);
    }
}
