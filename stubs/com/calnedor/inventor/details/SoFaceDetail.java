// Stand-in for the scene-graph host: the detail naming the face a ray picked; it draws nothing.
package com.calnedor.inventor.details;

public class SoFaceDetail extends SoDetail {
    private int faceIndex;

    public SoFaceDetail() {
    }

    public SoFaceDetail(SoFaceDetail copy) {
        faceIndex = copy.faceIndex;
    }

    public int getFaceIndex() {
        return faceIndex;
    }

    public void setFaceIndex(int faceIndex) {
        this.faceIndex = faceIndex;
    }

    @Override
    public SoDetail copy() {
        return new SoFaceDetail(this);
    }
}
