/*
 * Exposes two multi-valued 64-bit integer fields, min and max. On traversal it calls add on
 * MoCellRangesElement with the node itself, not set, so the element reads these fields from the
 * node.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoMFInt64;
import com.calnedor.meshvizxlm.mapping.elements.MoCellRangesElement;

import unnamed.ElementRegistry;

public class MoCellRanges
  extends MoActionNode
{
  public SoMFInt64 min = new SoMFInt64(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
  public SoMFInt64 max = new SoMFInt64(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD);
  
  @Override
  public void doAction(SoAction action)
  {
    MoCellRangesElement.add(action.getState(), this);
  }
}
