package com.dradara.esra.winst.fmnl.controll;

import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.winst.fmnl.data.LogDataFilter;

import java.util.Date;
import java.util.function.Predicate;

/**
 * Tests a log entry against a filter. The number fields of a filter are item lists such as
 * "1-5,8": single numbers and ranges separated by commas, where a range may be open at either end
 * ("3-" or "-7"). An empty field matches everything.
 */
public class LogDataPredicate implements Predicate<ILogData> {

    /**
     * Log time stamps count seconds from 1998-01-01 00:00 UTC.
     */
    public static final long LOG_EPOCH_SECONDS = 883612800L;

    private final LogDataFilter filter;

    public LogDataPredicate(LogDataFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean test(ILogData data) {
        return matches(filter.getServiceId(), data.getServiceId())
                && matches(filter.getCause(), data.getCause())
                && matches(filter.getSection(), data.getSection())
                && matches(filter.getErrorNumber(), data.getErrorNumber())
                && isWithinTime(data.getTimestamp() + LOG_EPOCH_SECONDS, filter.getTimeFrom(), filter.getTimeTo());
    }

    /**
     * @return true if the value is one of the items of the list, or the list is empty
     */
    static boolean matches(String itemList, long value) {
        if (itemList == null || itemList.trim().isEmpty()) {
            return true;
        }
        for (String item : itemList.split(",")) {
            item = item.trim();
            int dash = item.indexOf('-');
            if (dash < 0) {
                if (parseLimit(item, Long.MIN_VALUE) == value) {
                    return true;
                }
            } else if (parseLimit(item.substring(0, dash), 0L) <= value
                    && value <= parseLimit(item.substring(dash + 1), Long.MAX_VALUE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param seconds seconds since 1970-01-01 00:00 UTC
     * @param from the earliest time, or null for no lower bound
     * @param to the latest time, or null for no upper bound
     * @return true if the time lies within the bounds, both included, to the second
     */
    public static boolean isWithinTime(long seconds, Date from, Date to) {
        return (from == null || seconds >= from.getTime() / 1000) && (to == null || seconds <= to.getTime() / 1000);
    }

    /**
     * @return the number in the text, or the default for an empty or invalid text
     */
    public static long parseLimit(String text, long defaultValue) {
        if (text == null || text.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
