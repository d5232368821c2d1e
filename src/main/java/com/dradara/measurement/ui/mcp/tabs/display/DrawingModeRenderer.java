/*
 * Table cell renderer that shows a DisplayedChannel's drawing mode as text. It shows an empty cell
 * for any other value and for rows whose channel type is 3.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class DrawingModeRenderer extends JLabel implements TableCellRenderer {
    /**
     * Opaque so the label paints its own background.
     */
    DrawingModeRenderer() { super(); setOpaque(true); }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The view row is converted through the row sorter before the model lookup, so a sorted
        // table checks the right channel. This assumes the table has a row sorter and a
        // PlotPropertiesTableModel.
        if (value instanceof DisplayedChannel && ( ((PlotPropertiesTableModel)table.getModel()).getDisplayedChannel(table.getRowSorter().convertRowIndexToModel(row)).getDisplayableChannel().getChannel().getChannelType() != 3)) {
            setText(((DisplayedChannel)value).getDrawingMode().getMlsAttribute());
        } else {
            setText("");
        }
        return this;
    }
}
