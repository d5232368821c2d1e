package com.dradara.brick.celleditors;

import com.dradara.brick.framework.options.FontTransmitter;
import com.dradara.brick.framework.options.IFontObserver;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * An extension of the DefaultCellEditor which can react to the 
 * change of the font. The default cell editor can only align itself 
 * according to the currently chosen font, but will not change the 
 * font itself.
 *
 */
public class FontSettingsAwareCellEditor
  extends DefaultCellEditor
  implements IFontObserver
{
  /**
   * Row height is the font size times this ratio, truncated: size 12 gives 18 pixels, size 11.5
   * gives 17.
   */
  private static final float ROW_HEIGHT_RATIO = 1.5f;
    
  /**
   * Constructs a FontSettingsAwareCellEditor that uses a JCheckBox.
   * 
   * @param checkBox  a JCheckBox object
   */
  public FontSettingsAwareCellEditor(JCheckBox checkBox) {
    super(checkBox);    
    // Every constructor registers the editor with the font transmitter so that setSize calls reach
    // it.
    FontTransmitter.getInstance().addListener(this);
  }

  /**
   * Constructs a FontSettingsAwareCellEditor that uses a JComboBox.
   * 
   * @param comboBox  a JComboBox object
   */
  public FontSettingsAwareCellEditor(JComboBox comboBox) {
    super(comboBox);    
    FontTransmitter.getInstance().addListener(this);
  }
  
  /**
   * Constructs a FontSettingsAwareCellEditor that uses a JTextField
   * 
   * @param textField  a JTextField object
   */
  public FontSettingsAwareCellEditor(JTextField textField) {
    super(textField);
    FontTransmitter.getInstance().addListener(this);
  }
  
  /**
   * Evaluates table cell editor component: prepares cell editor
   * for the usage, customizing fonts and the row height according
   * to the currently used fonts. 
   * 
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  @Override
  public Component getTableCellEditorComponent(
      JTable table, 
      Object value, 
      boolean isSelected,
      int rowIndex, 
      int columnIndex)
  {
    
    // Font Aspects
    Component comp = super.getTableCellEditorComponent(table, value, isSelected, rowIndex, columnIndex);
    float size = FontTransmitter.getInstance().getSize(); 
    // The size is read again on every call, so the editor always takes the current transmitter
    // size and keeps its font family and style.
    comp.setFont(comp.getFont().deriveFont(size));
    
    // The cast truncates, so 11.5 * 1.5 = 17.25 becomes 17.
    int rh = (int)(size * ROW_HEIGHT_RATIO);
    // The height is set only when it differs, because setRowHeight applies one height to every row
    // and triggers a relayout and repaint.
    if ( rh != table.getRowHeight() ) {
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
    
    // Only the editor component's font changes here; the table row height follows the next time an
    // editor is fetched.
    super.getComponent().setFont(super.getComponent().getFont().deriveFont(size));
  }
}
