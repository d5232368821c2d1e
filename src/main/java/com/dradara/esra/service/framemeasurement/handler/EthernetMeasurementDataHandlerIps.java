/*
 * Turns raw byte packets from a device connection into measurement samples on a worker thread.
 * receive stamps each packet with the system time and appends it to a queue guarded by dataLock,
 * and run takes packets off in arrival order and hands them to processData. processData reads the
 * node and a 16-bit packet counter from the header and converts the timestamp. It tracks the last
 * counter per node to mark gaps on the node's error channel, then passes the payload to the
 * measurement service. The per-node state is touched only from the worker thread, because
 * processData is called only from run.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.IPacketListener;
import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.util.DecimalToByteArray;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Data Handler for ethernet connections
 * This class is responsible to process a single message from the TCH device and forwards it to the data handler.
 */
public class EthernetMeasurementDataHandlerIps extends Thread implements IPacketListener, IMeasurementHandler
{
    private TimeSync timeSync = new TimeSync();
    private TCHMeasurementService measurementService;
    private Object dataLock = new Object();
    private LinkedList<DataContainer> data = new LinkedList<>();
    private volatile boolean isRunning = true;
    private long firstTimestamp = -1L;
    /**
     * Holds the last counter, last timestamp and last error-channel write time for each node,
     * keyed by the property handler's node number; an entry is created on a node's first valid
     * packet.
     */
    private HashMap<Integer,MeasuredDataInfoContainer> nodeToLastCounter = new HashMap<>();
    private volatile boolean isStopped = false;
    
    public EthernetMeasurementDataHandlerIps(TCHMeasurementService measurementService)
    {
        super("EthernetMeasurementDataHandler");
        this.measurementService = measurementService;
    }

    /**
     * When the queue is empty the loop waits up to 200 ms per pass, so a stop request is noticed
     * after at most one such wait when idle; packets still queued when the loop ends are not
     * processed.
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
        
        // Set only after the loop has ended, so callers polling isStopped learn that no more
        // packets will be processed.
        isStopped = true;
    }

    public boolean isStopped()
    {
        return isStopped;
    }
    
    @Override
    public void receive(byte[] message)
    {
        DataContainer dc = new DataContainer();
        
        // The arrival time is taken here, on the receiving thread, so time spent waiting in the
        // queue does not shift the sample time.
        dc.ts = TimeManager.get().getSystemTime();
        dc.message = message;
        
        synchronized (dataLock) 
        {
            data.add(dc);            
            // Wakes the worker if it is waiting on an empty queue.
            dataLock.notify();
        }
    }
    
    private class DataContainer
    {
    	byte[] message;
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
    	
    	// Packets of 17 bytes or fewer have no payload after the header and are dropped without
    	// touching the per-node state.
    	if (data != null && dc.message.length > 17)
        {
            int node = DecimalToByteArray.getUByte(dc.message,12);
            ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(node);
            // If the time conversion throws TimeException, the whole packet is dropped and the
            // per-node state stays as it was.
            try
            {
                // correct timestamp:
                long ts = TimeManager.get().getTime(propertyHandler,dc.ts);
                // Reads a little-endian 16-bit counter from bytes 8 and 9; for example 0x34 then
                // 0x12 gives 0x1234 = 4660.
                int counter = (Byte.toUnsignedInt(dc.message[8])+256*Byte.toUnsignedInt(dc.message[9]));
                short[] dataToBeProcessed = new short[dc.message.length-17];
                for (int i = 0; i < dataToBeProcessed.length; i++)
                {
                    // Each payload byte is widened with its sign, so 0xFF is stored as -1.
                    dataToBeProcessed[i] = dc.message[i+17];
                }
                
                MeasuredDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());
                
                if (mdic == null)
                {
                    mdic = new MeasuredDataInfoContainer();
                    
                    // Starting the timer at the first packet's time means the next periodic false
                    // write happens only once more than 500 has passed.
                    mdic.lastErroChanneTime = ts;
                    
                    nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
                    
                    writeDataToSystemChannel(propertyHandler,new BooleanData(false, ts));
                }
                else
                {
                    // Counter distance with wraparound at 65536: last 65535 and counter 0 gives 1,
                    // last 10 and counter 13 gives 3; a repeated counter gives 0 and also counts
                    // as a gap.
                    long skip = (mdic.lastCounter <= counter) ? (counter - mdic.lastCounter) : (65536 + counter - mdic.lastCounter);
                    
                    if (skip != 1)
                    {
                        // A gap is shown as a true value just after the last good sample, then
                        // cleared to false at the current sample's time.
                        writeDataToSystemChannel(propertyHandler,new BooleanData(true, mdic.lastTimestamp+1L));
                        writeDataToSystemChannel(propertyHandler,new BooleanData(false, ts));
                        // Zeroing the timer makes the next in-order packet write false again, as
                        // long as its time is above 500.
                        mdic.lastErroChanneTime = 0L;
                    }
                    else if ((ts - mdic.lastErroChanneTime) > 500L)
                    {
                        // With no gap, false is written again only once more than 500 has passed
                        // since the last such write.
                        writeDataToSystemChannel(propertyHandler,new BooleanData(false, mdic.lastTimestamp+1L));
                        mdic.lastErroChanneTime = ts;
                    }  
                }
                
                // Updated even after a gap, so the next packet is compared with this one rather
                // than with the last in-order one.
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
     * Writes nothing when the node's property handler has no error channel configured.
     */
    private void writeDataToSystemChannel(ESRAMeasurmentServicePropertyHandler propertyHandler, BooleanData d)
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
