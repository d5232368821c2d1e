/*
 * Shows a delete-icon button in a table cell and removes that row's netvar when the button is
 * clicked. Rendering and editing use separate buttons, because Swing stamps the renderer component
 * for every painted cell while the editor button stays live for the click.
 * getTableCellEditorComponent records the row, model and table that the click listener later uses,
 * so editing must start before a click can be handled.
 */
package com.dradara.esra.ui.mcp.tabs.properties.nvfolder;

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
 * Class which deletes netvars.
 * 
 */

class DeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /**
     * DELETE_ICON is static, so it is already loaded when these instance fields are set up, even
     * though it is declared below them.
     */
    private JButton deleteButton = setIconWithoutBorder(DELETE_ICON);
    private JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);
    private int actRow;
    private NvFolderPropertiesTableModel model;
    private JTable table;
    private final static Icon DELETE_ICON = new ImageIcon(DeleteRenderer.class
            .getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));

    public DeleteRenderer() {
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only action events with modifier bits set are handled; an event with modifiers 0
                // does nothing.
                if (e.getModifiers() != 0) {
                    // Editing is stopped before the removal so that the editor is not left on a
                    // row that no longer exists.
                    stopCellEditing();
                    model.removeNetVar(actRow);
                    // select the nearest remaining row after the deletion
                    if (model.getRowCount() > 0) {
                        // Example: deleting row 4 of 5 leaves 4 rows, and 4 is not below 4, so row
                        // 3 is selected. Deleting row 1 of 5 keeps row 1, which now holds the next
                        // netvar.
                        actRow = actRow < model.getRowCount() ? actRow : model.getRowCount() - 1;
                        table.getSelectionModel().setSelectionInterval(actRow, actRow);
                    }
                }
            }
        });
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.CellEditor#getCellEditorValue()
     */
    @Override
    public Object getCellEditorValue() {
        // The button edits no value, so there is nothing to commit.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        
        if (isSelected) {
            rendererDelButton.setBackground(table.getSelectionBackground());
        }
        else {
            rendererDelButton.setBackground(table.getBackground());
        }
        return rendererDelButton;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        actRow = row;
        model = (NvFolderPropertiesTableModel) table.getModel();
        this.table = table;
        if (isSelected) {
            // The editor uses different colours from the renderer: the selection foreground when
            // selected, and the selection background otherwise.
            deleteButton.setBackground(table.getSelectionForeground());
        }
        else {
            deleteButton.setBackground(table.getSelectionBackground());
        }

        return deleteButton;
    }

    /**
     * Removes the border, content fill, focus painting and default-button role so that the cell
     * shows only the icon.
     */
    private JButton setIconWithoutBorder(final Icon icon) {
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
