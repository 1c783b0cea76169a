package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoFaceDetail;

import java.util.ArrayList;

/**
 * Face detail with the index of the picked input cell.
 */
public class MoFaceDetailI extends MoFaceDetail {

    public long cellIndex;

    public MoFaceDetailI(SoFaceDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoSurfaceMeshDetail extractorDetails) {
        super(coinDetail, detail, liveCells4Index, extractorDetails);
    }
}
