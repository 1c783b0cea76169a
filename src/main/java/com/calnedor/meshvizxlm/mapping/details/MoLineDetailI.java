package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoLineDetail;

import java.util.ArrayList;

/**
 * Line detail with the index of the picked input cell.
 */
public class MoLineDetailI extends MoLineDetail {

    public long cellIndex;

    public MoLineDetailI(SoLineDetail coinDetail, MoMeshDetail meshDetail, ArrayList<Long> liveCell4LiveIndex, MoLineMeshDetail meshRepresentationDetail) {
        super(coinDetail, meshDetail, liveCell4LiveIndex, meshRepresentationDetail);
    }
}
