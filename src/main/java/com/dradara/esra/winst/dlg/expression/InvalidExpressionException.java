package com.dradara.esra.winst.dlg.expression;

import com.dradara.util.KBResourceBundle;

/**
 * <code>Exception</code> implementation to be thrown when querying data or
 * parsing textual representation of <code>IDataSource</code>.
 *
 */

public class InvalidExpressionException extends Exception {

  /**
   * The default message is looked up from the measurement resource bundle each time the exception
   * is constructed.
   */
  public InvalidExpressionException() {
    super(KBResourceBundle.getBundle(
      "com/dradara/esra/winst/measurement/MeasurementResourceBundle").
          getString(
        "Illegal_expression."));
  }

  public InvalidExpressionException(String message) {
    super(message);
  }

}
