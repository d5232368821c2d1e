/*
 * Describes one CAN interface by COM port, baud rate, channel, display name, serial number,
 * numeric adapter type and driver version, plus an installed flag. getDescription and
 * getProperties turn these values into display text and a string map, with getCanTypeString
 * turning the type code into a label. equals and hashCode compare every field except the name. The
 * hash is cached, and each setter of a compared field clears the cache flag. Subclasses reuse the
 * protected fields and constructor and override copy so that the copy keeps their own class.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Definiert die Basisklasse für die CAN Verbindungen.
 */
public class CanConnectionDescriptor implements IConnectionDescriptor {
    //type

    public static final String CAN_CONNECTION = "canConnection";

    //CAN Types
    public static final int CAN_CARD = 5;
    public static final int PCI = 7;
    public static final int USB = 10;
    public static final int CANPRO = 15;
    public static final int KB_USB = 999;
    public static final int IXXAT = 23;
    public static final int VECTOR = 37;

    /**
     * Protected so subclass constructors and copy methods can read them directly. Assigning them
     * directly skips the cache reset that the setters perform.
     */
    protected int comPort;
    protected int baudRate;
    protected int channel;
    protected String name;
    protected String serialNum; // interne Seriennummer
    protected int canType;
    protected String driverVersion;

    /**
     * Starts true and takes part in equals and hashCode, so two otherwise equal descriptors differ
     * when one is marked not installed.
     */
    private boolean installed = true;

    /**
     * Cache flag for hashCode: false means the value must be recomputed from the fields before it
     * is returned.
     */
    private boolean hashCalculated = false;
    private int hashCode;

    public CanConnectionDescriptor() {
    }

    /**
     * Used by copy here and by subclasses; it leaves installed at true and the hash cache unset.
     */
    protected CanConnectionDescriptor(int comPort, int baudRate, int channel, String name, String serialNum, int canType, String driverVersion) {
        this.comPort = comPort;
        this.baudRate = baudRate;
        this.channel = channel;
        this.name = name;
        this.serialNum = serialNum;
        this.canType = canType;
        this.driverVersion = driverVersion;
    }

    @Override
    public String getDescription() {
        // Joins the name (empty when null), " #" plus the serial number when that is non-empty,
        // and " on COM" plus the port when the port is not 0. For example, name CAN1, serial 42
        // and port 3 give "CAN1 #42 on COM3", while a null name, an empty serial and port 0 give
        // an empty string.
        return (name != null ? name : "") + ((serialNum != null) && (!serialNum.isEmpty()) ? " #" + serialNum : "") + ((comPort != 0) ? " on COM" + comPort : "");
    }

    @Override
    public Map<String, String> getProperties() {
        // Insertion-ordered, so callers see the keys in the order they are put; name, serialNum
        // and driverVersion go in as they are and may be null values.
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("type", CAN_CONNECTION);
        properties.put("comPort", Integer.toString(comPort));
        properties.put("baudRate", Integer.toString(baudRate));
        properties.put("channel", Integer.toString(channel));
        properties.put("name", name);
        properties.put("serialNum", serialNum);
        properties.put("canType", Integer.toString(canType));
        properties.put("canTypeString", getCanTypeString(canType));
        properties.put("driverVersion", driverVersion);
        return properties;
    }

    /**
     * Unknown codes fall through to their decimal text, so type 12 becomes "12" rather than a
     * label.
     */
    private String getCanTypeString(int cantype) {
        String result;
        switch (cantype) {
            case CAN_CARD:
                result = "CAN_CARD";
                break;
            case PCI:
                result = "PCI";
                break;
            case USB:
                result = "USB";
                break;
            case CANPRO:
                result = "CANPRO";
                break;
            case IXXAT:
                result = "IXXAT";
                break;
            case KB_USB:
                result = "KB_USB";
                break;
            case VECTOR:
                result = "VECTOR";
                break;
            default:
                result = Integer.toString(cantype);
                break;
        }
        return result;
    }

    /**
     * @return the baudRate
     */
    public int getBaudRate() {
        return baudRate;
    }

