/*
 * Runs a measurement against a DCU V3 device reached through a serial connection. start resets
 * timing, starts a watchdog and queues node 1 on a new configurator; measurementConfigured then
 * attaches the listener to the device's DTO manager so that frames reach writeData.
 * createServiceDataDescriptor builds the frame layout once: a 32-bit timestamp, then the
 * non-boolean channels packed by bit size, then one bit per boolean channel, and it hands the byte
 * size to the listener. writeData puts the timestamp into the first four bytes of each frame and
 * forwards the frame with frameId to the property's data handler. stop sends a stop command for
 * the first channel's page and detaches the listener.
 */
package com.dradara.esra.service.framemeasurement.service;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Data;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.dcuv3.message.graph.request.StartStopGraph;
import com.dradara.dto.dcuv3.message.graph.response.StartStopGraphAck;
import com.dradara.dto.dcuv3.message.panel.request.StartStopPanel;
import com.dradara.dto.dcuv3.message.panel.response.CmdAck;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.framemeasurement.data.dcuv3.PageType;
import com.dradara.esra.service.framemeasurement.handler.DcuV3Configurator;
import com.dradara.esra.service.framemeasurement.handler.DcuV3Listener;
import com.dradara.esra.service.framemeasurement.properties.DcuV3MeasurementServiceProperty;
import com.dradara.esra.service.framemeasurement.service.mock.IDCUV3Channel;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.service.AbstractMeasurementService;
import com.dradara.measurement.service.FrameDataDescriptor;
import com.dradara.measurement.service.IFrameIdHandler;
import com.dradara.measurement.service.IFrameMeasurementService;
import com.dradara.measurement.service.IParserInfo;
import com.dradara.measurement.service.ParseInfo;
import com.dradara.measurement.service.ServiceDataDescriptor;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.service.handlers.AbstractConfiguratorHandler;
import com.dradara.measurement.service.handlers.AbstractTriggerHandler;
import com.dradara.measurement.service.handlers.IConfiguratorListener;
import com.dradara.measurement.service.handlers.IWatchDogListener;
import com.dradara.measurement.service.handlers.WatchDog;
import com.dradara.measurement.service.properties.AbstractMeasurementServicePropertyHandler;
import com.dradara.util.DataType;
import com.dradara.util.DecimalToByteArray;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.ILogView;

/**
 * Measurement handler from DCU V3
 */
public class DcuV3Service extends AbstractMeasurementService implements IFrameMeasurementService, IConfiguratorListener, IWatchDogListener {
    /**
     * Wait limit that sendStartStop passes to AbstractConnection.waitForConnection before it
     * checks the connection state.
     */
    private static final long CONNECTION_TIMEOUT = 500L;
    /**
     * Path of the resource bundle that holds localized error texts such as
     * Data_processing_failure.
     */
    public static final String MEAS_RES_BUNDLE = "com/dradara/esra/service/framemeasurement/MeasurementServiceResourceBundle";

    /** Dcu V3 measurement listener */
    private DcuV3Listener listener;

    /** measurement running flag */
    private boolean isRunning = false;
    /** service data descriptor */
    private ServiceDataDescriptor sdd;
    /** service property data */
    private DcuV3MeasurementServiceProperty property;
    /** Service watchdog */
    private WatchDog watchDog;
    /** Dcu V3 configurator*/
    private DcuV3Configurator configurator;

    /** Serial connection */
    private final AbstractConnection connection;
    /** Frame id */
    private int frameId;
    /** Connection lost flag */
    private boolean connectionLost = false;
    /** Connection description */
    private String connectionIdentifier;


    /**
     * Constructor
     * @param connection serial connection
     * @param connectionIdentifier connecion identifier
     * @param property measurement service property 
     */
    public DcuV3Service(final AbstractConnection connection, final String connectionIdentifier, final DcuV3MeasurementServiceProperty property) {
        this.property = property;
        // The listener holds a reference back to this service, but it is only attached to the DTO
        // manager in measurementConfigured.
        this.listener = new DcuV3Listener(this);
        this.connection = connection;
        this.connectionIdentifier = connectionIdentifier;
    }
    
    /**
     * method returns the measurement frame id
     * @return frameId
     */
    public int getFrameId() {
        return frameId;
    }

    @Override
    public synchronized void measurementConfigured(int page) {
        // measurementRestarted removes this same listener before it queues the node again, so a
        // reconfiguration attaches it here once more.
        final DtoManager manager = getDcuV3Connection().getDtoManager();
        manager.addListener(listener);

        // The page argument is ignored, and node 1 is the only node this class hands to the
        // watchdog and the configurator.
        if (isRunning) {
            if (watchDog != null) {
                watchDog.addNode(1);
            }
        }
    }

    /**
     * method returns the DCU V3 connection of the serial connection it was created with
     * @return DCU V3 connection
     */
    public DcuV3Connection getDcuV3Connection() {
        // Precondition: connection must be a SerialConnection, or the cast throws
        // ClassCastException; start refuses other connection types before anything calls this.
        return ((SerialConnection) connection).getDcuV3Connection();
    }

