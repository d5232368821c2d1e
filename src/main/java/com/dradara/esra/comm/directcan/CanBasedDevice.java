package com.dradara.esra.comm.directcan;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;

/**
 * A CAN adapter driven through its vendor's driver library. The library is loaded through
 * {@link DriverLibraries}; where it is absent the device reports no driver and fails to open with a
 * {@link DeviceFailureException}, as on a PC without the adapter's driver. No driver binding of
 * this project exists, so every transfer on an unopened adapter fails the same way.
 */
public abstract class CanBasedDevice extends EsraDevice {

    /** Handle of the opened CAN channel, -1 while closed. */
    private int canHandle = -1;

    /**
     * @return the name of the driver library
     */
    protected abstract String getDriverLibraryName();

    @Override
    public boolean isDriverAvailable() {
        return DriverLibraries.isAvailable(getDriverLibraryName());
    }

    @Override
    public void initDevice() throws DeviceFailureException {
        if (!isDriverAvailable()) {
            throw new DeviceFailureException("Driver " + getDriverLibraryName() + " of " + getDeviceName() + " is not installed");
        }
        throw new DeviceFailureException(getDeviceName() + ": no device found");
    }

    @Override
    public boolean isInitialized() {
        return canHandle >= 0;
    }

    public int getCanHandle() {
        return canHandle;
    }

    /**
     * @return the bus load reader; a closed channel has no load
     */
    public IBusLoad getBusLoadHandler() {
        return new IBusLoad() {
            @Override
            public int getBusLoad(int handle) {
                return 0;
            }
        };
    }

    private DeviceFailureException notOpen() {
        return new DeviceFailureException(getDeviceName() + " is not open");
    }

    @Override
    public void initConnection() throws DeviceFailureException {
        if (!isInitialized()) {
            throw notOpen();
        }
    }

    @Override
    public void clearBuffers() throws DeviceFailureException {
        throw notOpen();
    }

    @Override
    public int openCanMailbox(CanID canID, MailboxInfo info, boolean force) throws DeviceFailureException {
        throw notOpen();
    }

    @Override
    public void closeCanMailbox(CanID canID) throws DeviceFailureException {
        throw notOpen();
    }

    @Override
    public void sendTerminalChannelMessage(TerminalMessage message, boolean acknowledgeNeeded, int timeout) throws DeviceFailureException {
        throw notOpen();
    }

    @Override
    public void sendNetVarMessage(NetVarMessage message) throws DeviceFailureException {
        throw notOpen();
    }

    @Override
    public void sendDownloadTrigger(int nodeNumber, boolean isDuringFileDownload) throws CommunicationException {
        throw notOpen();
    }

    @Override
    public void sendHexLine(byte[] hexLine, boolean lastLine) throws CommunicationException {
        throw notOpen();
    }

    @Override
    public void startApplicationFileDownloadProcess(int[] nodeNumber) {
    }

    @Override
    public void stopApplicationFileDownloadProcess() {
    }

    @Override
    public void startApplicationFileDownload(int nodeNumber, boolean forced) throws DeviceFailureException {
        throw notOpen();
    }

    @Override
    public void stopApplicationFileDownload() throws CommunicationException {
    }

    @Override
    protected void dataReceived() {
    }

    @Override
    public void close() {
        canHandle = -1;
    }
}
