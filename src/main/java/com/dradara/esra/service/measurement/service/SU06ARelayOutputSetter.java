package com.dradara.esra.service.measurement.service;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.data.Data;
import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.properties.SU06AMeasurementServicePropertyHandler;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.LongData;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>A Thread class to herat the Relay forcing request of the user and manage the forcing value on the SU06A unit, that writes back the forced data to the <code>IDataHandler</code>. This Class is a singelton. The kill function has to be call to stop the thread.</p>
 *
 */
public class SU06ARelayOutputSetter extends Thread {

    // Members
    private LinkedList writedData = new LinkedList();
    private boolean isRuning = true;
    private Data lastData = null;
    /**
     * One shared instance drives the single relay output. It has no channel id.
     */
    private static SU06ARelayOutputSetter setter = null;
    private static SU06AMeasurementServicePropertyHandler suSPH = null;
    private SU06AMeasurementService service;

    /**
     * Construct the thread. Should be called only by the <code>get()</code> function.
     */
    private SU06ARelayOutputSetter() {
        super("SU06ARelayOutputSetter");
    }

    /**
     * Creates if it is necesarry and returns with the  SU06ARelayOutputSetter singelton object
     *
     * @return the SU06ARelayOutputSetter singelton reference
     */
    public static SU06ARelayOutputSetter get() {
        // Lazily creates the shared instance. After kill() the next call makes a new one.
        if (setter == null) {

            setter = new SU06ARelayOutputSetter();
        }
        return setter;
    }

    /**
     * Set current SU06AMeasurementServicePropertyHandler to timemanagement functions
     *
     * @param aSuSPH the SU06AMeasurementServicePropertyHandler to set
     */
    public static void setSuSPH(SU06AMeasurementServicePropertyHandler aSuSPH) {
        suSPH = aSuSPH;
    }

    /**
     * Set the SU06AMeasurementService whose watchdog is notified about the written data
     *
     * @param service the SU06AMeasurementService to set
     */
    public void setService(SU06AMeasurementService service) {
        this.service = service;
    }

