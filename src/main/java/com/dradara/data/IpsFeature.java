/*
 * Mutable holder of one IPS configuration: priorities, ports, time-out, flags, client and host
 * identity, a vendor value and a list of EthConfiguration entries. Fields are read and written
 * through plain getters and setters, and accept passes the object to a Visitor. equals and
 * hashCode use the same thirteen fields, so two instances that compare equal also hash equally.
 * toString prints those fields except the Ethernet list.
 */
package com.dradara.data;

import java.util.ArrayList;
import java.util.List;

public class IpsFeature extends BSWConfigFeature {
    /**
     * A new feature reports 51003 from getBulkPort until setBulkPort changes it.
     */
    public static final int DEFAULT_BULK_PORT = 51003;

    private int cpPriority;
    private boolean pppSupport;
    private long startTimeOut;
    private int tchOverUdpPort;
    private boolean tcpDupAck;
    private boolean testSupport;
    private String gateway;
    private String ip;
    private String subnetMask;
    /**
     * The list is created up front, so addEthConfiguration works on a fresh object without any
     * setter being called first.
     */
    private List<EthConfiguration> eth0Configuration = new ArrayList<EthConfiguration>();
    private boolean autoStart;
    private String clientId;
    private String configMode;
    private String hostName;
    private long vendorSpec;
    private int bulkPort = DEFAULT_BULK_PORT;

    /**
     * Only this object is visited; the EthConfiguration entries are not passed to the visitor.
     */
    public void accept(Visitor v) {
        v.visitIpsFeature(this);
    }

    public int getCpPriority() {
        return cpPriority;
    }

    public void setCpPriority(final int cpPriority) {
        this.cpPriority = cpPriority;
    }

    public boolean isPppSupport() {
        return pppSupport;
    }

    public void setPppSupport(final boolean pppSupport) {
        this.pppSupport = pppSupport;
    }

    public long getStartTimeOut() {
        return startTimeOut;
    }

    public void setStartTimeOut(long startTimeOut) {
        this.startTimeOut = startTimeOut;
    }

    public int getTchOverUdpPort() {
        return tchOverUdpPort;
    }

    public void setTchOverUdpPort(final int tchOverUdpPort) {
        this.tchOverUdpPort = tchOverUdpPort;
    }

    public boolean isTcpDupAck() {
        return tcpDupAck;
    }

    public void setTcpDupAck(final boolean tcpDupAck) {
        this.tcpDupAck = tcpDupAck;
    }

    public boolean isTestSupport() {
        return testSupport;
    }

    public void setTestSupport(final boolean testSupport) {
        this.testSupport = testSupport;
    }

    public void addEthConfiguration(EthConfiguration ethConfig) {
        eth0Configuration.add(ethConfig);
    }

    public List<EthConfiguration> getEthConfiguration() {
        // Returns the internal list itself, not a copy. Changes made through it alter this object
        // and its equals and hashCode results.
        return eth0Configuration;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getConfigMode() {
        return configMode;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }
        
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public long getVendorSpec() {
        return vendorSpec;
    }

    public void setVendorSpec(long vendorSpec) {
        this.vendorSpec = vendorSpec;
    }

    public int getBulkPort() {
        return bulkPort;
    }

    public void setBulkPort(int bulkPort) {
        this.bulkPort = bulkPort;
    }

    @Override
    public int hashCode() {
        // Starts from 3 and, for each field in turn, multiplies by 79 and adds that field's hash.
        // A boolean adds 1 or 0, and a null reference adds 0.
        int hash = 3;
        hash = 79 * hash + this.cpPriority;
        hash = 79 * hash + (this.pppSupport ? 1 : 0);
        // Folds the long into an int by XOR-ing its high half into its low half. For 0x1_0000_0002
        // the high half 1 XOR the low half 2 gives 3.
        hash = 79 * hash + (int) (this.startTimeOut ^ (this.startTimeOut >>> 32));
        hash = 79 * hash + this.tchOverUdpPort;
        hash = 79 * hash + (this.tcpDupAck ? 1 : 0);
        hash = 79 * hash + (this.testSupport ? 1 : 0);
        hash = 79 * hash + (this.eth0Configuration != null ? this.eth0Configuration.hashCode() : 0);
        hash = 79 * hash + (this.autoStart ? 1 : 0);
        hash = 79 * hash + (this.clientId != null ? this.clientId.hashCode() : 0);
        hash = 79 * hash + (this.configMode != null ? this.configMode.hashCode() : 0);
        hash = 79 * hash + (this.hostName != null ? this.hostName.hashCode() : 0);
        hash = 79 * hash + (int) (this.vendorSpec ^ (this.vendorSpec >>> 32));
        hash = 79 * hash + this.bulkPort;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares exact runtime classes, so an instance of a subclass never equals a plain
        // IpsFeature, even when every field matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final IpsFeature other = (IpsFeature) obj;
        if (this.cpPriority != other.cpPriority) {
            return false;
        }
        if (this.pppSupport != other.pppSupport) {
            return false;
        }
        if (this.startTimeOut != other.startTimeOut) {
            return false;
        }
        if (this.tchOverUdpPort != other.tchOverUdpPort) {
            return false;
        }
        if (this.tcpDupAck != other.tcpDupAck) {
            return false;
        }
        if (this.testSupport != other.testSupport) {
            return false;
        }
        // List equality checks the elements one by one in order with EthConfiguration.equals, so
        // the same entries in a different order count as unequal.
        if (this.eth0Configuration == null ? other.eth0Configuration != null : !this.eth0Configuration.equals(other.eth0Configuration)) {
            return false;
        }
        if (this.autoStart != other.autoStart) {
            return false;
        }
        if (this.clientId == null ? other.clientId != null : !this.clientId.equals(other.clientId)) {
            return false;
        }
        if (this.configMode == null ? other.configMode != null : !this.configMode.equals(other.configMode)) {
            return false;
        }
        if (this.hostName == null ? other.hostName != null : !this.hostName.equals(other.hostName)) {
            return false;
        }
        if (this.vendorSpec != other.vendorSpec) {
            return false;
        }
        if (this.bulkPort != other.bulkPort) {
            return false;
        }
        return true;
    }      

    @Override
    public String toString() {
        // eth0Configuration is left out of the text even though equals compares it.
        return "IpsFeature{" + "cpPriority=" + cpPriority + ", pppSupport=" + pppSupport + ", startTimeOut=" + startTimeOut + ", tchOverUdpPort=" + tchOverUdpPort + ", tcpDupAck=" + tcpDupAck + ", testSupport=" + testSupport + ", autoStart=" + autoStart + ", clientId=" + clientId + ", configMode=" + configMode + ", hostName=" + hostName + ", vendorSpec=" + vendorSpec + ", bulkPort=" + bulkPort + '}';
    }
}
