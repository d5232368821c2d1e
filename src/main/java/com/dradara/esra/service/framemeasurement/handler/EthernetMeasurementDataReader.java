/*
 * Polls one device connection for measurement data on its own thread and hands each answer to an
 * EthernetMeasurementDataHandler, which it creates and starts. run picks a request format from the
 * node's property handler, then repeatedly waits sampleRate milliseconds, sends the request and
 * checks the status in the answer. A stop status ends polling, an overflow status is reported, and
 * any other answer is forwarded with its arrival time. The polling interval adapts to how much
 * data each answer carries. stopThread ends both this loop and the handler's unless other node
 * numbers are still registered, and isStopped reports true only when both have finished.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.util.List;
import java.util.Vector;
import com.dradara.util.ILogView;

public class EthernetMeasurementDataReader extends Thread implements IMeasurementHandler
{
    private TimeSync timeSync = new TimeSync();
    private Object dataLock = new Object();
    private boolean isRunning = true;
    /**
     * The adaptation in run moves this in steps of 5 and keeps it between 5 and 100 ms.
     */
    private int sampleRate = 10; // [ms]
    private int nodeNumber;
    private EthernetConnection connection;
    private TCHMeasurementService measurementService;
    private EthernetMeasurementDataHandler dataHandler;
    private ESRAMeasurmentServicePropertyHandler emsph;
    private volatile boolean isStopped = false;
    private String connectionIdentifier;
    /**
     * Node numbers sharing this reader; while any are registered, stopThread without force leaves
     * the reader running.
     */
    private List<Integer> nodeNumbers = new Vector<>();
    
    public EthernetMeasurementDataReader(
            TCHMeasurementService measurementService, 
            EthernetConnection connection, 
            int nodeNumber,
            long firstSampletime,
            String connectionIdentifier)
    {
        super("EthernetMeasurementDataReader");
        this.nodeNumber = nodeNumber;
        this.connection = connection;
        this.measurementService = measurementService;
        this.connectionIdentifier = connectionIdentifier;
        dataHandler = new EthernetMeasurementDataHandler(measurementService,firstSampletime);
        emsph = measurementService.getPropertyHandler(nodeNumber);
    }

    public boolean isStopped()
    {
        // True only once both this polling loop and the data handler's worker have finished.
        return isStopped && dataHandler.isStopped();
    }
    
    public void addNodeNumer(int nodeNumber)
    {
        if (!nodeNumbers.contains(nodeNumber))
        {
            // The contains check keeps each node number at most once, so a single removal fully
            // unregisters it.
            nodeNumbers.add(new Integer(nodeNumber));
        }
    }
    
    public void removeNodeNumer(int nodeNumber)
    {
        // Passing an Integer selects remove(Object), so the value is removed rather than the
        // element at that index.
        nodeNumbers.remove(new Integer(nodeNumber));
    }
    
    public void run()
    {
        dataHandler.start();
        
        TerminalMessage request;
        
        // The request format comes from configuration: one command with an empty payload, the
        // other with a single zero element.
        if (emsph.isIPS())
        {
            short cmdID = 0x45;
            request = new TerminalMessage(connection.getNodeNumber(),(short)0x13,cmdID,new short[0]);
        }
        else
        {
            short cmdID = 0x44;
            request = new TerminalMessage(connection.getNodeNumber(),(short)0x13,cmdID,new short[] {0x00});
        }
        
        TerminalMessage answer = null;
        // These counters drive the sampleRate adaptation and are reset after every five answers or
        // after any failed exchange.
        long dataCounter = 0L;
        long packetCounter = 0L;
        boolean hasReceivedData = false;
        // An overflow status in the very first answer is not reported.
        boolean isFirstAnswer = true;
        boolean isIPS = false;
        while (isRunning)
        {
            synchronized (dataLock)
            {
                try
                {
                    // stopThread notifies this lock, so a stop request cuts the wait short.
                    dataLock.wait(sampleRate);
                }
                catch (InterruptedException e)
                {
                }
            }
            
            // Rechecked after the wait so no request is sent once a stop has been requested.
            if (isRunning)
            {
                try
                {
                    // send data request
                    answer = connection.sendTCHMessage(request, true, 100, null,false);
                    if (answer == null)
                    { 
                        throw new TimeoutException(); 
                    }
                    
                    int answerCmdID = answer.getCommandId();
                    // The answer's command id, not the configured request, decides how its payload
                    // is read.
                    isIPS = (answerCmdID == 0x045);
                    
                    // In the non-IPS format the first element must be zero and the status sits in
                    // the second; in the IPS format the status is the first element.
                    if (!isIPS && answer.getData()[0] != 0x00)
                    {
                        throw new ProtocolViolationException("Invalid measurement type: " + answer.getData()[0] + " (" + answer + ")");
                    }
                    
                    // A stop status before any data has arrived is ignored and polling continues;
                    // once data has arrived, it reports the stop and ends the loop.
                    if (!isIPS && answer.getData()[1] == 0x01 || isIPS && answer.getData()[0] == 0x01)
                    {
                        // measurement has been stopped
                        // stop measurement thread immediately if it was running previously 
                        if (isRunning && hasReceivedData)
                        {
                           
                            processError(1);
                            isRunning = false;
                        }
                    }
                    else
                    {
                        // Overflow is reported, but the answer's data is still processed below.
                        if ((!isIPS && answer.getData()[1] == 0x02) || (isIPS && answer.getData()[0] == 0x02))
                        {
                            if (!isFirstAnswer)
                            {
                                processError(2); // Buffer overflow
                            }
    
                        }
                        
                        // calculate new sample rate
                        packetCounter++;    
                        dataCounter += answer.getData().length;
                        
                        // Every five answers the average length sets the interval: five answers
                        // totalling 400 elements average 80, below 100, so 10 ms becomes 15;
                        // totalling 1000 they average 200, and 10 becomes 5.
                        if (packetCounter >= 5L)
                        {
                            if ((dataCounter / packetCounter) < 100L)
                            {
                                // little data per packet: poll less often
                                sampleRate = Math.min(100,sampleRate + 5);
                            }
                            else
                            {
                                // much data per packet: poll more often
                                sampleRate = Math.max(5,sampleRate - 5);
                            }
                            packetCounter = 0L;
                            dataCounter = 0L;
                        }
                        
                        // The whole data array, status elements included, is handed to the data
                        // handler.
                        processData(answer.getData(),isIPS);
                        hasReceivedData = true;
                    }

                    // Cleared after any answer that passed the checks above, whatever its status.
                    isFirstAnswer = false;
                }
                catch (ArrayIndexOutOfBoundsException ae)
                {
                    // A too-short or empty answer makes the index reads throw; the packet is
                    // logged and skipped, and the rate statistics start over.
                    packetCounter = 0;
                    dataCounter = 0;
                    LogViewTransmitter.create().println(
                            ILogView.DEVELOPER, 
                            "MEASUREMENT", 
                            "Invalid measurement packet content: " + answer.toString());  
                }
                catch (ProtocolViolationException pve)
                {
                    packetCounter = 0;
                    dataCounter = 0;
                    // protocol error: ignore it
                }
                catch (CommunicationException ce)
                {
                    // reset packet and data count
                    packetCounter = 0;
                    dataCounter = 0;
                }
            }
        }
        
        isStopped = true;
    }
    
    /**
     * Codes 1 and 2 forward a localized ErrorData, tagged with the connection identifier, to the
     * data handler of this reader's node; any other code is ignored.
     */
    public void processError(int error)
    {
        switch (error)
        {
        case 1 :
            // measurement was stopped by the device
            measurementService.getPropertyHandler(nodeNumber).getDataHandler()
                    .forwardErrorMessage( new ErrorData(
                            KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle")
                                    .getString("Measurement_is_stopped_by_the_device"),
                                    connectionIdentifier));
            break;
        case 2 :
            // buffer overflow has happened on the device
            measurementService.getPropertyHandler(nodeNumber).getDataHandler()
                    .forwardErrorMessage( new ErrorData(
                            KBResourceBundle.getBundle("com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle")
                                    .getString("Buffer_overflow_was_detected_on_the_device"),
                                    connectionIdentifier));
            break;
        }
    }

    private void processData(short[] data,boolean ips)
    {
        // Stamps the answer with the system time at the moment polling returned it.
        dataHandler.addData(TimeManager.get().getSystemTime(), data,ips);
    }
    
    /**
     * Stops only when forced or when no node numbers remain registered, and returns whether a stop
     * was issued. isRunning is cleared under dataLock together with notify, so a waiting poll loop
     * wakes at once; the handler is told to stop as well.
     */
    public boolean stopThread(boolean force)
    {
        boolean ret = false;
        if (force || nodeNumbers.isEmpty())
        {
            synchronized (dataLock)
            {
                isRunning = false;
                dataLock.notify();
            }
            dataHandler.stopThread();
            ret = true;
        }
        return ret;
    }
     
    public void stoppedBecauseOfError(int nodeNumber)
    {
        // Passes the node number on to the data handler unchanged.
        dataHandler.stoppedBecauseOfError(nodeNumber);
    }
}
