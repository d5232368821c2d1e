/*
 * Connects to a DGH03 device through the shared Dgh03Native instance and tracks whether it is
 * usable. connect() sets the product name and registers this object as an FTDI listener before
 * optionally activating the device, so notifications reach ftdiNotification from then on. The
 * inherited connectionState is written by connect() and by ftdiNotification().
 * getConnectionState() checks isinUse() again before it reports an established connection.
 * disconnect() undoes the registration and, when activate is set, the activation.
 */
package com.dradara.dgh03.configurationdata.connection;

import com.dradara.comm.dgh03.Dgh03Native;
import com.dradara.data.CommHwType;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.ftdi.IFTDIDeviceNotificationListener;

/**
 * Definition of class for communication with DGH03 via FTDI
 */
public class DGH03Connection extends AbstractConnection implements IFTDIDeviceNotificationListener {
    /**
     * The name of the connection object
     */
    public static final String CONNECTION_NAME = "DGH03";
    /**
     * When false, connect and disconnect only attach to and detach from the native instance and
     * leave its activation alone.
     */
    private final boolean activate;
    private long lastSentMessageTS;
    private long lastreceivedMessageTS;
    
    /**
     * Constructor for connection class
     * @param activate If true the connection has to be activated inside the
     * {@link DGH03Connection#connect()} method and deactivated inside
     * {@link DGH03Connection#disconnect()}.
     */
    public DGH03Connection(boolean activate)
    {
        super(null);
        this.activate = activate;
    }
    
    public void connect() throws CommunicationException 
    {
        Dgh03Native.get().setProductName("ST03A");
        Dgh03Native.get().addListener(this);
        
        if(activate) {
           Dgh03Native.get().activate();
        }
        
        // This runs after activation, so it overwrites any state that a notification set during
        // activate().
        connectionState = Dgh03Native.get().isinUse()?
                CONNECTION_STATE.CONNECTION_ESTABLISHED:
                CONNECTION_STATE.NO_DEVICE_FOUND;
    }

    public void disconnect() throws CommunicationException 
    {
        Dgh03Native.get().removeListener(this);
        if(activate)
        {
            Dgh03Native.get().deactivate(false);
        }
    }
    
    /**
     * The timestamps are only stored and returned here; nothing in this class reads them.
     */
    public void setLastReceivedMessageTS(long ts) {
        lastreceivedMessageTS = ts;
    }

    public void setLastSentMessageTS(long ts) {
        lastSentMessageTS = ts;
    }

    public long getLastSentMessageTS() {
        return lastSentMessageTS;
    }

    public long getLastReceivedMessageTS() {
        return lastreceivedMessageTS;
    }
    
    public CommHwType getCommHwType() {
        return CommHwType.NO_HW;
    }
    
    /**
     * An ESTABLISHED value is only reported while the device is still in use; otherwise
     * NO_DEVICE_FOUND is returned without changing the field.
     */
    @Override
    public CONNECTION_STATE getConnectionState() {
        if(connectionState == CONNECTION_STATE.CONNECTION_ESTABLISHED) {
          if(Dgh03Native.get().isinUse()) {
              return connectionState;
          }
          else {
              return CONNECTION_STATE.NO_DEVICE_FOUND;
          }
        }
          
        return super.getConnectionState();
    }

    public void ftdiNotification(TYPE type) 
    {
        switch(type)
        {
            // ALREADY_IN_USE and ARRIVED both count as a usable device; every other notification
            // type marks the device as missing.
            case ALREADY_IN_USE:
            case ARRIVED:
                connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
                break;
            default:
                connectionState = CONNECTION_STATE.NO_DEVICE_FOUND;
                break;
        }        
    }
}
