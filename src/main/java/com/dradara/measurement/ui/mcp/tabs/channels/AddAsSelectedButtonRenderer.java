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
 * This class displays the "Add as selected channel" button in the result table.
 * It implements both the button and the cellEditor and delivers the button
 * model for rendering and the model of the properties to be changed.
 */
class AddAsSelectedButtonRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /**
     * Two buttons share one icon. The table paints every other cell with viewButton, and only
     * addButton becomes the live editor and carries the action.
     */
    private JButton addButton = new JButton(ADD_AS_SELECTEDICON);
    private JButton viewButton = new JButton(ADD_AS_SELECTEDICON);
    private int actRow;
    private ChannelsTableModel model;
    /**
     * Being static, this icon is set when the class loads, before the instance fields above use
     * it.
     */
    private final static Icon ADD_AS_SELECTEDICON = new ImageIcon(ChannelsTableModel.class.getResource("/com/dradara/util/graphics/toolbarButtons/AddAsSelected.gif"));

    /**
     * Creates a new "Add as selected channel" button.
     * Adds an action that adds the channel (current row) to the selected channels.
     */
    public AddAsSelectedButtonRenderer() {
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Editing ends first, so the table has left edit mode before the model changes the
                // row held in actRow.
                stopCellEditing();
                model.addSelectedChannel(actRow);
            }
        });
    }

    @Override
    public Object getCellEditorValue() {
        // The cell holds no value of its own. The button only starts an action.
        return "";
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return viewButton;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The row and the model are kept here because the action listener has no other way to
        // reach the clicked cell. They stay 0 and null until editing first starts.
        actRow = row;
        model = (ChannelsTableModel) table.getModel();
        return addButton;
    }
    
}
