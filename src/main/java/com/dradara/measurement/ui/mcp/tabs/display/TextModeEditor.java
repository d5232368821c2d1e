/*
 * Edits a channel's text mode in a combo box that is refilled for each edit with the modes its
 * channel type allows, and preselects the channel's current mode. The list shows each mode's
 * getMlsAttribute text instead of its toString.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.DisplayedChannel.TextMode;
import com.dradara.util.KBWideComboBox;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

/**
 * Cell editor of combobox for selecting text mode of a channel in a plot.
 *
 */
public class TextModeEditor extends DefaultCellEditor {

    TextModeEditor(PlotTable table) {
        super(new KBWideComboBox());
        ((JComboBox) super.getComponent()).setRenderer(new DefaultListCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {

                // A null value, e.g. an empty selection, is passed on as null rather than cast.
                return super.getListCellRendererComponent(list,
                        value == null ? null : ((TextMode) value).getMlsAttribute(), index,
                        isSelected, cellHasFocus);
            }
        });
        // One click starts the edit instead of the default double click.
        setClickCountToStart(1);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox combo = (JComboBox) super.getComponent();
        // One combo instance serves every row, so the previous row's modes are cleared first.
        combo.removeAllItems();
        PlotPropertiesTableModel ppTableModel = (PlotPropertiesTableModel) table.getModel();
        // The editor gets a view row, but the model is indexed by model row, so a table sorted
        // differently from the model would otherwise edit the wrong channel.
        int modelRow = table.getRowSorter().convertRowIndexToModel(row);
        DisplayedChannel displayedChannel = ppTableModel.getDisplayedChannel(modelRow);
        int type = displayedChannel.getDisplayableChannel().getChannel().getChannelType();

        // Channel types 0, 1 and 2 each get their own three modes; any other type, such as 3, for
        // which PlotTable does not allow this column to be edited, leaves the combo empty.
        switch (type) {
            case 2: {
                combo.addItem(TextMode.TRUE_FALSE);
                combo.addItem(TextMode.ONE_NULL);
                combo.addItem(TextMode.ON_OFF);
                break;
            }
            case 0: {
                combo.addItem(TextMode.BINARY);
                combo.addItem(TextMode.DECIMAL);
                combo.addItem(TextMode.HEXADECIMAL);
                break;
            }
            case 1: {
                combo.addItem(TextMode.ENGINEERING_NOTATION);
                combo.addItem(TextMode.STANDARD);
                combo.addItem(TextMode.FIXPOINT);
                break;
            }
            default:
            // nothing to do here
        }

        // The cell value is the row's DisplayedChannel, as in PlotTable, so its stored mode
        // becomes the selected entry.
        combo.setSelectedItem(((DisplayedChannel) value).getTextMode());
        return combo;
    }

}
