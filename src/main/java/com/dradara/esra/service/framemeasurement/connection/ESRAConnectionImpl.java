/*
 * Adapts an AbstractConnection to the IConnectionImpl interface of the measurement framework: the
 * connection state is translated between the two enums and the message timestamps are delegated
 * unchanged. The factory unwraps the held connection again through getAc to choose a service.
 */
package com.dradara.esra.service.framemeasurement.connection;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.measurement.comm.IConnectionImpl;

public class ESRAConnectionImpl implements IConnectionImpl {

    private AbstractConnection ac;

    public ESRAConnectionImpl(AbstractConnection ac) {
        this.ac = ac;
    }

    public IConnectionImpl.CONNECTION_STATE getConnectionState() {
        switch (ac.getConnectionState()) {
            case COLLISION_DETECTED:
                return IConnectionImpl.CONNECTION_STATE.COLLISION_DETECTED;
            case CONNECTION_ESTABLISHED:
                return IConnectionImpl.CONNECTION_STATE.CONNECTION_ESTABLISHED;
            case DEVICE_INITIALIZED:
                return IConnectionImpl.CONNECTION_STATE.DEVICE_INITIALIZED;
            case NO_DEVICE_FOUND:
                return IConnectionImpl.CONNECTION_STATE.NO_DEVICE_FOUND;
            // Four states map by name; any other state of the wrapped connection is reported as
            // NO_DEVICE_FOUND.
            default:
                return IConnectionImpl.CONNECTION_STATE.NO_DEVICE_FOUND;
        }
    }

    @Override
    public long getLastReceivedMessageTS() {
        return ac.getLastReceivedMessageTS();
    }

    @Override
    public long getLastSentMessageTS() {
        return ac.getLastSentMessageTS();
    }
    
    public AbstractConnection getAc() {
        return ac;
    }

}
