// Stand-in for the scene-graph host: a group traversing none, all or one of its children; it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.fields.SoField;
import com.calnedor.inventor.fields.SoSFInt32;

public class SoSwitch extends SoGroup {
    /** -1 no child, -3 all children, n the n-th child. A write action traverses all children. */
    public final SoSFInt32 whichChild = new SoSFInt32(this, "whichChild", SoField.FieldTypes.EXPOSED_FIELD, -1);

    @Override
    public void doAction(SoAction action) {
        int which = whichChild.getValue();
        if (which == -3) {
            super.doAction(action);
        } else if (which >= 0 && which < getNumChildren()) {
            action.traverse(getChild(which));
        }
    }
}
