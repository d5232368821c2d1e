package com.dradara.dcu.ui.mcp.syncwizard.ui;

/**
 * Formats data for display; the detailed form equals the short form unless overridden.
 */
public interface IDcuDataFormatter<T> {

    /**
     * Get the object {@code data} pretty formatted as a String
     * @param data
     * @return
     */
    public String toString(T data);

    /**
     * Get the object {@code data} as a detailed pretty formatted String. This
     * method is similar with {@link #toString(java.lang.Object)} but contains
     * more data about the given object.
     * @param data
     * @return
     */
    public default String toDetailedString(T data) {
        return toString(data);
    }
}
