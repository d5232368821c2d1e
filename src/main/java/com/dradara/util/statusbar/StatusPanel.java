/*
 * Builds a status bar of fixed height, 22 scaled by ResolutionHandler, split into sections laid
 * out side by side with GridBagLayout. Each section is a JPanel with a lowered bevel border, kept
 * in a list so callers can address it by index. initComponents runs first in both constructors
 * because it sets the GridBagLayout that the following add calls rely on.
 */
package com.dradara.util.statusbar;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusPanel extends JPanel {

	/**
	 * Sections in creation order; the index given to addSectionComponent selects from this list.
	 */
	private List<JPanel> panels = new ArrayList<JPanel>();

	/**
	 * Position values for the three-argument addSectionComponent, which places into a section's
	 * BorderLayout.
	 */
	public static final String CENTER = BorderLayout.CENTER;

	public static final String EAST = BorderLayout.EAST;

	public static final String WEST = BorderLayout.WEST;

	public StatusPanel(int sections) {
		initComponents();
		this.setPreferredSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
		this.setMinimumSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(22)));

		for (int i = 0; i < sections; i++) {
			JPanel jPanel = new JPanel();
			jPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
			jPanel.setLayout(new BorderLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			// Every section gets weight 1.0, so extra width is shared equally.
			gridBagConstraints.weightx = 1.0d;
			gridBagConstraints.weighty = 1.0d;
			add(jPanel, gridBagConstraints);
			panels.add(jPanel);
		}
	}

	public StatusPanel(int sections, double[] weights) {
		initComponents();
		this.setPreferredSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
		this.setMinimumSize(new Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(22)));

		try {
			// weights must have exactly one entry per section, otherwise no section is created; a
			// null array makes Array.getLength throw, which the catch prints. E.g. weights {0.7,
			// 0.3} give the first section 70% of any extra width.
			if (Array.getLength(weights) == sections) {
				for (int i = 0; i < sections; i++) {
					JPanel jPanel = new JPanel();
					jPanel.setPreferredSize(
						new Dimension(ResolutionHandler.calcSizeForResolution(20), ResolutionHandler.calcSizeForResolution(20)));
					jPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
					jPanel.setLayout(new BorderLayout());
					GridBagConstraints gridBagConstraints = new GridBagConstraints();
					gridBagConstraints.fill = GridBagConstraints.BOTH;
					gridBagConstraints.weightx = weights[i];
					// gridy 0 keeps every section in the same row.
					gridBagConstraints.gridy = 0;
					gridBagConstraints.weighty = 1.0d;
					add(jPanel, gridBagConstraints);
					panels.add(jPanel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getPanelCount() {
		return panels.size();
	}

	public void addSectionComponent(Component component, int section, String position) {
		// Indices at or past the section count are ignored.
		if (section < panels.size()) {
			panels.get(section).add(component, position);
		}
	}

	public void addSectionComponent(Component component, int section) {
		if (section < panels.size()) {
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0d;
			gridBagConstraints.gridwidth = 1; 
			// Sizes the section to the component's minimum size but no smaller than
			// calcSizeForResolution(20) each way; a 50x12 component gives 50x20 when that call
			// returns 20.
			panels.get(section).setMinimumSize(new Dimension(Math.max(component.getMinimumSize().width, ResolutionHandler.calcSizeForResolution(20)),
				Math.max(component.getMinimumSize().height, ResolutionHandler.calcSizeForResolution(20))));
			panels.get(section).setPreferredSize(new Dimension(Math.max(component.getMinimumSize().width, ResolutionHandler.calcSizeForResolution(20)),
				Math.max(component.getMinimumSize().height, ResolutionHandler.calcSizeForResolution(20))));
			// The section switches from BorderLayout to GridBagLayout so the component fills it.
			panels.get(section).setLayout(new GridBagLayout());
			panels.get(section).add(component, gridBagConstraints);
		}
	}

	public void clearStatusBar() {
		for (JPanel jPanel : panels) {
			jPanel.removeAll();
		}
		// The emptied section panels stay inside this StatusPanel; only the list is cleared, so
		// later addSectionComponent calls find no sections.
		panels.clear();
	}

	private void initComponents() {
		this.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, ResolutionHandler.calcSizeForResolution(22)));
		this.setMinimumSize(new java.awt.Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
		this.setPreferredSize(new java.awt.Dimension(0, ResolutionHandler.calcSizeForResolution(22)));
		this.setLayout(new java.awt.GridBagLayout());
	}
}
