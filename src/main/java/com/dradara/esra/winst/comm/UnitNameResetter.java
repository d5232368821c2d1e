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
        // Acts only when the last selected source is the project. It clears the stored unit name
        // and sets the source back to the custom entry.
        if (ST03AEthernetOptionDevicePanel.getLastSelectedSource() == ST03AEthernetOptionDevicePanel.SOURCE_FROM_PROJECT) {
            
            EthernetOptionDevice.setUnitName("");
            ST03AEthernetOptionDevicePanel.setLastSelectedSource(ST03AEthernetOptionDevicePanel.SOURCE_CUSTOM_ENTRY);
            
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
