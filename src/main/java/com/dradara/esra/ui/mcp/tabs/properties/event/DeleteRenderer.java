/*
 * Shows a flat delete icon in a table cell and removes that row's channel when the icon is
 * clicked. One button paints every cell as the renderer. A second button is the editor that
 * receives the click. The editor call records the row and the table model, and the click listener
 * reads both. So getTableCellEditorComponent must run for a row before its button can delete
 * anything.
 */
package com.dradara.esra.ui.mcp.tabs.properties.event;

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
 * The DeleteRenderer is responsible for painting the delete
 * button renderer in a measurement configurator table.
 */
class DeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {
    private final JButton deleteButton = setIconWithoutBorder(DELETE_ICON);

    private final JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);

    private int actRow;

    private EventChannelPropertiesTableModel model;

    /**
     * Static, so it is initialised before any instance, even though the instance fields above
     * already use it.
     */
    private static final Icon DELETE_ICON = new ImageIcon(DeleteRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));

    /**
     * Creates a new DeleteRenderer.
     */
    public DeleteRenderer() {
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Acts only when the event carries modifier bits, so an action event fired with no
                // modifiers deletes nothing.
                if (e.getModifiers() != 0) {
                    // Editing is ended before the channel is removed, so the table does not keep
                    // an editor on a row that is about to go away.
                    stopCellEditing();
                    model.removeManagedChannel(actRow);
                }
            }
        });
    }

    /** {@inheritDoc} */
    public Object getCellEditorValue() {
        // The button edits no data, so the table hands null to setValueAt, and the model ignores
        // the delete column there.
        return null;
    }

    /** {@inheritDoc} */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            rendererDelButton.setBackground(table.getSelectionBackground());
        }
        else {
            rendererDelButton.setBackground(table.getBackground());
        }

        return rendererDelButton;
    }

    /** {@inheritDoc} */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Saves the row and model for the click listener. The cast needs the table to use an
        // EventChannelPropertiesTableModel.
        actRow = row;
        model = (EventChannelPropertiesTableModel) table.getModel();
        if (isSelected) {
            deleteButton.setBackground(table.getSelectionForeground());
        }
        else {
            deleteButton.setBackground(table.getSelectionBackground());
        }
        return deleteButton;
    }

    /**
     * Makes a bare icon button with no border, fill or focus ring, and no default-button role. It
     * stays opaque so the background set per cell is painted.
     */
    private JButton setIconWithoutBorder(Icon icon) {
        final JButton button = new JButton(icon);
        button.setBorder(null);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setDefaultCapable(false);
        button.setOpaque(true);
        button.setBorderPainted(false);
        return button;
    }
}
