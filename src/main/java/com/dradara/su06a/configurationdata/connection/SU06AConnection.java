/*
 * Ties a measurement connection to the shared Su06aCollection device collection, with no
 * communication hardware of its own. connect registers this object as a device listener before the
 * optional activation, so arrival or in-use notifications raised meanwhile already update
 * connectionState. It then sets the state from whether the collection reports being in use.
 * disconnect reverses these steps: it deactivates only when this connection did the activating,
 * then unregisters the listener. The sent and received timestamps are plain values that callers
 * record and read, and nothing here updates them.
 */
package com.dradara.su06a.configurationdata.connection;

import com.dradara.data.CommHwType;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;

import hu.minel.su06a.Su06aCollection;

public class SU06AConnection extends AbstractConnection implements IFTDIDeviceNotificationListener {

    public static final String CONNECTION_NAME = "SU06A";
    private long lastSentMessageTS;
    private long lastreceivedMessageTS;    
    /**
     * When true, this connection turns the device collection on in connect and off in disconnect;
     * when false it only listens for notifications.
     */
    private final boolean activate;
    
    public SU06AConnection(boolean activate) {
        super(null);
        this.activate = activate;
    }

    public void connect() throws CommunicationException {
            // device notifications update the connection state through ftdiNotification
            Su06aCollection.get().addListener(this);
            Su06aCollection.get().setProductName("ST03A");
            if(activate) {
                Su06aCollection.get().activate(); 
            }
            // Replaces any state a notification set during activation with the collection's
            // current in-use status.
            connectionState = Su06aCollection.get().isinUse() ? CONNECTION_STATE.CONNECTION_ESTABLISHED : CONNECTION_STATE.NO_DEVICE_FOUND;
    }

    public void disconnect() throws CommunicationException {
        if(activate) {
            Su06aCollection.get().deactivate(false);
        }
        Su06aCollection.get().removeListener(this);
    }

    public long getLastSentMessageTS() {
        return lastSentMessageTS;
    }

    public long getLastReceivedMessageTS() {
        return lastreceivedMessageTS;
    }

    public void setLastReceivedMessageTS(long ts) {
        lastreceivedMessageTS = ts;
    }

    public void setLastSentMessageTS(long ts) {
        lastSentMessageTS = ts;
    }

    public CommHwType getCommHwType() {
        return CommHwType.NO_HW;
    }

    @Override
    public CONNECTION_STATE getConnectionState() {
        return super.getConnectionState();
    }

    public void ftdiNotification(TYPE type) {
        switch (type) {
            case ARRIVED:
            case ALREADY_IN_USE:
                connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
                break;
            // Any notification type other than ARRIVED or ALREADY_IN_USE marks the device as not
            // found.
            default:
                connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
                break;
        }
    }
}
