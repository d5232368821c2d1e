package com.dradara.util.ui.proplist;

import java.text.NumberFormat;

import javax.swing.SwingConstants;

/**
 * Renders a property value as a number, right aligned in the locale's format; a value that is no
 * number is shown as it is.
 */
public class DefaultDoubleCellRenderer extends DefaultTextCellRenderer {

  public DefaultDoubleCellRenderer() {
    super();
    setHorizontalAlignment(SwingConstants.RIGHT);
  }

  @Override
  protected String format(Object value) {
    try {
      double number = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(String.valueOf(value).trim());
      NumberFormat format = NumberFormat.getInstance();
      format.setMaximumFractionDigits(10);
      return format.format(number);
    } catch (NumberFormatException e) {
      return super.format(value);
    }
  }
}