    /**
     * @param baudRate the baudRate to set
     */
    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        // Every field that hashCode reads must clear the flag when it changes, or the cached value
        // would no longer match the fields.
        hashCalculated = false;
    }

    /**
     * @return the channel
     */
    public int getChannel() {
        return channel;
    }

    /**
     * @param channel the channel to set
     */
    public void setChannel(int channel) {
        this.channel = channel;
        hashCalculated = false;
    }

    /**
     * serial number is used to identify the connection together with the
     * connection type (vector, KB-CAN-USB...)
     *
     * @return serial number, if present
     */
    public String getSerialNum() {
        return serialNum;
    }

    /**
     * @param serialNum the serialNum to set
     */
    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
        hashCalculated = false;
    }

    /**
     * @return the canType
     */
    public int getCanType() {
        return canType;
    }

    /**
     * @param canType the canType to set
     */
    public void setCanType(int canType) {
        this.canType = canType;
        hashCalculated = false;
    }

    /**
     * @return the driverVersion
     */
    public String getDriverVersion() {
        return driverVersion;
    }

    /**
     * @param driverVersion the driverVersion to set
     */
    public void setDriverVersion(String driverVersion) {
        this.driverVersion = driverVersion;
        hashCalculated = false;
    }

    /**
     * @param comPort the comPort to set
     */
    public void setComPort(int comPort) {
        this.comPort = comPort;
        hashCalculated = false;
    }

    /**
     * @return the comPort
     */
    public int getComPort() {
        return comPort;
    }

    @Override
    public String toString() {
        return "CanConnectionDescriptor{" + "comPort=" + comPort + ", baudRate=" + baudRate + ", channel=" + channel + ", name=" + name + ", serialNum=" + serialNum + ", canType=" + canType + ", driverVersion=" + driverVersion + ", installed=" + installed + '}';
    }

    /**
     * @return the installed
     */
    public boolean isInstalled() {
        return installed;
    }

    /**
     * @param installed the installed to set
     */
    public void setInstalled(boolean installed) {
        this.installed = installed;
        hashCalculated = false;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // The name is outside equals and hashCode, so there is no cache flag to clear here.
        this.name = name;
    }

    @Override
    public int hashCode() {

        // Computes once from every compared field with seed 3 and multiplier 23, letting int
        // overflow wrap, then reuses the stored value until a setter clears the flag.
        if (!hashCalculated) {
            int hash = 3;
            hash = 23 * hash + this.comPort;
            hash = 23 * hash + this.baudRate;
            hash = 23 * hash + this.channel;
            hash = 23 * hash + Objects.hashCode(this.serialNum);
            hash = 23 * hash + this.canType;
            hash = 23 * hash + Objects.hashCode(this.driverVersion);
            hash = 23 * hash + (this.installed ? 1 : 0);
            hashCode = hash;
            hashCalculated = true;
        }

        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires an exact class match, so a subclass instance with the same field values is
        // never equal to a plain CanConnectionDescriptor or to another subclass.
        if (getClass() != obj.getClass()) {
            return false;
        }

        final CanConnectionDescriptor other = (CanConnectionDescriptor) obj;
        if (this.comPort != other.comPort) {
            return false;
        }
        if (this.baudRate != other.baudRate) {
            return false;
        }
        if (this.channel != other.channel) {
            return false;
        }
        if (!Objects.equals(this.serialNum, other.serialNum)) {
            return false;
        }
        if (this.canType != other.canType) {
            return false;
        }
        if (!Objects.equals(this.driverVersion, other.driverVersion)) {
            return false;
        }
        if (this.installed != other.installed) {
            return false;
        }
        return true;
    }

    public IConnectionDescriptor copy() {
        // Passes the fields through the protected constructor, then copies installed, which that
        // constructor does not take. The result equals this descriptor and has its own hash cache.
        CanConnectionDescriptor result = new CanConnectionDescriptor(comPort, baudRate, channel, name, serialNum, canType, driverVersion);
        result.setInstalled(installed);
        return result;
    }

}
