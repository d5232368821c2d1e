package com.dradara.brick;

import com.dradara.util.IHelpProvider;
import com.dradara.util.ui.KBAbstractAction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.HelpSet;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**<pre>
 * Help provider of WinST: shows the pages of the WinST help set in the help window of a
 * WinSTHelpBroker. Components get their help ids through JavaHelp's context sensitive help; an id
 * that the help set does not know shows the home page.
 *</pre>
 */
public class WinSTHelpProvider implements IHelpProvider {

	/** The help set, as a class path resource. */
	public static final String HELP_SET = "com/dradara/brick/help/WinST.hs";

	private HelpSet helpSet = null;

	private WinSTHelpBroker broker = null;

	/**
	 * Loads the help set and creates the help window; the main window must exist. Without the help
	 * set nothing is shown.
	 */
	public void initialize() {
		URL url = HelpSet.findHelpSet(getClass().getClassLoader(), HELP_SET);
		try {
			helpSet = new HelpSet(getClass().getClassLoader(), url);
			broker = new WinSTHelpBroker(helpSet);
		} catch (Exception e) {
			System.err.println("The help cannot be loaded from " + HELP_SET + ": " + e);
		}
	}

	public void setRootHelpID(Component component, String id) {
		CSH.setHelpIDString(component, id);
	}

	public void removeHelpIDString(Component component) {
		CSH.setHelpIDString(component, null);
	}

	/**
	 * The menu item gets the help id of its action.
	 */
	public void setHelpIDString(JMenuItem menuItem) {
		if (menuItem.getAction() instanceof KBAbstractAction) {
			CSH.setHelpIDString(menuItem, ((KBAbstractAction) menuItem.getAction()).getHelpIDString());
		}
	}

	public void setHelpIDString(JComponent component, String id) {
		CSH.setHelpIDString(component, id);
	}

	public void setHelpIDString(Component component, String id) {
		CSH.setHelpIDString(component, id);
	}

	/**
	 * Shows the help of the component that fired the event.
	 */
	public void displayHelpFromSource(ActionEvent e) {
		display(e.getSource() instanceof Component ? (Component) e.getSource() : null);
	}

	/**
	 * Shows the help of the component that has the focus.
	 */
	public void show(ActionEvent e) {
		display(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
	}

	/**
	 * Shows the help page of the nearest help id of the component or its parents.
	 */
	private void display(Component component) {
		if (broker == null) {
			return;
		}
		String helpID = component == null ? null : CSH.getHelpIDString(component);
		if (helpID == null || !helpSet.getCombinedMap().isValidID(helpID, helpSet)) {
			helpID = helpSet.getHomeID().id;
		}
		broker.setCurrentID(helpID);
		broker.setDisplayed(true);
	}
}
