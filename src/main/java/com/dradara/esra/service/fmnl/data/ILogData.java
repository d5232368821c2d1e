package com.dradara.esra.service.fmnl.data;

/*
 * Interface of Data objects that can parsed from measurement data.
 */

public interface ILogData {

    /**
     * Fields of one parsed log entry; textId, index and timestamps are long.
     */
    int getServiceId();

    int getCause();

    int getSection();

    int getErrorNumber();

    long getTextId();

    int getUserData();

    int getSequence();

    long getIndex();

    long getUserData2();

    long getCallerAddr();

    long getTimestamp();

    long getSystemUpTime();
}
