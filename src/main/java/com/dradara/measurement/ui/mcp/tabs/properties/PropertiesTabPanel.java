/*
 * Swing container for the properties tab: a grey header row holding a label, with one properties
 * panel below it. changePropertiesPanel swaps the panel. It clears the whole container, so init
 * rebuilds the header and sets the label from the new panel's getHeaderInfo before the panel is
 * added. The header text is refreshed on every call, even when the panel stays the same.
 */
package com.dradara.measurement.ui.mcp.tabs.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertiesTabPanel extends JPanel {

	private PropertiesTabView mediator;

	private static final String RESOURCEBUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";

	/**
	 * Panel shown below the header, or null when the tab is empty; compared by identity in
	 * changePropertiesPanel.
	 */
	private AbstractPropertiesPanel currentPanel;

	/**
	 * Creates new form PropertiesTabPanel
	 */
	public PropertiesTabPanel(PropertiesTabView mediator) {
		this.mediator = mediator;
	}

	/**
	 * Must run after removeAll, because removeAll also drops the header; initComponents creates
	 * fresh header components each time.
	 */
	public void init(AbstractPropertiesPanel app) {
		initComponents();
		headerLabel1.setText(app.getHeaderInfo());
	}

	/**
	 * Overloads Container.add for AbstractPropertiesPanel arguments, so adding such a panel
	 * replaces the current one instead of appending it. Returns this container, not the added
	 * panel.
	 */
	public Component add(AbstractPropertiesPanel comp) {
		changePropertiesPanel(comp);
		return this;
	}

	public void changePropertiesPanel(AbstractPropertiesPanel app) {
		// Identity check: passing the panel already shown leaves the layout untouched, and only
		// the header text below is updated.
		if (app != this.currentPanel) {
			removeAll();
			if (app != null) {
				init(app);
				GridBagConstraints gridBagConstraints = new GridBagConstraints();
				gridBagConstraints.gridx = 0;
				// Row 1 sits under the header in row 0 and spans two columns; the weights of 1.0
				// let the panel take all the spare space.
				gridBagConstraints.gridy = 1;
				gridBagConstraints.gridwidth = 2;
				gridBagConstraints.weightx = 1.0;
				gridBagConstraints.weighty = 1.0;
				gridBagConstraints.fill = GridBagConstraints.BOTH;
				gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
				gridBagConstraints.insets = new Insets(10, 10, 10, 10);
				add(app, gridBagConstraints);
			}
			// Null is stored too, so a later non-null panel is always treated as a change.
			this.currentPanel = app;
			// Children were added or removed, so layout must be redone before the repaint.
			revalidate();
			repaint();
		}
		// Runs even when the panel did not change, so a header text that changed inside the same
		// panel still shows.
		if (app != null) {
			headerLabel1.setText(app.getHeaderInfo());
		}
	}

	public AbstractPropertiesPanel getCurrentPanel() {
		return currentPanel;
	}

	// This method is called to (re)build the header of the form.
	@SuppressWarnings("unchecked")
	private void initComponents() {

		header = new JPanel();
		headerLabel1 = new JLabel();
		jPanel2 = new JPanel();

		setLayout(new GridBagLayout());

		header.setBackground(new Color(220, 220, 220));
		header.setLayout(new GridBagLayout());

		headerLabel1.setMaximumSize(null);
		headerLabel1.setMinimumSize(null);
		headerLabel1.setName(""); // NOI18N
		headerLabel1.setPreferredSize(null);
		headerLabel1.setRequestFocusEnabled(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.insets = new Insets(0, 4, 0, 0);
		header.add(headerLabel1, gridBagConstraints);

		// Transparent filler with weightx 1.0, which takes the leftover header width and keeps the
		// label at the left edge.
		jPanel2.setEnabled(false);
		jPanel2.setFocusable(false);
		jPanel2.setMaximumSize(null);
		jPanel2.setMinimumSize(null);
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(null);
		jPanel2.setRequestFocusEnabled(false);
		jPanel2.setVerifyInputWhenFocusTarget(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		header.add(jPanel2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 2, 0, 0);
		// Header in row 0 with weightx 1.0, so it stretches across the full width above the
		// properties panel.
		add(header, gridBagConstraints);
	}

	private JPanel header;
	private JLabel headerLabel1;
	private JPanel jPanel2;
}
