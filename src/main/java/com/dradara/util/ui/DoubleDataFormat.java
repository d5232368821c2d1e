package com.dradara.util.ui;

import com.dradara.util.ui.chart.data.Value;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * One DecimalFormat is built per instance and reused for every call.
 */
public class DoubleDataFormat implements Serializable
{
    public static final int ENGINEERING_NOTATION = 30;
    public static final int STANDARD_FORMAT = 31;
    public static final int FIXPOINT_FORMAT = 32;
    private DecimalFormat formatter = null;

    private int format;

    /**
     * Sets the format of the String; unknown formats fall back to STANDARD_FORMAT.
     * 
     * @param format
     *            (ENGINEERING_NOTATION,STANDARD_FORMAT,FIXPOINT_FORMAT)
     */
    public DoubleDataFormat(int format)
    {
        switch (format)
        {
            case ENGINEERING_NOTATION:
                // Up to three integer digits keeps the exponent a multiple of three. For example,
                // 1500 gives "1.5E3" and 0.0015 gives "1.5E-3".
                formatter = new DecimalFormat("##0.###E0");
                this.format = ENGINEERING_NOTATION;
                break;
            case FIXPOINT_FORMAT:
                // Always three fraction digits, with groups of three. The decimal separator still
                // comes from the default locale. For example, 1234.5 gives "1 234.500" under an
                // English locale.
                formatter = new DecimalFormat("#0.000");
                formatter.setMaximumFractionDigits(3);
                formatter.setGroupingSize(3);
                formatter.setGroupingUsed(true);
                // getDecimalFormatSymbols returns a copy, so the space separator only takes effect
                // through the setDecimalFormatSymbols call below.
                DecimalFormatSymbols symbols = formatter.getDecimalFormatSymbols();
                if (symbols != null)
                    symbols.setGroupingSeparator(' ');
                formatter.setDecimalFormatSymbols(symbols);
                this.format = FIXPOINT_FORMAT;
                break;
            default:
                // Scientific notation with one integer digit. For example, 1500 gives "1.5E3".
                formatter = new DecimalFormat("0.###E0");
                this.format = STANDARD_FORMAT;
        }
    }

    /**
     * Get the format (ENGINEERING_NOTATION,STANDARD_FORMAT,FIXPOINT_FORMAT)
     * 
     * @return The format
     */
    public int getFormat()
    {
        return format;
    }

    /**
     * Returns the double value of the data in engineering notation, scientific notation or fix-point notation (3
     * fractional digits, space as grouping separator), depending on the format.
     * 
     * @param data
     *            the value to format
     * @return The formatted String, or an empty String for null data.
     */
    public String format(Value data)
    {
        String value = "";
        if (data != null)
            value = formatter.format(data.getDoubleValue());
        return value;
    }

    public String formatDouble(Double data)
    {
        String value = "";
        if (data != null)
            value = formatter.format(data);
        return value;
    }

    public String formatLong(Long data)
    {
        String value = "";
        if (data != null)
            value = formatter.format(data);
        return value;
    }

    /**
     * True and false are formatted as 1.0 and 0.0 in the current notation. Under FIXPOINT_FORMAT
     * this gives "1.000" and "0.000".
     */
    public String formatBoolean(Boolean data)
    {
        String value = "";
        if (data != null)
            if (data.booleanValue())
                value = formatter.format(1.0);
            else
                value = formatter.format(0.0);

        return value;
    }
}
