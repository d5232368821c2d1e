/*
 * Builds the table cell editor for choosing an attached channel: a combo box filled once, at
 * construction, with the active measured channels of every connection's group, drawn with their
 * short names from the helper. Channels are left out when they are SU06A output channels, when
 * they are expressions that reach such a channel through their dependencies (checked recursively),
 * or when they are expression channels of a type other than EXPRESSION.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.KBWideComboBox;

import java.awt.Component;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

public class AttachedChannelEditor extends DefaultCellEditor {

    AttachedChannelEditor(Map<Connection, MeasuredChannelGroup> measuredChannelGroups, final SU06AMLSHelper helper) {
        super(new KBWideComboBox());
        // The combo box passed to the super constructor is fetched back so its renderer and items
        // can be set.
        JComboBox comboBox = (JComboBox) super.getComponent();
        comboBox.setRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Component component = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                MeasuredChannel measCh = (MeasuredChannel) value;
                // A null value, such as an empty selection, is rendered as blank text instead of
                // being passed to the helper.
                if (measCh != null) {
                    setText(helper.getShortName(measCh));
                } else {
                    setText("");
                }
                return component;
            }
        });
        for (Connection connection : measuredChannelGroups.keySet()) {
            for (MeasuredChannel measCh : measuredChannelGroups.get(connection).getActiveMeasuredChannels()) {
                // SU06A output channels and expressions using them cannot be attached
                if (!(measCh.getChannel() instanceof SU06AOutputChannel)) {
                    // For example, an EXPRESSION-type channel whose dependency is another
                    // expression built on an SU06A output channel is skipped.
                    if (!hasUsedSU06AOutputChannel(measCh.getChannel()) && !(measCh.getChannel() instanceof ExpressionChannel && ((ExpressionChannel) measCh.getChannel()).getType() != ExpressionChannel.EXPRESSION_TYPE.EXPRESSION)) {
                        comboBox.addItem(measCh);
                    }
                }
            }
        }
        // Editing starts on a single click instead of the default double click.
        this.setClickCountToStart(1);
    }

    private boolean hasUsedSU06AOutputChannel(IDSChannel channel) {
        if (!(channel instanceof ExpressionChannel)) {
            return false;
        }
        ExpressionChannel ec = (ExpressionChannel) channel;
        boolean found = false;
        for (IChannel dependency : ec.getDependency()) {
            // Stops the loop once a nested expression has reported an SU06A output dependency.
            if (found) {
                break;
            }
            IDSChannel dsChannel = null;
            // Dependencies of other kinds leave dsChannel null, which matches neither branch below
            // and is skipped.
            if (dependency instanceof ManagedChannel) {
                dsChannel = ((ManagedChannel) dependency).getChannel();
            } else if (dependency instanceof MeasuredChannel) {
                dsChannel = ((MeasuredChannel) dependency).getChannel();
            }
            // Nested expressions are searched depth-first, so the check follows chains of any
            // depth.
            if (dsChannel instanceof ExpressionChannel) {
                found = hasUsedSU06AOutputChannel(dsChannel);
            } else if (dsChannel instanceof SU06AOutputChannel) {
                return true;
            }
        }
        return found;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox combo = (JComboBox) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // Selects the cell's current channel so the combo opens on the value already attached.
        combo.setSelectedItem(value);
        return combo;
    }

}
