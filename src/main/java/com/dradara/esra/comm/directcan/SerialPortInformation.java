package com.dradara.esra.comm.directcan;

import java.io.Serializable;

/**
 * A serial port of this machine: its port name (e.g. COM3), its friendly name and the path the
 * driver opens. It is stored in the settings.
 */
public class SerialPortInformation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String commName;
    private final String name;
    private final String path;
    private boolean accessible = true;

    public SerialPortInformation(String commName, String name, String path) {
        this.commName = commName;
        this.name = name;
        this.path = path;
    }

    /** @return the port name, e.g. COM3 */
    public String getCommName() {
        return commName;
    }

    /** @return the friendly name */
    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setIsAccessible(boolean accessible) {
        this.accessible = accessible;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SerialPortInformation)) {
            return false;
        }
        SerialPortInformation other = (SerialPortInformation) obj;
        return String.valueOf(name).equalsIgnoreCase(String.valueOf(other.name))
                && String.valueOf(path).equalsIgnoreCase(String.valueOf(other.path));
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        return name != null ? name : commName;
    }
}
