/*
 * Integer codes for three MMI kinds, where zero means none.
 */
package com.dradara.data;

public interface IMMIType {
    public static final int NO_MMI = 0;
    public static final int STANDARD = 1;
    public static final int RTC = 2;
}
