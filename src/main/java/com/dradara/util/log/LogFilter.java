/*
 * Passes only records whose level value is strictly below the threshold, e.g. with 800 (INFO's
 * value) FINE (500) passes and WARNING (900) is dropped.
 */
package com.dradara.util.log;

import java.util.logging.Filter;
import java.util.logging.LogRecord;

public class LogFilter implements Filter
{
    public int logLevel = -1;
    public boolean isLoggable(LogRecord record)
    {
	boolean ret = false;

        if (record.getLevel().intValue() < logLevel)
        {
            ret = true;
        }

        return ret;
    }

    public LogFilter(int logLevel)
    {
        this.logLevel = logLevel;
    }
}