    @Override
    public void measurementRestarted(int node) {
        // Makes the next frame passed to writeData carry a negated timestamp, after which
        // writeData clears the flag.
        connectionLost = true;
        LogViewTransmitter.create().println(ILogView.DEVELOPER, "Measurement restarted(" + getClass().getName() + ") on " + connectionIdentifier);
        // The listener is detached so that no frames are processed while node 1 is queued on the
        // configurator again.
        getDcuV3Connection().getDtoManager().removeListener(listener);
        configurator.add(1);
    }

    /**
     * return the listener which it is listening with
     * @return listener
     */
    public DcuV3Listener getListener() {
        return this.listener;
    }

    @Override
    public void start() {
        // Timing is reset before the type check, so it happens even when the connection is
        // rejected.
        TimeManager.get().reset(property);
        if (connection instanceof SerialConnection) {
            isRunning = true;
            // The watchdog is created only on the first start and is reused by later starts.
            if (watchDog == null) {
                watchDog = createWatchDog();
                watchDog.start();
            }
            // Each start replaces the configurator and queues node 1 on it before starting it.
            configurator = new DcuV3Configurator(this);
            configurator.add(1);
            configurator.start();
        } else {
            // For a non-serial connection isRunning stays false, so stop skips the device command.
            forwardNonExpectedErrorMessage("The connection is not configured correctly. This kind of DCU configuration is measureable only via Serial connection");
        }
    }

    /**
     * Method creates the service watchdog
     * @return created WatchDog
     */
    private WatchDog createWatchDog() {
        // This service is passed as the watchdog's listener.
        return new WatchDog(this, 2500L);
    }

    @Override
    public synchronized void stop() {
        // The guard makes a second stop skip the device command and listener removal, while
        // super.stop still runs every time.
        if (isRunning) {
            isRunning = false;
            try {
                // A failed stop command is ignored so that the listener is still removed and
                // super.stop still runs.
                sendStartStop(false);
            } catch (CommunicationException e) {
            }
            getDcuV3Connection().getDtoManager().removeListener(listener);
        }
        super.stop();
    }

    /**
     * internal function to stop measurement with processing error cause
     */
    public void receivedDataProcessingError() {
        // Stops first so that no more data is forwarded, then reports the localized processing
        // failure.
        stop();
        property.getDataHandler().forwardErrorMessage(new ErrorData(KBResourceBundle.getBundle(MEAS_RES_BUNDLE).getString("Data_processing_failure"), connectionIdentifier));
    }
    
    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean addMeasurementServicePropertyHandler(AbstractMeasurementServicePropertyHandler propetyHandler) {
        boolean retVal = false;
        // The handler is replaced only when it has the DCU V3 type and a property is already set;
        // otherwise the call returns false and changes nothing.
        if (propetyHandler instanceof DcuV3MeasurementServiceProperty && this.property != null) {
            this.property = (DcuV3MeasurementServiceProperty) propetyHandler;
            retVal = true;
        }
        return retVal;
    }

    /**
     * method handle the received data
     * @param channel serial channel
     * @param data data
     */
    public void writeData(IDCUV3Channel channel, Data data) {
        // Data is forwarded even before start; the watchdog is told only once it exists.
        property.getDataHandler().writeData(channel, data);
        if (watchDog != null) {
            watchDog.dataReceived(1, data.getTimeStamp().getTime());
        }
    }

    /**
     * method handle the error message
     * @param message error message
     */
    @Override
    public void forwardNonExpectedErrorMessage(final String message) {
        property.getDataHandler().forwardErrorMessage(new ErrorData(message, connectionIdentifier));
    }

    /**
     * method returns the watch dog of service
     * @return watchDog
     */
    public WatchDog getWatchDog() {
        return this.watchDog;
    }

    @Override
    public AbstractConfiguratorHandler getConfigurator() {
        return this.configurator;
    }

    @Override
    public AbstractTriggerHandler getTriggerHandler() {
        return null;
    }

    @Override
    public boolean isStopped() {
        return !isRunning;
    }

    /**
     * method returns the measurement property of service
     * @return property
     */
    public DcuV3MeasurementServiceProperty getProperty() {
        return this.property;
    }

    @Override
    public String getDescription() {
        return getName() + ", " + property.getDetailedDescription();
    }

    @Override
    public ServiceDataDescriptor getServiceDataDescriptor(final IFrameIdHandler frameIdHandler) {
        // Cached: the first call fixes frameId and the layout, and later calls return the same
        // descriptor whatever handler they pass.
        if (sdd == null) {
            sdd = createServiceDataDescriptor(property, frameIdHandler);
        }
        return sdd;
    }
    
