package com.dradara.esra.comm.ethernet;

import com.dradara.data.Address;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.CommHWTypeValidator;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IPacketListener;
import com.dradara.esra.comm.ITCHListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.TimeOut;
import com.dradara.esra.comm.directcan.TerminalMessageLogger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.util.HashMap;
import java.util.Map;

/**
 * Terminal channel, net variables and measurement packets to one unit over UDP, through the
 * {@link EthernetDevice}. Each datagram starts with its kind: {@link #FRAME_TCH} followed by node,
 * service, command and payload; {@link #FRAME_NETVAR} followed by the 11 bit CAN id (two bytes,
 * big endian) and the payload; {@link #FRAME_MEASUREMENT} followed by a measurement packet (IPS or direct CAN).
 * <p>
 * Connecting asks the unit for its identification (service 0, command 0xFF); the unit is found
 * when it answers.
 */
public class EthernetConnection extends AbstractTCHConnection {

    public static final byte FRAME_TCH = 1;
    public static final byte FRAME_NETVAR = 2;
    public static final byte FRAME_MEASUREMENT = 3;

    private static final short BCL_SERVICE = 0;
    private static final short BCL_IDENTIFY = 0xFF;

    private static final TerminalMessageLogger LOGGER = new TerminalMessageLogger();

    private final Address address;
    private final int port;
    private volatile String unitName;
    private volatile short nodeNumber = 0;
    private volatile boolean bupMode = false;
    private volatile long reconnectNotBefore = 0;

    private volatile ICANListener measurementListener;
    private volatile IPacketListener ipsMeasurementListener;
    private CommHWTypeValidator commHWTypeValidator = CommHWTypeValidator.getInstance();

    private final Map<Class<?>, IServiceHandler> serviceHandlers = new HashMap<Class<?>, IServiceHandler>();

    /**
     * A connection whose transport is provided by a subclass; it answers the unit its Ethernet
     * device is aimed at ({@link EthernetDevice#setTarget(Address, int, String)}).
     */
    public EthernetConnection(IDevice device, String unitName) {
        this(device, device instanceof EthernetDevice ? ((EthernetDevice) device).getTargetAddress() : null,
                device instanceof EthernetDevice ? ((EthernetDevice) device).getTargetPort() : 0, unitName);
    }

    /**
     * @param port UDP port of the unit
     */
    public EthernetConnection(EthernetDevice device, Address address, int port, String unitName) {
        this((IDevice) device, address, port, unitName);
    }

    private EthernetConnection(IDevice device, Address address, int port, String unitName) {
        super(device);
        this.address = address;
        this.port = port;
        this.unitName = unitName == null ? "" : unitName;
    }

    private EthernetDevice getEthernetDevice() {
        return (EthernetDevice) getDevice();
    }

    /**
     * @return the kind of Ethernet device the connection runs over
     */
    public IDevice.DEVICE_ID getDeviceId() {
        return getDevice().getDeviceId();
    }

    public Address getIpAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    /**
     * @return the node number the unit reported when it was connected
     */
    @Override
    public short getNodeNumber() {
        return nodeNumber;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName == null ? "" : unitName;
    }

    @Override
    public synchronized void connect() throws CommunicationException {
        if (connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return;
        }
        if (System.currentTimeMillis() < reconnectNotBefore) {
            throw new DisconnectedException("Unit is restarting");
        }
        try {
            getEthernetDevice().initDevice();
            getEthernetDevice().registerConnection(this);
            connectionState = CONNECTION_STATE.DEVICE_INITIALIZED;
            TerminalMessage answer = exchange(new TerminalMessage(nodeNumber, BCL_SERVICE, BCL_IDENTIFY), null, TimeOut.BCL_TIMEOUT, true);
            if (!commHWTypeValidator.equals(getCommHwType())) {
                throw new CommunicationException("The unit at " + this + " is not of the hardware type measured");
            }
            nodeNumber = answer.getNodeNumber();
        } catch (CommunicationException e) {
            connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            throw e;
        }
        connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
        fireConnectionState();
    }

    @Override
    public synchronized void disconnect() {
        synchronized (serviceHandlers) {
            serviceHandlers.clear();
        }
        super.disconnect();
    }

