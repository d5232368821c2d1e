package com.dradara.esra.comm.resource;

import java.util.Vector;

/**
 * The serial ports known on this machine, by name (e.g. COM3) and path.
 */
public class SerialPortResourcePool {

    private static final SerialPortResourcePool INSTANCE = new SerialPortResourcePool();

    private final Vector<SerialPortResource> ports = new Vector<SerialPortResource>();

    private SerialPortResourcePool() {
    }

    public static SerialPortResourcePool get() {
        return INSTANCE;
    }

    public synchronized void addPort(String name, String path) {
        if (find(name) == null) {
            ports.add(new SerialPortResource(name, path));
        }
    }

    public synchronized void removePort(String name, String path) {
        SerialPortResource port = find(name);
        if (port != null && (path == null || path.equalsIgnoreCase(port.getPortPath()))) {
            ports.remove(port);
        }
    }

    private SerialPortResource find(String name) {
        for (SerialPortResource port : ports) {
            if (port.getPortName().equalsIgnoreCase(name)) {
                return port;
            }
        }
        return null;
    }

    /**
     * @throws NoSuchResourceException when no port has that name
     */
    public synchronized SerialPortResource getCOM(String name) throws NoSuchResourceException {
        SerialPortResource port = find(name);
        if (port == null) {
            throw new NoSuchResourceException("Serial port " + name + " is not available");
        }
        return port;
    }

    /**
     * Looks the port up by its name or its path.
     *
     * @throws NoSuchResourceException when no port is known
     */
    public synchronized SerialPortResource searchSerialPortResource(String nameOrPath) throws NoSuchResourceException {
        if (ports.isEmpty()) {
            throw new NoSuchResourceException("No serial port is available");
        }
        for (SerialPortResource port : ports) {
            if (port.getPortName().equalsIgnoreCase(nameOrPath) || port.getPortPath().equalsIgnoreCase(nameOrPath)) {
                return port;
            }
        }
        return null;
    }

    public synchronized Vector getAllSerialPortResources() {
        return new Vector<SerialPortResource>(ports);
    }
}
