package com.dradara.encrypted;

/**
 * A time range of data logs in milliseconds since 1970; both bounds are inclusive.
 */
public class TimeRange2 {

    /**
     * Start of the range.
     */
    public long from;

    /**
     * End of the range.
     */
    public long to;
}
