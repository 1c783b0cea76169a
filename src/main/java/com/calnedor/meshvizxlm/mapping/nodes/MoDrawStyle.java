/*
 * Display switches for faces, edges and points, plus a fading threshold. By default faces are
 * shown, edges and points are hidden, and the threshold is 0. doAction hands the whole node to
 * MoDrawStyleElement, which reads all four fields from it.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFBool;
import com.calnedor.inventor.fields.SoSFFloat;
import com.calnedor.meshvizxlm.mapping.elements.MoDrawStyleElement;
import unnamed.ElementRegistry;

public class MoDrawStyle
  extends MoActionNode
{
  public SoSFBool displayFaces = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, true);
  public SoSFBool displayEdges = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, false);
  public SoSFBool displayPoints = new SoSFBool(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, false);
  public SoSFFloat fadingThreshold = new SoSFFloat(this, ElementRegistry.decode(""), SoField.FieldTypes.EXPOSED_FIELD, 0.0F);
  
  @Override
  public void doAction(SoAction action)
  {
    // Passes the node itself rather than the field values.
    MoDrawStyleElement.set(action.getState(), this);
  }
}
