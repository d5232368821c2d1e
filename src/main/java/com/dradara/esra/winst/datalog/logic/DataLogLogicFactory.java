/*
 * Chooses the DataLogLogic for the current device connection. An EthernetConnection gets
 * EthernetDataLogLogic, and every other connection type gets Cb12DataLogLogic.
 */
package com.dradara.esra.winst.datalog.logic;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.winst.comm.WinstConnectionManager;

public class DataLogLogicFactory {
    public static DataLogLogic create() {
        DataLogLogic dataLogLogic;
        if (WinstConnectionManager.getInstance().getDeviceConnection() instanceof EthernetConnection) {
            dataLogLogic = new EthernetDataLogLogic();
        } else {
            dataLogLogic = new Cb12DataLogLogic();
        }
        return dataLogLogic;
    }
}
