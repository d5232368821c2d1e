/*
 * Keeps a single application-wide map from the string keys declared below to the action objects
 * that register themselves under them. Actions call register from their constructors, and other
 * code later calls lookup or setActionEnabled with the same key. The map is static and shared by
 * every caller; register replaces any earlier action under the same key, and clear empties it for
 * all keys at once. setActionEnabled combines the caller's wish with the action's checker, so a
 * request to enable can still leave the action disabled.
 */
package com.dradara.esra.winst.measurement.actions;

import com.dradara.brick.framework.CreateAction;
import com.dradara.util.ui.KBAbstractAction;

import java.util.HashMap;

/**
 * Helperclass for providing global operationalities on Actions of FrameWork.
 */
public class ActionRegistry {


	public static final String NEW_CONFIGURATION = "New Configuration";
	public static final String LAST_CONFIGURATION = "Last Configuration";
	public static final String OPEN = "Open";
	public static final String MEASUREMENT_SAVE = "Measurement Save";
	public static final String MEASUREMENT_SAVE_AS = "Measurement Save As";
	public static final String START = "Start";
	public static final String STOP = "Stop";
	public static final String NEW_DISPLAY_WINDOW = "New Display Window";
	public static final String CONFIGURATION = "Configuration";
	public static final String CLOSE = "Close";
	public static final String EMPTY_CLOSE = "Empty Close";
	public static final String MANAGE = "Manage";
	public static final String SET_DEFAULT = "Set Default";
	public static final String IMPORT_VIEW = "Import view";
	public static final String EXPORT = "Export";
	/*
	 * Maps: registered key to action
	 */
	private static HashMap actionsByKey = new HashMap();
	
	/**
	 * Register key with action
	 * @param key
	 * @param action to be registered
	 */
	public static void register( String key, KBAbstractAction action ){
		// HashMap.put replaces the previous value, so the most recently constructed action wins
		// for a repeated key.
		actionsByKey.put(key, action);
	}
	
	public static KBAbstractAction lookup( String key ) {
		// Returns null for a key that was never registered or was removed by clear.
		return (KBAbstractAction) actionsByKey.get( key );
	}
	
	public static void clear(){
	    // Removes every registration, so lookup returns null for all keys until actions register
	    // again.
	    actionsByKey.clear();
	}

	/**
	 * Enables/Disables the registered action, taking its checker into account
	 * @param key name of action
	 * @param enabled
	 */
	public static void setActionEnabled( String key, boolean enabled){
		KBAbstractAction action = null;
	    action =  ActionRegistry.lookup (key);
		// An unknown key is ignored without error.
		if (action != null ){
            boolean checkresult = true;
            // Only a CreateAction with a non-null checker can veto; any other action keeps
            // checkresult true.
            if ((action instanceof CreateAction ) && (((CreateAction)action).getChecker() != null) ){
                checkresult = ((CreateAction)action).getChecker().check();
            }
            
            // The manual flag stores the caller's wish even when the checker vetoes, e.g.
            // enabled=true with a failing check stores true but leaves the action disabled.
            if (action instanceof MeasurementAction){
                ((MeasurementAction)action).setManuallyEnabled( enabled );
            }
            
			// Effective state is the AND of both, so a failing check always disables.
			action.setEnabled( enabled && checkresult );
            // The tooltip is refreshed after setEnabled so it reflects the new state.
            if (action instanceof MeasurementAction){
                ((MeasurementAction)action).updateTooltip();
            }
		}
	}
}
