/*
 * Processes raw measurement packets on its own thread. addData queues each packet with its PC
 * reception time under dataLock, and run takes packets off one at a time and parses them outside
 * the lock. Two frame formats are handled: a multi-node format in which each block names its node
 * and length, and an IPS format whose header gives one node and one block length for the whole
 * packet. For each block, the device timestamp is mapped to PC time through TimeSync and
 * TimeManager, and the 8-bit counter is checked per node for gaps. The error channel is written on
 * gaps and periodically, and the payload goes to the measurement service.
 */
package com.dradara.esra.service.framemeasurement.handler;

import com.dradara.esra.comm.ethernet.TimeSync;
import com.dradara.esra.service.framemeasurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.TCHMeasurementService;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.IMeasurementHandler;
import com.dradara.util.DecimalToByteArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Handles incoming Ethernet measurement data by parsing and processing the
 * data.
 */
public class EthernetMeasurementDataHandler extends Thread implements IMeasurementHandler {

    /**
     * A single instance serves every node and both formats.
     */
    private TimeSync timeSync = new TimeSync();

    private TCHMeasurementService measurementService;

    /**
     * addData appends and notifies under this lock, and run is the only place that removes.
     */
    private Object dataLock = new Object();
    private LinkedList<MeasuredDataContainer> data = new LinkedList<>();

    private volatile boolean isRunning = true;

    private long firstTimestamp = -1;

    /**
     * Per-node continuity state keyed by node number. The processing thread creates an entry on a
     * node's first block.
     */
    private HashMap<Integer, MeasedDataInfoContainer> nodeToLastCounter = new HashMap<>();

    private volatile boolean isStopped = false;

    private long firstSampletime;
    private boolean firstDataReceived = false;

    /**
     * Constructor, which is initializing the DataProcessor
     *
     * @param measurementService the service receiving the processed data
     * @param firstSampletime the first sample time
     */
    public EthernetMeasurementDataHandler(TCHMeasurementService measurementService, long firstSampletime) {
        super("EthernetMeasurementDataHandler");
        this.measurementService = measurementService;
        this.firstSampletime = firstSampletime;
    }

    @Override
    public void run() {
        while (isRunning) {
            // With an empty queue the thread waits at most 200 ms, so a stopThread call is noticed
            // even without a notify; interrupts are ignored.
            if (data.size() == 0) {
                synchronized (dataLock) {
                    try {
                        dataLock.wait(200);
                    } catch (InterruptedException ex) {
                    }
                }
            } else {
                MeasuredDataContainer message = null;
                synchronized (dataLock) {
                    // Because run is the only remover, the queue cannot have emptied since the
                    // size check. The packet is processed after the lock is released, so addData
                    // is not blocked meanwhile.
                    message = data.removeFirst();
                }

                if (message != null) {
                    processData(message);
                }
            }
        }
        // Set only after the loop exits. Packets still in the queue at that point are never
        // processed.
        isStopped = true;
    }

    /**
     * Add data received from Ethernet/IPS. The data is stored to be processed
     * asynchronously.
     *
     * @param currentPCTime the PC time at reception
     * @param data the received data
     * @param isIPS whether the data comes from IPS
     */
    void addData(long currentPCTime, short[] data, boolean isIPS) {
        synchronized (dataLock) {
            MeasuredDataContainer mdc = new MeasuredDataContainer();
            mdc.data = data;
            mdc.timestamp = currentPCTime;
            mdc.isIPS = isIPS;
            this.data.add(mdc);
            dataLock.notify();
        }
    }

    /**
     * Stops the thread.
     */
    public void stopThread() {
        this.isRunning = false;
    }