    /**
     * The connection was lost (e.g. the unit restarts); it is not connected again before the given
     * time has passed.
     */
    public void disconnected(long timeToDisconnect) {
        reconnectNotBefore = System.currentTimeMillis() + timeToDisconnect;
        disconnect();
    }

    public void disconnected() {
        disconnected(0);
    }

    public boolean isCollision() {
        return getConnectionState() == CONNECTION_STATE.COLLISION_DETECTED;
    }

    /**
     * @return true while the unit is in bulk upload mode
     */
    public boolean isBupMode() {
        return bupMode;
    }

    public void setBupMode(boolean bupMode) {
        this.bupMode = bupMode;
    }

    public void setCommHWTypeValidator(CommHWTypeValidator commHWTypeValidator) {
        this.commHWTypeValidator = commHWTypeValidator;
    }

    /** Receives the net variables and measurement packets of the measurement stream; null to stop. */
    public void setMeasurementListener(ICANListener listener) {
        this.measurementListener = listener;
    }

    /** Receives the IPS measurement packets; null to stop. */
    public void setIpsMeasurementListener(IPacketListener listener) {
        this.ipsMeasurementListener = listener;
    }

    public <T extends IServiceHandler> void registerServiceHandler(Class<T> type, T handler) {
        synchronized (serviceHandlers) {
            serviceHandlers.put(type, handler);
        }
    }

    /**
     * @return the handler registered for the type, or null
     */
    public <T extends IServiceHandler> T getServiceHandler(Class<T> type) {
        synchronized (serviceHandlers) {
            return type.cast(serviceHandlers.get(type));
        }
    }

    /**
     * @param throwOnTimeout false: a missing answer gives null instead of a TimeoutException
     */
    public TerminalMessage sendTCHMessage(TerminalMessage message, boolean acknowledge, int timeout, ITCHListener listener,
            boolean throwOnTimeout) throws CommunicationException {
        try {
            return sendTCHMessage(message, acknowledge, timeout, listener);
        } catch (TimeoutException e) {
            if (throwOnTimeout) {
                throw e;
            }
            return null;
        }
    }

    /**
     * The datagrams come from the one unit of the connection, whatever node number it has, so the
     * service decides.
     */
    @Override
    protected boolean isAnswerTo(TerminalMessage request, TerminalMessage answer) {
        return answer.getServiceId() == request.getServiceId();
    }

    @Override
    protected void transmit(TerminalMessage message) throws CommunicationException {
        LOGGER.notifySentTerminalMessage(message);
        byte[] tch = message.toBytes();
        byte[] frame = new byte[tch.length + 1];
        frame[0] = FRAME_TCH;
        System.arraycopy(tch, 0, frame, 1, tch.length);
        getEthernetDevice().send(this, frame);
    }

    /**
     * Handles a datagram of the unit.
     */
    void frameReceived(byte[] frame) {
        if (frame.length < 1) {
            return;
        }
        switch (frame[0]) {
            case FRAME_TCH:
                if (frame.length >= 4) {
                    TerminalMessage answer = TerminalMessage.fromBytes(frame, 1, frame.length - 1);
                    if (answerReceived(answer)) {
                        LOGGER.notifyReceiveAnswer(answer);
                    }
                }
                break;
            case FRAME_NETVAR:
                if (frame.length >= 3) {
                    short[] data = new short[frame.length - 3];
                    for (int i = 0; i < data.length; i++) {
                        data[i] = (short) (frame[3 + i] & 0xFF);
                    }
                    NetVarMessage message = new NetVarMessage(System.currentTimeMillis(),
                            CanID.create(((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF)), data, (short) data.length);
                    ICANListener listener = measurementListener;
                    if (listener != null) {
                        listener.receive(message);
                    }
                    netVarReceived(message);
                }
                break;
            case FRAME_MEASUREMENT:
                setLastReceivedMessageTS(System.currentTimeMillis());
                byte[] packet = new byte[frame.length - 1];
                System.arraycopy(frame, 1, packet, 0, packet.length);
                IPacketListener ips = ipsMeasurementListener;
                if (ips != null) {
                    ips.receive(packet);
                }
                ICANListener measurement = measurementListener;
                if (measurement != null) {
                    measurement.receive(packet);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String toString() {
        String text = address == null ? "" : address.getAddressText() + ":" + port;
        return unitName.isEmpty() ? text : unitName + " (" + text + ")";
    }
}
