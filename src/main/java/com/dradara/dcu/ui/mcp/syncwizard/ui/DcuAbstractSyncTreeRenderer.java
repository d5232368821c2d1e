package com.dradara.dcu.ui.mcp.syncwizard.ui;

import java.awt.Dimension;

import javax.swing.tree.TreeCellRenderer;

/**
 * Base class for renderers of synchronization tree rows that show a label next to a combo box.
 */
public abstract class DcuAbstractSyncTreeRenderer implements TreeCellRenderer {

	// size of the label part of the line to redraw
	protected Dimension labelSize;

	// size of the combo box part of the edited line
	protected Dimension comboSize;

	/**
	 * Does the same sizing as the editor. rowHeight is not used; each part's height comes from its
	 * own preferred height.
	 */
	protected void setPreferredSize(int rowHeight, DcuSyncTreeComboBoxComponent comp) {

		if (labelSize != null && comboSize != null) {

			labelSize.setSize(labelSize.width, comp.getLabel().getPreferredSize().height);
			comboSize.setSize(comboSize.width, comp.getValuesComboBox().getPreferredSize().height);

			comp.getLabel().setPreferredSize(labelSize);
			comp.getValuesComboBox().setPreferredSize(comboSize);
		}
	}

	/**
	 * set the preferred width of the label part of the cell to edit
	 * 
	 * @param width preferred width of the label part of the cell to edit
	 */
	public void setLabelPreferredWidth(int width) {

		labelSize = new Dimension(width, 0);
	}

	/**
	 * set the preferred width of the combobox part of the cell to edit
	 * 
	 * @param width preferred width of the combobox part of the cell to edit
	 */
	public void setComboboxPreferredWidth(int width) {

		comboSize = new Dimension(width, 0);
	}
}
