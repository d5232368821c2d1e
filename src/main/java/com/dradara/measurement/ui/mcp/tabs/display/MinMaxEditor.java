/*
 * Edits the min/max cell with a centered checkbox, checked when the channel's mode is MIN_MAX.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

class MinMaxEditor extends DefaultCellEditor {

	/**
	 * Field initializers run after super(...) returns, so this is the checkbox passed in below.
	 */
	private JCheckBox ch = (JCheckBox) super.getComponent();

	public MinMaxEditor() {
		super(new JCheckBox());
		ch.setOpaque(true);
		ch.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {

		// Values that are not DisplayedChannel leave the previous selection unchanged.
		if (value instanceof DisplayedChannel) {
			ch.setSelected(((DisplayedChannel) value).getMinMaxMode() == DisplayedChannel.MinMaxMode.MIN_MAX);
		}
		return ch;
	}
}
