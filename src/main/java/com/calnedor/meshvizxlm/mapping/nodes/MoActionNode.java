/*
 * Routes all nine traversal entry points (event handling, matrix query, pick, callback,
 * distribute, primitive count, bounding box, GL render and ray pick) to the single doAction
 * method. A subclass therefore overrides doAction once and behaves the same under every one of
 * these action types.
 */
package com.calnedor.meshvizxlm.mapping.nodes;

import com.calnedor.inventor.actions.SoCallbackAction;
import com.calnedor.inventor.actions.SoDistributeAction;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.actions.SoGetBoundingBoxAction;
import com.calnedor.inventor.actions.SoGetMatrixAction;
import com.calnedor.inventor.actions.SoGetPrimitiveCountAction;
import com.calnedor.inventor.actions.SoHandleEventAction;
import com.calnedor.inventor.actions.SoPickAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.nodes.SoNode;

public abstract class MoActionNode
  extends SoNode
{
  static { checkMVizXLMLP(); }
  
  public void handleEvent(SoHandleEventAction action)
  {
    doAction(action);
  }
  
  public void getMatrix(SoGetMatrixAction action)
  {
    doAction(action);
  }
  
  public void pick(SoPickAction action)
  {
    doAction(action);
  }
  
  public void callback(SoCallbackAction action)
  {
    doAction(action);
  }
  
  public void distribute(SoDistributeAction action)
  {
    doAction(action);
  }
  
  public void getPrimitiveCount(SoGetPrimitiveCountAction action)
  {
    doAction(action);
  }
  
  public void getBoundingBox(SoGetBoundingBoxAction action)
  {
    doAction(action);
  }
  
  /**
   * Rendering goes through doAction like the other actions; in the subclasses shown, doAction only
   * writes traversal state and draws nothing.
   */
  public void GLRender(SoGLRenderAction action)
  {
    doAction(action);
  }
  
  public void rayPick(SoRayPickAction action)
  {
    doAction(action);
  }
}