    /**
     * method returns the data description for serial measurement
     * @param serviceProperty property
     * @param frameIdHandler id handler
     * 
     * @return ServiceDataDescriptor
     */
    protected ServiceDataDescriptor createServiceDataDescriptor(final DcuV3MeasurementServiceProperty serviceProperty, final IFrameIdHandler frameIdHandler) {
        final ServiceDataDescriptor descriptor = new ServiceDataDescriptor();
        // A null handler gives an empty descriptor and leaves frameId and the listener's frame
        // size unchanged.
        if (frameIdHandler != null) {
            frameId = frameIdHandler.generateId();
            // Example: a 16-bit channel, a 32-bit channel and two boolean channels occupy bits
            // 32–47, 48–79, 80 and 81, so dataIndex ends at 82.
            int dataIndex = 32;
            // The first 32 bits hold the timestamp and are parsed as signed, which allows the
            // negated value that writeData writes after a restart.
            final FrameDataDescriptor frameDescriptor = new FrameDataDescriptor(new ParseInfo(0, 32, IParserInfo.RawValueType.LONG, true, false));
            for (final IDCUV3Channel channel : serviceProperty.getChannels()) {
                if (channel.getChannelType() != DataType.BOOL) {
                    final int dataLength = channel.getChannelType().getSizeInBits();
                    frameDescriptor.addParseInfo(channel.getId(), new ParseInfo(dataIndex, dataLength, IParserInfo.RawValueType.LONG, channel.getChannelType().isSigned(), true));
                    dataIndex += dataLength;
                }
            }
            for (final IDCUV3Channel channel : serviceProperty.getChannels()) {
                // Boolean channels always follow every numeric channel, so bit order can differ
                // from the order of the channel list.
                if (channel.getChannelType() == DataType.BOOL) {
                    frameDescriptor.addParseInfo(channel.getId(), new ParseInfo(dataIndex, 1, IParserInfo.RawValueType.BOOLEAN, false, true));
                    dataIndex++;
                }
            }
            // Rounds the bit count up to whole bytes: (82 + 7) / 8 = 11.
            listener.setFrameSize((dataIndex + 7) / 8);
            descriptor.getFrameIdToIParseInfo().put(frameId, frameDescriptor);
        }

        return descriptor;
    }

    /**
     * method writes the data to data handler
     * @param timeStamp timestamp of received data
     * @param frame received frame
     */
    public void writeData(long timeStamp, byte[] frame) {
        // Unlike the other writeData, this one needs start to have created the watchdog, or the
        // call throws NullPointerException.
        watchDog.dataReceived(1, timeStamp);
        if (connectionLost) {
            // The cast keeps the low 32 bits to fit the 4-byte slot; for example timestamp 1500
            // after a restart is stored as -1500, then the flag is cleared.
            DecimalToByteArray.putSInt4((int) -timeStamp, frame, 0);
            connectionLost = false;
        } else {
            DecimalToByteArray.putUInt4((int) timeStamp, frame, 0);
        }
        // frameId comes from createServiceDataDescriptor, which must have run with a non-null
        // handler before frames arrive.
        property.getDataHandler().writeFrameData(timeStamp, frameId, frame);
    }
    
    /**
     * method send the starstop message to DCU<br>
     * when the parameter is false the DCU will stop the measurement
     * 
     * @param start flag to start or stop the measurement
     * @return was the operation successful?
     * @throws CommunicationException error occured
     */
    public boolean sendStartStop(final boolean start) throws CommunicationException {
        boolean ret = false;
        final DcuV3Connection dcuV3Connection = getDcuV3Connection();
        if (dcuV3Connection == null) {
            throw new CommunicationException("DCU connection is not established.");
        }
        // Gives the connection time to come up; the state check below still fails if it has not.
        AbstractConnection.waitForConnection(dcuV3Connection, CONNECTION_TIMEOUT);
        if (dcuV3Connection.getConnectionState() != AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            throw new CommunicationException("DCU connection is not established.");
        }
        final DtoManager manager = dcuV3Connection.getDtoManager();
        // Page id and page type come only from the first channel; an empty channel list makes
        // get(0) fail.
        final int pageId = property.getChannels().get(0).getPageId();
        final PageType pageType = property.getChannels().get(0).getPageType();
        if (pageType == PageType.GRAPH) {
            final Dto result = manager.send(new StartStopGraph(start, (short) pageId), 10, StartStopGraphAck.class);
            // The result is the ack's isOn value. It is false when no matching ack is returned or
            // when the page type is neither GRAPH nor PANEL.
            if (result != null && result instanceof StartStopGraphAck) {
                final StartStopGraphAck ack = (StartStopGraphAck) result;
                ret = ack.isOn();
            }
        } else if (pageType == PageType.PANEL) {
            final Dto result = manager.send(new StartStopPanel(start, (short) pageId), 10, CmdAck.class);
            if (result != null && result instanceof CmdAck) {
                final CmdAck ack = (CmdAck) result;
                ret = ack.isOn();
            }
        }
        return ret;
    }
}
