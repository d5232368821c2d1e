package com.dradara.util;

/**
 * UI interface for receiving log message.
 * 
 *
 */
public interface ILogView {

    /**
     * Each level is a distinct bit from 1 to 64, so levels can be combined with OR into one mask.
     */
    public static final int DEBUG = 1 << 0;
    /** The info related to the technical specification of the module */
    public static final int PROGRAMMER = 1 << 1;
    public static final int DEVELOPER =  1 << 2;
    public static final int COMMISSIONER =  1 << 3;
    public static final int CUSTOMER =  1 << 4;
    public static final int WARNING =  1 << 5;
    public static final int ERROR =  1 << 6;

    public void println(long utcTime, int level,
            String description, String detail);

    public void println(long utcTime, int level,
            String description);
}
