package com.dradara.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateAssembler {

    /**
     * Combines the day of <code>date</code> with the time of day (hour, minute, second)
     * of <code>time</code>, both interpreted in the given time zone.
     * 
     * @param date the date part
     * @param time the time part
     * @param timeZone the time zone in which both parts are interpreted
     * @return the combined date and time, or <code>null</code> if date or time is <code>null</code>
     */
    public static Date create ( Date date, Date time, TimeZone timeZone ) {

        if ( (date == null) || (time == null) ) {
            return null;
        }

        Calendar tCalendar = Calendar.getInstance( timeZone );
        tCalendar.setTime( time );

        Calendar dCalendar = Calendar.getInstance( timeZone );
        dCalendar.setTime( date );
        dCalendar.set( Calendar.HOUR_OF_DAY,  tCalendar.get( Calendar.HOUR_OF_DAY) );
        dCalendar.set( Calendar.MINUTE,       tCalendar.get( Calendar.MINUTE) );
        dCalendar.set( Calendar.SECOND,       tCalendar.get( Calendar.SECOND) );
        
        return dCalendar.getTime();
    }

}
