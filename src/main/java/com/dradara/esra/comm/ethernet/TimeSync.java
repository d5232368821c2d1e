package com.dradara.esra.comm.ethernet;

/**
 * Maps the 32 bit millisecond clock of a unit onto the system time. The first pair of times fixes
 * the offset; later unit times are counted on from there, also across the wrap of the 32 bit
 * counter.
 */
public class TimeSync {

    private static final long WRAP = 0x100000000L;

    private boolean synced = false;

    private long offset;

    private long lastDeviceTime;

    private long wraps;

    /**
     * @param deviceTime time stamp of the unit in ms (32 bit, unsigned)
     * @param systemTime system time when the message arrived
     * @return the unit's time stamp as system time
     */
    public synchronized long syncTime(long deviceTime, long systemTime) {
        deviceTime &= WRAP - 1;
        if (!synced) {
            offset = systemTime - deviceTime;
            synced = true;
        } else if (deviceTime < lastDeviceTime && lastDeviceTime - deviceTime > WRAP / 2) {
            wraps++;
        }
        lastDeviceTime = deviceTime;
        return deviceTime + wraps * WRAP + offset;
    }
}
