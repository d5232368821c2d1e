package com.dradara.esra.winst.unitinfo;

/**
 * A unit whose memory is read cyclically: reading can be stopped and started again, and the
 * memory can be erased.
 */
public interface BooleanOperator {

    /**
     * Erases the memory of the unit.
     */
    void erase();

    /**
     * Starts reading the memory.
     *
     * @param immediately true to read at once instead of waiting for the next cycle
     */
    void start(boolean immediately);

    /**
     * Stops reading the memory.
     *
     * @param wait true to wait until a reading in progress has finished
     */
    void stop(boolean wait);
}
