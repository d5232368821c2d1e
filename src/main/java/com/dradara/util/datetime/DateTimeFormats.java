package com.dradara.util.datetime;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a display format and a time mode to a date pattern. Lookups never return null: unknown keys
 * fall back to the ISO pattern with milliseconds.
 */
public class DateTimeFormats
{
    public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final int DATE_TIME_FORMAT_1 = 1; // ISO: yyyy-MM-dd HH:mm:ss.SSS
    public static final int DATE_TIME_FORMAT_2 = 2; // USA: MM/dd/yyyy HH:mm:ss.SSS

    // date time format -> (time mode -> formatter pattern)
    public static final Map<Integer, Map<Integer, String>> DATE_TIME_FORMATS = new HashMap<Integer, Map<Integer, String>>();
    /**
     * Both maps must hold the same time-mode keys. A key missing from the USA map makes that mode
     * fall back to the ISO default even under DATE_TIME_FORMAT_2.
     */
    static
    {
        Map<Integer, String> map = new HashMap<Integer, String>();
        DATE_TIME_FORMATS.put(DATE_TIME_FORMAT_1, map);
        map.put(31, DEFAULT_DATE_TIME_FORMAT);
        map.put(32, "yyyy-MM-dd HH:mm:ss");
        map.put(33, "yyyy-MM-dd HH:mm");
        map.put(34, "yyyy-MM-dd HH");
        map.put(35, "yyyy-MM-dd");
        map.put(21, DEFAULT_DATE_TIME_FORMAT);
        map.put(12, "yyyy-MM-dd HH:mm:ss");
        map.put(20, DEFAULT_DATE_TIME_FORMAT);
        map.put(13, "yyyy-MM-dd HH:mm");
        map.put(14, "yyyy-MM-dd HH:mm:ss");
        map.put(19, DEFAULT_DATE_TIME_FORMAT);
        map.put(15, "yyyy-MM-dd HH");
        map.put(16, "yyyy-MM-dd HH:mm");
        map.put(17, "yyyy-MM-dd HH:mm:ss");
        map.put(18, DEFAULT_DATE_TIME_FORMAT);

        map = new HashMap<Integer, String>();
        DATE_TIME_FORMATS.put(DATE_TIME_FORMAT_2, map);
        map.put(31, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(32, "MM/dd/yyyy HH:mm:ss");
        map.put(33, "MM/dd/yyyy HH:mm");
        map.put(34, "MM/dd/yyyy HH");
        map.put(35, "MM/dd/yyyy");
        map.put(21, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(12, "MM/dd/yyyy HH:mm:ss");
        map.put(20, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(13, "MM/dd/yyyy HH:mm");
        map.put(14, "MM/dd/yyyy HH:mm:ss");
        map.put(19, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(15, "MM/dd/yyyy HH");
        map.put(16, "MM/dd/yyyy HH:mm");
        map.put(17, "MM/dd/yyyy HH:mm:ss");
        map.put(18, "MM/dd/yyyy HH:mm:ss.SSS");
    }

    /**
     * Falls back per lookup level. For example, getFormatterString(2, 99) returns "yyyy-MM-dd
     * HH:mm:ss.SSS", not a USA pattern.
     */
    public static String getFormatterString(int dateTimeFormat, int timeMode)
    {
        if (!DATE_TIME_FORMATS.containsKey(dateTimeFormat))
        {
            // Fallback to default
            return DEFAULT_DATE_TIME_FORMAT;
        }

        Map<Integer, String> map = DATE_TIME_FORMATS.get(dateTimeFormat);
        if (!map.containsKey(timeMode))
        {
            // Fallback to default
            return DEFAULT_DATE_TIME_FORMAT;
        }

        return map.get(timeMode);
    }
}
