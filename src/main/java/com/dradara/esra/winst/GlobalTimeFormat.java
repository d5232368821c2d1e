/*
 * Supplies a zero-offset time zone and three fixed date/time pattern strings through the
 * EnvironmentProperties getters. The zone is one static object, so every instance hands out the
 * same one.
 */
package com.dradara.esra.winst;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Provides a fixed time zone with zero offset and the date format patterns.
 */
public class GlobalTimeFormat implements EnvironmentProperties {

    /**
     * The two-argument SimpleTimeZone has a raw offset of 0 ms and no daylight-saving rules, so
     * times never shift.
     */
    @SuppressWarnings({"MagicNumber", "MagicString"})
    private static final TimeZone globalTimeZone = new SimpleTimeZone(0, "GLOBAL TIME");

    @java.lang.Override
    public TimeZone getTimeZone() {
        return globalTimeZone;
    }

    @java.lang.Override
    public String getDataPath() {
        return "yy-MM-dd HH:mm z";
    }

    @java.lang.Override
    public String getBackupPath() {
        return "yy-MM-dd HH:mm";
    }

    @java.lang.Override
    public String getArchivePath() {
        return "dd.MM.yy";
    }
}
