package com.dradara.esra.comm;

/**
 * How long a unit may take to answer a terminal channel request, in ms.
 */
public final class TimeOut {

    /** The boot/system service (0) answers at once. */
    public static final int BCL_TIMEOUT = 300;

    /** Services that write or erase memory. */
    public static final int LONG_TIMEOUT = 3000;

    public static final int DEFAULT_TIMEOUT = 1000;

    /** File system service, it reads and writes flash memory. */
    private static final int FILE_SYSTEM_SERVICE = 0x14;

    /** EEPROM service. */
    private static final int EEPROM_SERVICE = 5;

    private TimeOut() {
    }

    public static long getTimeoutForService(int serviceId) {
        switch (serviceId) {
            case 0:
                return BCL_TIMEOUT;
            case EEPROM_SERVICE:
            case FILE_SYSTEM_SERVICE:
                return LONG_TIMEOUT;
            default:
                return DEFAULT_TIMEOUT;
        }
    }
}
