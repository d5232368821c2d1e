/*
 * Publishes a clock as a measurement channel. Starting the service launches a DataPump thread that
 * writes one DoubleData per cycle of the channel's cycle time, holding the TimeManager time for
 * that cycle in seconds. The service has no configurator, watchdog or trigger handler and refuses
 * extra property handlers. startTime holds the pump's start time while a pump has begun running
 * and is reset to -1 by stop.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.esra.service.framemeasurement.properties.TimeMeasurementServicePropertyHandler;
import com.dradara.esra.service.framemeasurement.service.mock.ITimeChannel;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.TimeException;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TimeService extends AbstractMeasurementService {

    /**
     * Marks that no pump has recorded a start time.
     */
    private static long DEFAULT_START_TIME = -1;
    
    private long cycleTime;
    
    private long startTime = DEFAULT_START_TIME;

    private DataPump thread;

    private TimeMeasurementServicePropertyHandler property;

    public TimeService(TimeMeasurementServicePropertyHandler property) {
        this.property = property;
    }

    public void close() {
    }

    public boolean isStarted() {
        if (thread == null) {
            return false;
        } else {
            return thread.isAlive();
        }
    }

    @Override
    public boolean isStopped() {
        if (thread == null) {
            return true;
        } else {
            return !thread.isAlive();
        }
    }

    @Override
    public void start() {
        start(false);
    }

    /**
     * The cycle time is read before the old pump is stopped and the new one is created, so the new
     * pump uses the channel's current cycle time.
     */
    public void start(boolean force) {
        ITimeChannel channel = property.getChannel();
        cycleTime = channel.getCycleTime();   
        stop();
        thread = new DataPump();
        thread.start();
    }

    @Override
    public void stop() {
        if (thread != null) {
            thread.stopDataPump();
            thread = null;
        }
        // Resets to the no-start marker even when no pump was running.
        startTime = -1;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public String getName() {
        return getClass().getName();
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
        return getName() + ", " + property.getDetailedDescription();
    }

    class DataPump extends Thread {

        private boolean isRunable = true;

        @Override
        public void run() {
            // Cycle indices count from this instant, so sample n always belongs to pumpStartTime +
            // n * cycleTime.
            long pumpStartTime = TimeManager.get().getSystemTime();
            startTime = pumpStartTime;
            long currentTime = 0;
            long lastTime = 0;
            while (isRunable) {                
                // emit one sample for every cycle elapsed since the last pass
                currentTime = (TimeManager.get().getSystemTime() - pumpStartTime)/cycleTime;
                while (lastTime <= currentTime) {
                    try {
                        // The value is the TimeManager time in milliseconds divided by 1000, that
                        // is, seconds. The same millisecond value is used as the timestamp.
                        property.getDataHandler().writeData(property.getChannel(), new DoubleData(((double)TimeManager.get().getTime(property, pumpStartTime + lastTime*cycleTime))/1000, TimeManager.get().getTime(property, pumpStartTime + lastTime*cycleTime)));
                    } catch (TimeException ex) {
                        // lastTime still advances after a TimeException, so that cycle's sample is
                        // skipped rather than retried.
                        Logger.getLogger(TimeService.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    lastTime++;
                }
                try {
                    // An interrupt from stopDataPump cuts the sleep short so the loop can see
                    // isRunable is false.
                    sleep(cycleTime);
                } catch (InterruptedException e) {
                }
            }
        }

        public void stopDataPump() {
            isRunable = false;
            // This reads the service's thread field, which stop() sets to null only after this
            // call returns, so at this point it still refers to this pump.
            thread.interrupt();
        }

    }

}
