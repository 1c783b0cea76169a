// Stand-in for the scene-graph host: the base of scene nodes (actions, hidden children, notification, writing, licence check); it draws nothing.
package com.calnedor.inventor.nodes;

import com.calnedor.inventor.SoOutput;
import com.calnedor.inventor.actions.SoAction;
import com.calnedor.inventor.actions.SoCallbackAction;
import com.calnedor.inventor.actions.SoDistributeAction;
import com.calnedor.inventor.actions.SoGLRenderAction;
import com.calnedor.inventor.actions.SoGetBoundingBoxAction;
import com.calnedor.inventor.actions.SoGetMatrixAction;
import com.calnedor.inventor.actions.SoGetPrimitiveCountAction;
import com.calnedor.inventor.actions.SoHandleEventAction;
import com.calnedor.inventor.actions.SoPickAction;
import com.calnedor.inventor.actions.SoRayPickAction;
import com.calnedor.inventor.actions.SoWriteAction;
import com.calnedor.inventor.misc.SoState;

import java.util.ArrayList;
import java.util.List;

public class SoNode {
    private static boolean licenceReported;

    private final List<SoNode> hiddenChildren = new ArrayList<>();
    private final List<Runnable> auditors = new ArrayList<>();
    private boolean notifyEnabled = true;
    private boolean childrenSameFieldsValueNotificationEnabled = true;
    // each stage of each write apply has a fresh state, so the state tells one write pass from the next
    private SoState countedIn;
    private SoState writtenIn;
    private int writeRefs;

    /** The host's licence check: this stand-in holds no licence, says so once on standard error and returns false. */
    public static synchronized boolean checkMVizXLMLP() {
        if (!licenceReported) {
            licenceReported = true;
            System.err.println("Scene-graph host stand-in: no licence found for the mesh nodes.");
        }
        return false;
    }

    public void doAction(SoAction action) {
    }

    public void GLRender(SoGLRenderAction action) {
        doAction(action);
    }

    public void callback(SoCallbackAction action) {
        doAction(action);
    }

    public void getBoundingBox(SoGetBoundingBoxAction action) {
        doAction(action);
    }

    public void rayPick(SoRayPickAction action) {
        doAction(action);
    }

    public void pick(SoPickAction action) {
        doAction(action);
    }

    public void handleEvent(SoHandleEventAction action) {
        doAction(action);
    }

    public void getMatrix(SoGetMatrixAction action) {
        doAction(action);
    }

    public void getPrimitiveCount(SoGetPrimitiveCountAction action) {
        doAction(action);
    }

    public void distribute(SoDistributeAction action) {
        doAction(action);
    }

    /** COUNT_REFS: counts a reference to this node. WRITE: writes its class name the first time it is reached. */
    public void write(SoWriteAction action) {
        writeOnce(action);
    }

    /** Does what write() does; true when this node was reached for the first time in this stage. */
    boolean writeOnce(SoWriteAction action) {
        SoState state = action.getState();
        SoOutput output = action.getOutput();
        if (output.getStage() == SoOutput.Stages.COUNT_REFS) {
            if (countedIn != state) {
                countedIn = state;
                writeRefs = 0;
            }
            return ++writeRefs == 1;
        }
        if (writtenIn == state) {
            return false;
        }
        writtenIn = state;
        output.getLines().add(getClass().getSimpleName());
        return true;
    }

    /** True when the counting stage of the last write reached this node more than once. */
    public boolean hasMultipleWriteRefs() {
        return writeRefs > 1;
    }

    public void internalAddChild(SoNode child) {
        hiddenChildren.add(child);
    }

    public void internalTraverse(SoAction action) {
        for (int i = 0; i < hiddenChildren.size(); i++) {
            action.traverse(hiddenChildren.get(i));
        }
    }

    /** Runs the node sensors attached to this node, unless notification is disabled. */
    public void touch() {
        if (notifyEnabled) {
            for (Runnable auditor : new ArrayList<>(auditors)) {
                auditor.run();
            }
        }
    }

    public void enableNotify(boolean enabled) {
        notifyEnabled = enabled;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    public void setChildrenSameFieldsValueNotificationEnabled(boolean enabled) {
        childrenSameFieldsValueNotificationEnabled = enabled;
    }

    /** Runs the callback on every notification of this node. */
    public void addAuditor(Runnable callback) {
        auditors.add(callback);
    }

    public void removeAuditor(Runnable callback) {
        auditors.remove(callback);
    }
}
