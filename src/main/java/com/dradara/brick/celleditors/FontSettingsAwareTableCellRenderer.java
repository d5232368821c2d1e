package com.dradara.brick.celleditors;

import com.dradara.brick.framework.options.FontTransmitter;
import com.dradara.brick.framework.options.IFontObserver;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * An extension of the DefaultTableCellRenderer which can react to the 
 * change of the font. Additionally the renderer sets the row 
 * height of the table as well.
 *
 */
public class FontSettingsAwareTableCellRenderer
  extends DefaultTableCellRenderer
  implements IFontObserver
{
  private static final float ROW_HEIGHT_RATIO = 1.5f;
    
  /**
   * Constructs a new font-settings-aware table cell renderer
   * and plugs it into the font transmitter.
   */
  public FontSettingsAwareTableCellRenderer() {
    super();
    // This registers the renderer so font size changes reach setSize.
    FontTransmitter.getInstance().addListener(this);
  }
 
  /**
   * Evaluates table cell renderer component: prepares the component
   * to be used. 
   * 
   * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  @Override
  public Component getTableCellRendererComponent(
      JTable table, 
      Object value, 
      boolean isSelected,
      boolean hasFocus,
      int rowIndex, 
      int columnIndex)
  {
    
    // Font Aspects
    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, columnIndex);
    float size = FontTransmitter.getInstance().getSize(); 
    // The superclass call resets the font to the table's font on every render, so the transmitter
    // size must be applied again here.
    comp.setFont(comp.getFont().deriveFont(size));
    
    int rh = (int)(size * ROW_HEIGHT_RATIO);
    // The height is set only when it differs, since setRowHeight sets all rows alike and forces a
    // relayout and repaint.
    if (rh != table.getRowHeight()) {
      table.setRowHeight(rh);
    }

    return comp;
  }
  
  /**
   * Set the size of the font: react on the change.
   * 
   * @see com.dradara.brick.framework.options.IFontObserver#setSize(float)
   */
  public void setSize(float size) {
    // This is overridden on the next render by the table font, which line 274 then resizes.
    setFont(super.getFont().deriveFont(size));
  }
}
