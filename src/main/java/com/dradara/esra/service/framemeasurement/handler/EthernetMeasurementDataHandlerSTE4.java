/*
 * Runs the same queue-and-worker pipeline as the byte-packet handler, but is fed NetVarMessage
 * objects through the listener interface. receive timestamps each message with the system time and
 * queues it under dataLock, and run drains the queue in order and calls processData. processData
 * picks the property handler from the message's CAN node and takes the first data element as an
 * 8-bit counter and the rest as payload. It marks counter gaps on the node's error channel and
 * forwards the payload with the corrected time to the measurement service.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.IMeasurementHandler;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Data Handler for ethernet connections
 * This class is responsible to process a single message from the TCH device and forwards it to the data handler.
 */
public class EthernetMeasurementDataHandlerSTE4 extends Thread implements ICANListener, IMeasurementHandler
{
    private TimeSync timeSync = new TimeSync();
    private TCHMeasurementService measurementService;
    private Object dataLock = new Object();
    private LinkedList<DataContainer> data = new LinkedList<>();
    private volatile boolean isRunning = true;
    private long firstTimestamp = -1L;
    /**
     * Holds per-node continuity state, keyed by the property handler's node number and used only
     * by the worker thread.
     */
    private HashMap<Integer,MeasuredDataInfoContainer> nodeToLastCounter = new HashMap<>();
    private volatile boolean isStopped = false;
    
    public EthernetMeasurementDataHandlerSTE4(TCHMeasurementService measurementService)
    {
        super("EthernetMeasurementDataHandler");
        this.measurementService = measurementService;
    }

    /**
     * When idle the loop waits up to 200 ms per pass, so stopThread takes effect after at most one
     * such wait; messages still queued when it ends are not processed.
     */
    public void run()
    {
        while (isRunning)
        {
            if (data.size() == 0)
            {
                synchronized (dataLock)
                {
                    try
                    {
                        dataLock.wait(200L);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
            else
            {
                DataContainer message; 
                
                synchronized (dataLock) 
                { 
                    message = data.removeFirst();
                }
                
                if (message != null)
                {   
                    processData(message);
                }
            }
        }
        
        isStopped = true;
    }

    public boolean isStopped()
    {
        return isStopped;
    }
    
    @Override
    public void receive(NetVarMessage message)
    {
        DataContainer dc = new DataContainer();
        
        // The arrival time is captured on the receiving side before queueing; processData converts
        // it per node later.
        dc.ts = TimeManager.get().getSystemTime();
        dc.message = message;
        
        synchronized (dataLock) 
        {
            data.add(dc);            
            // Wakes a worker waiting on the empty queue.
            dataLock.notify();
        }
    }
    
    private class DataContainer
    {
        NetVarMessage message;
        long ts;
    }
    
    
    @Override
    public void processError(int error)
    {
        // no errors to process
    }

    /**
     * Stop the thread
     */
    public void stopThread()
    {
        isRunning = false;
    }
    
    private void processData(DataContainer dc)
    {
        
        // A message needs the counter element plus at least one payload element; shorter ones are
        // dropped.
        if (data != null && dc.message.getData().length > 1)
        {
            ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(dc.message.getCanID().getNode());
            // A TimeException from the time conversion skips the message without updating the
            // node's state.
            try
            {
                // correct timestamp:
                long ts = TimeManager.get().getTime(propertyHandler,dc.ts);
                // The first element is the counter, compared below with wraparound at 256.
                int counter = (dc.message.getData()[0]);
                short[] dataToBeProcessed = new short[dc.message.getData().length-1];
                for (int i = 0; i < dataToBeProcessed.length; i++)
                {
                    dataToBeProcessed[i] = dc.message.getData()[i+1];
                }
                
                MeasuredDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());
                
                if (mdic == null)
                {
                    mdic = new MeasuredDataInfoContainer();
                    
                    mdic.lastErroChanneTime = ts;
                    
                    nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
                    
                    writeDataToSystemChannel(propertyHandler,new BooleanData(false, ts));
                }
                else
                {
                    // Distance between counters modulo 256: last 255 and counter 0 gives 1, last 5
                    // and counter 8 gives 3; a repeated counter gives 0 and is treated as a gap.
                    int skip = (mdic.lastCounter <= counter) ? (counter - mdic.lastCounter) : (256 + counter - mdic.lastCounter);
                    
                    if (skip != 1)
                    {
                        // A gap becomes a true value just after the previous sample's time,
                        // followed by false at the current one.
                        writeDataToSystemChannel(propertyHandler,new BooleanData(true, mdic.lastTimestamp+1L));
                        writeDataToSystemChannel(propertyHandler,new BooleanData(false, ts));
                        // A zero timer forces a false write on the next in-order message whose
                        // time is above 500.
                        mdic.lastErroChanneTime = 0L;
                    }
                    else if ((ts - mdic.lastErroChanneTime) > 500L)
                    {
                        // Between gaps, false is written again only once more than 500 has passed
                        // since the last write.
                        writeDataToSystemChannel(propertyHandler,new BooleanData(false, mdic.lastTimestamp+1L));
                        mdic.lastErroChanneTime = ts;
                    }  
                }
                
                // Stored whether or not there was a gap, so each message is checked against its
                // direct predecessor.
                mdic.lastCounter = counter;
                mdic.lastTimestamp = ts;
                
                measurementService.processData(propertyHandler,ts, counter, dataToBeProcessed);
            }
            catch (TimeException e)
            {    
                // ignore this data packet
            }
        }   
    }
    
    /**
     * Being protected, this can be overridden by subclasses; it writes nothing when no error
     * channel is configured.
     */
    protected void writeDataToSystemChannel(ESRAMeasurmentServicePropertyHandler propertyHandler, BooleanData d)
    {
        if (null != propertyHandler.getErrorChannel())
        {
            measurementService.writeErrorChannel(propertyHandler,propertyHandler.getErrorChannel(), d);
        }
    }
    
    private class MeasuredDataInfoContainer
    {
        long lastTimestamp;
        long lastErroChanneTime = 0L;
        int lastCounter;
    }


}
