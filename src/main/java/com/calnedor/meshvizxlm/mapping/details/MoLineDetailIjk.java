/*
 * Extends the line detail with three (i,j,k) cell indices held in public fields. The building
 * constructor leaves all three at -1, so the getters return -1 until something assigns the fields.
 * The copy constructor carries them over, and clone and copy both go through it.
 */
package com.calnedor.meshvizxlm.mapping.details;

import com.calnedor.inventor.details.SoDetail;
import com.calnedor.inventor.details.SoLineDetail;

import java.util.ArrayList;

/**
 * Line detail with (i,j,k) cell indices.
 */
public class MoLineDetailIjk extends MoLineDetail implements Cloneable {

    public long cellIndexI;
    public long cellIndexJ;
    public long cellIndexK;

    @Override
    public SoDetail copy() {
        return clone();
    }

    @Override
    public MoLineDetailIjk clone() {
        return new MoLineDetailIjk(this);
    }

    public MoLineDetailIjk(MoLineDetailIjk copy){
        super(copy);
        this.cellIndexI = copy.cellIndexI;
        this.cellIndexJ = copy.cellIndexJ;
        this.cellIndexK = copy.cellIndexK;
    };

    public MoLineDetailIjk(SoLineDetail coinDetail, MoMeshDetail meshDetail, ArrayList<Long> liveCell4LiveIndex, MoLineMeshDetail meshRepresentationDetail){
        super(coinDetail, meshDetail, liveCell4LiveIndex, meshRepresentationDetail);

        // -1 is what getCellIndexI, getCellIndexJ and getCellIndexK report until a caller writes
        // the public fields.
        this.cellIndexI = -1;
        this.cellIndexJ = -1;
        this.cellIndexK = -1;
    };

    public long getCellIndexI() {
        return cellIndexI;
    }

    public long getCellIndexJ() {
        return cellIndexJ;
    }

    public long getCellIndexK() {
        return cellIndexK;
    }


}
