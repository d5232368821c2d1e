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
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>A Thread class to herat the Analog forcing request of the user and manage the forcing value on the SU06A unit for all given  channels,
 * that writes back the forced data to the <code>IDataHandler</code>. This Class is a singelton. The kill function has to be call to stop the thread.</p>
 *
 */
public class SU06AAnalogOutputSetter  extends Thread implements Serializable {
    //Constans
    // Multiplier from the output value (0..10) to the device value
    private final double converter = 409.5;
    // Members
    private LinkedList writedData = new LinkedList();
    /**
     * Channel 1 uses ch1Setter. Any other id uses ch2Setter.
     */
    private int channel;
    private boolean isRuning = true;
    private Data lastData = null;
    private static SU06AAnalogOutputSetter ch1Setter = null;
    private static SU06AAnalogOutputSetter ch2Setter = null;
    private static SU06AMeasurementServicePropertyHandler suSPH = null;
    private SU06AMeasurementService service;

    /**
     * Constructs the object with the given parameters.
     *
     * @param channel the id of the channel to handle
     */
    private SU06AAnalogOutputSetter(int channel) {
        super("SU06AAnalogOutputSetter");
        if (channel == 1) {
            ch1Setter = this;
        } else {
            ch2Setter = this;
        }
        this.channel = channel;
    }

    /**
     * Creates if it is necesarry and returns with the  SU06AAnalogOutputSetter singelton object
     *
     * @param channel the id of the channel to handle
     * @return the SU06AAnalogOutputSetter singelton reference
     */
    public static synchronized SU06AAnalogOutputSetter get(int channel) {
        // Any id other than 1 maps to the second instance, so get(3) returns the same object as
        // get(2).
        if (channel == 1) {
            if (ch1Setter == null) {
                ch1Setter = new SU06AAnalogOutputSetter(channel);
            }
            return ch1Setter;
        } else {
            if (ch2Setter == null) {
                ch2Setter = new SU06AAnalogOutputSetter(channel);
            }
            return ch2Setter;
        }
    }

