/*
 * Stands in for a CAN interface when no hardware is used. It reports a fixed identity and says its
 * driver is available. Every hardware call, such as initialisation, mailbox handling, terminal and
 * hex-line sending and application download, is accepted and does nothing. createConnections
 * registers one CanSimulatorConnection, built from this device and the simulation file path, with
 * the global connection manager. sendNetVarMessage is the only call with an effect: it passes the
 * message on to that simulated connection, and getCreator returns a CanSimulatorCreator for the
 * same path.
 */
package com.dradara.esra.winst.simulator;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.IDeviceCreator;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.directcan.EsraDevice;
import com.dradara.esra.comm.directcan.MailboxInfo;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.EraseFlashMemoryException;
import com.dradara.esra.comm.exception.HexLineTransmissionException;
import com.dradara.esra.comm.exception.NoFreeMailboxException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.io.File;

public class CanSimulatorDevice extends EsraDevice {

    /**
     * Path of the simulation file; toString shows only its file name, while the creator and the
     * connection get the full path.
     */
    private String filePath;

    public CanSimulatorDevice(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;

    }

    @Override
    public IDevice.DEVICE_ID getDeviceId() {
        return IDevice.DEVICE_ID.SYSTEC_USB; // fake one
    }

    @Override
    public String getDeviceName() {
        return "Simulator";
    }

    @Override
    public String toString() {
        // Uses the last name of the path, e.g. a path ending in "sim.xml" shows as "CAN
        // Simulator(sim.xml)".
        return "CAN Simulator(" + new File(filePath).getName() + ")";
    }

    @Override
    public void initDevice()
            throws DeviceFailureException {
        // nothing to do
    }

    @Override
    public void initConnection()
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException {
        // nothing to do
    }

    @Override
    public void clearBuffers()
            throws DeviceFailureException {
        // nothing to do
    }

    @Override
    public int openCanMailbox(CanID canID, MailboxInfo info, boolean force)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException, NoFreeMailboxException {
        // nothing to do
        return 0;
    }

    @Override
    public void closeCanMailbox(CanID canID)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException {
        // nothing to do
    }

    @Override
    public void sendTerminalChannelMessage(TerminalMessage message, boolean acknowledgeNeeded, int timeout)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException, TimeoutException {
        // nothing to do
    }

    @Override
    public void sendDownloadTrigger(int nodeNumber, boolean isDuringFileDownload)
            throws CommunicationException {
        // nothing to do
    }

    @Override
    public void sendNetVarMessage(NetVarMessage message)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException {
        // Marks data as received through the inherited overload that takes a CanID, then hands the
        // message to the inner connection of the inherited connection field. That field must
        // already hold a CanSimulatorConnection, or the cast throws ClassCastException.
        dataReceived(message.getCanID());
        ((CanSimulatorConnection) connection).connection.processNetVarMessage(message);
    }

    @Override
    public void sendHexLine(byte[] hexLine, boolean lastLine)
            throws DeviceFailureException, DisconnectedException, TimeoutException, ProtocolViolationException, HexLineTransmissionException, CommunicationException {
        // nothing to do
    }

    @Override
    public void startApplicationFileDownloadProcess(int[] nodeNumber) {
        // nothing to do
    }

    @Override
    public void stopApplicationFileDownload()
            throws CommunicationException {
        // nothing to do
    }

    @Override
    public void startApplicationFileDownload(int nodeNumber, boolean forced)
            throws DeviceFailureException, DisconnectedException, ProtocolViolationException, TimeoutException, NoFreeMailboxException, EraseFlashMemoryException {
        // nothing to do
    }

    @Override
    public void stopApplicationFileDownloadProcess() {
        // nothing to do
    }

    /**
     * The no-argument variant stays empty; sendNetVarMessage calls the overload with a CanID
     * instead.
     */
    @Override
    protected void dataReceived() {
        // nothing to do
    }

    @Override
    public boolean isDriverAvailable() {
        // Reports a driver as present without checking anything.
        return true;
    }

    @Override
    public void close() {
        // nothing to do
    }

    @Override
    public IDeviceCreator getCreator() {
        // A new creator on each call, carrying the same path.
        return new CanSimulatorCreator(filePath);
    }

    @Override
    public void createConnections() {
        // Each call adds another connection to the manager; nothing here removes an earlier one.
        EsraComm.get().getConnectionManager().addConnection(new CanSimulatorConnection(this, filePath));
    }
}
