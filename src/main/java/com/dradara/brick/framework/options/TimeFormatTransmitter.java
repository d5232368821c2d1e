package com.dradara.brick.framework.options;

import com.dradara.esra.winst.WinstServices;
import com.dradara.util.Settings;
import com.dradara.util.WeakTransmitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;

/**
 * Singleton that holds the LOCAL or GLOBAL time setting, stored under "Time_Format_Type". In
 * GLOBAL mode it formats and parses in the project's time zone, in LOCAL mode in the JVM default
 * zone. It notifies the ITimeFormatObserver instances on change.
 */
public class TimeFormatTransmitter extends WeakTransmitter implements ITimeFormatObserver {

    public static final int LOCAL = 0;
    public static final int GLOBAL = 1;
    /**
     * The non-final patterns are process-wide and are replaced by setFormats for every caller. The
     * final patterns never change.
     */
    public static String dateFormat = "yyyy-MM-dd";
    public static final String shortTimeFormat = "HH:mm";
    public static String dateTimeFormat = "yyyy-MM-dd HH:mm";
    public static String dateTimeSecondFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String timeSecondFormat = "HH:mm:ss";
    public static final String timeMillisFormat = "HH:mm:ss.SSS";
    public static String logFileNameFormat = "yyMMdd_HHmmss";
    public static String fileNameFormat = "yy-MM-dd HH-mm-ss";
    public static final String yearPattern = "yyyy";
    public static final String monthPattern = "MM";
    public static final String dayPattern = "dd";
    public static final String hourPattern = "HH";
    public static final String minutePattern = "mm";
    public static final String secondPattern = "ss";
    public static final String millisPattern = "SSS";
    public static final String dateSeparator = "-";
    public static final String fileNameSeparator = "-";
    public static final String spaceSeparator = " ";
    public static final String timeSeparator = ":";
    public static final String secondSeparator = ":";
    public static final String decimalSeparator = ".";
    private Settings config = new Settings("TimeFormat");
    /**
     * GLOBAL also applies when no value is stored.
     */
    private int dateType = GLOBAL;
    private static TimeFormatTransmitter instance = null;

    private TimeFormatTransmitter() {
        dateType = config.getUserAndMachineSpecificValue("Time_Format_Type", GLOBAL);
    }

    public static TimeFormatTransmitter getInstance() {
        if (instance == null) {
            instance = new TimeFormatTransmitter();
        }
        return instance;
    }

    /**
     * Replaces the shared patterns for every user of this class. Observers are not notified.
     * dlgLogFileName becomes logFileNameFormat.
     */
    public void setFormats(String dateFormat, String dateAndTimeFormat, String dateAndTimeWithSecondFormat,
                           String dlgLogFileName, String fileNameFormat) {
        TimeFormatTransmitter.dateFormat = dateFormat;
        TimeFormatTransmitter.dateTimeFormat = dateAndTimeFormat;
        TimeFormatTransmitter.dateTimeSecondFormat = dateAndTimeWithSecondFormat;
        TimeFormatTransmitter.logFileNameFormat = dlgLogFileName;
        TimeFormatTransmitter.fileNameFormat = fileNameFormat;
    }

    /**
     * Changes the JVM-wide default zone. This affects LOCAL output, formatInDefaultZone and any
     * other code that uses the default zone.
     */
    public void setDefaultTimeZone(TimeZone aTimeZone) {
        TimeZone.setDefault(aTimeZone);
    }

    public TimeZone getDefaultTimeZone() {
        return TimeZone.getDefault();
    }

    /**
     * Any value other than GLOBAL is stored as LOCAL; for example, 5 becomes LOCAL. Observers are
     * refreshed only on an actual change, but the value is saved on every call.
     */
    public void setTime(int type) {
        int old = dateType;
        if (type == GLOBAL) {
            dateType = GLOBAL;
        } else {
            dateType = LOCAL;
        }

        if (old != dateType) {
            refresh();
        }

        config.setUserAndMachineSpecificValue("Time_Format_Type", dateType);
    }

    public int getType() {
        return dateType;
    }

