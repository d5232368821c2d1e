package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Check box that adds a measured channel to the plot or removes a displayed one. The edited value
 * is the new Boolean state.
 */
class ActivateEditor extends DefaultCellEditor {

	private JCheckBox ch = (JCheckBox) super.getComponent();

	ActivateEditor() {
		super(new JCheckBox());
		ch.setOpaque(true);
		ch.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		ch.setSelected(value instanceof DisplayedChannel);
		return ch;
	}
}
