package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;

import java.util.ArrayList;

/**
 * Face detail with the (i,j) indices of the picked input cell.
 */
public class MoFaceDetailIj extends MoFaceDetail implements Cloneable {

    public long cellIndexI;
    public long cellIndexJ;

    /**
     * Overridden so copies made through SoDetail keep this type and its cell indices.
     */
    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoFaceDetailIj clone() {
        return new MoFaceDetailIj(this);
    }

    public MoFaceDetailIj(MoFaceDetailIj copy) {
        super(copy);
        this.cellIndexI = copy.cellIndexI;
        this.cellIndexJ = copy.cellIndexJ;
    }

    public MoFaceDetailIj(SoFaceDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoSurfaceMeshDetail extractorDetails) {
        super(coinDetail, detail, liveCells4Index, extractorDetails);
    }
}
