/*
 * Holds an address and port for an Ethernet connection and renders them as a description and as a
 * string map; toString returns the description. equals compares address and port, and hashCode
 * caches a value built from the same two fields. The setters clear that cache.
 */
package com.dradara.esra.configurationdata.connection;

import com.dradara.data.Address;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Definiert alle relevanten Daten für die Ethernet Verbindung zu den Steuergeräten.
 */
public class EthernetConnectionDescriptor implements IConnectionDescriptor {
    public static final String ETHERNET_CONNECTION = "ethernetConnection";

    private Address address;
    private int port;
    private boolean hashCalculated = false;
    private int hashCode;

    public EthernetConnectionDescriptor() {
    }

    /**
     * Used only by copy; the new object starts with no cached hash.
     */
    private EthernetConnectionDescriptor(Address address, int port) {
        this.address = address;
        this.port = port;
    }

    @Override
    public String getDescription() {

        // Without an address the text is just "Ethernet" and the port is ignored. With an address,
        // a positive port is appended after a colon, so address text A and port 502 give "Ethernet
        // (A:502)".
        String addressText = "Ethernet";
        if (address != null) {
            addressText = "Ethernet (" + address.getAddressText() + ((port > 0) ? (":" + port) : "") + ")";
        }
        return addressText;
    }

    /**
     * @return the address
     */
    public Address getAddress() {
        return address;
    }

    /**
     * @param address the address to set
     */
    public void setAddress(Address address) {
        this.address = address;
        this.hashCalculated = false;
    }

    /**
     * @return the port
     */
    public int getPort() {
        return port;
    }

    /**
     * @param port the port to set
     */
    public void setPort(int port) {
        this.port = port;
        this.hashCalculated = false;
    }

    @Override
    public Map<String, String> getProperties() {
        Map<String, String> properties = new LinkedHashMap<>();
        properties.put("type", ETHERNET_CONNECTION);
        // A null address and a port of 0 or below are both written as empty strings, so every map
        // has the same three keys.
        properties.put("address", (address == null) ? "" : address.getAddressText());
        if (port > 0) {
            properties.put("port", "" + port);
        } else {
            properties.put("port", "");
        }

        return properties;
    }

    @Override
    public String toString() {
        return getDescription();
    }

    @Override
    public int hashCode() {
        if (!hashCalculated) {
            // Seed 7, multiplier 47: with a null address and port 80 this gives 47*7 = 329, then
            // 47*329 + 80 = 15543.
            int hash = 7;
            hash = 47 * hash + Objects.hashCode(this.address);
            hash = 47 * hash + this.port;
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
        final EthernetConnectionDescriptor other = (EthernetConnectionDescriptor) obj;

        if (!Objects.equals(this.address, other.address)) {
            return false;
        }
        if (this.port != other.port) {
            return false;
        }
        return true;
    }

    public IConnectionDescriptor copy() {
        // Passes the same Address reference to the new descriptor rather than building a new
        // Address.
        return new EthernetConnectionDescriptor(address, port);
    }
}
