package com.dradara.esra.service.measurement.properties;

import com.dradara.esra.comm.resource.SerialPortResource;
import com.dradara.esra.comm.resource.SerialPortResourcePool;
import com.dradara.esra.service.measurement.service.mock.ISu05aAnalogChannel;
import com.dradara.esra.service.measurement.service.mock.ISu05aDigitalChannel;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Handler for SU05A channels read over a serial port with a cycle time. Its analog and digital
 * lists accept duplicates.
 */
public class Su05aMeasurementServicePropertyHandler extends
        AbstractMeasurementServicePropertyHandler implements Serializable,
IMeasurementServicePropertyHandler {
    public static final String NAME = "Su05aMeasurementServicePropertyHandler";
    /**
     * Fixed serial version ID. Changing it makes instances serialized earlier unreadable.
     */
    static final long serialVersionUID = 110L;
    private int cycleTime = 50;
    private String port = "COM1";
    private List<ISu05aAnalogChannel> analogChannels = new ArrayList<>();
    private List<ISu05aDigitalChannel> digitalChannels = new ArrayList<>();

    /**
     * Takes the first port from the serial resource pool; when the pool returns null or is empty,
     * the port stays "COM1".
     */
    public Su05aMeasurementServicePropertyHandler() {
        // default to the first available serial port
        Vector resources;
        resources = SerialPortResourcePool.get().getAllSerialPortResources();
        if ((resources != null) && (resources.size() > 0)) {
            SerialPortResource spr;
            spr = (SerialPortResource) resources.get(0);
            port = spr.getPortName();
        }
    }

    /**
     * @param cycleTime
     *            cycle time to be set
     */
    public void setCycleTime(int cycleTime) {
        this.cycleTime = cycleTime;
    }

    /**
     * @return cycleTime time
     */
    public int getCycleTime() {
        return cycleTime;
    }

    /**
     * @param port
     */
    public void setPort(String port) {
        this.port = port;
    }

    /**
     * @return port to set
     */
    public String getPort() {
        return port;

    }

    /**
     * @return name of the handler
     */
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * @return if is activated
     */
    @Override
    public boolean isActivated() {
        // Active as soon as either list has an entry.
        return ((!digitalChannels.isEmpty()) || (!analogChannels.isEmpty()));
    }

    /**
     * Adds the digital channel to the level
     * 
     * @param digitalChannel
     *            to be added
     */
    public void addChannel(ISu05aDigitalChannel digitalChannel) {
        // There is no contains check here, so adding the same channel twice stores it twice, and
        // removeChannel drops only one of the copies.
        digitalChannels.add(digitalChannel);
    }

    /**
     * Adds analog channel to the level
     * 
     * @param analogChannel
     *            to be added
     */
    public void addChannel(ISu05aAnalogChannel analogChannel) {
        analogChannels.add(analogChannel);
    }

    /**
     * Remove digitial channel from the level
     * 
     * @param digitalChannel
     *            to be removed
     */
    public void removeChannel(ISu05aDigitalChannel digitalChannel) {
        digitalChannels.remove(digitalChannel);
    }

    /**
     * Removes the analog channel of the level
     * 
     * @param analogChannel
     *            to be removed
     */
    public void removeChannel(ISu05aAnalogChannel analogChannel) {
        analogChannels.remove(analogChannel);
    }

    /**
     * @return the error channel of the level
     */
    public IMeasurementChannel getErrorChannel() {
        // Always null; this handler has no error channel, and getErrorChannels always returns a
        // new empty list.
        return null;
    }

    /**
     * @return array list for error channels
     */
    @Override
    public List<IMeasurementChannel> getErrorChannels() {
        return new ArrayList<>();
    }

    /**
     * @return analog channels of the level
     */
    public List<ISu05aAnalogChannel> getAnalogChannels() {
        return analogChannels;
    }

    /**
     * @return digital channels of the level
     */
    public List<ISu05aDigitalChannel> getDigitalChannels() {
        return digitalChannels;
    }

    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle")
                .getString("SU05A_Measurement");
    }
}
