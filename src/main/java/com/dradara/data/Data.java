package com.dradara.data;

import java.io.Serializable;
import java.util.Date;

/**
 * Base of all data items that carry the time at which they were taken.
 */
public abstract class Data implements IData, Serializable {

    private static final long serialVersionUID = 110L;

    /**
     * Time at which the data was taken.
     */
    protected Date timeStamp;

    /**
     * Creates data stamped with the current time.
     */
    public Data() {
        this(System.currentTimeMillis());
    }

    /**
     * Creates data with a known time stamp.
     *
     * @param timeStamp time stamp as a date
     */
    public Data(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Creates data with a known time stamp.
     *
     * @param timeStamp time stamp in milliseconds
     */
    public Data(long timeStamp) {
        this.timeStamp = new Date(timeStamp);
    }

    /**
     * Returns the time at which the data was taken.
     *
     * @return time stamp
     */
    public Date getTimeStamp() {
        return timeStamp;
    }

    /**
     * Sets the time at which the data was taken.
     *
     * @param timeStamp time stamp as a date
     */
    public void setTimeStamp(Date timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Sets the time at which the data was taken.
     *
     * @param timeStamp time stamp in milliseconds
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = new Date(timeStamp);
    }
}
