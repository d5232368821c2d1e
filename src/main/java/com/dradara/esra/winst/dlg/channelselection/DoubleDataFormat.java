/*
 * Formats DoubleData values for display in one of three styles chosen by constant; any
 * unrecognised constant falls back to the standard scientific style, and getFormat reports that
 * style.
 */
package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.measurement.data.DoubleData;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class DoubleDataFormat implements Serializable{
  static final long serialVersionUID = 110;
  public static final int ENGINEERING_NOTATION = 30;
  public static final int STANDARD_FORMAT = 31;
  public static final int FIXPOINT_FORMAT = 32;

  private DecimalFormat formatter = null;
  private int format;

  public DoubleDataFormat(int format) {
    switch(format){
        case ENGINEERING_NOTATION:
          // Up to three integer digits keep the exponent a multiple of three, so 25000 prints as
          // "25E3" and 0.0025 as "2.5E-3".
          formatter = new DecimalFormat("##0.###E0");
          this.format = ENGINEERING_NOTATION;
          break;
        case FIXPOINT_FORMAT:
          formatter = new DecimalFormat("#0.000");
          formatter.setMaximumFractionDigits(3);
          formatter.setGroupingSize(3);
          formatter.setGroupingUsed(true);
          // getDecimalFormatSymbols returns a copy, so the space separator only takes effect once
          // the symbols are set back; 1234.5 then prints as "1 234.500".
          DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
          if (symbols != null) {
            symbols.setGroupingSeparator(' ');
          }
          formatter.setDecimalFormatSymbols(symbols);
          this.format = FIXPOINT_FORMAT;
          break;
        default:
          // One integer digit, so 1500 prints as "1.5E3".
          formatter = new DecimalFormat("0.###E0");
          this.format = STANDARD_FORMAT;
    }
  }

  public int getFormat(){
    return this.format;
  }

  /**
   * Formats the double data value
   * @param data DoubleData
   * @return String - formatted double value
   */
  public String formatData(DoubleData data) {
    // A null value gives an empty string, not an exception.
    String value = "";
    if (data != null)
        value = formatter.format(data.getDoubleValue());
    return value;
  }

}
