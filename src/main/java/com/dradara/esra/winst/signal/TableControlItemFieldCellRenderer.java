package com.dradara.esra.winst.signal;

import com.dradara.util.ui.ItemFieldCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell Renderer des TableControl fuer eingebundene ItemFields.
 *
 */
public class TableControlItemFieldCellRenderer extends ItemFieldCellRenderer {
  /**
   * The constructor always replaces this default.
   */
  private int column_number = 8;


  /**
   * Konstruktor für den KBJTable als Parameter
   *
   * @param table
   *            KBJTable
   * @param column_number
   *            Spalte des Modells, in der das Signal steht
   */
  public TableControlItemFieldCellRenderer(JTable table, int column_number) {
    super(table);
    this.column_number = column_number;
  }


  /**
   * Returns the default table cell renderer.
   *
   * @param table
   *            the <code>JTable</code>
   * @param value
   *            the value to assign to the cell at
   *            <code>[row, column]</code>
   * @param isSelected
   *            true if cell is selected
   * @param hasFocus
   *            true if cell has focus
   * @param row
   *            the row of the cell to render
   * @param column
   *            the column of the cell to render
   * @return the default table cell renderer
   */
  @Override
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column) {
    // Unlike the default renderer, this one leaves the foreground alone and tints only rows of
    // disabled signals.
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (table.getModel().getValueAt(row, column_number) != null
        && table.getModel().getValueAt(row, column_number) instanceof ForcibleVisualSignal) {
      ForcibleVisualSignal t_s = (ForcibleVisualSignal)table.getModel().getValueAt(row,
                                                                                   column_number);
      // A disabled signal gets its colour, darkened when the row is selected.
      if (!t_s.isEnabled()) {
        if (isSelected) {
          this.setBackground(t_s.getColor().darker());
        }
        else {
          this.setBackground(t_s.getColor());
        }
      }
      else {
        if (!isSelected) {
          // Enabled signals keep the table background, so only selection changes their look.
          this.setBackground(table.getBackground());
        }
      }
    }
    else {
      if (!isSelected) {
        // This resets the background because the renderer instance is shared between cells.
        this.setBackground(table.getBackground());

      }
    }

    return this;
  }

}
