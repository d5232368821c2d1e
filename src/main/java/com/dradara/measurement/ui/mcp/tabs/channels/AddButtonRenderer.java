package com.dradara.measurement.ui.mcp.tabs.channels;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class displays the add button in the result table. It implements both
 * the button and the cellEditor and delivers the button for rendering and
 * the action to be executed when clicking.
 */
class AddButtonRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /**
     * viewButton is only painted for cells. addButton is the editor component and the only one
     * with the action.
     */
    private JButton addButton = new JButton(ADD_ICON);
    private JButton viewButton = new JButton(ADD_ICON);
    private int actRow;
    private ChannelsTableModel model;
    /**
     * Being static, this icon is set when the class loads, before the instance fields above use
     * it.
     */
    private final static Icon ADD_ICON = new ImageIcon(ChannelsTableModel.class.getResource("/com/dradara/util/graphics/toolbarButtons/Add.gif"));

    /**
     * Creates the instance for the add button.
     * The action adds the channel (current row) to the
     * managed (monitored) channels.
     */
    public AddButtonRenderer() {
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Editing ends before the model adds the channel for the row held in actRow.
                stopCellEditing();
                model.addManagedChannel(actRow);
            }
        });
    }

    @Override
    public Object getCellEditorValue() {
        // The cell holds no value. Clicking only adds the channel.
        return "";
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return viewButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // This is the only place actRow and model are set. The listener reads them, so they stay 0
        // and null until the first edit starts.
        actRow = row;
        model = (ChannelsTableModel) table.getModel();
        return addButton;
    }
}
