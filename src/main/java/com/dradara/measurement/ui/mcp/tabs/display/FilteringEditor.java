package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * Single-click combo box for the filtering mode of a channel in a plot.
 */
class FilteringEditor extends DefaultCellEditor {

    FilteringEditor() {
        super(new JComboBox());
        JComboBox comboBox = (JComboBox) super.getComponent();
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, ((DisplayedChannel.FilteringMode) value).getMlsAttribute(), index,
                        isSelected, cellHasFocus);
            }
        });
        comboBox.addItem(DisplayedChannel.FilteringMode.FILTER);
        comboBox.addItem(DisplayedChannel.FilteringMode.AVERAGE);
        setClickCountToStart(1);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // value is the row's DisplayedChannel; its current setting is preselected.
        combo.setSelectedItem(((DisplayedChannel) value).getFilteringMode());
        return combo;
    }
}
