package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.measurement.data.BooleanData;

import java.io.Serializable;
import java.util.Vector;

/**
 * Defines different ways to display information carried by a
 * BooleanData object.
 */
public class BooleanDataFormat implements Serializable
{

    static final long serialVersionUID = 110L;
    /**
     * TRUE or FALSE.
     */
    public static final int TRUE_FALSE = 40;
    /**
     * 1 or 0.
     */
    public static final int ONE_NULL = 41;
    /**
     * ON or OFF.
     */
    public static final int ON_OFF = 42;
    /**
     * Used format -> display format.
     */
    private int format;

    public BooleanDataFormat(int format)
    {
        // Any code other than the three constants, for example 7, falls back to TRUE_FALSE.
        if ((format == TRUE_FALSE)
                || (format == ON_OFF)
                || (format == ONE_NULL))
        {
            this.format = format;
        }
        else
        {
            this.format = TRUE_FALSE;
        }
    }

    public int getFormat()
    {
        return format;
    }

    /**
     * Convert raw data to string.
     * @param data BooleanData
     * @return String
     */
    public String toDisplayString(BooleanData data)
    {
        // Null data yields the empty string.
        String value = "";

        if (data != null)
        {
            switch (format)
            {
                case TRUE_FALSE:
                    if (data.getBooleanValue())
                    {
                        // "TRUE " and "ON " are padded so each pair has equal length: 5 characters
                        // for TRUE/FALSE and 3 for ON/OFF.
                        value = "TRUE ";
                    }
                    else
                    {
                        value = "FALSE";
                    }
                    break;
                case ONE_NULL:
                    if (data.getBooleanValue())
                    {
                        value = "1";
                    }
                    else
                    {
                        value = "0";
                    }
                    break;
                case ON_OFF:
                    if (data.getBooleanValue())
                    {
                        value = "ON ";
                    }
                    else
                    {
                        value = "OFF";
                    }
                    break;
            }
        }

        return value;
    }
    /**
     * Cache of BooleanDataFormat objects, so that forChannel() returns
     * shared instances instead of creating new ones.
     */
    private static Vector formatCache = new Vector();

    /**
     * Return the data format for the given channel.
     * @param displayableChannel DisplayableChannel
     * @return BooleanDataFormat
     */
    public static BooleanDataFormat forChannel(DisplayableChannel displayableChannel)
    {
        // Looks for a cached instance whose stored format equals the channel's code, after the
        // constructor's fallback is applied; a miss creates and caches a new one.
        int requestedFormat = new BooleanDataFormat(displayableChannel.getFormat()).getFormat();
        BooleanDataFormat currentFormat;

        // 1. Lookup.
        for (int i = 0; i < formatCache.size(); i++)
        {
            currentFormat = (BooleanDataFormat) formatCache.get(i);

            if (currentFormat.format == requestedFormat)
            {
                return currentFormat;
            }
        }

        // 2. Create.
        currentFormat = new BooleanDataFormat(requestedFormat);
        // Later calls with the same code get this same object.
        formatCache.addElement(currentFormat);
        return currentFormat;

    }
}