    private void processData(MeasuredDataContainer mdc) {
        // Latched on the first packet, and only when a positive first sample time was given; it is
        // never reset here.
        if (firstDataReceived == false && firstSampletime > 0) {
            firstDataReceived = true;
        }
        
        if (mdc.isIPS){
            processIPSData(mdc);
            return;
        }
        
        // The multi-node layout starts at index 3 with blocks of node, four timestamp shorts,
        // length, counter and length payload shorts. Node 5 with 2 payload shorts is 5, t0..t3, 2,
        // counter, p0, p1, which is nine shorts.
        int i = 3;
        
        while (i < mdc.data.length) {
            int nodeNumber = mdc.data[i];
            ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(nodeNumber);
            i++;
            // An unknown node, or fewer than six shorts left, ends parsing of the whole packet,
            // because later block boundaries cannot be found.
            if (propertyHandler == null || i + 6 > mdc.data.length) {
                break;
            }
            long ts = timeSync.syncTime(DecimalToByteArray.getUInt4(mdc.data, i), mdc.timestamp);

            if (firstTimestamp == -1) {
                firstTimestamp = ts;
            }
            i += 4;
            int length = mdc.data[i];
            if (length < 0 || i + 2 + length > mdc.data.length) {
                break;
            }
            try {
                // When this throws TimeException, i still points at the length field, so the catch
                // skips length, counter and payload with i += 2 + length.
                ts = TimeManager.get().getTime(propertyHandler, ts);
            
                short dataToBeProcessed[] = new short[length];
                i++;
                int counter = mdc.data[i];
                
                MeasedDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());

                if (mdic == null) {
                    mdic = new MeasedDataInfoContainer();
                    mdic.lastErrorChannelTime = ts;
                    nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
                    writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
                } else {
                    // The counter difference is taken modulo 256. Last 255 and counter 0 give
                    // 0x100 + 0 - 255 = 1, which is continuous; last 10 and counter 13 give 3. An
                    // equal counter gives 0, which also counts as a gap.
                    int skip = 0;
                    if (mdic.lastCounter <= counter) {
                        skip = counter - mdic.lastCounter;
                    } else {
                        skip = 0x100 + counter - mdic.lastCounter;
                    }
                    // A gap writes true just after the previous block's time and false at the
                    // current time. It then zeroes lastErrorChannelTime, so the next continuous
                    // block rewrites false at once if its time exceeds 500. Without a gap, false
                    // is rewritten only once more than 500 has passed since the last refresh.
                    if (skip != 1) {
                        writeDataToSystemChannel(propertyHandler, new BooleanData(true, mdic.lastTimestamp + 1));
                        writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
                        mdic.lastErrorChannelTime = 0;
                    } else if (ts - mdic.lastErrorChannelTime > 500) {
                        writeDataToSystemChannel(propertyHandler, new BooleanData(false, mdic.lastTimestamp + 1));
                        mdic.lastErrorChannelTime = ts;
                    }
                }
                mdic.lastCounter = counter;
                mdic.lastTimestamp = ts;

                i++;
                for (int j = 0; j < length; j++) {
                    dataToBeProcessed[j] = mdc.data[i+j];
                }
                i += length;
                
                measurementService.processData(propertyHandler, ts, counter, dataToBeProcessed);
                
            } catch (TimeException ex) { 
                i+=2 + length;
            }
        }
        
    }

    /**
     * Writes nothing for a property without an error channel, but gap tracking still runs.
     */
    protected void writeDataToSystemChannel(ESRAMeasurmentServicePropertyHandler propertyHandler, BooleanData d) {
        if (null != propertyHandler.getErrorChannel()) {
            measurementService.writeErrorChannel(propertyHandler, propertyHandler.getErrorChannel(), d);
        }
    }

    private class MeasuredDataContainer {

        boolean isIPS;
        long timestamp;
        short data[];
    }

    private class MeasedDataInfoContainer {

        long lastTimestamp;
        long lastErrorChannelTime = 0L;
        int lastCounter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isStopped() {
        return isStopped;
    }

    /**
     * Writes true one sample period after the last error-channel refresh. It does so only when the
     * node has state and that time is positive; the time is 0 right after a gap.
     */
    void stoppedBecauseOfError(int nodeNumber) {
        ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(nodeNumber);
        if (propertyHandler != null) {
            MeasedDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());
            if (mdic != null && mdic.lastErrorChannelTime > 0) {
                writeDataToSystemChannel(propertyHandler, new BooleanData(true, mdic.lastErrorChannelTime + propertyHandler.getSampleTime().getSampleTime()));
            }
        }
    }

    private void processIPSData(MeasuredDataContainer mdc) {
        if (mdc.data.length < 4) {
            return;
        }
        int nodeNumber = mdc.data[1];
        // The block length is little-endian over two shorts: 16 and 1 give 16 + 256 = 272. This
        // node and length apply to every block in the packet.
        int length = mdc.data[2]+256*mdc.data[3];
        
        ESRAMeasurmentServicePropertyHandler propertyHandler = measurementService.getPropertyHandler(nodeNumber);
        if (propertyHandler == null || length < 0) {
            return;
        }
        // Each IPS block is four timestamp shorts, a counter and length payload shorts, 5 + length
        // in all. A trailing partial block is ignored.
        int i = 4;
        while (i < mdc.data.length) {
            if (i + 5 + length > mdc.data.length) {
                break;
            }
            // The four timestamp shorts are reversed before getUInt4, so they are read in the
            // opposite order to the multi-node format.
            short[] tsArray = Arrays.copyOfRange(mdc.data, i, i+4);
            // reverse the order of the timestamp values
            for(int k=0; k < tsArray.length/2; k++){
                short temp = tsArray[k];
                tsArray[k] = tsArray[tsArray.length - k - 1];            
                tsArray[tsArray.length - k - 1] = temp;            
            }
            long ts = timeSync.syncTime(DecimalToByteArray.getUInt4(tsArray, 0), mdc.timestamp);

            if (firstTimestamp == -1) {
                firstTimestamp = ts;
            }
            // i moves past the timestamp before the conversion, so on TimeException the catch
            // skips only counter and payload with i += 1 + length.
            i += 4;
            try {
                ts = TimeManager.get().getTime(propertyHandler, ts);
            
                short dataToBeProcessed[] = new short[length];
                int counter = mdc.data[i];
                
                MeasedDataInfoContainer mdic = nodeToLastCounter.get(propertyHandler.getNodeNumber());

                if (mdic == null) {
                    mdic = new MeasedDataInfoContainer();
                    mdic.lastErrorChannelTime = ts;
                    nodeToLastCounter.put(propertyHandler.getNodeNumber(), mdic);
                    writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
                } else {
                    int skip = 0;
                    if (mdic.lastCounter <= counter) {
                        skip = counter - mdic.lastCounter;
                    } else {
                        skip = 0x100 + counter - mdic.lastCounter;
                    }
                    if (skip != 1) {
                        writeDataToSystemChannel(propertyHandler, new BooleanData(true, mdic.lastTimestamp + 1));
                        writeDataToSystemChannel(propertyHandler, new BooleanData(false, ts));
                        mdic.lastErrorChannelTime = 0;
                    } else if (ts - mdic.lastErrorChannelTime > 500) {
                        writeDataToSystemChannel(propertyHandler, new BooleanData(false, mdic.lastTimestamp + 1));
                        mdic.lastErrorChannelTime = ts;
                    }
                }
                mdic.lastCounter = counter;
                mdic.lastTimestamp = ts;

                i++;
                for (int j = 0; j < length; j++) {
                    dataToBeProcessed[j] = mdc.data[i+j];
                }
                i += length;
                
                measurementService.processData(propertyHandler, ts, counter, dataToBeProcessed);
                
            } catch (TimeException ex) { 
                ex.printStackTrace();
                i+= 1 + length;
            }
        }
    }
}
