/*
 * Narrows a long to a short only when it fits, and throws IllegalArgumentException otherwise:
 * 40000 is rejected, while -32768 passes.
 */
package com.dradara.util;

/**
 * Die Klasse <code>Shorts</code> enth&auml;lt Hilfsmethoden f&uuml;r
 * short-Werte.
 */
public class Shorts {
    
    public static short checkedCast(long longValue) {
        if (longValue > (long) Short.MAX_VALUE) throw new IllegalArgumentException("Value grather than expected");
        if (longValue < (long) Short.MIN_VALUE) throw new IllegalArgumentException("Value less than expected");
        return (short) longValue;
    }
    
}
