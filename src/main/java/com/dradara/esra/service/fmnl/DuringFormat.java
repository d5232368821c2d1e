/*
 * Turns a duration in milliseconds into text by filling a pattern's DD, HH, mm and ss
 * placeholders.
 */
package com.dradara.esra.service.fmnl;

public class DuringFormat {
    private static final long A_SEC = 1000;
    private static final long A_MIN = 60 * A_SEC;
    private static final long A_HOUR = 60 * A_MIN;
    protected static final long A_DAY = 24 * A_HOUR;

    /**
     * Each unit comes from a long division, so Math.ceil gets a whole number and values round
     * down; leftover milliseconds are dropped. Example: 90061000 ms gives 1 day, 1 hour, 1 minute
     * and 1 second, so "DD HH:mm:ss" becomes "1 01:01:01". Days are not padded.
     */
    public static String setMillis(String pattern, long duringMillis) {
        int days = (int)Math.ceil(duringMillis / A_DAY);
        long dayRemains = duringMillis - days * (A_DAY);

        int hours = (int)Math.ceil(dayRemains / A_HOUR);
        long hoursRemains = dayRemains - hours * (A_HOUR);

        int mins = (int)Math.ceil(hoursRemains / A_MIN);
        long minsRemains = hoursRemains - mins * (A_MIN);

        int sec = (int)Math.ceil(minsRemains / A_SEC);
        
        String rval = pattern;
        rval = rval.replace("DD", Integer.toString(days));
        rval = rval.replace("HH", String.format("%02d", hours));
        rval = rval.replace("mm", String.format("%02d", mins));
        rval = rval.replace("ss", String.format("%02d", sec));
        return rval;
    }
}
