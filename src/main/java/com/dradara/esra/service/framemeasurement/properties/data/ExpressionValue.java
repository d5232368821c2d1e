package com.dradara.esra.service.framemeasurement.properties.data;

/**
 * One sample with its timestamp. getType tells which of the typed getters holds the value.
 */
public interface ExpressionValue {
    long getTimestamp();
    /**
     * Returns the type of the  value
     * @return enum TYPE
     */
    TYPE getType();
    /**
     * Returns the (long) value
     * @return long value
     */
    long getLongValue();
    /**
     * Returns the (double) value
     * @return double value
     */
    double getDoubleValue();
    /**
     * Returns the (boolean) value
     * @return boolean value
     */
    boolean getBooleanValue();

    /**
     * Selects the getter to read: LONG, DOUBLE or BOOLEAN.
     */
    public static enum TYPE {LONG, DOUBLE, BOOLEAN};
}
