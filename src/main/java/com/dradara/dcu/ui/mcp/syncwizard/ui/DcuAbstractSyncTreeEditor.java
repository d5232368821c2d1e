package com.dradara.dcu.ui.mcp.syncwizard.ui;

import java.awt.Dimension;

import javax.swing.AbstractCellEditor;
import javax.swing.tree.TreeCellEditor;

/**
 * abstract class for {@link TreeCellEditor} of synchronization trees. It is a
 * base class for actual editors for instances of {@link DcuBoardPairData} and
 * {@link DcuChannelPairData}. The class can be extended to add specifc
 * treatment
 * 
 *
 */
public abstract class DcuAbstractSyncTreeEditor extends AbstractCellEditor implements TreeCellEditor {

	// size of the label part of the line to redraw
	protected Dimension labelSize;

	// size of the combo box part of the edited line
	protected Dimension comboSize;

	/**
	 * Applies the configured widths to the label and the combo box but keeps each part's own
	 * preferred height. Does nothing until both widths have been set.
	 */
	protected void setPreferredSize(DcuSyncTreeComboBoxComponent comp) {

		if (labelSize != null && comboSize != null) {

			// The stored height starts at 0, so it is replaced with the part's current preferred
			// height before use.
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
