package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoFaceDetail;

import java.util.ArrayList;

/**
 * Face detail with the index of the picked input cell.
 */
public class MoFaceDetailI extends MoFaceDetail implements Cloneable {

    public long cellIndex;

    /**
     * Overridden so copies made through SoDetail keep this type and its cell indices.
     */
    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoFaceDetailI clone() {
        return new MoFaceDetailI(this);
    }

    public MoFaceDetailI(MoFaceDetailI copy) {
        super(copy);
        this.cellIndex = copy.cellIndex;
    }

    public MoFaceDetailI(SoFaceDetail coinDetail, MoMeshDetail detail, ArrayList<Long> liveCells4Index, MoSurfaceMeshDetail extractorDetails) {
        super(coinDetail, detail, liveCells4Index, extractorDetails);
    }
}
