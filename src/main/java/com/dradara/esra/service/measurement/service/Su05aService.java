/*
 * Receives measurement values from the device as a listener and writes them into the channels of a
 * single property handler, turning device timestamps into measurement times through TimeManager.
 * start() builds a device configuration from the handler's digital and analog channels, registers
 * this object and starts the device; stop() stops the device and unregisters it. The flags
 * isRunning and stopped, and the cached timestamp pair, are shared between the synchronized
 * start/stop pair and the listener callback. A value reaches the channels only between a
 * successful start() and stop(), since only then is this object registered with the device.
 */
package com.dradara.esra.service.measurement.service;

import com.dradara.comm.su05a.ISu05aMeasurement;
import com.dradara.comm.su05a.Su05aConfiguration;
import com.dradara.comm.su05a.Su05aConfigurationException;
import com.dradara.comm.su05a.Su05aDevice;
import com.dradara.comm.su05a.Su05aDeviceFailureException;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.Su05aMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.mock.ISu05aAnalogChannel;
import com.dradara.esra.service.measurement.service.mock.ISu05aDigitalChannel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a Su05a measurements.
 *
 */
public class Su05aService extends AbstractMeasurementService implements ISu05aMeasurement {

    /**
     * Serialization version identifier for this class.
     */
    static final long serialVersionUID = 110L;

    public static final int DEFAULT_CYCLETIME = 50;
    public static final int MINIMUM_CYCLETIME_MS = 1;
    /**
     * Marker meaning that no first timestamp has been recorded since the last start or stop.
     */
    private static long DEFAULT_FIRST_TS = -1;
    private int cycleTime = DEFAULT_CYCLETIME;
    private boolean stopped = true;
    private long firstDataTS = DEFAULT_FIRST_TS;
    private boolean isRunning = false;

    /**
     * The last received timestamp.
     */
    private long lastReceviceTimestamp = -1;
    /**
     * Measurement time computed from lastReceviceTimestamp, reused while the raw timestamp does
     * not change.
     */
    private long lastCalculatedTimestamp = -1;

    /**
     * The property handler for this service.
     */
    protected final Su05aMeasurementServicePropertyHandler property;

    /**
     * Creates a new instance of this class.
     *
     * @param property the property object
     */
    public Su05aService(Su05aMeasurementServicePropertyHandler property) {
        this.property = property;
    }

