/*
 * Maps a date-time layout choice and a time mode onto a date-time formatter pattern string. A
 * static initializer builds a nested map once, when the class loads, with one inner map per
 * layout. getFormatterString reads that map and returns the default millisecond pattern whenever
 * either key is missing. Every pattern keeps the full date and ends at the finest unit the mode
 * carries.
 */
package com.dradara.util.datetime;

import com.dradara.util.TimeFormat;

import java.util.HashMap;
import java.util.Map;

public class DateTimeFormats
{
    /**
     * Serves two roles: it is the pattern for each millisecond-bearing mode of layout 1, and it is
     * the fallback returned by getFormatterString.
     */
    public static final String DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    public static final int DATE_TIME_FORMAT_1 = 1; // ISO: yyyy-MM-dd HH:mm:ss.SSS
    public static final int DATE_TIME_FORMAT_2 = 2; // USA: MM/dd/yyyy HH:mm:ss.SSS

    // date time format -> (time mode -> formatter pattern)
    public static final Map<Integer, Map<Integer, String>> DATE_TIME_FORMATS = new HashMap<Integer, Map<Integer, String>>();
    static
    {
        Map<Integer, String> map = new HashMap<Integer, String>();
        // The inner map is put into the outer map before it is filled. This works because the
        // outer map holds a reference to the same object.
        DATE_TIME_FORMATS.put(DATE_TIME_FORMAT_1, map);
        // The pattern is cut at the mode's finest unit. For example, SECOND and MINUTE_SECOND both
        // give "HH:mm:ss", DAY_HOUR stops at "HH", and any mode with milliseconds gets ".SSS".
        map.put(TimeFormat.MILLISECOND, DEFAULT_DATE_TIME_FORMAT);
        map.put(TimeFormat.SECOND, "yyyy-MM-dd HH:mm:ss");
        map.put(TimeFormat.MINUTE, "yyyy-MM-dd HH:mm");
        map.put(TimeFormat.HOUR, "yyyy-MM-dd HH");
        map.put(TimeFormat.DAY, "yyyy-MM-dd");
        map.put(TimeFormat.SECOND_MILLISECOND, DEFAULT_DATE_TIME_FORMAT);
        map.put(TimeFormat.MINUTE_SECOND, "yyyy-MM-dd HH:mm:ss");
        map.put(TimeFormat.MINUTE_SECOND_MILLISECOND, DEFAULT_DATE_TIME_FORMAT);
        map.put(TimeFormat.HOUR_MINUTE, "yyyy-MM-dd HH:mm");
        map.put(TimeFormat.HOUR_MINUTE_SECOND, "yyyy-MM-dd HH:mm:ss");
        map.put(TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND, DEFAULT_DATE_TIME_FORMAT);
        map.put(TimeFormat.DAY_HOUR, "yyyy-MM-dd HH");
        map.put(TimeFormat.DAY_HOUR_MINUTE, "yyyy-MM-dd HH:mm");
        map.put(TimeFormat.DAY_HOUR_MINUTE_SECOND, "yyyy-MM-dd HH:mm:ss");
        map.put(TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND, DEFAULT_DATE_TIME_FORMAT);

        // The local variable can be reused because layout 1's map is already stored in the outer
        // map.
        map = new HashMap<Integer, String>();
        DATE_TIME_FORMATS.put(DATE_TIME_FORMAT_2, map);
        map.put(TimeFormat.MILLISECOND, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(TimeFormat.SECOND, "MM/dd/yyyy HH:mm:ss");
        map.put(TimeFormat.MINUTE, "MM/dd/yyyy HH:mm");
        map.put(TimeFormat.HOUR, "MM/dd/yyyy HH");
        map.put(TimeFormat.DAY, "MM/dd/yyyy");
        map.put(TimeFormat.SECOND_MILLISECOND, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(TimeFormat.MINUTE_SECOND, "MM/dd/yyyy HH:mm:ss");
        map.put(TimeFormat.MINUTE_SECOND_MILLISECOND, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(TimeFormat.HOUR_MINUTE, "MM/dd/yyyy HH:mm");
        map.put(TimeFormat.HOUR_MINUTE_SECOND, "MM/dd/yyyy HH:mm:ss");
        map.put(TimeFormat.HOUR_MINUTE_SECOND_MILLISECOND, "MM/dd/yyyy HH:mm:ss.SSS");
        map.put(TimeFormat.DAY_HOUR, "MM/dd/yyyy HH");
        map.put(TimeFormat.DAY_HOUR_MINUTE, "MM/dd/yyyy HH:mm");
        map.put(TimeFormat.DAY_HOUR_MINUTE_SECOND, "MM/dd/yyyy HH:mm:ss");
        map.put(TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND, "MM/dd/yyyy HH:mm:ss.SSS");
    }

    /**
     * For example, (2, TimeFormat.MINUTE) returns "MM/dd/yyyy HH:mm". An unknown layout such as 3,
     * or a mode with no entry, returns the ISO millisecond pattern, even when layout 2 was asked
     * for.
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
