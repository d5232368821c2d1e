/*
 * Absolute formatters are built lazily, one per format detail, from the bundle key "ABSOLUTE_"
 * plus the enum name, and then cached. Because a cached formatter keeps the zone set on it, each
 * call sets the zone again according to dateType, which setTime chooses. Relative times are split
 * into days, hours, minutes, seconds and milliseconds by integer division.
 */
package com.dradara.measurement.handlers;

import com.dradara.util.KBResourceBundle;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Formats absolute times with patterns taken from a resource bundle
 * and relative times in the form [D ][HH:][MM:]SS.mmm.
 */
public class DefaultDateFormatter implements IDateFormatter
{
    /**
     * Pads milliseconds to three digits, so 5 becomes "005".
     */
    private DecimalFormat msFormat=new DecimalFormat("000");

    /**
     * The unit constants are in milliseconds; DAY_VALUE is 86,400,000.
     */
    public static final long  MS_VALUE=1;
    public static final long  SECOND_VALUE=1000;
    public static final long  MINUTE_VALUE=SECOND_VALUE*60;
    public static final long  HOUR_VALUE=MINUTE_VALUE*60;
    public static final long  DAY_VALUE=HOUR_VALUE*24;

    /**
     * Holds one formatter per format detail, shared by every call of this instance.
     */
    private HashMap<ABSOLUTE_FORMAT_DETAILES,SimpleDateFormat> formatToAbsoluteFormatter=new HashMap<>();

    protected int dateType=GLOBAL;

    protected SimpleDateFormat getFormatter(ABSOLUTE_FORMAT_DETAILES format)
    {
        SimpleDateFormat sdf=null;
        sdf=formatToAbsoluteFormatter.get(format);
        if(sdf==null)
        {
            sdf=new SimpleDateFormat(KBResourceBundle.getBundle("com.dradara.measurement.handlers.DefaultDateFormatterResourceBundle").getString("ABSOLUTE_"+format.name()));
            formatToAbsoluteFormatter.put(format, sdf);
        }
        return sdf;
    }

    @Override
    public void setTime(int type)
    {
        // Every type other than GLOBAL sets dateType to LOCAL.
        if(type==GLOBAL)
        {
            dateType=GLOBAL;
        }
        else
        {
            dateType=LOCAL;
        }
    }

    @Override
    public String formatAbsoluteTime(ABSOLUTE_FORMAT_DETAILES format,TimeZone timeZone,long time)
    {
        SimpleDateFormat sdf=getFormatter(format);
        // the given time zone is applied only for date type GLOBAL
        if(dateType==GLOBAL)
        {
            // The zone is set on the cached formatter; type LOCAL restores the default zone below.
            sdf.setTimeZone(timeZone);
        }
        else
        {
            sdf.setTimeZone(TimeZone.getDefault());
        }

        // The long is boxed and formatted as milliseconds since the epoch.
        return sdf.format(time);
    }

    @Override
    public String formatRelativeTime(long time)
    {
        String result = "";
        // A negative time yields an empty string.
        if (time>=0)
        {
            long day = time / DAY_VALUE;
            long hour = (time-day*DAY_VALUE) / HOUR_VALUE;
            long min = (time-(day*DAY_VALUE)-(hour*HOUR_VALUE)) / MINUTE_VALUE;
            long sec = (time-(day*DAY_VALUE)-(hour*HOUR_VALUE)-(min*MINUTE_VALUE)) / SECOND_VALUE;
            long ms= time-(time/SECOND_VALUE*SECOND_VALUE);
            if (day!=0)
            {
                result = day + " ";
            }
            // An hour is shown when it is non-zero or follows days, and it is zero-padded only
            // after days. Example: 90,061,005 ms gives "1 01:01:01.005", 3,661,005 gives
            // "1:01:01.005", and 61,005 gives "01:01.005".
            if (hour!=0 || result.length()!=0)
            {
                result = result + (result.length()==0?hour:(hour<10?"0":"")+hour) + ":";
            }
            if (min!=0 || result.length()!=0)
            {
                result = result + (min<10?"0":"") + min + ":";
            }
            result = result+ (sec<10?"0":"") + sec + "." + msFormat.format(ms);
        }
        return result;
    }
}
