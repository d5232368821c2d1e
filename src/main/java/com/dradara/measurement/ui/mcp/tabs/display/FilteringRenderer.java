/*
 * Shows the localized name of a channel's filtering mode as plain text in a plot properties table,
 * reusing one label for every cell.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Filtering Renderer.
 */
class FilteringRenderer extends JLabel implements TableCellRenderer {

	/**
     * Ctor.
     */
	FilteringRenderer() {
		setOpaque( true );
	}
		
	/**
     * Get table cell renderer component.
     * @return Component
     */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// channel type 3 shows no filtering mode
		if( !(value instanceof DisplayedChannel) ||
			((PlotPropertiesTableModel)table.getModel()).getDisplayedChannel( table.getRowSorter().convertRowIndexToModel( row ) ).getDisplayableChannel().getChannel().getChannelType() == 3)
		{
			// As in the filling renderer, the channel-type test reads the model through the
			// table's row sorter, so both must be present. Selection colours are not applied.
			setText( "" );
		}
		else
		{
			setText( ((DisplayedChannel)value).getFilteringMode().getMlsAttribute() );
		}
		return this;
	}
}
