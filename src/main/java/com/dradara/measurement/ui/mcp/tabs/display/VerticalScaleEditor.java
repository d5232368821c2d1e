package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * Single-click combo box for the vertical scale a channel in a plot is drawn against.
 */
class VerticalScaleEditor extends DefaultCellEditor {

    VerticalScaleEditor(PlotTable table) {
        super(new JComboBox());
        JComboBox comboBox = (JComboBox) super.getComponent();
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, ((DisplayedChannel.VerticalScale) value).getMlsAttribute(), index,
                        isSelected, cellHasFocus);
            }
        });
        for (DisplayedChannel.VerticalScale scale : DisplayedChannel.VerticalScale.values()) {
            comboBox.addItem(scale);
        }
        setClickCountToStart(1);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // value is the row's DisplayedChannel; its current setting is preselected.
        combo.setSelectedItem(DisplayedChannel.VerticalScale.getByIndex(((DisplayedChannel) value).getScaleIndex()));
        return combo;
    }
}
