/*
 * Stands in for an Ethernet interface without any network setup. It reports itself initialized,
 * with its driver available and in single-connection mode. It uses the fixed port 1234 for the
 * project port and both ends of the source port range, and accepts any project parameters.
 * createConnections registers one EthernetSimulatorConnection with the global connection manager
 * and keeps it in the inherited addressesToConnection map under the key "default", which
 * getConnectionByIpAddress returns for every address and port. getCreator returns an
 * EthernetSimulatorCreator for the same file path.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.EthernetDevice;
import com.dradara.esra.comm.exception.DeviceFailureException;

import java.io.File;
import java.net.InetAddress;

public class EthernetSimulatorDevice extends EthernetDevice {

    /**
     * Simulation file path, passed on to the connection and the creator; toString shows only its
     * file name.
     */
    private String filePath;

    public EthernetSimulatorDevice(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;

    }

    @Override
    public IDeviceCreator getCreator() {
        return new EthernetSimulatorCreator(filePath);
    }

    @Override
    public IDevice.DEVICE_ID getDeviceId() {
        return super.getDeviceId();
    }

    @Override
    public void close() {
        // nothing to do
    }

    @Override
    public boolean isInitialized() {
        return true;
    }

    @Override
    public void resetProjectData() {
        // nothing to do
    }

    @Override
    public int getProjectPort() {
        // Fixed at 1234 whatever the project asks for, since setProjectParams stores nothing and
        // testProjectParams accepts every value.
        return 1234;
    }

    @Override
    public int getSourcePortMax() {
        return 1234;
    }

    @Override
    public int getSourcePortMin() {
        return 1234;
    }

    @Override
    public void unregisterConnection(EthernetConnection connection) {
        // nothing to do
    }

    @Override
    public void registerConnection(EthernetConnection connection) {
        // nothing to do
    }

    @Override
    public void initDevice()
        throws DeviceFailureException {
    }

    @Override
    public MODE getMode() {
        return MODE.SINGLE_CONNECTION;
    }

    @Override
    public void setMode(MODE mode) {
        // nothing to do
    }

    @Override
    public EthernetConnection getConnectionByIpAddress(InetAddress address, int port) {
        // The lookup uses only the key "default", so every address and port gets the connection
        // that createConnections stored.
        return addressesToConnection.get("default");
    }

    @Override
    public void createConnections() {
        // Clearing first keeps a single entry after repeated calls, though each call still adds a
        // new connection to the manager.
        addressesToConnection.clear();
        EthernetSimulatorConnection connection = new EthernetSimulatorConnection(this, filePath);
        EsraComm.get().getConnectionManager().addConnection(connection);
        addressesToConnection.put("default", connection);
    }

    @Override
    public String toString() {
        return "Ethernet Simulator(" + new File(filePath).getName() + ")";
    }

    @Override
    public boolean testProjectParams(int sourcePortMin, int sourcePortMax, int destPort, String projectKey) {
        return true;
    }

    @Override
    public void setProjectParams(int sourcePortMin, int sourcePortMax, int destPort, String projectKey) {
        // nothing to do
    }

    @Override
    public boolean isDriverAvailable() {
        return true;
    }

    @Override
    public DEVICE_TYPE getDeviceType() {
        return DEVICE_TYPE.ETHERNET;
    }

}
