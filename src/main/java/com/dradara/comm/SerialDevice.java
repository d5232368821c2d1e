/*
 * Represents a user-selected serial port and the connections run over it, backed by persisted
 * settings: the chosen port is stored per machine and the baud-rate map per user and machine. A
 * static, sorted list of known ports is seeded from the saved port and a first scan, and
 * rescanPorts later merges new scans into it and keeps SerialPortResourcePool in step.
 * createConnections attaches a SerialConnection to the connection manager, after which the id,
 * type, driver and close calls delegate to its active protocol connection and fall back to
 * unconnected defaults.
 */
package com.dradara.comm;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.directcan.EsraSerialDevice;
import com.dradara.esra.comm.directcan.SerialPort;
import com.dradara.esra.comm.directcan.SerialPortInformation;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.resource.NoSuchResourceException;
import com.dradara.esra.comm.resource.SerialPortResourcePool;
import com.dradara.util.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class SerialDevice implements ISerialDevice {

    protected static Settings staticConfig = new Settings(false);
    /**
     * Shared by all instances and sorted by comm name; rescanPorts only grows it, marking ports
     * that vanished as inaccessible instead of dropping them.
     */
    private static SerialPortInformation[] ports;
    private SerialPortInformation portInfo = null;
    public static final int UNDEFINED_BAUD_RATE = -1;
    private Map<String, Integer> baudrates = new HashMap<String, Integer>();
    private static final String SERIAL_BAUDRATES = "serialBaudrates";
    DEVICE_TYPE currentDeviceType = DEVICE_TYPE.NULL_DEVICE;
    /**
     * Null until createConnections runs.
     */
    transient SerialConnection currentConnection = null;

    static {
        ports = new SerialPortInformation[0];
        // The saved port is listed and registered in the pool before the first scan; if that scan
        // does not find it, the first-scan rule removes it from the pool again while it stays
        // listed as inaccessible.
        SerialPortInformation port = (SerialPortInformation) staticConfig.getMachineSpecificValue("port", (SerialPortInformation) null);
        if (port != null) {
            ports = new SerialPortInformation[]{port};
            SerialPortResourcePool.get().addPort(port.getName(), port.getPath());
        }
        rescanPorts(true);
    }

    public SerialDevice() {
        // Either value may be null when nothing was saved; getBaudrate treats a null map like a
        // missing key.
        baudrates = (Map<String, Integer>) staticConfig.getUserAndMachineSpecificValue(SERIAL_BAUDRATES, (Map<String, Integer>) null);
        portInfo = (SerialPortInformation) staticConfig.getMachineSpecificValue("port", (SerialPortInformation) null);
    }

    public Map<String, Integer> getBaudrates() {
        return baudrates;
    }

    public int getBaudrate(String key) {
        return getBaudrate(baudrates, key);
    }

    /**
     * Returns UNDEFINED_BAUD_RATE, -1, when the map is null or holds no value for the key.
     */
    public static int getBaudrate(Map<String, Integer> esraBaudrates, String key) {
        if (esraBaudrates != null && esraBaudrates.get(key) != null) {
            return esraBaudrates.get(key);
        }
        return UNDEFINED_BAUD_RATE;
    }

    public void setBaudrates(Map<String, Integer> baudrates) {
        this.baudrates = baudrates;
        // Persists the new map before pushing it to any live ESRA serial device.
        staticConfig.setUserAndMachineSpecificValue(SERIAL_BAUDRATES, baudrates);
        if (currentConnection != null) {
            IDevice dev = currentConnection.getDevice();
            if (dev instanceof EsraSerialDevice) {
                ((EsraSerialDevice) dev).setBaudrate(baudrates);
            }
        }
    }

    public static SerialPortInformation[] getSerialPorts() {
        return ports;
    }

    @Override
    public SerialPortInformation getPortInfo() {
        return portInfo;
    }

    /**
     * Unlike getPortInfo, adopts the first known port as this device's port on first use and keeps
     * it.
     */
    public SerialPortInformation getPortInfoOrDefault() {
        if (portInfo == null && ports.length > 0) {
            portInfo = ports[0];
        }

        return portInfo;
    }

    public static SerialPortInformation getDefaultPortInfo() {
        if (ports.length > 0) {
            return ports[0];
        }

        return null;
    }

    public void setPortInfo(SerialPortInformation port) {
        this.portInfo = port;
    }

    public void createConnections() {
        // Each call builds a new SerialConnection and replaces currentConnection with it.
        EsraComm.get().getConnectionManager().addConnection(currentConnection = new SerialConnection(this));
    }

    public boolean isInitialized() {
        return true;
    }

    public void initDevice() throws DeviceFailureException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void close() {
        if (getActiveConnection() != null) {
            getActiveConnection().getDevice().close();
        }
    }

    @Override
    public DEVICE_ID getDeviceId() {
        AbstractConnection c = getActiveConnection();
        // The id is only taken from the active connection once it is established; otherwise the
        // unconnected serial id is returned.
        if (c != null &&
                c.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return getActiveConnection().getDevice().getDeviceId();
        }
        return DEVICE_ID.UNCONNECTED_SERIAL_DEVICE;
    }

    public IDeviceCreator getCreator() {
        return new SerialDeviceCreator();
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        AbstractConnection c = getActiveConnection();
        if (c != null &&
                c.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return getActiveConnection().getDevice().getDeviceType();
        }
        return DEVICE_TYPE.UNCONNECTED_SERIAL_DEVICE;
    }

    @Override
    public boolean isDriverAvailable() {
        if (getActiveConnection() != null) {
            return getActiveConnection().getDevice().isDriverAvailable();
        }

        // With no SerialConnection yet, a driver is reported as available.
        return true;
    }

    @Override
    public String toString() {
        // Prefers the established connection's text, then the port, then a fixed label.
        if (currentConnection != null &&
                currentConnection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return currentConnection.toString();
        } else if (portInfo == null) {
            return "Serial device";
        }
        return portInfo.toString();
    }

    class SerialDeviceCreator implements IDeviceCreator {

        public SerialDeviceCreator() {
        }

        /**
         * Rescans, then returns a fresh SerialDevice, which reads its port from settings again, if
         * the pool has a COM resource for this device's port name; with no port, or when the
         * lookup throws NoSuchResourceException, the placeholder reporting no driver is returned.
         */
        public IDevice create() throws CommunicationException {
            IDevice ret = new SerialDevice() {
                @Override
                public boolean isDriverAvailable() {
                    return false;
                }
            };
            try {
                SerialDevice.rescanPorts();
                if (portInfo == null) {
                    return ret;
                }
                SerialPortResourcePool.get().getCOM(portInfo.getName());
                return new SerialDevice();
            } catch (NoSuchResourceException e) {
            }
            return ret;
        }
    }

    public AbstractConnection getActiveConnection() {
        // Once createConnections has run this is never null, since SerialConnection returns a
        // NullConnection when nothing is connected.
        return currentConnection == null ? null : currentConnection.getCurrentConnection();
    }

    public static void rescanPorts() {
        rescanPorts(false);
    }

    /**
     * Every old port starts as a removal candidate and is marked accessible; scanned ports outside
     * the excluded paths are addition candidates, and a case-insensitive name match takes a pair
     * off both lists. Example: known A and B, scan finds a and C: A and a match, B is marked
     * inaccessible, C is added to the pool, and the list holds A, B and C, keeping the old A
     * object.
     */
    public static void rescanPorts(boolean firstScan) {
        SerialPortInformation[] portInformation = SerialPort.getComPortsName();
        List<SerialPortInformation> portsToRemove = new ArrayList<SerialPortInformation>();
        List<SerialPortInformation> portsToAdd = new ArrayList<SerialPortInformation>();
        if (ports != null) {
            for (SerialPortInformation i : ports) {
                portsToRemove.add(i);
                i.setIsAccessible(true);
            }
        }
        //collect all found ports that are not excluded
        if (portInformation != null) {
            for (SerialPortInformation i : portInformation) {
                // Ports whose path contains any of these substrings, compared case-insensitively,
                // are never added.
                if (i.getPath().toLowerCase(Locale.ENGLISH).contains("su06") || i.getPath().toLowerCase(Locale.ENGLISH).contains("dgh03")
                        || i.getPath().toLowerCase(Locale.ENGLISH).contains("cb12")) {
                } else {
                    portsToAdd.add(i);
                }
            }
            //ports that are already known are neither added nor removed
            if (ports != null) {
                for (SerialPortInformation newPI : portInformation) {
                    if (newPI.getPath().toLowerCase(Locale.ENGLISH).contains("su06") || newPI.getPath().toLowerCase(Locale.ENGLISH).contains("dgh03")
                            || newPI.getPath().toLowerCase(Locale.ENGLISH).contains("cb12")) {
                    } else {
                        for (SerialPortInformation oldPI : ports) {
                            if (newPI.getName().equalsIgnoreCase(oldPI.getName())) {
                                portsToAdd.remove(newPI);
                                portsToRemove.remove(oldPI);
                                break;
                            }
                        }
                    }
                }
            }
        }
        Set<SerialPortInformation> oldPorts = new HashSet<SerialPortInformation>();
        if (ports != null) {
            oldPorts.addAll(Arrays.asList(ports));
        }
        oldPorts.addAll(portsToAdd);
        //this shall not remove value but put in a state till it gets reconnected
        for (SerialPortInformation i : portsToRemove) {
            i.setIsAccessible(false);

            // ports are only removed from the resource pool on the first scan
            if (firstScan) {
                // Later scans only flag vanished ports and leave their pool entries in place; a
                // port that reappears is marked accessible again by the first loop.
                SerialPortResourcePool.get().removePort(i.getName(), i.getPath());
            }
        }
        for (SerialPortInformation i : portsToAdd) {
            SerialPortResourcePool.get().addPort(i.getName(), i.getPath());
        }
        ports = oldPorts.toArray(new SerialPortInformation[]{});
        // A null comm name sorts as the empty string, so such ports come first.
        Arrays.sort(ports, new Comparator<SerialPortInformation>() {

            @Override
            public int compare(SerialPortInformation o1, SerialPortInformation o2) {
                String s1 = o1.getCommName() == null ? "" : o1.getCommName();
                String s2 = o2.getCommName() == null ? "" : o2.getCommName();
                return s1.compareToIgnoreCase(s2);
            }
        });
    }

    /**
     * Check if the device is contained in the list.
     */
    public static boolean deviceIsContained(SerialPortInformation dev) {
        boolean ret = false;
        // Stops at the first equal entry.
        for (int i = 0; !ret && i < ports.length; i++) {
            ret |= dev.equals(ports[i]);
        }
        return ret;
    }

    public void savePortInfo(SerialPortInformation port) {
        // A null port deletes the saved setting instead of storing null.
        if (port != null) {
            staticConfig.setMachineSpecificValue("port", port);
        } else {
            staticConfig.removeMachineSpecificKey("port");
        }
    }

}
