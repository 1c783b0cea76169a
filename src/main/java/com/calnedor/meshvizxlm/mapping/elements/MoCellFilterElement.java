/*
 * Carries the cell filter and its kind through traversal state: set writes both fields into the
 * element the state hands out for writing, and getCellFilter reads the current element, handing
 * back the filter only when its stored kind matches the kind asked for.
 */
package com.calnedor.meshvizxlm.mapping.elements;

import com.calnedor.inventor.elements.SoElement;
import com.calnedor.inventor.elements.SoReplacedElement;
import com.calnedor.inventor.misc.SoState;
import com.calnedor.inventor.nodes.SoNode;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;

/**
 * Element holding the current cell filter and its kind.
 */
public class MoCellFilterElement extends SoReplacedElement {
    public MoMeshVizDataMapping.CellFilterType cellFilterType = MoMeshVizDataMapping.CellFilterType.UNDEFINED_CELL_FILTER;
    public MiCellFilter cellFilter = null;

    public static void set(SoState state, SoNode node, MoMeshVizDataMapping.CellFilterType type, MiCellFilter filter) {
        MoCellFilterElement element = (MoCellFilterElement) SoReplacedElement.getElement(state, MoCellFilterElement.class, node);
        if (element != null) {
            element.cellFilterType = type;
            element.cellFilter = filter;
        }
    }

    /**
     * @return the filter when it is of the given kind, else null
     */
    public static MiCellFilter getCellFilter(SoState state, MoMeshVizDataMapping.CellFilterType type) {
        MoCellFilterElement element = (MoCellFilterElement) SoElement.getConstElement(state, MoCellFilterElement.class);
        return (element == null || element.cellFilterType != type) ? null : element.cellFilter;
    }
}
