/*
 * Produces a stream of time values on one channel from a background thread, one sample per cycle
 * time measured from the moment the pump starts. start() reads the cycle time from the channel and
 * replaces any running pump with a new one; stop() ends the pump and resets the start time. Each
 * sample's value is the TimeManager time for that cycle divided by 1000.0, and its timestamp is
 * the same time undivided. The running state is read from the pump thread's liveness rather than
 * from a flag.
 */
package com.dradara.esra.service.measurement.service;

import com.dradara.esra.service.measurement.TimeException;
import com.dradara.esra.service.measurement.TimeManager;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.TimeMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.mock.ITimeChannel;
import com.dradara.measurement.data.DoubleData;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The measurement service to measure time.
 *
 */
public class TimeService extends AbstractMeasurementService {

    /**
     * Start time value while the service is not running.
     */
    private static long DEFAULT_START_TIME = -1;

    /**
     * The time cycle.
     */
    private long cycleTime;
    /**
     * The data pump thread.
     */
    private DataPump thread;
    /**
     * The start time of the service.
     */
    private long startTime = DEFAULT_START_TIME;

    /**
     * On instance of a time measurement property.
     */
    private TimeMeasurementServicePropertyHandler property;

    /**
     * Creates a new instance of this class.
     *
     * @param property the measurement properties
     */
    public TimeService(TimeMeasurementServicePropertyHandler property) {
        this.property = property;
    }

    public void close() {
    }

    public boolean isStarted() {
        if (thread == null) {
            return false;
        }
        return thread.isAlive();
    }

    @Override
    public boolean isStopped() {
        if (thread == null) {
            return true;
        }
        return !thread.isAlive();
    }

    @Override
    public void start() {
        start(false);
    }

    /**
     * Replaces any running pump before starting a new one, so only one thread writes to the
     * channel; the cycle time is reread from the channel on every start.
     */
    public void start(boolean force) {
        ITimeChannel channel = property.getChannel();
        cycleTime = channel.getCycleTime();
        if (thread != null) {
            thread.stopDataPump();
        }
        thread = new DataPump();
        thread.start();
    }

    @Override
    public void stop() {
        if (thread != null) {
            thread.stopDataPump();
            thread = null;
        }
        // Puts the start time back to the not-running value (DEFAULT_START_TIME).
        startTime = -1;
    }

    /**
     * Returns the current time.
     *
     * @return the current time
     */
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public String getName() {
        return this.getClass().getName();
    }

    @Override
    public WatchDog getWatchDog() {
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
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        return false;
    }

    @Override
    public String getDescription() {
        return getName() + ", " + this.property.getDetailedDescription();
    }

    /**
     * The data pump thread class.
     *
     */
    class DataPump extends Thread {

        /**
         * Cleared by stopDataPump(); the loop exits at its next check.
         */
        private boolean isRunable = true;

        @Override
        public void run() {
            long pumpStartTime = TimeManager.get().getSystemTime();
            startTime = pumpStartTime;
            long currentTime = 0;
            long lastTime = 0;
            while (isRunable) {
                // Number of whole cycles elapsed since the pump started, for example 350 ms with a
                // cycle time of 100 gives 3.
                currentTime = (TimeManager.get().getSystemTime() - pumpStartTime) / cycleTime;
                // Writes one sample for each cycle index not yet written, so cycles missed while
                // sleeping are filled in. In the example, the first pass writes indices 0 to 3 for
                // times pumpStartTime + 0, 100, 200 and 300.
                for (; lastTime <= currentTime; lastTime++) {
                    try {
                        property.getDataHandler().writeData(property.getChannel(), new DoubleData((TimeManager.get().getTime(property, pumpStartTime + lastTime * cycleTime) / 1000.0), TimeManager.get().getTime(property, pumpStartTime + lastTime * cycleTime)));
                    } catch (TimeException ex) {
                        Logger.getLogger(TimeService.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                try {
                    // An interrupt, as sent by stopDataPump(), only cuts the sleep short; the loop
                    // then rechecks isRunable.
                    sleep(cycleTime);
                } catch (InterruptedException e) {
                }
            }
        }

        /**
         * Stops the thread.
         */
        public void stopDataPump() {
            isRunable = false;
            // Interrupts the thread held in the outer field, which start() and stop() still point
            // at this pump when they call here, so a sleeping pump wakes and stops without waiting
            // out a full cycle.
            thread.interrupt();
        }
    }
}
