/*
 * Supplies the icon button for the channel table's delete column, acting as both its cell renderer
 * and its cell editor. Two separate buttons are kept: one is only painted in the cells, the other
 * is handed out when a cell starts editing and takes the click. Starting the edit records the row
 * and the table's model. The click then ends editing and asks that model to remove the channel at
 * that row, so getTableCellEditorComponent must run before a click can delete anything.
 */
package com.dradara.esra.ui.mcp.tabs.properties.iochannel;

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
 * Button-Renderer/Editor for the Remove component.
 */
class DeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor
{
    /**
     * Editor button; its listener reads actRow and model, which only getTableCellEditorComponent
     * sets.
     */
    private final JButton deleteButton = setIconWithoutBorder(DELETE_ICON);

    private final JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);

    private int actRow;

    private IoChannelPropertiesTableModel model;

    private static final Icon DELETE_ICON = new ImageIcon(DeleteRenderer.class.getResource(
            "/com/dradara/util/graphics/toolbarButtons/Delete.gif"));

    public DeleteRenderer()
    {
        deleteButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Action events that carry no modifier flags are ignored and delete nothing.
                if (e.getModifiers() != 0)
                {
                    // Editing is ended before the delete request goes to the model.
                    stopCellEditing();
                    model.removeManagedChannel(actRow);
                }
            }
        });

    }

    public Object getCellEditorValue()
    {
        // Nothing is written back; the model's setValueAt has no branch for the delete column.
        return null;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        if (isSelected)
        { // select
            rendererDelButton.setBackground(table.getSelectionBackground());
        } else
        { // deselect
            rendererDelButton.setBackground(table.getBackground());
        }
        return rendererDelButton;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        actRow = row;
        model = (IoChannelPropertiesTableModel) table.getModel();
        if (isSelected)
        { // select => revers colors on button
            deleteButton.setBackground(table.getSelectionForeground());
        } else
        { // deselect
            deleteButton.setBackground(table.getSelectionBackground());
        }
        return deleteButton;
    }

    private JButton setIconWithoutBorder(Icon icon)
    {
        JButton button = new JButton(icon);
        button.setBorder(null);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setDefaultCapable(false);
        button.setOpaque(true);
        button.setBorderPainted(false);
        return button;
    }
}
