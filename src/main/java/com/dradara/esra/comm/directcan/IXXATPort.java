package com.dradara.esra.comm.directcan;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the IXXAT adapters the driver reports.
 */
public final class IXXATPort {

    private IXXATPort() {
    }

    /**
     * @return the adapters found. The enumeration goes through the IXXAT driver, whose binding is
     *         not part of this project: no adapter is found.
     */
    public static List<IxxatDeviceData> getDevices() {
        return new ArrayList<IxxatDeviceData>();
    }
}
