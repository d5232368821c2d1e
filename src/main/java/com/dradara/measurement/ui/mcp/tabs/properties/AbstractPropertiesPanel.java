package com.dradara.measurement.ui.mcp.tabs.properties;

import com.dradara.measurement.configurationdata.ISelectedObject;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public abstract class AbstractPropertiesPanel extends JPanel {

	protected static final String TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

	/**
	 * Creates new form AbstractPropertiesPanel
	 */
	public AbstractPropertiesPanel() {
		// Every subclass starts with a GridBagLayout, so its components must be added with
		// GridBagConstraints.
		initComponents();
	}

	public abstract String getHeaderInfo();

	/**
	 * Does nothing by default.
	 */
	public void showProperties(ISelectedObject iso) {

	}

	public void refresh() {
		repaint();
	}

	/**
	 * The default lets the tab close at once. Subclasses override this to commit pending edits
	 * first.
	 */
	public boolean closeAble() {
		return true;
	}

	public abstract String getHelpId();

	// This method is called from within the constructor to
	// initialize the form.
	private void initComponents() {

		setLayout(new GridBagLayout());
	}
}
