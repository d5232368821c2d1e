package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a channel's display mode text. The cell stays blank for channels of type 3.
 */
class DisplayModeRenderer extends JLabel implements TableCellRenderer {

    DisplayModeRenderer() { super(); setOpaque(true); }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof DisplayedChannel && ( ((PlotPropertiesTableModel)table.getModel()).getDisplayedChannel(table.getRowSorter().convertRowIndexToModel(row)).getDisplayableChannel().getChannel().getChannelType() != 3)) {
            setText(((DisplayedChannel)value).getDisplayMode().getMlsAttribute());
        } else {
            setText("");
        }
        return this;
    }
}