    @Override
    public void incomingMeasuredData(Su05aMeasuredValue value) {
        // Any exception while writing is logged and dropped, so one bad value does not end
        // delivery of later values.
        try {
            if (firstDataTS == DEFAULT_FIRST_TS) {
                firstDataTS = value.getTimeStamp();
            }

            // Caches the time conversion: when a digital-only value and an analog value both
            // arrive with raw timestamp 500, TimeManager is asked once and both writes use the
            // same computed time.
            long ts = lastCalculatedTimestamp;

            if (lastReceviceTimestamp != value.getTimeStamp()) {
                ts = TimeManager.get().getTime(property, value.getTimeStamp());
                lastReceviceTimestamp = value.getTimeStamp();
                lastCalculatedTimestamp = ts;
            }

            // Bit 0, 1 and 2 of the received byte go to list positions 0, 1 and 2; positions that
            // are missing or null are skipped, and list entries beyond index 2 never receive data.
            if (value.hasValidDigitalValues()) {
                List<ISu05aDigitalChannel> digitalChannels = property.getDigitalChannels();
                if (digitalChannels.size() > 0 && digitalChannels.get(0) != null) {
                    property.getDataHandler().writeData(digitalChannels.get(0), new BooleanData(value.getDigitalChannel_0Value(), ts));
                }
                if (digitalChannels.size() > 1 && digitalChannels.get(1) != null) {
                    property.getDataHandler().writeData(digitalChannels.get(1), new BooleanData(value.getDigitalChannel_1Value(), ts));
                }
                if (digitalChannels.size() > 2 && digitalChannels.get(2) != null) {
                    property.getDataHandler().writeData(digitalChannels.get(2), new BooleanData(value.getDigitalChannel_2Value(), ts));
                }
            }
            if (value.hasValidAnalogueValue()) {
                // Every non-null configured analog channel whose id matches the value's channel id
                // is written, so two channels with the same id both get the value.
                for (ISu05aAnalogChannel analogChannel : property.getAnalogChannels()) {
                    if (analogChannel != null && analogChannel.getChannelId() == value.getAnalogChannelId()) {
                        property.getDataHandler().writeData(analogChannel, new LongData(value.getAnalogChannelValue(), ts));
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(Su05aService.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void incomingMeasuredException(CommunicationException ce) {
        // an exception is not handled
    }

    /**
     * Only stored here; the value reaches the device in start(), so a change takes effect at the
     * next start.
     */
    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    public long getCycleTime() {
        return cycleTime;
    }

    @Override
    public synchronized void start() {
        // Repeated start() calls while running do nothing.
        if (!isRunning) {
            // Clearing the cache makes the first value after a restart go through TimeManager
            // again, even if its raw timestamp equals the last one seen before the stop.
            lastReceviceTimestamp = -1;
            lastCalculatedTimestamp = -1;
            isRunning = true;
            Su05aConfiguration configuration = new Su05aConfiguration();
            for (ISu05aDigitalChannel digitalChannel : property.getDigitalChannels()) {
                if (digitalChannel != null) {
                    configuration.setDigitalChannel(digitalChannel.getChannelId());
                }
            }
            // Differential mode is indexed by the position among non-null analog channels, so with
            // channels [A, null, B] A gets index 0 and B gets index 1.
            short i = 0;
            for (ISu05aAnalogChannel analogChannel : property.getAnalogChannels()) {
                if (analogChannel != null) {
                    configuration.setAnalogChannel(analogChannel.getChannelId());
                    configuration.setDiffMode(i++, analogChannel.getDifferentialMode());
                }
            }
            try {
                // Set before the device calls, so if one of them fails, isStopped() still returns
                // false and isRunning stays true until stop() is called.
                stopped = false;
                Su05aDevice.create().addListener(this);
                Su05aDevice.create().setConfiguration(property.getPort(), cycleTime, configuration);
                Su05aDevice.create().startMeasurement();
            } catch (Su05aDeviceFailureException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            } catch (Su05aConfigurationException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            } catch (CommunicationException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            }
        }
    }

    @Override
    public synchronized void stop() {
        if (isRunning) {
            try {
                Su05aDevice.create().stopMeasurement();
                Su05aDevice.create().removeListener(this);
            } catch (Su05aDeviceFailureException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
                // The retry repeats both device calls once. The state is then reset below either
                // way.
                try {
                    Su05aDevice.create().stopMeasurement();     // could not stop the device, try it again
                    Su05aDevice.create().removeListener(this);
                } catch (Su05aDeviceFailureException retryEx) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, retryEx.getMessage(), retryEx);
                } catch (CommunicationException retryEx) {
                    Logger.getLogger(getClass().getName()).log(Level.SEVERE, retryEx.getMessage(), retryEx);
                }
            } catch (CommunicationException e) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE, e.getMessage(), e);
            }
            // Reset even when both stop attempts failed, so a later start() builds and sends a
            // fresh configuration.
            firstDataTS = DEFAULT_FIRST_TS;
            stopped = true;
            isRunning = false;
        }
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    /**
     * The force flag has no effect; this behaves like start().
     */
    public void start(boolean force) {
        this.start();
    }

    public void close() {
        this.stop();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    /**
     * Always refuses, because this service uses only the handler given to the constructor.
     */
    @Override
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        return false;
    }

    /**
     * No watch dog, configurator or trigger handler is used by this service, so these getters
     * return null.
     */
    @Override
    public com.dradara.esra.service.measurement.handler.WatchDog getWatchDog() {
        return null;
    }

    @Override
    public AbstractConfiguratorHandler getConfigurator() {
        return null;
    }

    @Override
    public AbstractTriggerHandler getTriggerHandler() {
        return null;
    }

    @Override
    public String getDescription() {
        return getName() + ", " + this.property.getDetailedDescription();
    }
}