    /**
     * Function that poll the lastData set by the addData function. If its timestamp differs from lastTimestemp,
     * sets the value on SU06A unit, and store the writedData too. The value is written
     * to the SU06A unit only if it changed or at least 500 ms passed since the last write. When the thread is killed,
     * sets the relay output to 'A'.
     */
    @Override
    public void run() {
        TimeManager.get().reset(this);
        writedData.clear();
        // Starts as 'A', the same state run sets on exit.
        char deviceValue = 'A';
        // -1 marks that no sample has been processed yet.
        long lastTimestemp = -1;
        long lastWroteTimestamp = -1;
        boolean addValue = true;
        Data tmpLastData = null;
        while (isRuning) {
            try {
                if (lastData == null || lastData.getTimeStamp().getTime() == lastTimestemp) {
                    synchronized (this) {
                        wait(1000);
                    }
                }
                if (lastData != null && lastData.getTimeStamp().getTime() != lastTimestemp) {
                    tmpLastData = lastData;
                    // An unchanged state is resent once the input time is at least 500 ms past the
                    // last write.
                    addValue = tmpLastData.getTimeStamp().getTime() - lastWroteTimestamp >= 500;
                    // Defaults to 'B'. A number at or below 0 gives 'A' and above 0 gives 'B';
                    // boolean true gives 'A' and false gives 'B'.
                    char value = 'B';
                    Data generatedData = null;
                    if (tmpLastData instanceof DoubleData) {
                        double dub = ((DoubleData) tmpLastData).getDoubleValue();
                        // The echoed BooleanData is true exactly when the relay is set to 'A'.
                        // Example: 3.2 sets 'B' and echoes false, -1 sets 'A' and echoes true.
                        if (dub <= 0) {
                            value = 'A';
                            dub = 1;
                        } else {
                            dub = 0;
                        }
                        // Written when the state differs from the last written state or the 500 ms
                        // refresh is due.
                        if (value != deviceValue || addValue) {
                            SU06ADevice.get().setRelayOutput(value);
                            deviceValue = value;
                            synchronized (writedData) {
                                writedData.add(generatedData = new BooleanData(dub == 1, TimeManager.get().getTime(suSPH, TimeManager.get().getSystemTime())));
                            }
                            lastWroteTimestamp = tmpLastData.getTimeStamp().getTime();
                        }
                        // The sample is marked handled even when it is not written, so it is not
                        // processed again.
                        lastTimestemp = tmpLastData.getTimeStamp().getTime();
                    } else if (tmpLastData instanceof LongData) {
                        long lng = ((LongData) tmpLastData).getLongValue();
                        if (lng <= 0) {
                            value = 'A';
                            lng = 1;
                        } else {
                            lng = 0L;
                        }
                        if (value != deviceValue || addValue) {
                            SU06ADevice.get().setRelayOutput(value);
                            deviceValue = value;
                            synchronized (writedData) {
                                writedData.add(generatedData = new BooleanData(lng == 1, TimeManager.get().getTime(suSPH, TimeManager.get().getSystemTime())));
                            }
                            lastWroteTimestamp = tmpLastData.getTimeStamp().getTime();
                        }
                        lastTimestemp = tmpLastData.getTimeStamp().getTime();
                    } else if (tmpLastData instanceof BooleanData) {

                        if (((BooleanData) tmpLastData).getBooleanValue()) {
                            value = 'A';
                        }
                        if (value != deviceValue || addValue) {
                            SU06ADevice.get().setRelayOutput(value);
                            deviceValue = value;
                            synchronized (writedData) {
                                writedData.add(generatedData = new BooleanData(((BooleanData) tmpLastData).getBooleanValue(), TimeManager.get().getTime(suSPH, TimeManager.get().getSystemTime())));
                            }
                            lastWroteTimestamp = tmpLastData.getTimeStamp().getTime();
                        }
                        lastTimestemp = tmpLastData.getTimeStamp().getTime();
                    }
                    if(generatedData != null) {
                        // Node 1 is the node the measurement service configures and feeds.
                        service.getWatchDog().dataReceived(1, generatedData.getTimeStamp().getTime());
                    }
                }
            } catch (IllegalArgumentException ex) {
                // A failed write still marks the sample handled, so only a newer sample is tried.
                lastTimestemp = tmpLastData.getTimeStamp().getTime();
            } catch (IOException ex) {
                lastTimestemp = tmpLastData.getTimeStamp().getTime();
                // Jó ez az nem baj
            } catch (TimeException e) {
                lastTimestemp = tmpLastData.getTimeStamp().getTime();
            } catch (InterruptedException e) {
            }
        }
        // On exit the relay is set to 'A', but only while the device is connected and no newer
        // instance has been created. Errors are ignored.
        if (setter == null && SU06ADevice.get().isConnected()) {
            try {
                SU06ADevice.get().setRelayOutput('A');
            } catch (IllegalArgumentException e) {
            } catch (IOException e) {
            }
        }
    }

    /**
     * Set the lastData to poll in the run method of this object.
     *
     * @param data the data list to set
     */
    public synchronized void addData(List data) {
        // Only the last element is kept. An empty list throws.
        lastData = (Data) data.get(data.size() - 1);
        notify();
    }

    /**
     * Return and clear the stored writedData values.
     *
     * @return the writedData
     */
    public synchronized List getData() {
        LinkedList ret = new LinkedList();
        // Copying and clearing under the writedData lock means a value added by run cannot be lost
        // in between.
        synchronized (writedData) {
            ret.addAll(writedData);
            writedData.clear();
        }
        return ret;
    }

    /**
     * Kill the current thread and clear the setter singelton reference.
     */
    public synchronized void kill() {
        // There is no notify, so run exits after its current wait of up to 1000 ms or after the
        // next addData.
        isRuning = false;
        setter = null;
    }
}
