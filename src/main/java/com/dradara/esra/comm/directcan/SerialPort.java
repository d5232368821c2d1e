package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.util.platforms.serialport.SerialException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A serial port shared by the connections that try it in turn. It works through the native
 * "SerialPort" library ({@link com.dradara.util.platforms.serialport.SerialPort}), loaded through
 * {@link DriverLibraries}; without the library there are no ports and opening fails.
 */
public class SerialPort {

    private static final String LIBRARY = "SerialPort";

    /** Device files of serial ports. */
    private static final String[] DEVICE_PREFIXES = { "ttyS", "ttyUSB", "ttyACM" };

    private com.dradara.util.platforms.serialport.SerialPort port;

    private String openPath;

    public static boolean isDriverAvailable() {
        return DriverLibraries.isAvailable(LIBRARY);
    }

    /**
     * @return the serial ports of this machine; none without the driver
     */
    public static SerialPortInformation[] getComPortsName() {
        if (!isDriverAvailable()) {
            return new SerialPortInformation[0];
        }
        List<SerialPortInformation> result = new ArrayList<SerialPortInformation>();
        File[] devices = new File("/dev").listFiles();
        if (devices != null) {
            Arrays.sort(devices);
            for (File device : devices) {
                for (String prefix : DEVICE_PREFIXES) {
                    if (device.getName().matches(prefix + "\\d+")) {
                        result.add(new SerialPortInformation(device.getName(), device.getName(), device.getPath()));
                    }
                }
            }
        }
        return result.toArray(new SerialPortInformation[result.size()]);
    }

    public synchronized boolean isOpen() {
        return port != null;
    }

    /**
     * Opens the port with 8 data bits, no parity and one stop bit; an open port is reopened when
     * the path differs, else only its baud rate is changed.
     */
    public synchronized void open(String path, int baudRate) throws DeviceFailureException {
        if (!isDriverAvailable()) {
            throw new DeviceFailureException("Serial port driver is not installed");
        }
        try {
            if (port != null && path.equals(openPath)) {
                port.changeBaudrate(baudRate);
                return;
            }
            close();
            com.dradara.util.platforms.serialport.SerialPort newPort = new com.dradara.util.platforms.serialport.SerialPort();
            newPort.open(path, baudRate, 8, 0, 1);
            port = newPort;
            openPath = path;
        } catch (SerialException | UnsatisfiedLinkError e) {
            throw new DeviceFailureException("Serial port " + path + " cannot be opened: " + e.getMessage());
        }
    }

    public synchronized void close() {
        if (port != null) {
            try {
                port.close();
            } catch (SerialException e) {
                // the port is given up anyway
            }
            port = null;
            openPath = null;
        }
    }

    public void write(byte[] data) throws DeviceFailureException {
        com.dradara.util.platforms.serialport.SerialPort p = port;
        if (p == null) {
            throw new DeviceFailureException("Serial port is not open");
        }
        try {
            p.write(data);
        } catch (SerialException e) {
            throw new DeviceFailureException(e.getMessage());
        }
    }

    /**
     * @return up to length bytes, as many as arrived
     */
    public byte[] read(int length) throws DeviceFailureException {
        com.dradara.util.platforms.serialport.SerialPort p = port;
        if (p == null) {
            throw new DeviceFailureException("Serial port is not open");
        }
        try {
            return p.read(length);
        } catch (SerialException e) {
            throw new DeviceFailureException(e.getMessage());
        }
    }
}
