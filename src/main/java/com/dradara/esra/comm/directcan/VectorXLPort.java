package com.dradara.esra.comm.directcan;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Vector XL channels the driver reports.
 */
public final class VectorXLPort {

    private VectorXLPort() {
    }

    /**
     * @return the channels found. The enumeration goes through the Vector XL driver, whose binding
     *         is not part of this project: no channel is found.
     */
    public static List<VectorDeviceData> getDevices() {
        return new ArrayList<VectorDeviceData>();
    }
}
