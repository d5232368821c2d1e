/*
 * Keeps a single static table that maps keys to Swing actions, so that code anywhere in the data
 * logger can look up an action or drop it. The public keys are localized strings read from the
 * data logger resource bundle when the class loads, so their values follow the active locale.
 * refreshActions lets every registered CreateAction update itself.
 * DlgConfigHelper.setConfiguration and DlgManager call it whenever the configuration or mode
 * changes.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.CreateAction;
import com.dradara.util.KBResourceBundle;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;

public abstract class DlgActionRegistry {

    public static final String dataLogBrowserKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Data_Log_Browser");
    public static final String saveLogKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
        getString("Save_Log");
    public static final String openLogKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
        getString("Open_Log");
    public static final String openConfigurationKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
        getString("Open_Configuration");
    public static final String saveAsDefaultConfigurationKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
        getString("Save_As_Default_Configuration");
    public static final String saveAsConfigurationKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
        getString("Save_As_Configuration");
    public static final String exitActionKey = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").
        getString("Exit_Action");
	
	/**
	 * Shared by every caller. Registering an existing key replaces its action, and getAction
	 * returns null for a key that was never registered or has been removed.
	 */
	private static HashMap actions = new HashMap();
	
	public static void register(Object key, AbstractAction action) {
		actions.put(key, action);
	}
	
	public static void unregister(Object key) {
		actions.remove(key);
	}
	
	public static AbstractAction getAction(Object key) {
		return (AbstractAction)actions.get(key);
	}
	
	/**
	 * Values that are not CreateAction instances are skipped, because only CreateAction has a
	 * refresh method.
	 */
	public static void refreshActions() {
		Iterator iterator = actions.keySet().iterator();
		Object value = null;
		while (iterator.hasNext()) {
			value = actions.get(iterator.next());
			if ( value instanceof CreateAction ) {
				((CreateAction)value).refresh();
			}
		}
	}

}
