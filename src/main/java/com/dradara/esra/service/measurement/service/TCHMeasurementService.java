package com.dradara.esra.service.measurement.service;

import com.dradara.data.Data;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.service.measurement.handler.AbstractConfiguratorHandler;
import com.dradara.esra.service.measurement.handler.AbstractTriggerHandler;
import com.dradara.esra.service.measurement.handler.ESRABSWConfigurator;
import com.dradara.esra.service.measurement.handler.ESRAConfigurationBuilder;
import com.dradara.esra.service.measurement.handler.ESRATriggerHandler;
import com.dradara.esra.service.measurement.handler.IConfiguratorListener;
import com.dradara.esra.service.measurement.handler.IMeasurementHandler;
import com.dradara.esra.service.measurement.handler.ITriggerListener;
import com.dradara.esra.service.measurement.handler.IWatchDogListener;
import com.dradara.esra.service.measurement.handler.WatchDog;
import com.dradara.esra.service.measurement.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.ESRAMeasurmentServicePropertyHandler;
import com.dradara.esra.service.measurement.properties.IDataHandler;
import com.dradara.esra.service.measurement.properties.IESRAMeasurementChannel;
import com.dradara.esra.service.measurement.properties.IMeasurementChannel;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.DataType;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This class represents a measurement service which supports TCH communication.
 *
 */
public abstract class TCHMeasurementService extends AbstractMeasurementService implements IConfiguratorListener, IWatchDogListener, ITriggerListener {

    /**
     * List of ESRAMeasurmentServicePropertyHandlers.
     */
    protected List<ESRAMeasurmentServicePropertyHandler> servicePropertyHandlers = new ArrayList<ESRAMeasurmentServicePropertyHandler>();
    /**
     * The configurator for the service.
     */
    protected AbstractConfiguratorHandler configurator;
    /**
     * The watch dog of the service.
     */
    protected WatchDog watchDog;
    /**
     * The trigger object of the service.
     */
    protected AbstractTriggerHandler triggerHandler;
    /**
     * list of all handlers (= connections).
     */
    protected List<IMeasurementHandler> handlers = new ArrayList<IMeasurementHandler>();

    /**
     * The last timestamp used for calculation of the last timemark.
     */
    private Date lastTimeStamp = null;

    /**
     * The last timestamp which was used for connectionLost.
     */
    private HashMap<ESRAMeasurmentServicePropertyHandler,Date> serviceTimeStampMap = new HashMap<>();

    @Override
    public abstract void measurementConfigured(int error);

    /**
     * Returns a value if the service is stopped or not.
     *
     * @return true if all handlers are stopped
     */
    @Override
    public boolean isStopped() {
        // With no handlers the service counts as stopped.
        boolean isStopped = true;
        for (IMeasurementHandler mh : handlers) {
            isStopped = isStopped && mh.isStopped();
        }
        return isStopped;
    }

    @Override
    public void forwardNonExpectedErrorMessage(String message) {
        if (!servicePropertyHandlers.isEmpty()) { // take only the first IPS device to display an error in the GUI
            int node = servicePropertyHandlers.get(0).getNodeNumber();
            getPropertyHandler(node).getDataHandler().forwardErrorMessage(message);
        }
    }

