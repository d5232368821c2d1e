/*
 * Describes an Ethernet-USB connection whose only data is a driver version. The description is a
 * fixed text looked up from a resource bundle, while getProperties, equals and a cached hashCode
 * all use the driver version alone. setDriverVersion clears the cached hash, and copy builds a new
 * descriptor with the same version.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.util.KBResourceBundle;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Description of the Ethernet USB connection.
 */
public class EthernetUSBConnectionDescriptor implements IConnectionDescriptor {
    public static final String ETHERNET_USB_CONNECTION = "ethernetUSBConnection";

    private String driverVersion;
    private boolean hashCalculated = false;
    private int hashCode;

    public EthernetUSBConnectionDescriptor() {
    }

    private EthernetUSBConnectionDescriptor(String driverVersion) {
        this.driverVersion = driverVersion;
    }

    @Override
    public String getDescription() {
        // Looks the text up by key on every call, so the result follows whatever the bundle
        // returns and does not depend on the driver version.
        return KBResourceBundle.getBundle("com/dradara/esra/configurationdata/connection/ConnectionResourceBundle").getString("Ethernet_USB");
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
        this.hashCalculated = false;
    }

    @Override
    public Map<String, String> getProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("type", ETHERNET_USB_CONNECTION);
        // Stored as is, so a null version becomes a null map value.
        properties.put("driverVersion", driverVersion);
        return properties;
    }

    @Override
    public int hashCode() {
        if (!hashCalculated) {
            // With a null version this yields 23*7 + 0 = 161; the value is kept until
            // setDriverVersion clears the flag.
            int hash = 7;
            hash = 23 * hash + Objects.hashCode(this.driverVersion);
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
        final EthernetUSBConnectionDescriptor other = (EthernetUSBConnectionDescriptor) obj;

        if (!Objects.equals(this.driverVersion, other.driverVersion)) {
            return false;
        }
        return true;
    }

    public IConnectionDescriptor copy() {
        return new EthernetUSBConnectionDescriptor(driverVersion);
    }
}
