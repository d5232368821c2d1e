package com.dradara.esra.service.os;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * This enum holds possible time slice intervals. The enum literals are
 * prefixed by underscore, so that they can be valid java enum constants. The
 * getMillis() accessor gives the real millisecond value of the given enum.
 *
 */
public enum TimeSliceInterval {
    /**
     * Declaration order is the order in which the load responses list their values. Adding or
     * reordering constants changes both the expected response length and which value goes to which
     * interval.
     */
    _1MS(1), _5MS(5), _10MS(10), _20MS(20), _50MS(50), _100MS(100), _200MS(200), _500MS(500), _1000MS(1000);

    private final int millis;

    /**
     * Maps a millisecond value back to its constant. It is filled once in the static block, and
     * because the millisecond values are distinct no entry is overwritten.
     */
    private static final Map<Integer, TimeSliceInterval> lookup = new HashMap<>();

    static {
        for (TimeSliceInterval s : EnumSet.allOf(TimeSliceInterval.class)) {
            lookup.put(s.getMillis(), s);
        }
    }

    /**
     * Constructor that sets the millisecond value of the enum
     *
     * @param millis The milliseconds value of the given enum.
     */
    TimeSliceInterval(int millis) {
        this.millis = millis;
    }
    
    /**
     * Accessor method for 'millis'
     *
     * @return Returns the 'millis' field of the enum.
     */
    public int getMillis() {
        return millis;
    }
    
    /**
     * Static method to get the time slice interval from milliseconds
     *
     * @param millis
     *      Millisecond number, whose enum we would like to retrieve.
     *
     * @return enum from millis
     */
    public static TimeSliceInterval get(int millis) {
        // Returns null for a value that matches no constant, e.g. get(2).
        return lookup.get(millis);
    }

    @Override
    public String toString() {
        // Prints e.g. "50 ms" rather than the constant name, so use name() where the literal is
        // needed.
        return millis + " ms";
    }
    
    
}
