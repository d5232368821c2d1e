package com.dradara.esra.service.measurement.service;

import com.dradara.comm.su06a.SU06ADevice;
import com.dradara.data.Data;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.IConfiguratorListener;
import com.dradara.esra.service.measurement.handler.IMeasurementHandler;
import com.dradara.esra.service.measurement.handler.IWatchDogListener;
import com.dradara.esra.service.measurement.handler.SU06AConfigurator;
import com.dradara.esra.service.measurement.handler.SU06ADataListener;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.IDataHandler;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.esra.service.measurement.properties.SU06AMeasurementServicePropertyHandler;
import com.dradara.measurement.data.NoData;

import hu.minel.su06a.Su06aCollection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * <p>
 * Measurement Service class that uses the SU06A driver extensions
 * to manage the measurement process.
 * </p>
 * This class checks the communication and reset the data provider on board communication failure. 
 */
public class SU06AMeasurementService extends AbstractMeasurementService 
    implements IWatchDogListener, IConfiguratorListener {
    
    // **************************************************************
    // Public Static Final constans
    // **************************************************************

    /**
     * Group of the analog channels 1 to 4.
     */
    public final static int GROUP_CH1_CH4 = 1;
    /**
     * Group of the analog channels 5 to 8.
     */

    public final static int GROUP_CH5_CH8 = 2;
    /**
     * Group of the analog channels 9 to 12.
     */

    public final static int GROUP_CH9_CH12 = 3;
    /*
     * Input range of 15 V
     */
    public final static int INPUT_RANGE_15V = 15;
    /*
     * Input range of 150 V
     */

    public final static int INPUT_RANGE_150V = 150;
    /**
     * COMPARISON_LEVEL_10V
     */

    public final static char COMPARISON_LEVEL_10V = 'A';
    /**
     * COMPARISON_LEVEL_37V
     */

    public final static char COMPARISON_LEVEL_37V = 'B';
    /**
     * The minimum cycle time (1ms)
     */
    public final static int MIN_CYCLE_TIME = 1;
    /**
     * The maximum cycle time (1000ms)
     */
    public final static int MAX_CYCLE_TIME = 1000;
    /**
     * The number of digital channels of SU06A unit
     */
    public static final int NUMBER_OF_DIGITAL_CHANNEL = 16;
    /**
     * The number of analog channels of SU06A unit
     */
    public static final int NUMBER_OF_ANALOG_CHANNEL = 12;

    // **************************************************************
    // Private member variables
    // **************************************************************
    private Vector forcingThreads = new Vector();
    /**
     * The name of the device from the lib.
     */
    public final String DEVICE_NAME = "Measurement_Device";
    private SU06AMeasurementServicePropertyHandler property;
    private WatchDog watchDog;
    private boolean isRunning = false;
    private SU06AConfigurator configurator;
    private SU06ADataListener dataListener;
    /**
     * The handlers to stop.
     */
    protected List<IMeasurementHandler> handlers = new ArrayList<IMeasurementHandler>();
    /**
     * Epoch zero, so NoData written before any sample is stamped 1.
     */
    private Date lastTimeStamp = new Date(0);

    // **************************************************************
    // Constructors
    // **************************************************************
    /**
     * Constructs SU06AMeasurementService with the
     * specified property handler.
     *
     * @param property the property handler for this measurement service.
     */
    public SU06AMeasurementService(SU06AMeasurementServicePropertyHandler property) {
        this.property = property;
        // The handlers are static, so this setting applies to every setter instance, including
        // ones created later.
        SU06AAnalogOutputSetter.setSuSPH(property);
        SU06ARelayOutputSetter.setSuSPH(property);
    }
    
    // **************************************************************
    // Implemented methods from AbstractMeasurementService
    // **************************************************************
    

    /**
     * Calls the <code>handleConnectionLost()</code> fuction, and restarts the measuring procedure for the dispositin.
     * @param node the node for which the measurement is reset.
     */
    @Override
    public synchronized void measurementRestarted(int node) {
        // Interfészek lecsatlakoztatása
        Su06aCollection.get().removeListener(dataListener);
        // Detaching first stops new samples being written around the NoData fill.
        // measurementConfigured attaches them again.
        SU06ADevice.get().removeListener(dataListener);
        // Forcolás leállítása
        stopForcing();
        // A felhasználó melett hiba
        handleConnectionLost();
        // Egyébként mindent elölről, de csak a configurátorba rakjuk bele
        if (configurator != null) {
            // Re-adding the node makes the configurator run again. Its measurementConfigured
            // callback then restores the listeners and the forcing.
            configurator.add(node);
        }
    }

    /**
     * Copy the measured data to the data handler and notifies the watchdog.
     * @param channel The channel of the measured data.
     * @param data The measured data.
     */
    public void writeData(IMeasurementChannel channel, Data data) {
        // Samples feed the watchdog under node 1, the node added in start. The last timestamp is
        // kept for the NoData fill.
        watchDog.dataReceived(1, data.getTimeStamp().getTime());
        property.getDataHandler().writeData(channel, data);
        lastTimeStamp = data.getTimeStamp();
    }

    /**
     * Is called when an error occurs during the last measurement and
     * the Service proposes to the user to restart it.
     *
     * @param message the message to show to the user
     */
    @Override
    public void forwardNonExpectedErrorMessage(String message) {
    }

    /**
     * Is called when the measurement on the node is configured.
     * Attaches the data listener, starts the forcing and adds the node to the watchdog.
     *
     * @param node the configured node
     */
    @Override
    public void measurementConfigured(int node) {
        Su06aCollection.get().addListener(dataListener);
        SU06ADevice.get().addListener(dataListener);
        // Builds new setter threads; stopForcing cleared the singletons because finished threads
        // cannot be restarted.
        startForcing();
        // watchDog is null only before start() has run.
        if (watchDog != null) {
            watchDog.addNode(node);
        }
    }

    /**
     * Returns true if the measurement is started and the SU06A driver calls the given Listener functions.
     *
     * @return true if the measurement is started and the SU06A driver calls the given Listener functions.
     */
    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Communication to the board was lost,
     * to display to the user that there is no chance to take measurts any more.
     */
    public void handleConnectionLost() {
        // NoData is stamped 1 ms after the last written sample so it follows it. Before any sample
        // it is stamped 1.
        List<ISU06AAnalogChannel> achannels = property.getSelectedAnalogChannels();
        List<ISU06ADigitalChannel> dchannels = property.getSelectedDigitalChannels();

        IDataHandler dataHandler = property.getDataHandler();
        for (ISU06AAnalogChannel ch : achannels) {
            dataHandler.writeData(ch, new NoData(lastTimeStamp.getTime() + 1));
        }
        for (ISU06ADigitalChannel ch : dchannels) {
            dataHandler.writeData(ch, new NoData(lastTimeStamp.getTime() + 1));
        }

    }
    /**
     * Creates the watchdog, the data listener and the configurator,
     * then starts the configuration and the watchdog.
     */
    @Override
    public void start() {
        isRunning = true;
        // The timeout is three sample times but at least 1000. Example: sample time 500 gives
        // 1500, and 200 gives 1000.
        watchDog = new WatchDog(this, Math.max(1000, property.getSampleTime() * 3));
        dataListener = new SU06ADataListener(this, property);
        configurator = new SU06AConfigurator(property, this);
        // Collected so that isStopped can wait for both threads.
        this.handlers.add(watchDog);
        this.handlers.add(configurator);

        // The whole unit is configured as node 1, the same node the watchdog and writeData use.
        configurator.add(1);
        configurator.start();
        watchDog.start();
    }

    /**
     * Create instances of the started forcing Thread if there is forcing enabled channels in property
     * and forcing is not already running.
     */
    private void startForcing() {

        if (this.property.hasChannelsForForcing()) {
            for (int i = 0; i < property.getOutputChannels().size(); i++) {
                if (property.getOutputChannels().get(i) instanceof ISU06AAnalogOutputChannel) {
                    // Each analog output channel gets the setter for its channel id. Relay
                    // channels all share the one relay setter.
                    Thread t = SU06AAnalogOutputSetter.get(((ISU06AAnalogOutputChannel) property.getOutputChannels().get(i)).getChannelId());
                    ((SU06AAnalogOutputSetter) t).setService(this);
                    forcingThreads.add(t);
                    t.start();
                } else if (property.getOutputChannels().get(i) instanceof ISU06ARelayOutputChannel) {
                    Thread t = SU06ARelayOutputSetter.get();
                    SU06ARelayOutputSetter.get().setService(this);
                    if (!forcingThreads.contains(t)) {
                        forcingThreads.add(t);
                        t.start();
                    }
                }
            }
        }
    }

    /**
     * Calls the kill() of the instanced forcing Threads if there is forcing enabled and set new forcingThreads Vector.
     */
    private void stopForcing() {
        // Guarded like startForcing. kill() clears the singletons, so the next start builds new
        // thread objects.
        if (this.property.hasChannelsForForcing()) {
            for (int i = 0; i < forcingThreads.size(); i++) {
                if (forcingThreads.get(i) instanceof SU06ARelayOutputSetter) {
                    ((SU06ARelayOutputSetter) forcingThreads.get(i)).kill();
                } else if (forcingThreads.get(i) instanceof SU06AAnalogOutputSetter) {
                    ((SU06AAnalogOutputSetter) forcingThreads.get(i)).kill();
                }
            }
            // A new list, so threads that were already killed are not killed again.
            forcingThreads = new Vector();
        }
    }

    /**
     * Disconnect the Listener objects from the SU06A unit, stops the measuring if it is necessarry and and stops the wathdog and cofigurator/error checking threads.
     * And clear the SU06A unit from listeners.
     * Also it stops the forcing thrads, if there are any running.
     */
    @Override
    public synchronized void stop() {
        // Teardown runs only while running, but isRunning is cleared in either case.
        if (isRunning) {
            Su06aCollection.get().removeListener(dataListener);
            SU06ADevice.get().removeListener(dataListener);
             watchDog.stopThread();
            configurator.stopThread();
            // stopMeasurement is called only when measuring channels exist. An IOException is
            // ignored so the rest of the teardown still runs.
            if (property.hasChannelsForMeasurement()) {
                try {
                    SU06ADevice.get().stopMeasurement();
                } catch (IOException e) {
                }
            }
            stopForcing();
            SU06ADevice.get().close(DEVICE_NAME, true); //clear data

        }

        isRunning = false;
    }
    
     /**
     * Returns with the Service name
     */
    @Override
    public String getName() {
        return "SU06AMeasurementService";
    }

    /**
     * Not usable for this Service.
     *
     * @param propetyHandler has no effects.
     *
     * @return false; this service doesn't use this function.
     */
    @Override
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        return false;
    }

    /**
     * Returns with the watchdog.
     * @return the watchdog.
     */
    @Override
    public WatchDog getWatchDog() {
        return watchDog;
    }

    /**
     * Returns with the configurator that will reconfigure the measurement if the measurement is interrupted.
     * 
     * @return the configurator
     */
    @Override
    public AbstractConfiguratorHandler getConfigurator() {
        return configurator;
    }

    /**
     * There is no trigger handler for this service.
     * @return null
     */
    @Override
    public AbstractTriggerHandler getTriggerHandler() {
        return null;
    }

    /**
     * Returns with a description for this measurement.
     * 
     * @return the description of this measurement
     */
    @Override
    public String getDescription() {
        return getName()+", "+property.getDetailedDescription();
    }

    @Override
    public boolean isStopped() {
        // Stopped only when every handler reports stopped and stop() has cleared isRunning. With
        // no handlers only isRunning counts.
        boolean isStopped = true;
        for(IMeasurementHandler mh : handlers) {
            isStopped = isStopped && mh.isStopped();
        }
        return isStopped && !isRunning;
    }
}
