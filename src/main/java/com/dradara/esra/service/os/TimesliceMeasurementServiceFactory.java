/*
 * Picks the OS service variant from the interface ID the node reports: 3 gives variant 3, and
 * anything else, including 0 for an unreachable or non-Ethernet node, gives variant 2.
 */
package com.dradara.esra.service.os;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.DisconnectedException;

public class TimesliceMeasurementServiceFactory {

    public static TimesliceMeasurementService  getService(short nodeNumber, AbstractTCHConnection connection) {
        TimesliceMeasurementService service = null;
        try {
            short ifID = TimesliceMeasurementService.getIFID(nodeNumber, connection);
            if (ifID == 3){
                service = new TimesliceMeasurementService3(nodeNumber, connection);
            }
            else {
                service = new TimesliceMeasurementService2(nodeNumber, connection);
            }
        } catch (DisconnectedException e) {
            //will return a default value ...
        }
        
        // The service is null only after a disconnect, which falls back to variant 2, so this
        // never returns null.
        return (service != null ? service : new TimesliceMeasurementService2(nodeNumber, connection));

    }
}