    /**
     * Each call returns a new format, owned by the caller. The zone is fixed when the format is
     * created, so a later setTime does not change it.
     */
    public SimpleDateFormat createFormat(String format) {
        SimpleDateFormat dateForm = new SimpleDateFormat(format);

        if (dateType == GLOBAL) {
            dateForm.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        }
        return dateForm;
    }

    /**
     * GLOBAL módban a projekt zónáját, egyébként az alapértelmezett zónát adja meg.
     *
     * @return A használandó TimeZone
     */
    public TimeZone getTimeZone() {
        TimeZone timeZone;
        if (dateType == GLOBAL) {
            timeZone = WinstServices.getInstance().getHardwareConfig().getTimeZone();
        } else {
            timeZone = TimeZone.getDefault();
        }
        return timeZone;
    }

    /**
     * A megadott Date objektumból a globális vagy lokális idő szerinti stringet állítja elő.
     *
     * @param format Formátum string.
     * @param date   Dátum objektum.
     * @return Formázott dátum string.
     */
    public String format(String format, Date date) {
        SimpleDateFormat dateForm = new SimpleDateFormat(format);

        // Example: in GLOBAL mode with a UTC project zone, an instant at 12:00 UTC formats as
        // 12:00 whatever the JVM default zone is.
        if (dateType == GLOBAL) {
            dateForm.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        }
        return dateForm.format(date);
    }

    /**
     * A stringbe formázott időt a projekt (berendezés) zónájában adja meg
     *
     * @param format Formátum string.
     * @param date   Dátum (idő) objektum.
     * @return A formázott idő string (projekt zóna szerint)
     */
    public String formatInProjectZone(String format, Date date) {
        SimpleDateFormat dateForm = new SimpleDateFormat(format);
        dateForm.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        return dateForm.format(date);
    }

    /**
     * A stringbe formázott időt a default zónájában adja meg
     *
     * @param format Formátum string.
     * @param date   Dátum (idő) objektum.
     * @return A formázott idő string (default zóna szerint).
     */
    public String formatInDefaultZone(String format, Date date) {
        SimpleDateFormat dateForm = new SimpleDateFormat(format);
        return dateForm.format(date);
    }

    /**
     * Kiírja az idő stringet a dátum és idő formátumban.
     *
     * @return Formázott dátum string.
     */
    public String formatDateTime(Date date) {
        return format(dateTimeFormat, date);
    }

    /**
     * Takes epoch milliseconds and formats them with dateTimeFormat, so the output ends at
     * minutes.
     */
    public String formatDateTimeMillis(long date) {
        return format(dateTimeFormat, new Date(date));
    }

    /**
     * A szövegből dátum objektumot csinál a lokális illetve globális idő szerint.
     *
     * @param format    Formátum string.
     * @param dateTime  A feldolgozandó szöveg.
     * @return A feldolgozott dátum.
     * @throws ParseException -
     */
    public Date parseDate(String format, String dateTime) throws ParseException {
        Date d;
        d = null;
        SimpleDateFormat dateForm = new SimpleDateFormat(format);

        // In GLOBAL mode the text is read as project-zone time, so the same text gives a different
        // instant in LOCAL mode.
        if (dateType == GLOBAL) {
            dateForm.setTimeZone(WinstServices.getInstance().getHardwareConfig().getTimeZone());
        }
        return dateForm.parse(dateTime);
    }

    /**
     * A szövegből dátum objektumot csinál a dátum és idő formátumból
     *
     * @param dateTime A feldolgozandó szöveg.
     * @return A feldolgozott dátum.
     * @throws ParseException -
     */
    public Date parseDateTime(String dateTime) throws ParseException {
        return parseDate(dateTimeFormat, dateTime);
    }

    /**
     * Saves the type first, then calls refresh on every registered ITimeFormatObserver.
     */
    @Override
    public void refresh() {
        config.setUserAndMachineSpecificValue("Time_Format_Type", dateType);

        Enumeration e = elements(ITimeFormatObserver.class);

        while (e.hasMoreElements()) {
            ((ITimeFormatObserver) e.nextElement()).refresh();
        }
    }

}
