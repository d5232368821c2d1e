package com.dradara.esra.comm.dcuv3;

import com.dradara.comm.DcuV3Logger;
import com.dradara.comm.message.AliveMessage;
import com.dradara.comm.message.CommMessage;
import com.dradara.data.CommHwType;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.DcuV3DtoMapper;
import com.dradara.dto.dcuv3.message.AliveMessageResponse;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DeviceFailureException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.io.IOException;

/**
 * Connection to a DCU V3 over a {@link DcuV3Device}. Requests are sent as DTOs through the
 * {@link DtoManager}; every received message is mapped back to a DTO and handed to the manager's
 * listeners. Connecting sends the alive message and waits for its answer.
 */
public class DcuV3Connection extends AbstractConnection {

    /** ms the DCU may take to answer the alive message. */
    public static final long ALIVE_TIMEOUT = 1000;

    private final DtoManager dtoManager = new DtoManager(this);

    private final DcuV3DtoMapper mapper = new DcuV3DtoMapper();

    private DcuV3Connection(DcuV3Device device) {
        super(device);
        device.setConnection(this);
    }

    public static DcuV3Connection createConnection(DcuV3Device device) {
        return new DcuV3Connection(device);
    }

    public DtoManager getDtoManager() {
        return dtoManager;
    }

    /**
     * Writes the message's frame to the port.
     */
    public void send(CommMessage message) throws IOException {
        try {
            ((DcuV3Device) getDevice()).send(message.getRawData());
        } catch (CommunicationException e) {
            throw new IOException(e.getMessage(), e);
        }
        setLastSentMessageTS(System.currentTimeMillis());
        DcuV3Logger.get().notifySentMessage(message);
    }

    /**
     * A message of the DCU: it is mapped to a DTO for the listeners.
     */
    void messageReceived(CommMessage message) {
        setLastReceivedMessageTS(System.currentTimeMillis());
        Dto dto = mapper.map(message);
        if (dto != null) {
            dtoManager.notifyListeners(dto);
        }
    }

    @Override
    public synchronized void connect() throws CommunicationException {
        if (connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED) {
            return;
        }
        DtoMessageListener aliveListener = new DtoMessageListener(AliveMessageResponse.class) {
            @Override
            public void onMessage(Dto dto) {
                if (dto instanceof AliveMessageResponse) {
                    mResult = dto;
                }
            }

            @Override
            public void onError(Exception e) {
            }
        };
        try {
            if (!getDevice().isInitialized()) {
                getDevice().initDevice();
            }
            connectionState = CONNECTION_STATE.DEVICE_INITIALIZED;
            dtoManager.addListener(aliveListener);
            send(new AliveMessage());
            long end = System.currentTimeMillis() + ALIVE_TIMEOUT;
            while (aliveListener.getResult() == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            if (aliveListener.getResult() == null) {
                throw new TimeoutException("The DCU V3 does not answer the alive message");
            }
        } catch (IOException e) {
            connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            throw new DeviceFailureException(e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            throw new TimeoutException();
        } catch (CommunicationException e) {
            connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
            throw e;
        } finally {
            dtoManager.removeListener(aliveListener);
        }
        connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
        fireConnectionState();
    }

    @Override
    public synchronized void disconnect() {
        boolean wasEstablished = connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED;
        connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
        if (wasEstablished) {
            fireDisConnectionState();
        }
    }

    @Override
    public BOARD_TYPE getBoardType() {
        return getConnectionState() == CONNECTION_STATE.CONNECTION_ESTABLISHED ? BOARD_TYPE.DCU : BOARD_TYPE.NO_BOARD;
    }

    @Override
    public CommHwType getCommHwType() {
        return CommHwType.DCU_V3_HW;
    }

    @Override
    public String toString() {
        return "DCU V3 (" + getDevice() + ")";
    }
}