    /**
     * Adds a property handler to the service.
     *
     * @param propetyHandler the handler
     * @return if the handler was added
     */
    @Override
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        // A handler is accepted only if its isIPS value matches every handler already added, so
        // IPS and non-IPS nodes are never mixed. Other handler types are rejected. Duplicates are
        // not checked.
        boolean retVal = false;
        if (propetyHandler instanceof ESRAMeasurmentServicePropertyHandler) {
            for (ESRAMeasurmentServicePropertyHandler emsph : servicePropertyHandlers) {
                if (emsph.isIPS() != ((ESRAMeasurmentServicePropertyHandler) propetyHandler).isIPS()) {
                    return false;
                }
            }
            servicePropertyHandlers.add((ESRAMeasurmentServicePropertyHandler) propetyHandler);
            retVal = true;
        }
        return retVal;
    }

    /**
     * Returns a property handler for a given node number.
     *
     * @param nodeNumber the number of the node
     * @return the property handler or null
     */
    public ESRAMeasurmentServicePropertyHandler getPropertyHandler(int nodeNumber) {
        // Linear search: the first handler with a matching node number wins, and null is returned
        // if there is none.
        ESRAMeasurmentServicePropertyHandler ret = null;
        for (ESRAMeasurmentServicePropertyHandler propertyHandler : servicePropertyHandlers) {
            if (propertyHandler.getNodeNumber() == nodeNumber) {
                ret = propertyHandler;
                break;
            }
        }
        return ret;
    }

    /**
     * Writes the data to an error channel.
     *
     * This method is used for communication about a node in a measurement.
     *
     * @param servicePropertyHandlers node specific measurement properties
     * @param channel a channel to write to
     * @param data the data written to the channel
     */
    public void writeErrorChannel(ESRAMeasurmentServicePropertyHandler servicePropertyHandlers, IMeasurementChannel channel,
            BooleanData data) {
        writeData(servicePropertyHandlers, channel, data);
    }

    /**
     * Writes the data to the channel.
     *
     * @param servicePropertyHandlers node specific measurement properties
     * @param channel a channel to write to
     * @param data the data written to the channel
     */
    public void writeData(ESRAMeasurmentServicePropertyHandler servicePropertyHandlers, IMeasurementChannel channel, Data data) {
        // The watchdog must be set before any data is written. It is fed first, then the data is
        // stored, then the timestamp that handleConnectionLost relies on is recorded.
        watchDog.dataReceived(servicePropertyHandlers.getNodeNumber(), data.getTimeStamp().getTime());
        servicePropertyHandlers.getDataHandler().writeData(channel, data);
        // lastTimeStamp is shared by all nodes, so it holds the time of the most recent write from
        // any node.
        lastTimeStamp = data.getTimeStamp();
        serviceTimeStampMap.put(servicePropertyHandlers, lastTimeStamp);
    }

    /**
     * Returns a configurator handler.
     *
     * @param connection the connection, the configurator should operate on
     * @see IConfiguratorListener
     * @return an instance of a configurator handler
     */
    protected AbstractConfiguratorHandler createConfigurator(AbstractTCHConnection connection) {
        return new ESRABSWConfigurator(this, connection, this.servicePropertyHandlers, new ESRAConfigurationBuilder());
    }

    /**
     * Returns a terminal message.
     *
     * @param property the property handler that addresses the targeted node
     * @return the builded message
     */
    protected TerminalMessage buildStopTerminalMessage(ESRAMeasurmentServicePropertyHandler property) {
        // The command id depends on the node's address size; see getCommandID.
        return new TerminalMessage((short) property.getNodeNumber(), (short) 4, (short) getCommandID(property.getAddressSize()), new short[]{3});
    }

    /**
     * Returns the proper command ID depending on the address size.
     *
     * @param address the address size
     * @return id as int
     */
    private int getCommandID(int address) {
        // Address size 32 gives 0x21, 24 gives 0x20, and any other size gives 0x1E.
        int ret = 0x1E;
        if (address == 32) {
            ret = 0x21;
        } else if (address == 24) {
            ret = 0x20;
        }
        return ret;
    }

    @Override
    public WatchDog getWatchDog() {
        return watchDog;
    }

    @Override
    public AbstractConfiguratorHandler getConfigurator() {
        return this.configurator;
    }

    @Override
    public AbstractTriggerHandler getTriggerHandler() {
        return this.triggerHandler;
    }

    /**
     * Creates a new trigger handler.
     *
     * @param connection the connection the trigger handler operates on
     * @return the trigger handler instance
     */
    protected ESRATriggerHandler createTrigger(AbstractTCHConnection connection) {
        TerminalMessage templateTriggerMessage = null;
        // With exactly one node, the message carries that node's number. With zero or several
        // nodes, the node field is 0x1F.
        if (servicePropertyHandlers.size() == 1) {
            templateTriggerMessage = new TerminalMessage((short) servicePropertyHandlers.get(0).getNodeNumber(), (short) 4, (short) 0x1F);
        } else {
            templateTriggerMessage = new TerminalMessage((short) 0x1F, (short) 4, (short) 0x1F);
        }
        // The last argument is true only when the connection's device is MMI_RTC.
        return new ESRATriggerHandler(this, connection, templateTriggerMessage, connection.getDevice().getDeviceId() == IDevice.DEVICE_ID.MMI_RTC);
    }

    @Override
    public void triggerFailed(List<Integer> nodes) {
    }

    /**
     * Handles incoming data streams.
     *
     * @param propertyHandler ESRA measurement specific properties
     * @param arriveTime time stamp in milliseconds
     * @param dataIndexFromNV data index from nv memory
     * @param data payload of the stream
     */
    public void processData(ESRAMeasurmentServicePropertyHandler propertyHandler, long arriveTime, int dataIndexFromNV, short[] data) {
        // If the payload is shorter than the channels need, processing stops. Channels already
        // written keep their data, and the rest get nothing for this stream.
        try {
            // Channels consume the payload in getChannels() order, and dataIndex advances by each
            // channel's size. Each short is taken as one byte, least significant first: for two
            // bytes, {0x34, 0x12} gives 0x1234.
            int dataIndex = 0;
            for (IESRAMeasurementChannel channel : propertyHandler.getChannels()) {
                int dataLength = channel.getServiceDataType().getSize();
                long value = 0L;
                switch (dataLength) {
                    case 1:
                        value = data[dataIndex++];
                        break;
                    case 2:
                        value = data[dataIndex++];
                        value += (long) data[dataIndex++] << 8;
                        break;
                    case 4:
                        value = data[dataIndex++];
                        value += (long) data[dataIndex++] << 8;
                        value += (long) data[dataIndex++] << 16;
                        value += (long) data[dataIndex++] << 24;
                        break;
                    // Any other size reads nothing, leaves value 0 and does not advance dataIndex.
                    default:
                        break;
                }

                // Sign-extends the field. For example, the 2-byte value 0xFFFE becomes -2.
                if (channel.getServiceDataType().isSigned()) {
                    value = calcSignedValue(value, dataLength);
                }

                // For BOOL, any nonzero value is true.
                if (channel.getServiceDataType() == DataType.BOOL) {
                    writeData(propertyHandler, channel, new BooleanData(value != 0, arriveTime));
                } else {
                    writeData(propertyHandler, channel, new LongData(value, arriveTime));
                }
            }

        } catch (ArrayIndexOutOfBoundsException aioobe) {
            propertyHandler.getDataHandler().forwardErrorMessage("Wrong data length (node: " + propertyHandler.getNodeNumber() + ").", aioobe);
        }
    }

    /**
     * Calculates the signed value.
     *
     * @param value the value
     * @param variableLength the length of the variable
     * @return the singed value
     */
    private long calcSignedValue(long value, int variableLength) {
        // For 2 bytes, highestBit is 1 << 15 = 0x8000 and significantBits is 0x7FFF. A negative
        // value gets every bit above the field set: 0xFFFE | ~0x7FFF = -2. A size of 0 only occurs
        // with value 0, which stays 0.
        int shiftCount = 8 * variableLength - 1;
        long highestBit = 1L << shiftCount;
        long significantBits = highestBit - 1;
        boolean isNegative = (value & (highestBit)) != 0;
        long signedValue = value;
        if (isNegative) {
            signedValue = ((~significantBits) | value);
        }
        return signedValue;
    }

    /**
     * A handling method called, when a connection between a measured node and the host was lost.
     *
     * @param node the number of the node
     */
    public void handleConnectionLost(int node) {
        // The node must have a property handler; otherwise this throws before any channel is
        // marked.
        getPropertyHandler(node).getDataHandler().forwardErrorMessage(KBResourceBundle.getBundle("com/dradara/esra/service/measurement/MeasurementServiceResourceBundle").getString("Communication_error_on_node", new Object[]{node}));
        for (ESRAMeasurmentServicePropertyHandler esm : servicePropertyHandlers) {
            // Only handlers that have written data get markers. Every channel and the error
            // channel get NoData one millisecond after that handler's last write, for example 1000 becomes
            // 1001.
            if((serviceTimeStampMap.get(esm) != null) && (esm.getNodeNumber()==node)) {
                List<IESRAMeasurementChannel> channels = esm.getChannels();
                IDataHandler dataHandler = esm.getDataHandler();
                long lastWrite = serviceTimeStampMap.get(esm).getTime();
                for (IESRAMeasurementChannel ch : channels){
                    dataHandler.writeData(ch, new NoData(lastWrite+1));
                }
                dataHandler.writeData(esm.getErrorChannel(), new NoData(lastWrite+1));
            }
        }
    }

    @Override
    public String getDescription() {
        // Descriptions are appended in the order the handlers were added, each preceded by ", ".
        StringBuffer sb = new StringBuffer();
        for (ESRAMeasurmentServicePropertyHandler property : this.servicePropertyHandlers) {
            sb.append(", " + property.getDetailedDescription());
        }
        return getName() + sb.toString();
    }
}
