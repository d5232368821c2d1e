/*
 * Keeps one process-wide map from the string keys below to UI actions, so code can register an
 * action once and later look it up or toggle it by key. setActionEnabled combines the requested
 * state with any checker attached to a CreateAction, and keeps a MeasurementAction's manual flag
 * and tooltip in step with that state. clear empties the map for every caller at once.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.brick.framework.CreateAction;
import com.dradara.util.ui.KBAbstractAction;

import java.util.HashMap;

/**
 * this is the class which holds the registered actions by key.
 */
public class ActionRegistry {

    public static final String NEW_CONFIGURATION      = "New Configuration";
    public static final String LAST_CONFIGURATION     = "Last Configuration";
    public static final String OPEN                   = "Open";

    public static final String MEASUREMENT_SAVE       = "Measurement Save";
    public static final String MEASUREMENT_SAVE_AS    = "Measurement Save As";
    public static final String START                  = "Start";
    public static final String STOP                   = "Stop";
    public static final String NEW_DISPLAY_WINDOW     = "New Display Window";

    public static final String CONFIGURATION          = "Configuration";
    public static final String CLOSE                  = "Close";
    public static final String EMPTY_CLOSE            = "Empty Close";
    public static final String MANAGE                 = "Manage";
    public static final String SET_DEFAULT            = "Set Default";
    public static final String IMPORT_VIEW            = "Import view";
    public static final String EXPORT                 = "Export";

    /**
     * Shared by all callers through the static methods. Registering again with the same key
     * replaces the earlier action, and looking up an unknown key yields null.
     */
    private static HashMap actions = new HashMap();
    
    public static void register(final String key, final KBAbstractAction action) {
        actions.put(key, action);
    }
    
    public static KBAbstractAction getAction(final String key) {
        return (KBAbstractAction)(actions.get(key));
    }

    public static void clear() {
        actions.clear();
    }
    
    /**
     * An unknown key does nothing. The effective state is enabled AND the checker's result: with
     * enabled=true and a checker returning false, the action ends up disabled while a
     * MeasurementAction still records true as manually enabled. The tooltip refresh runs after
     * setEnabled, so it sees the final state.
     */
    public static void setActionEnabled(final String key, final boolean enabled) {
        KBAbstractAction currentAction = null;
        
        currentAction = getAction(key);
        if (currentAction != null) {
            boolean checkresult = true;
            if (currentAction instanceof CreateAction &&
                ((CreateAction) currentAction).getChecker() != null) {
                checkresult = ((CreateAction) currentAction).getChecker().check(); 
            }
            
            if (currentAction instanceof MeasurementAction) {
                ((MeasurementAction) currentAction).setManuallyEnabled(enabled);
            }
            currentAction.setEnabled(enabled && checkresult);

            if (currentAction instanceof MeasurementAction) { 
                ((MeasurementAction) currentAction).updateTooltip();
            }
        }
    }
}
