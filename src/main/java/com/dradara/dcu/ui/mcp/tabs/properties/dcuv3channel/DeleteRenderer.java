package com.dradara.dcu.ui.mcp.tabs.properties.dcuv3channel;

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

/** Renders the delete button of a channel row and, when clicked, removes the channel
 *  through the table model.
 *
 */
class DeleteRenderer extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

    /**
     * The editor and the renderer use separate buttons, so painting other cells never changes the
     * button that receives the click. DELETE_ICON is static, so it is set before these instance
     * fields run.
     */
    private final JButton deleteButton = setIconWithoutBorder(DELETE_ICON);
    private final JButton rendererDelButton = setIconWithoutBorder(DELETE_ICON);
    private int actRow;
    private DcuV3ChannelPropertiesTableModel model;

    /** Icon of the delete button.
     */
    private static final Icon DELETE_ICON =
        new ImageIcon(DeleteRenderer.class.getResource("/com/dradara/util/graphics/toolbarButtons/Delete.gif"));


    /**
     * Constructor for the Delete button renderer
     */
    public DeleteRenderer () {
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // stopCellEditing runs before the row is removed, so the editor is not left on a
                // row that no longer exists.
                if (e.getModifiers() != 0) {        // ignore action events without modifiers
                    stopCellEditing();
                    model.removeManagedChannel(actRow);
                }
            }
        });
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Object getCellEditorValue() {
        // The editor holds no value. Deleting goes through the model, not through setValueAt.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The renderer uses the selection background for selected rows and the selection
        // foreground otherwise.
        if (isSelected) {
            rendererDelButton.setBackground(table.getSelectionBackground());
        } else {
            rendererDelButton.setBackground(table.getBackground());
        }
        return rendererDelButton;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {
        // Row and model are remembered for the click handler. The table model must be an
        // DcuV3ChannelPropertiesTableModel.
        actRow = row;
        model = (DcuV3ChannelPropertiesTableModel) table.getModel();
        if (isSelected) {
            // The editor uses the selection foreground for selected rows and the selection
            // background otherwise.
            deleteButton.setBackground(table.getSelectionForeground());
        } else {
            deleteButton.setBackground(table.getSelectionBackground());
        }
        return deleteButton;
    }

    /** Generates and initializes a JButton with the DEL Symbol
     * @param icon
     * @return
     */
    private JButton setIconWithoutBorder(Icon icon) {
        // Flat icon-only button. It is opaque so the background colour set per cell is painted.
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
