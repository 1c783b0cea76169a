/*
 * Holds one cell filter and a tag that records whether it is an I, IJ or IJK filter. When
 * traversed, it puts both into MoCellFilterElement so that later nodes in the traversal can read
 * them. The setters keep the filter and its tag paired and call touch() after each change.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.MoMeshVizDataMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoCellFilterElement;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilter;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterI;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIj;
import com.calnedor.meshvizxlm.mesh.cell.MiCellFilterIjk;

public class MoCellFilter
  extends MoActionNode
{
  public MoMeshVizDataMapping.CellFilterType cellFilterType;
  /**
   * This field and cellFilterType are public, but assigning them directly skips the pairing and
   * the touch() call that the setters do.
   */
  public MiCellFilter cellFilter = null;
  
  public MoCellFilter()
  {
    this.cellFilterType = MoMeshVizDataMapping.CellFilterType.UNDEFINED_CELL_FILTER;
  }
  
  public void reset()
  {
    this.cellFilter = null;
    this.cellFilterType = MoMeshVizDataMapping.CellFilterType.UNDEFINED_CELL_FILTER;
    // Called only after both fields are cleared, so the node is flagged as changed once it is in
    // its undefined state.
    touch();
  }
  
  @Override
  public void doAction(SoAction action)
  {
    // After a reset, this passes a null filter tagged UNDEFINED_CELL_FILTER rather than skipping
    // the element.
    MoCellFilterElement.set(action.getState(), this, this.cellFilterType, this.cellFilter);
  }
  
  /**
   * Java picks the overload from the argument's declared type: a variable typed MiCellFilterIj
   * goes to the next overload and is tagged CELL_FILTER_IJ. A null argument of any of the three
   * types resets the node.
   */
  public void setCellFilter(MiCellFilterI filter)
  {
    if (filter == null) {
      reset();
    } else {
      this.cellFilter = filter;this.cellFilterType = MoMeshVizDataMapping.CellFilterType.CELL_FILTER_I;
      touch();
    }
  }
  
  public void setCellFilter(MiCellFilterIj filter)
  {
    if (filter == null) {
      reset();
    } else {
      this.cellFilter = filter;this.cellFilterType = MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJ;
      touch();
    }
  }
  
  public void setCellFilter(MiCellFilterIjk filter)
  {
    if (filter == null) {
      reset();
    } else {
      this.cellFilter = filter;this.cellFilterType = MoMeshVizDataMapping.CellFilterType.CELL_FILTER_IJK;
      touch();
    }
  }
  
  public MiCellFilter getCellFilter()
  {
    return this.cellFilter;
  }
}
