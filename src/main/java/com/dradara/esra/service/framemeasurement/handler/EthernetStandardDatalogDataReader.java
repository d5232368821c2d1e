/*
 * Polls a device like EthernetMeasurementDataReader but overrides processError to do nothing, so
 * stop and buffer-overflow statuses raise no error messages; a stop status after data still ends
 * the polling loop.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;

public class EthernetStandardDatalogDataReader extends EthernetMeasurementDataReader
{
    public EthernetStandardDatalogDataReader(
            TCHMeasurementService measurementService, 
            EthernetConnection connection, 
            int nodeNumber,
            long firstSampletime,
            String connectionIdentifier)
    {
        super(measurementService,connection,nodeNumber,firstSampletime,connectionIdentifier);

    }
    
    @Override
    public void processError(int error)
    {
        // do nothing.
    }
}
