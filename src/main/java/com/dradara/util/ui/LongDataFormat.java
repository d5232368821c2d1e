package com.dradara.util.ui;

import com.dradara.util.ui.chart.data.Value;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * BINARY, HEXADECIMAL and DECIMAL equal their radix. DATE is only a code.
 */
public class LongDataFormat implements Serializable
{

    static final long serialVersionUID = 110;

    /**
     * Shared by all instances. DATE reads the long as milliseconds since the epoch and uses the
     * default time zone. The time comes before the date, so 0 in UTC gives "00:00:00 01.01.70".
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss dd.MM.yy");
    public static final int BINARY = 2;
    public static final int HEXADECIMAL = 16;
    public static final int DECIMAL = 10;
    public static final int DATE = 1;

    private int format;

    /**
     * Sets the format of the String; unknown formats fall back to DECIMAL.
     * 
     * @param format
     *            (BINARY,HEXADECIMAL,DECIMAL,DATE)
     */
    public LongDataFormat(int format)
    {
        this.format = format;
        // Any other code, for example 8, becomes DECIMAL.
        if (!((format == BINARY) || (format == DECIMAL) || (format == HEXADECIMAL) || (format == DATE)))
            this.format = DECIMAL;
    }

    /**
     * Get the format (BINARY,HEXADECIMAL,DECIMAL,DATE)
     * 
     * @return The format
     */
    public int getFormat()
    {
        return format;
    }

    /**
     * Returns a binary, lowercase hexadecimal (both in groups of four digits), decimal or date representation of the
     * long value of the data, depending on the format.
     * 
     * @param data
     *            the value to format
     * @return The formatted String, or an empty String for null data.
     */
    public String format(Value data)
    {
        String value = "";
        if (data != null)
            switch (format)
            {
                case BINARY:
                    // Negative values appear in two's complement. For example, -1 gives sixteen
                    // groups of "1111", and in hexadecimal four groups of "ffff".
                    value = fourDigit(Long.toBinaryString(data.getLongValue()));
                    break;
                case HEXADECIMAL:
                    value = fourDigit(Long.toHexString(data.getLongValue()).toLowerCase(Locale.ENGLISH));
                    break;
                case DECIMAL:
                    value = Long.toString(data.getLongValue());
                    break;
                case DATE:
                    // SimpleDateFormat.format(Object) accepts a Number as milliseconds, hence the
                    // boxing.
                    value = formatter.format(Long.valueOf(data.getLongValue()));
                    break;
            }
        return value;
    }

    public String formatLong(Long data)
    {
        String value = "";
        if (data != null)
            switch (format)
            {
                case BINARY:
                    value = fourDigit(Long.toBinaryString(data.longValue()));
                    break;
                case HEXADECIMAL:
                    value = fourDigit(Long.toHexString(data.longValue()).toLowerCase(Locale.ENGLISH));
                    break;
                case DECIMAL:
                    value = Long.toString(data.longValue());
                    break;
                case DATE:
                    value = formatter.format(data);
                    break;
            }
        return value;
    }

    // Pads with leading zeros to a multiple of four digits and separates each group of four with a space
    private String fourDigit(String value)
    {
        String ret = "";
        while ((value.length() % 4) != 0)
            value = "0" + value;

        for (int i = value.length() - 1; i >= 0; i--)
        {
            // Scanning from the right puts a space before every index divisible by four except the
            // first character.
            if (((i % 4) == 0) && (i != 0))
                ret = " " + value.charAt(i) + ret;
            else
                ret = value.charAt(i) + ret;
        }
        return ret;
    }
}
