/*
 * Colors String and Number cells from the ForcibleVisualSignal stored in a fixed model column of
 * the same row. TableControl passes 8 for IO channels and 7 otherwise.
 */
package com.dradara.esra.winst.signal;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer for String and Number cells of the TableControl; colors the
 * rows according to the state of the signal in the given column.
 *
 */
public class TableControlDefaultCellRenderer extends DefaultTableCellRenderer {

    /**
     * Model index, not view index, so moving view columns does not change which value is looked
     * up.
     */
    private int column_number = 8;

    /**
     * @param column_number
     *            Spalte des Modells, in der das Signal steht
     */
    public TableControlDefaultCellRenderer(int column_number) {
        this.column_number = column_number;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The superclass sets the text and the default selection colors first; the code below only
        // overrides colors.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Reset on every call because this one component is reused for all cells.
        this.setForeground(Color.BLACK);
        if (table.getModel().getValueAt(row, column_number) != null
            && table.getModel().getValueAt(row, column_number) instanceof ForcibleVisualSignal) {
            ForcibleVisualSignal t_s = (ForcibleVisualSignal)table.getModel().getValueAt(row, column_number);
            // Disabled signals keep their color even when selected (darkened, white text). Enabled
            // signals show their color only when unselected.
            if (!t_s.isEnabled()) {
                if (isSelected) {
                    this.setBackground(t_s.getColor().darker());
                    this.setForeground(Color.WHITE);
                }
                else {
                    this.setBackground(t_s.getColor());
                }
            }
            else if (!isSelected) {
                this.setBackground(t_s.getColor());
            }
            else {
                this.setForeground(Color.WHITE);
            }
        }
        else if (!isSelected) {
            // Selected rows without a signal keep the selection background set by the superclass.
            this.setBackground(table.getBackground());
        }
        return this;
    }
}