    /**
     * This must be set before run writes anything, because run calls service.getWatchDog() after
     * each write.
     */
    public void setService(SU06AMeasurementService service) {
        this.service = service;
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
     * Function that poll the lastData set by the addData function. If its timestamp differs from lastTimestemp,
     * sets the value on SU06A unit, and store the writedData too. The value is written
     * to the SU06A unit only if it changed or at least 500 ms passed since the last write. When the thread is killed,
     * sets the output of the channel to 0.
     */
    @Override
    public void run() {
        TimeManager.get().reset(this);
        writedData.clear();
        double oldDub = 0;
        long oldLng = 0;
        int oldValue = 0;
        boolean addValue = true;
        // Starts at -1001 so the first real sample differs from it and gets processed.
        long lastTimestemp = -1*1001;
        long lastWroteTimestamp = -1;
        Data tmpLastData = null;
        while (isRuning) {
            try {
                // Waits up to 1000 ms only when there is nothing new. addData and kill wake it
                // early, and the timeout makes the loop recheck isRuning.
                if (lastData == null || lastData.getTimeStamp().getTime() == lastTimestemp) {
                    synchronized (this) {
                        wait(1000);
                    }
                }
                if (lastData != null && lastData.getTimeStamp().getTime() != lastTimestemp) {
                    // The snapshot keeps this pass on one value even if addData replaces lastData
                    // in the meantime.
                    tmpLastData = lastData;
                    // An unchanged value is resent once the input time is at least 500 ms past the
                    // last write. Example: last write at 1000, the same value at 1400 is skipped
                    // and at 1500 is resent.
                    addValue = tmpLastData.getTimeStamp().getTime() - lastWroteTimestamp >= 500;
                    Data generatedData = null;
                    if (tmpLastData instanceof DoubleData) {
                        double dub = ((DoubleData) tmpLastData).getDoubleValue();
                        // The value is clamped to 0..10 before scaling: 10.0 * 409.5 = 4095, and
                        // 2.5 gives 1023 after truncation.
                        if (dub > 10.0) {
                            dub = 10.0;
                        }
                        if (dub < 0) {
                            dub = 0;
                        }
                        if (oldDub != dub || addValue) {
                            SU06ADevice.get().setAnalogOutput(channel, (int) (dub * converter));
                            synchronized (writedData) {
                                // The echoed data is stamped with TimeManager measurement time,
                                // not with the input timestamp.
                                long newTS = TimeManager.get().getTime(suSPH, TimeManager.get().getSystemTime());
                                writedData.add(generatedData = new DoubleData(dub, newTS));
                            }
                            oldDub = dub;
                            // lastWroteTimestamp uses input time, so the 500 ms rule compares
                            // input timestamps only.
                            lastWroteTimestamp = tmpLastData.getTimeStamp().getTime();
                        }
                        // The sample is marked handled even when it is not written, so it is not
                        // processed again.
                        lastTimestemp = tmpLastData.getTimeStamp().getTime();
                    } else if (tmpLastData instanceof LongData) {
                        long lng = ((LongData) tmpLastData).getLongValue();
                        // Same clamp as for doubles: 10 gives 4095, and 3 gives 1228 (3 * 409.5 =
                        // 1228.5, truncated).
                        if (lng > 10L) {
                            lng = 10L;
                        }
                        if (lng < 0) {
                            lng = 0L;
                        }
                        if (oldLng != lng || addValue) {
                            SU06ADevice.get().setAnalogOutput(channel, (int) (lng * converter));
                            synchronized (writedData) {
                                writedData.add(generatedData = new LongData(lng, TimeManager.get().getTime(suSPH, TimeManager.get().getSystemTime())));
                            }
                            oldLng = lng;
                            lastWroteTimestamp = tmpLastData.getTimeStamp().getTime();
                        }
                        lastTimestemp = tmpLastData.getTimeStamp().getTime();
                    } else if (tmpLastData instanceof BooleanData) {
                        // true drives 5 * 409.5 = 2047 (truncated), and false drives 0.
                        int value = 0;
                        if (((BooleanData) tmpLastData).getBooleanValue()) {
                            value = 5;
                        }
                        if (oldValue != value || addValue) {
                            SU06ADevice.get().setAnalogOutput(channel, (int) (value * converter));
                            synchronized (writedData) {
                                writedData.add(generatedData = new BooleanData(((BooleanData) tmpLastData).getBooleanValue(), TimeManager.get().getTime(suSPH, TimeManager.get().getSystemTime())));
                            }
                            oldValue = value;
                            lastWroteTimestamp = tmpLastData.getTimeStamp().getTime();
                        }
                        lastTimestemp = tmpLastData.getTimeStamp().getTime();
                    }
                    // The watchdog is fed only when a value was written. Node 1 is the node the
                    // measurement service configures.
                    if(generatedData != null) {
                        service.getWatchDog().dataReceived(1, generatedData.getTimeStamp().getTime());
                    }
                }
            } catch (IllegalArgumentException ex) {
                // A failed write still marks the sample handled, so it is not retried on every
                // pass. Only a newer sample is tried.
                lastTimestemp = tmpLastData.getTimeStamp().getTime();
            } catch (IOException ex) {
                lastTimestemp = tmpLastData.getTimeStamp().getTime();
                // Jó ez az nem baj
            } catch (TimeException e) {
                lastTimestemp = tmpLastData.getTimeStamp().getTime();
            } catch (InterruptedException e) {
            }
        }
        // On exit the output is reset to 0, but only while the device is connected. Errors are
        // ignored.
        if (SU06ADevice.get().isConnected()) {
            try {
                SU06ADevice.get().setAnalogOutput(channel, 0);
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
        // Only the last element is kept; earlier values in the list are dropped. An empty list
        // throws.
        lastData = (Data) data.get(data.size()-1);
        notify();
    }

    /**
     * Return and clear the stored writedData values.
     *
     * @return the writedData
     */
    public synchronized List getData() {
        // Copying and clearing under the writedData lock means a value added by run cannot be lost
        // between the copy and the clear.
        LinkedList ret = new LinkedList();
        synchronized (writedData) {
            ret.addAll(writedData);
            writedData.clear();
        }
        return ret;
    }

    /**
     * Kill the current thread. Clears the singelton reference for the given channel
     * and wakes up the thread to stop the forcing.
     */
    public synchronized void kill() {
        // Clearing the slot makes the next get() build a new thread, since a Thread can be started
        // only once.
        if (channel == 1) {
            ch1Setter = null;
        } else {
            ch2Setter = null;
        }
        isRuning = false;
        // Wakes run from its wait so it leaves the loop without waiting for the 1000 ms timeout.
        notify();
    }
}
