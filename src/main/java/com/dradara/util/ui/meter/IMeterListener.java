package com.dradara.util.ui.meter;

/**
 * Interface for meter listener.
 */
public interface IMeterListener {

    /**
     * Set force value.
     * @param meter meter
     * @param forceValue force value
     */
    void forceValueSet(Meter meter, double forceValue);

    /**
     * Force button released, should return force mode to be off.
     * @param meter meter
     */
    void forceReleased(Meter meter);
}
