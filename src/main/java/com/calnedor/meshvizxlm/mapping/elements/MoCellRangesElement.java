package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoAccumulatedElement;
import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.meshvizxlm.mapping.nodes.MoCellRanges;

import java.util.ArrayList;
import java.util.List;

/**
 * Element holding the MoCellRanges nodes met so far; a cell is kept when it lies in any of their
 * ranges.
 */
public class MoCellRangesElement extends SoAccumulatedElement {
    public List<MoCellRanges> cellRanges = new ArrayList<MoCellRanges>();

    /**
     * Does nothing when the state has no such element.
     */
    public static void add(SoState state, MoCellRanges node) {
        MoCellRangesElement element = (MoCellRangesElement) SoAccumulatedElement.getElement(state, MoCellRangesElement.class, node);
        if (element != null) {
            element.cellRanges.add(node);
        }
    }

    /**
     * Starts from a copy of the ancestor's list.
     */
    public void push(SoState state) {
        super.push(state);
        cellRanges = new ArrayList<MoCellRanges>(((MoCellRangesElement) getNextInStack()).cellRanges);
    }

    /**
     * @return the ranges nodes met so far, empty when none
     */
    public static List<MoCellRanges> getCellRanges(SoState state) {
        MoCellRangesElement element = (MoCellRangesElement) SoElement.getConstElement(state, MoCellRangesElement.class);
        return element == null ? new ArrayList<MoCellRanges>() : element.cellRanges;
    }
}
