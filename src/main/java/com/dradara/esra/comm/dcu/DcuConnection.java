package com.dradara.esra.comm.dcu;

import com.dradara.comm.message.DcuV3Message;
import com.dradara.data.CommHwType;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.TimeOut;
import com.dradara.esra.comm.directcan.TerminalMessageLogger;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;

/**
 * Terminal channel to a DCU over a serial {@link DcuSerialDevice}: each terminal message (node,
 * service, command, payload) travels as the data of one serial frame. Connecting asks the DCU for
 * its identification (service 0, command 0xFF).
 */
public class DcuConnection extends AbstractTCHConnection {

    private static final TerminalMessageLogger LOGGER = new TerminalMessageLogger();

    private volatile short nodeNumber = 0;

    public DcuConnection(IDevice device) {
        super(device);
        if (device instanceof DcuSerialDevice) {
            ((DcuSerialDevice) device).connection = this;
        }
    }

    @Override
    public synchronized void connect() throws CommunicationException {
        if (connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return;
        }
        try {
            if (!getDevice().isInitialized()) {
                getDevice().initDevice();
            }
            connectionState = CONNECTION_STATE.DEVICE_INITIALIZED;
            nodeNumber = exchange(new TerminalMessage(nodeNumber, (short) 0, (short) 0xFF), null, TimeOut.BCL_TIMEOUT, true).getNodeNumber();
        } catch (CommunicationException e) {
            connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            throw e;
        }
        connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
        fireConnectionState();
    }

    /**
     * The frames come from the one DCU on the port, whatever node number it has, so the service
     * decides.
     */
    @Override
    protected boolean isAnswerTo(TerminalMessage request, TerminalMessage answer) {
        return answer.getServiceId() == request.getServiceId();
    }

    @Override
    protected void transmit(TerminalMessage message) throws CommunicationException {
        if (!(getDevice() instanceof DcuSerialDevice)) {
            throw new DeviceFailureException("No serial DCU device");
        }
        LOGGER.notifySentTerminalMessage(message);
        ((DcuSerialDevice) getDevice()).send(new DcuV3Message(message.toBytes()).getRawData());
    }

    /**
     * Data of a frame from the DCU.
     */
    void frameReceived(byte[] data) {
        if (data.length >= 3) {
            TerminalMessage answer = TerminalMessage.fromBytes(data, 0, data.length);
            if (answerReceived(answer)) {
                LOGGER.notifyReceiveAnswer(answer);
            }
        }
    }

    @Override
    public short getNodeNumber() {
        return nodeNumber;
    }

    @Override
    public BOARD_TYPE getBoardType() {
        return getConnectionState() == CONNECTION_STATE.CONNECTION_ESTABLISHED ? BOARD_TYPE.DCU : BOARD_TYPE.NO_BOARD;
    }

    @Override
    public CommHwType getCommHwType() {
        return CommHwType.DCU_TCH_HW;
    }

    @Override
    public String toString() {
        return "DCU TCH (" + getDevice() + ")";
    }
}
