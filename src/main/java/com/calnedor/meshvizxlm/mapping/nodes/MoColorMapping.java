/*
 * Abstract node holding a mapping from Double values to AWT colours. While colorMapping is null,
 * doAction leaves MoColorMappingElement untouched.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.meshvizxlm.mapping.MiColorMapping;
import com.calnedor.meshvizxlm.mapping.elements.MoColorMappingElement;

import java.awt.Color;

public abstract class MoColorMapping
  extends MoActionNode
{
  public MiColorMapping<Double, Color> colorMapping = null;
  
  @Override
  public void doAction(SoAction action)
  {
    if (this.colorMapping != null) {
      MoColorMappingElement.set(action.getState(), this, this.colorMapping);
    }
  }
}
