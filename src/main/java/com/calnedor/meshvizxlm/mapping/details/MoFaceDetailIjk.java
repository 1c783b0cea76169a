package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;

import java.util.ArrayList;

/**
 * Face detail with the (i,j,k) indices of the picked input cell.
 */
public class MoFaceDetailIjk extends MoFaceDetail implements Cloneable {

    public long cellIndexI;
    public long cellIndexJ;
    public long cellIndexK;

    /**
     * Overridden so copies made through SoDetail keep this type and its cell indices.
     */
    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoFaceDetailIjk clone() {
        return new MoFaceDetailIjk(this);
    }

    public MoFaceDetailIjk(MoFaceDetailIjk copy) {
        super(copy);
        this.cellIndexI = copy.cellIndexI;
        this.cellIndexJ = copy.cellIndexJ;
        this.cellIndexK = copy.cellIndexK;
    }

    public MoFaceDetailIjk(SoFaceDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoSurfaceMeshDetail extractorDetails) {
        super(coinDetail, detail, liveCells4Index, extractorDetails);
    }
}
