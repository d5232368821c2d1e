package com.dradara.esra.comm.directcan;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Softing adapters the driver reports.
 */
public class Softing {

    /**
     * @return the adapter channels found. The enumeration goes through the Softing driver, whose
     *         binding is not part of this project: no adapter is found.
     */
    public List<SoftingDeviceData> getDevices() {
        return new ArrayList<SoftingDeviceData>();
    }
}
