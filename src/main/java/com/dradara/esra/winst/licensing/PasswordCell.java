/*
 * Shows and edits a table cell's String value as a masked password field, serving as both the
 * editor and the renderer for a column.
 */
package com.dradara.esra.winst.licensing;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PasswordCell extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    /**
     * Editing and rendering use separate fields, because the renderer is reused to paint every row
     * and would otherwise overwrite the text being edited.
     */
    private final JPasswordField passwordField = new JPasswordField();
    private final JPasswordField passwordFieldRenderer = new JPasswordField();

    public PasswordCell() {
        passwordFieldRenderer.setBorder(null);
    }

    @Override
    public Object getCellEditorValue() {
        // Copies the typed characters into a new String, which the table stores into the model
        // when editing stops.
        return new String(passwordField.getPassword());
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        if (isSelected) {
            passwordFieldRenderer.setBackground(table.getSelectionBackground());
        } else {
            passwordFieldRenderer.setBackground(table.getBackground());
        }
        // The cell value must be a String or null; any other type fails the cast.
        passwordFieldRenderer.setText((String) value);
        return passwordFieldRenderer;
    }

    /**
     * Affects only the renderer field, so the caller sets it before each cell is painted; the
     * editor field is not changed.
     */
    public void setEnabled(boolean enabled) {
        passwordFieldRenderer.setEnabled(enabled);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        if (isSelected) {
            passwordField.setBackground(table.getSelectionBackground());
        } else {
            passwordField.setBackground(table.getBackground());
        }
        passwordField.setText((String) value);
        return passwordField;
    }
}
