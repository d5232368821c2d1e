package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the position of a displayed channel in its plot, counted from 1. Measured channels that
 * are not displayed have none.
 */
class OrderRenderer extends JLabel implements TableCellRenderer {

	OrderRenderer() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setText(value instanceof DisplayedChannel ? String.valueOf(((DisplayedChannel) value).getOrder() + 1) : "");
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
