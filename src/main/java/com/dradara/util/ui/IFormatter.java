/*
 * Formats long and double values as text and parses text back, signalling bad input with
 * NumberFormatException.
 */
package com.dradara.util.ui;

public interface IFormatter {
  public String format(final long value);

  public String format(final double value);

  public double parse(final String text)
      throws NumberFormatException;
}
