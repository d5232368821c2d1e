/*
 * Static entry point for help. Each call forwards to the IHelpProvider installed with
 * setHelpProvider and does nothing while no provider is set, so callers need no null checks and
 * help stays inert until a provider is installed.
 */
package com.dradara.brick;

import com.dradara.util.IHelpProvider;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**<pre>
 * Interface to a help service.
 *</pre>
 * 
 */
public class WinSTHelpService {
	
	/**
	 * Shared by all callers; replacing it redirects every later call, and setting null turns every
	 * call back into a no-op.
	 */
	private static IHelpProvider helpProvider = null;
	
	public static IHelpProvider getHelpProvider() {
		return helpProvider;
	}
	
	public static void setHelpProvider(IHelpProvider newInstance) {
		WinSTHelpService.helpProvider = newInstance;
	}


	public static void setRootHelpID(Component comp, String root) { 
		if(helpProvider != null)
			helpProvider.setRootHelpID(comp, root); 
	}
	
	public static void removeHelpIDString(Component comp) { 
		if(helpProvider != null)
			helpProvider.removeHelpIDString(comp); 
	}
	
	public static void setHelpIDString(JMenuItem menuitem) {
		if(helpProvider != null)
			helpProvider.setHelpIDString(menuitem);
	}

	public static void setHelpIDString(JComponent component, String id) {
		if(helpProvider != null)
			helpProvider.setHelpIDString(component, id);
	}

	public static void setHelpIDString(Component component, String id) {
		if(helpProvider != null)
			helpProvider.setHelpIDString(component, id);
	}

	public static void displayHelpFromSource(ActionEvent e) {
		if(helpProvider != null)
			helpProvider.displayHelpFromSource(e);
	}
	
	/**
	 * Initializes the help.
	 */
	public static void initialize() {
		// Like every other call here, this is skipped silently when it runs before
		// setHelpProvider.
		if(helpProvider != null)
			helpProvider.initialize();
	}
	
	/**
	 * Shows the help Window for the input source event.
	 */
	public static void show(ActionEvent e) {
		if(helpProvider != null)
			helpProvider.show(e);
	}
	
}
