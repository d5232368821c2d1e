package com.dradara.util.ui;

import com.dradara.util.ui.chart.data.Value;

/**
 * The style is fixed at construction. Every style yields equal-width strings for true and false.
 */
public class BooleanDataFormat
{

    public static final int TRUE_FALSE = 40;
    public static final int ONE_NULL = 41;
    public static final int ON_OFF = 42;

    private int format;

    /**
     * Sets the format of the String; unknown formats fall back to TRUE_FALSE.
     * 
     * @param format
     *            (TRUE_FALSE,ONE_NULL,ON_OFF)
     */
    public BooleanDataFormat(int format)
    {
        // Any other code, for example 0, becomes TRUE_FALSE, so the switches below always match a
        // case.
        if ((format == TRUE_FALSE) || (format == ON_OFF) || (format == ONE_NULL))
            this.format = format;
        else
            this.format = TRUE_FALSE;
    }

    /**
     * Get the format (TRUE_FALSE, ONE_NULL, ON_OFF)
     * 
     * @return The format
     */
    public int getFormat()
    {
        return format;
    }

    /**
     * Returns the boolean value of the data as "TRUE "/"FALSE", "1"/"0" or "ON "/"OFF", depending on the format.
     * 
     * @param data
     *            the value to format
     * @return The formatted String, or an empty String for null data.
     */
    public String format(Value data)
    {
        String value = "";
        if (data != null)
        {
            switch (format)
            {
                // The trailing spaces in "ON " and "TRUE " make them as wide as "OFF" and "FALSE"
                // (3 and 5 characters). Removing them breaks column alignment.
                case ON_OFF:
                    if (data.getBooleanValue())
                        value = "ON ";
                    else
                        value = "OFF";
                    break;
                case TRUE_FALSE:
                    if (data.getBooleanValue())
                        value = "TRUE ";
                    else
                        value = "FALSE";
                    break;
                case ONE_NULL:
                    if (data.getBooleanValue())
                        value = "1";
                    else
                        value = "0";
                    break;
            }
        }
        return value;
    }

    /**
     * Same output as format(Value) for a plain Boolean. Null gives "", and unboxing happens only
     * after the null check.
     */
    public String formatBoolean(Boolean data)
    {
        String value = "";
        if (data != null)
        {
            switch (format)
            {
                case ON_OFF:
                    if (data)
                        value = "ON ";
                    else
                        value = "OFF";
                    break;
                case TRUE_FALSE:
                    if (data)
                        value = "TRUE ";
                    else
                        value = "FALSE";
                    break;
                case ONE_NULL:
                    if (data)
                        value = "1";
                    else
                        value = "0";
                    break;
            }
        }
        return value;
    }
}
