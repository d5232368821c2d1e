package com.dradara.esra.service.measurement.service;

import com.dradara.data.Data;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.properties.NetvarMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.service.mock.ISniffedVariableChannel;
import com.dradara.measurement.data.NoData;
import com.dradara.util.KBResourceBundle;

import java.util.Date;

/**
 * <p>
 * Service class to display Netvar variables from SB06A board.
 * </p>
 * This class checks the communication and reset the data provider on board communication failure. 
 */
public class SB06AService extends NetvarService{
    /**
     * The node number of the SB06A board.
     */
    public static final int SB06A_NODE = 0x28;
    /**
     * Zero until the first loss is reported, so the first loss always shows the error message.
     */
    private long lastConnectionLostTime;
    /**
     * The constructor of the object.
     *
     * @param connection the abstract tch connection used by this measurement to SB06A unit.
     * @param property the property handler for this measurement
     */
    public SB06AService(AbstractTCHConnection connection, NetvarMeasurementServicePropertyHandler property) {
        super(connection,property);
    }
    /**
     * Initializes and returns the configurator that starts the listening for the canIds of the property of
     * this object on the SB06A node <code>SB06A_NODE</code>. This object is the listener of the configurator.
     * @param connection the connection used in this measurement.
     *
     * @return the created configurator.
     */
    @Override
    protected AbstractConfiguratorHandler createConfigurator(AbstractTCHConnection connection) {
        // This service is passed as the configurator listener, so configuration events come back
        // to it.
        return new SB06AConfigurator(this, property, listener);
    }
    /**
     * Function that will be called when the measurement on the node has to be restarted.
     * Calls the handleConnectionLost(int) fuction, stops the listening for the CAN ids and adds the node to the configurator again.
     * @param node the node for which the measurement is reset.
     */
    @Override
    public synchronized void measurementRestarted(int node) {
        // A restart after the measurement has stopped is ignored, so a stopped service is not
        // configured again.
        if(isRunning) {
            // The NoData fill comes first, then all CAN ids are stopped, then the node is re-added
            // so the configurator starts every id again.
            handleConnectionLost(node);
            for(int ch : property.getCanIds()) {
                listener.stop(ch);
            }
            if(configurator != null) {
                configurator.add(node);
            }
        }
    }

    @Override
    protected void notifyWatchdog(NetVarMessage message) {
        // Every message feeds the watchdog under SB06A_NODE, whatever its sender, matching the
        // single node the configurator adds.
        watchDog.dataReceived(SB06A_NODE, message.getTimeStamp());
    }
     /**
     * Function that will called if the board should not be available anymore for the measurement application.
     * Shows an error message and fills the measuring channels with empty data.
     * @param node the node what should not be available.
     */
    @Override
    public void handleConnectionLost(int node) {
        // The message is shown at most once per 6000 ms, but NoData is written on every call.
        // Example: shown at 10000, suppressed at 15000, shown again at 16001.
        if(System.currentTimeMillis() - lastConnectionLostTime > 6000) {
            lastConnectionLostTime = System.currentTimeMillis();
            property.getDataHandler().forwardErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle").getString("Communication_error_on_SB06_board"));
        }
        // No stored timestamp means no data has arrived yet, so nothing is filled. NoData is
        // stamped 1 ms after the last sample so that it follows it.
        Date lastTimeStamp = lastTimeStamps.get(node);
        if(lastTimeStamp != null) {
            for(ISniffedVariableChannel ch : property.getChannels()) {
                property.getDataHandler().writeData(ch, new NoData(lastTimeStamp.getTime() + 1));
            }
        }
    }
    /**
     * Function used to save the last timestamp for a node.
     *
     * @param channel The channel belonging to the data.
     * @param data The data to be saved.
     */
    @Override
    protected void saveLastTimestamp(ISniffedVariableChannel channel, Data data) {
        // All channels share the SB06A_NODE key, so only the newest timestamp of any channel is
        // kept.
        lastTimeStamps.put(SB06A_NODE, data.getTimeStamp());
    }
}
