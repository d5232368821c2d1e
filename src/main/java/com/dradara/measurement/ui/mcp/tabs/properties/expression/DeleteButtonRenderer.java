/*
 * Supplies the delete column of an expressions table with an icon-only button, acting as both cell
 * renderer and cell editor. The renderer hands out one shared button that is only painted.
 * Clicking a cell installs a second button as the editor, and its action ends the edit and then
 * asks the expressions panel given to the constructor to delete an expression.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.expression;

import com.dradara.measurement.ui.mcp.tabs.expressions.AbstractExpressionsPanel;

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
 * The Class DeleteButtonRenderer.
 */
class DeleteButtonRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /** The delete button. */
    private final JButton deleteButton = setIconWithoutBorder(DELETE_ICON);

    /** The renderer del button. */
    private final JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);

    /**
     * Static fields are initialised when the class loads, before any instance field, so both
     * button initialisers above can already use this icon.
     */
    private final static Icon DELETE_ICON = new ImageIcon(DeleteButtonRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));

    /**
     * Instantiates a new delete button renderer.
     *
     * @param panel
     *        the panel
     */
    public DeleteButtonRenderer(final AbstractExpressionsPanel panel) {
        deleteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Editing is stopped first so the table takes the editor button out of the cell
                // before the panel removes an expression.
                stopCellEditing();
                panel.deleteExpression();
            }

        });

    }

    @Override
    public Object getCellEditorValue() {
        // The button carries no value, so when editing stops the table passes this null to its
        // model for the delete column.
        return null;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        if (isSelected) {
            rendererDelButton.setBackground(table.getSelectionBackground());
        } else {
            rendererDelButton.setBackground(table.getBackground());
        }
        return rendererDelButton;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int row, final int column) {

        if (isSelected) {
            deleteButton.setBackground(table.getSelectionForeground());
        } else {
            deleteButton.setBackground(table.getSelectionBackground());

        }

        return deleteButton;
    }

    private JButton setIconWithoutBorder(Icon icon) {
        JButton btn = new JButton(icon);
        btn.setBorder(null);
        btn.setContentAreaFilled(false);
        btn.setFocusPainted(false);
        btn.setDefaultCapable(false);
        // Being opaque with no content fill and no border or focus ring, the button shows only the
        // background colour set per cell behind the icon.
        btn.setOpaque(true);
        btn.setBorderPainted(false);
        return btn;
    }
}
