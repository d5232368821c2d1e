package com.dradara.esra.comm.resource;

/**
 * A serial port of this machine that devices allocate through the {@link ResourceManager}.
 */
public class SerialPortResource {

    private final String portName;
    private final String portPath;

    public SerialPortResource(String portName, String portPath) {
        this.portName = portName;
        this.portPath = portPath;
    }

    public String getPortName() {
        return portName;
    }

    public String getPortPath() {
        return portPath;
    }

    @Override
    public String toString() {
        return portName;
    }
}
