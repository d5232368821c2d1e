package com.dradara.util.ui.proplist;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a property value as text, in the background of its group and greyed out when the
 * value cannot be edited.
 */
public class DefaultTextCellRenderer extends DefaultTableCellRenderer {
  protected Color defaultGroupBackground;

  public DefaultTextCellRenderer() {
    super();
    setOpaque(true);
    defaultGroupBackground = getBackground();
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    if (table instanceof PropertyListPanel.PropertyListTable) {
      Color c = ((PropertyListPanel.PropertyListTable) table).getGroupBackground(row);
      setBackground(c == null ? defaultGroupBackground : c);
    }
    setEnabled(table.isCellEditable(row, column));
    setFont(table.getFont());
    setText(format(value));
    return this;
  }

  /**
   * The text shown for the value.
   */
  protected String format(Object value) {
    return value == null ? "" : value.toString();
  }
}
