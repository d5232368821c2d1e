/*
 * Draws a min/max color cell as a panel holding a 15x15 opaque swatch filled with the displayed
 * channel's min/max color. Each call reuses the same panel and label. The swatch gets a null
 * background when the value is not a DisplayedChannel or the row's channel type is 3.
 */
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

class MinMaxColorRenderer extends JPanel implements
		TableCellRenderer {

	private JLabel colorLabel = new JLabel();
	private GridBagConstraints c = new GridBagConstraints();

	MinMaxColorRenderer() {
		this.setLayout(new GridBagLayout());
		setOpaque(true);

		this.colorLabel.setOpaque(true);
		this.colorLabel.setPreferredSize(new Dimension(15,15));
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// The one shared label is removed before being re-added, so repeated renders never stack
		// copies in the panel.
		this.remove(colorLabel);
		Color color = null;
		// channels of type 3 get no min/max color
		if (value instanceof DisplayedChannel
				&& ((PlotPropertiesTableModel) table.getModel())
						.getDisplayedChannel(
								table.getRowSorter()
										.convertRowIndexToModel(row))
						.getDisplayableChannel().getChannel()
						.getChannelType() != 3) {
			
			// The view row is mapped through the table's row sorter before the model lookup, so a
			// sorter must be installed.
			color = ((DisplayedChannel) value).getMinMaxColor();
		}
		this.colorLabel.setBackground(color);
		this.add(colorLabel, c);

		return this;
	}
}
