package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of minMaxMode cell. Displayed channels (except channels of type 3)
 * are rendered with a checkBox that is selected if minMaxMode is MIN_MAX,
 * otherwise the cell is empty.
 */
public class MinMaxRenderer implements TableCellRenderer {

	/** The rendered CheckBox for displayed channels */
	private JCheckBox checkBox = new JCheckBox();
	/** The empty panel for all other rows */
	private JPanel noLabel = new JPanel();

	/**
	 * Creates new renderer.
	 */
	public MinMaxRenderer() {
		this.checkBox.setOpaque(true);
		this.checkBox.setBorder(new EmptyBorder(1, 1, 1, 1));
		this.checkBox.setText(""); //$NON-NLS-1$
		this.checkBox.setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// This needs a PlotPropertiesTableModel and a row sorter. The view row is converted to a
		// model row so that the type check reads the channel actually shown in this row.
		if (value instanceof DisplayedChannel
				&& ((PlotPropertiesTableModel) table.getModel())
						.getDisplayedChannel(
								table.getRowSorter()
										.convertRowIndexToModel(row))
						.getDisplayableChannel().getChannel()
						.getChannelType() != 3) {

			this.checkBox.setSelected(((DisplayedChannel) value)
					.getMinMaxMode() == DisplayedChannel.MinMaxMode.MIN_MAX);
			return this.checkBox;
		}

		// Measured channels and type 3 channels all share this one empty panel.
		return this.noLabel;
	}
}
