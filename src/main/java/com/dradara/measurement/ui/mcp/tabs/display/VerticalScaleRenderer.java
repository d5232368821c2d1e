package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the vertical scale a displayed channel is drawn against.
 */
class VerticalScaleRenderer extends JLabel implements TableCellRenderer {

    VerticalScaleRenderer() { super(); setOpaque(true); }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        DisplayedChannel.VerticalScale scale = value instanceof DisplayedChannel
                ? DisplayedChannel.VerticalScale.getByIndex(((DisplayedChannel) value).getScaleIndex()) : null;
        setText(scale != null ? scale.getMlsAttribute() : "");
        return this;
    }
}
