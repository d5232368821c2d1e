/*
 * Describes a serial connection as strings: name, port, baud rate, serial number and driver
 * version. getDescription and getProperties render these, with the baud rate value "Auto" treated
 * as a key that is translated for display; initValues sets that value. equals and the cached
 * hashCode cover port, baud rate, serial number and driver version but not the name, and their
 * setters clear the cache flag. getName falls back to the port when no name is set.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.util.KBResourceBundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class SerialConnectionDescriptor implements IConnectionDescriptor {

    public static final String SERIAL_CONNECTION = "serialConnection";

    /**
     * The offered baud rates as text, separate from the Auto value that getAutoBuadrateMLSKey
     * supplies.
     */
    private final String[] BAUDRATES = {
        "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"
    };

    private String name;
    private String port;
    private String baudRate;
    private String serialNum;
    private String driverVersion;
    private boolean hashCalculated = false;
    private int hashCode;

    public SerialConnectionDescriptor() {
    }

    private SerialConnectionDescriptor(String name, String port, String baudRate, String serialNum, String driverVersion) {
        this.name = name;
        this.port = port;
        this.baudRate = baudRate;
        this.serialNum = serialNum;
        this.driverVersion = driverVersion;
    }

    @Override
    public String getDescription() {
        // Only the exact value "Auto" is replaced by its bundle text; any other value, including
        // null, is concatenated as is. So port COM1 with rate 9600 gives the bundle's Serial text,
        // " COM1 (", its Baudrate text, then ": 9600)".
        String baudRateString = (getAutoBuadrateMLSKey().equals(baudRate))
                ? KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString(getAutoBuadrateMLSKey())
                : baudRate;
        return KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("Serial") + " " + port
                + " (" + KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/TabsResourceBundle").getString("Baudrate") + ": " + baudRateString + ")";
    }

    @Override
    public Map<String, String> getProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("type", SERIAL_CONNECTION);
        properties.put("port", port);
        // This key is spelled "baudrate", unlike the "baudRate" key of the CAN descriptor; nulls
        // are stored as null values.
        properties.put("baudrate", baudRate);
        properties.put("serialNum", serialNum);
        properties.put("driverVersion", driverVersion);
        return properties;
    }

    public void setPort(String port) {
        this.port = port;
        hashCalculated = false;
    }

    public void setBaudRate(String rate) {
        this.baudRate = rate;
        hashCalculated = false;
    }

    public void setDriverVersion(String driverVersion) {
        this.driverVersion = driverVersion;
        hashCalculated = false;
    }

    public String getPort() {
        return port;
    }

    public String getBaudrate() {
        return baudRate;
    }

    public String getDriverVersion() {
        return driverVersion;
    }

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
     * @return the name
     */
    public String getName() {
        // An empty or null name yields the port instead, so toString also shows the port until a
        // name is set.
        return ((name == null) || (name.isEmpty())) ? port : name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        // The name is not part of equals or hashCode, so no cache reset is needed.
        this.name = name;
    }

    /**
     * @return the BAUDRATES
     */
    public String[] getBAUDRATES() {
        return BAUDRATES;
    }

    public void initValues() {
        // Goes through setBaudRate so the hash cache is cleared as well.
        setBaudRate(getAutoBuadrateMLSKey());
    }

    public String getAutoBuadrateMLSKey() {
        // Serves both as the stored baud rate value and as the resource key looked up in
        // getDescription.
        return "Auto";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        if (!hashCalculated) {
            // Seed 7, multiplier 13 over four fields: with all of them null the result is
            // 7*13*13*13*13 = 199927.
            int hash = 7;
            hash = 13 * hash + Objects.hashCode(this.port);
            hash = 13 * hash + Objects.hashCode(this.baudRate);
            hash = 13 * hash + Objects.hashCode(this.serialNum);
            hash = 13 * hash + Objects.hashCode(this.driverVersion);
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
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SerialConnectionDescriptor other = (SerialConnectionDescriptor) obj;
        if (!Objects.equals(this.port, other.port)) {
            return false;
        }
        if (!Objects.equals(this.baudRate, other.baudRate)) {
            return false;
        }
        if (!Objects.equals(this.serialNum, other.serialNum)) {
            return false;
        }
        if (!Objects.equals(this.driverVersion, other.driverVersion)) {
            return false;
        }
        return true;
    }

    public IConnectionDescriptor copy() {
        // The private constructor sets no cache flag, so the copy computes its own hash; the name
        // is carried over although equality ignores it.
        return new SerialConnectionDescriptor(name, port, baudRate, serialNum, driverVersion);
    }
}
