/*
 * Draws the selection-state cell of the log browser table. A LogEntry whose file is deleted is
 * shown as a label with the deleted icon; any other entry is shown as a checkbox, ticked for
 * SELECTED and clear for NOT_SELECTED. The chosen component then gets the table's font and
 * selection or focus colours and borders, like a standard Swing cell. The checkbox and label are
 * single instances reused for every cell, so each call must reset every property it depends on.
 */
package com.dradara.esra.winst.datalog.logbrowser;

import com.dradara.util.ui.ResolutionHandler;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class LogStateRenderer extends DefaultTableCellRenderer {

    protected JCheckBox checkBox = new JCheckBox();
    protected JLabel label = new JLabel();
    protected LogBrowserPanel.STATE_STATES currentState;
    protected JComponent currentComponent = null;
    private final EmptyBorder emptyBorder = new EmptyBorder(1, 1, 1, 1);
    /**
     * Loaded once from the classpath and scaled by ResolutionHandler; the same icon serves every
     * deleted row.
     */
    private ImageIcon deletedIcon;

    public LogStateRenderer() {

        deletedIcon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/notDefinied.gif")));

        label.setHorizontalAlignment(JLabel.CENTER);
        // Both components must be opaque, or the background colours set later would not be
        // painted.
        label.setOpaque(true);
        checkBox.setOpaque(true);
    }

    @Override
    public Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {

        // For any other value, the component picked by the previous call stays in currentComponent
        // and is restyled.
        if (value instanceof LogBrowserPanel.LogEntry) {

            LogBrowserPanel.LogEntry to = (LogBrowserPanel.LogEntry) value;

            currentState = to.getState();

            switch (currentState) {
                case NOT_SELECTED:
                    // A deleted file shows the icon in place of a checkbox whatever its state;
                    // this break leaves the switch, not just the if.
                    if (to.fileInfo.isDeleted()) {
                        label.setIcon(deletedIcon);
                        currentComponent = label;
                        break;
                    }
                    checkBox.setEnabled(true);
                    checkBox.setSelected(false);
                    currentComponent = checkBox;
                    break;

                case SELECTED:
                    if (to.fileInfo.isDeleted()) {
                        label.setIcon(deletedIcon);
                        currentComponent = label;
                        break;
                    }
                    checkBox.setEnabled(true);
                    checkBox.setSelected(true);
                    currentComponent = checkBox;
                    break;
            }
        }

        if (isSelected) {
            currentComponent.setForeground(table.getSelectionForeground());
            currentComponent.setBackground(table.getSelectionBackground());
        } else {
            currentComponent.setForeground(table.getForeground());
            currentComponent.setBackground(table.getBackground());
        }

        currentComponent.setFont(table.getFont());


        if (hasFocus) {
            Border border = null;
            if (isSelected) {
                border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
            }
            if (border == null) {
                border = UIManager.getBorder("Table.focusCellHighlightBorder");
            }
            currentComponent.setBorder(border);

            // Only an unselected, editable, focused cell takes the look-and-feel focus colours,
            // and only the ones the UIManager defines.
            if (!isSelected && table.isCellEditable(row, column)) {
                Color col;
                col = UIManager.getColor("Table.focusCellForeground");
                if (col != null) {
                    currentComponent.setForeground(col);
                }
                col = UIManager.getColor("Table.focusCellBackground");
                if (col != null) {
                    currentComponent.setBackground(col);
                }
            }
        } else {
            // Clears any focus border that an earlier cell left on the shared component.
            currentComponent.setBorder(emptyBorder);
        }
        return currentComponent;
    }
}
