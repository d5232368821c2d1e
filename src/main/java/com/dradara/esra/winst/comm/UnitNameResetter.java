package com.dradara.esra.winst.comm;

import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ui.EthernetOptionDevice;

/**
 * Class for resetting the unit name 
 *
 */
public class UnitNameResetter {
    
    /**
     * Resets the unit name
     */
    public static void resetUnitName() {
        // Acts only when the last selected source is 1. It clears the stored unit name and sets
        // the source back to 0.
        if (ST03AEthernetOptionDevicePanel.getLastSelectedSource() == 1) {
            
            EthernetOptionDevice.setUnitName("");
            ST03AEthernetOptionDevicePanel.setLastSelectedSource(0);
            
            // The unit name is cleared on the live connection only when it is an
            // EthernetConnection.
            if (((WinstConnectionManager) EsraComm.get().getConnectionManager()).getDeviceConnection()
                    instanceof EthernetConnection) {
                
                ((EthernetConnection) ((WinstConnectionManager) EsraComm.get().getConnectionManager())
                        .getDeviceConnection()).setUnitName("");
            }
        }
    }
    
}
