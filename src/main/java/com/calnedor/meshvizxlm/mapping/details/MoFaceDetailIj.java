package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoFaceDetail;

import java.util.ArrayList;

/**
 * Face detail with the (i,j) indices of the picked input cell.
 */
public class MoFaceDetailIj extends MoFaceDetail {

    public long cellIndexI;
    public long cellIndexJ;

    public MoFaceDetailIj(SoFaceDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoSurfaceMeshDetail extractorDetails) {
        super(coinDetail, detail, liveCells4Index, extractorDetails);
    }
}
