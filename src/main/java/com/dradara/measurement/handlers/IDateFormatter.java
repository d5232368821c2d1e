/*
 * Declares a contract for turning a long time value into text, either relative or absolute in a
 * given time zone with a chosen set of fields, plus a mode switch that takes the int codes below.
 */
package com.dradara.measurement.handlers;

import java.util.TimeZone;

public interface IDateFormatter {

    /**
     * Constants fall into three runs, ending at milliseconds, at seconds or at minutes; within
     * each run the leading field drops step by step from year.
     */
    public enum ABSOLUTE_FORMAT_DETAILES {
        YEAR_MONTH_DAY_HOUR_MIN_SECONDS_MS,
        MONTH_DAY_HOUR_MIN_SECONDS_MS,
        DAY_HOUR_MIN_SECONDS_MS,
        HOUR_MIN_SECONDS_MS,
        MIN_SECONDS_MS,
        SECONDS_MS,
        MS,
        YEAR_MONTH_DAY_HOUR_MIN_SECONDS,
        MONTH_DAY_HOUR_MIN_SECONDS,
        DAY_HOUR_MIN_SECONDS,
        HOUR_MIN_SECONDS,
        MIN_SECONDS,
        SECONDS,
        YEAR_MONTH_DAY_HOUR_MIN,
        MONTH_DAY_HOUR_MIN,
        DAY_HOUR_MIN,
        HOUR_MIN,
        MIN
    }

    /**
     * Plain int codes rather than enum constants, passed to setTime.
     */
    public static final int LOCAL = 0;
    public static final int GLOBAL = 1;
    
    public void setTime(int type);

    public String formatRelativeTime(long time);

    public String formatAbsoluteTime(ABSOLUTE_FORMAT_DETAILES timeFormat, TimeZone timezone, long time);

}
