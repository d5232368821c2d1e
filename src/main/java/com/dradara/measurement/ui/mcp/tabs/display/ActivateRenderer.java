package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Ticked for channels displayed in the plot, empty for measured channels that are not displayed.
 */
class ActivateRenderer extends JCheckBox implements TableCellRenderer {

	ActivateRenderer() {
		setOpaque(true);
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setSelected(value instanceof DisplayedChannel);
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		return this;
	}
}
