package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the curve color of a displayed channel as a small square.
 */
class ColorRenderer extends JPanel implements TableCellRenderer {

	private JLabel colorLabel = new JLabel();

	ColorRenderer() {
		setLayout(new GridBagLayout());
		setOpaque(true);
		colorLabel.setOpaque(true);
		colorLabel.setPreferredSize(new Dimension(15, 15));
		add(colorLabel, new GridBagConstraints());
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// a null color lets the label take the background of the cell
		Color color = value instanceof DisplayedChannel ? ((DisplayedChannel) value).getColor() : null;
		colorLabel.setBackground(color);
		return this;
	}
}
