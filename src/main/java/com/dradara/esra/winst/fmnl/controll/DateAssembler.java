package com.dradara.esra.winst.fmnl.controll;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Combines a calendar date and a time of day into one Date.
 */
public class DateAssembler
{
    /**
     * Assembles the log date and the log time to a single date that is in the given timezone.
     *
     * @param date a date representing the year, month and day
     * @param time a time
     * @param timeZone the timezone of the resulting date
     * @return the assembled date or {@code null} if either date, {@code null} was passed for
     */
    public static Date create(Date date, Date time, TimeZone timeZone)
    {
        if (date == null || time == null)
        {
            return null;
        }
        // The time of day is read in the default time zone, while year, month and day come from
        // date as seen in timeZone.
        Calendar tCalendar = Calendar.getInstance();
        tCalendar.setTime(time);
        Calendar dCalendar = Calendar.getInstance(timeZone);
        dCalendar.setTime(date);

        // Only hour, minute and second are replaced; milliseconds stay as they were in date.
        dCalendar.set(Calendar.HOUR_OF_DAY, tCalendar.get(Calendar.HOUR_OF_DAY));
        dCalendar.set(Calendar.MINUTE, tCalendar.get(Calendar.MINUTE));
        dCalendar.set(Calendar.SECOND, tCalendar.get(Calendar.SECOND));
        return dCalendar.getTime();
    }
}
