package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoLineDetail;

import java.util.ArrayList;

/**
 * Line detail with the index of the picked input cell.
 */
public class MoLineDetailI extends MoLineDetail implements Cloneable {

    public long cellIndex;

    /**
     * Overridden so copies made through SoDetail keep this type and its cell indices.
     */
    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoLineDetailI clone() {
        return new MoLineDetailI(this);
    }

    public MoLineDetailI(MoLineDetailI copy) {
        super(copy);
        this.cellIndex = copy.cellIndex;
    }

    public MoLineDetailI(SoLineDetail coinDetail, MoMeshDetail meshDetail, ArrayList<Long> liveCell4LiveIndex, MoLineMeshDetail meshRepresentationDetail) {
        super(coinDetail, meshDetail, liveCell4LiveIndex, meshRepresentationDetail);
    }
}
