package com.dradara.esra.comm.ethernet;

import com.dradara.data.Address;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.exception.DisconnectedException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The Ethernet (UDP) interface of this PC. It owns the socket, bound to a free port of the
 * project's source port range, sends the frames of its {@link EthernetConnection}s to their units
 * and hands each received datagram to the connection of the address and port it came from.
 */
public class EthernetDevice implements IDevice {

    public enum MODE {
        /** One connection, to the unit selected in the options. */
        SINGLE_CONNECTION,
        /** Connections are registered from outside (e.g. for measurements). */
        MULTIPLE_CONNECTIONS
    }

    /** Default UDP port of the units and default source port. */
    public static final int DEFAULT_PORT = 51002;

    private static final int MAX_DATAGRAM = 65507;

    private static EthernetDevice instance;

    /** Connections by "host address:port" of their unit. */
    protected final Map<String, EthernetConnection> addressesToConnection = new HashMap<String, EthernetConnection>();

    private int sourcePortMin = DEFAULT_PORT;
    private int sourcePortMax = DEFAULT_PORT;
    private int projectPort = DEFAULT_PORT;
    private String projectKey;

    private MODE mode = MODE.SINGLE_CONNECTION;

    /** Unit of the single connection. */
    private Address targetAddress;
    private int targetPort = DEFAULT_PORT;
    private String unitName = "";

    private DatagramSocket socket;

    public EthernetDevice() {
    }

    public static synchronized EthernetDevice get() {
        if (instance == null) {
            instance = new EthernetDevice();
        }
        return instance;
    }

    /**
     * Sets the unit the single connection goes to.
     *
     * @param port its UDP port; 0 or less for the project port
     */
    public synchronized void setTarget(Address address, int port, String unitName) {
        this.targetAddress = address;
        this.targetPort = port > 0 ? port : projectPort;
        this.unitName = unitName == null ? "" : unitName;
    }

    /** @return the unit the single connection goes to; null when none is set */
    public synchronized Address getTargetAddress() {
        return targetAddress;
    }

    public synchronized int getTargetPort() {
        return targetPort;
    }

    /**
     * Whether the given parameters are the ones in use, so the device need not be reopened.
     */
    public synchronized boolean testProjectParams(int sourcePortMin, int sourcePortMax, int destPort, String projectKey) {
        return this.sourcePortMin == sourcePortMin && this.sourcePortMax == sourcePortMax && this.projectPort == destPort
                && (projectKey == null ? this.projectKey == null : projectKey.equals(this.projectKey));
    }

    /**
     * @throws IllegalArgumentException when a port is out of range or the source range is empty
     */
    public synchronized void setProjectParams(int sourcePortMin, int sourcePortMax, int destPort, String projectKey) {
        checkPort(sourcePortMin);
        checkPort(sourcePortMax);
        checkPort(destPort);
        if (sourcePortMin > sourcePortMax) {
            throw new IllegalArgumentException("Source port range " + sourcePortMin + "-" + sourcePortMax + " is empty");
        }
        this.sourcePortMin = sourcePortMin;
        this.sourcePortMax = sourcePortMax;
        this.projectPort = destPort;
        this.projectKey = projectKey;
    }

    private static void checkPort(int port) {
        if (port < 1 || port > 0xFFFF) {
            throw new IllegalArgumentException("Invalid UDP port " + port);
        }
    }

    public synchronized void resetProjectData() {
        sourcePortMin = DEFAULT_PORT;
        sourcePortMax = DEFAULT_PORT;
        projectPort = DEFAULT_PORT;
        projectKey = null;
    }

    public synchronized int getProjectPort() {
        return projectPort;
    }

    public synchronized int getSourcePortMin() {
        return sourcePortMin;
    }

    public synchronized int getSourcePortMax() {
        return sourcePortMax;
    }

    public synchronized String getProjectKey() {
        return projectKey;
    }

    public synchronized MODE getMode() {
        return mode;
    }

    public synchronized void setMode(MODE mode) {
        this.mode = mode;
    }

    private static String key(InetAddress address, int port) {
        return address.getHostAddress() + ":" + port;
    }

    public void registerConnection(EthernetConnection connection) {
        synchronized (addressesToConnection) {
            addressesToConnection.put(key(connection.getIpAddress().getAddress(), connection.getPort()), connection);
        }
    }

    public void unregisterConnection(EthernetConnection connection) {
        synchronized (addressesToConnection) {
            addressesToConnection.remove(key(connection.getIpAddress().getAddress(), connection.getPort()));
        }
    }

    public EthernetConnection getConnectionByIpAddress(InetAddress address, int port) {
        synchronized (addressesToConnection) {
            return addressesToConnection.get(key(address, port));
        }
    }

    /**
     * Binds the socket to the first free port of the source port range.
     */
    @Override
    public synchronized void initDevice() throws DeviceFailureException {
        if (isInitialized()) {
            return;
        }
        for (int port = sourcePortMin; port <= sourcePortMax; port++) {
            try {
                socket = new DatagramSocket(port);
                break;
            } catch (SocketException e) {
                // port in use, try the next one
            }
        }
        if (socket == null) {
            throw new DeviceFailureException("No free UDP port in " + sourcePortMin + "-" + sourcePortMax);
        }
        final DatagramSocket receiving = socket;
        Thread receiver = new Thread("EthernetDevice.receiver") {
            @Override
            public void run() {
                receive(receiving);
            }
        };
        receiver.setDaemon(true);
        receiver.start();
    }

    private void receive(DatagramSocket receiving) {
        byte[] buffer = new byte[MAX_DATAGRAM];
        while (!receiving.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                receiving.receive(packet);
            } catch (IOException e) {
                break;
            }
            EthernetConnection connection = getConnectionByIpAddress(packet.getAddress(), packet.getPort());
            if (connection != null) {
                connection.frameReceived(Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength()));
            }
        }
    }

    /**
     * Sends a frame to the unit of the connection.
     */
    void send(EthernetConnection connection, byte[] frame) throws CommunicationException {
        DatagramSocket s;
        synchronized (this) {
            s = socket;
        }
        if (s == null || s.isClosed()) {
            throw new DisconnectedException("Ethernet device is not open");
        }
        try {
            s.send(new DatagramPacket(frame, frame.length, connection.getIpAddress().getAddress(), connection.getPort()));
        } catch (IOException e) {
            throw new CommunicationException("Sending to " + connection + " failed", e);
        }
    }

    @Override
    public synchronized boolean isInitialized() {
        return socket != null && !socket.isClosed();
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Creates the connection to the unit set by {@link #setTarget(Address, int, String)}.
     */
    @Override
    public void createConnections() {
        Address address;
        int port;
        String name;
        synchronized (this) {
            if (mode != MODE.SINGLE_CONNECTION || targetAddress == null || targetAddress.getAddress() == null) {
                return;
            }
            address = targetAddress;
            port = targetPort;
            name = unitName;
        }
        EthernetConnection connection = new EthernetConnection(this, address, port, name);
        synchronized (addressesToConnection) {
            addressesToConnection.clear();
        }
        registerConnection(connection);
        EsraComm.get().getConnectionManager().addConnection(connection);
    }

    @Override
    public DEVICE_ID getDeviceId() {
        return DEVICE_ID.ETHERNET;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.ETHERNET;
    }

    @Override
    public boolean isDriverAvailable() {
        return true;
    }

    @Override
    public IDeviceCreator getCreator() {
        return new IDeviceCreator() {
            @Override
            public IDevice create() {
                return get();
            }
        };
    }

    @Override
    public String toString() {
        return "Ethernet";
    }
}
