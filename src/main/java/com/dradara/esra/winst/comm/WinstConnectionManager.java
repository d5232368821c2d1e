/*
 * Lazily created singleton connection manager that picks, from the inherited connection list, the
 * connection whose device is the exact device currently set in EsraComm. From that connection it
 * derives typed views (TCH, DCU v3, Ethernet) and the connection status. Most lookups are
 * synchronized and fall back to the shared null connection. The Ethernet lookup throws instead,
 * and the DCU v3 lookup returns null. closeConnection disconnects behind a please-wait dialog, and
 * disconnectAndReset additionally switches to a null device afterwards.
 */
package com.dradara.esra.winst.comm;

import com.dradara.comm.SerialConnection;
import com.dradara.comm.SerialDevice;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.ConnectionManager;
import com.dradara.esra.comm.DEVICE_TYPE;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.dcu.DcuConnection;
import com.dradara.esra.comm.dcu.DcuSerialDevice;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.directcan.CANConnection;
import com.dradara.esra.comm.directcan.EsraSerialDevice;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.PleaseWaitDialog;

import javax.swing.SwingUtilities;

/**
 * Connection manager for the communication functionality.
 *
 */
public class WinstConnectionManager extends ConnectionManager {
    
    protected static WinstConnectionManager instance;
    
    public static WinstConnectionManager getInstance() {
        if (instance == null) {
            instance = new WinstConnectionManager();
        }
        return instance;
    }
    
    /**
     * Nothing to initialize
     */
    protected void init() {}
    
    /**
     * Get current connection
     * <p>
     * @return provides the current internally used connection object
     */
    public synchronized AbstractConnection getCurrentConnection() {
        // Devices are compared with ==, so only the exact device object set in EsraComm matches.
        // With an empty list or no match, the null connection is returned.
        if (connections == null || connections.size() <= 0) {
            return NullConnection.get();
        }
        
        AbstractConnection defaultConnection = NullConnection.get();
        for (AbstractConnection ac : connections) {
            if (ac.getDevice() == EsraComm.get().getDevice()) {
                defaultConnection = ac;
                break;
            }
        } 
        return defaultConnection;
    }
    
    /**
     * Get current device connection
     * <p>
     * @return provides the current internally used connection object
     */
    public synchronized AbstractConnection getDeviceConnection() {
        if (connections == null || connections.size() <= 0) {
            return NullConnection.get();
        }
        
        AbstractConnection defaultConnection = NullConnection.get();
        for (AbstractConnection ac : connections) {
            if (ac.getDevice() != EsraComm.get().getDevice()) {
                continue;
            }
            defaultConnection = ac;
            
                // For a serial connection its current inner connection is returned instead, or the
                // null connection when there is none.
                if (ac instanceof SerialConnection) {
                
                defaultConnection = ((SerialConnection) ac).getCurrentConnection();
                
                if (defaultConnection == null) {
                    defaultConnection = NullConnection.get();
                }
            }
            break;
        }
        
        return defaultConnection;
    }
    
    /**
     * Returns the type of the current device
     * @return device type
     */
    public synchronized DEVICE_TYPE getActiveDeviceType() {
        return EsraComm.get().getDevice().getDeviceType();
    }
    
    /**
     * Get ethernet connection of the current device, if its type is ETHERNET, ETHERNET_USB or
     * ETHERNET_FORCE_MODE
     * <p>
     * @return ethernet connection object
     * @throws CommunicationException if no ethernet connection of the current device is available
     */
    public synchronized EthernetConnection getEthernetConnection() throws CommunicationException {
        // Absence is signalled by an exception rather than by the null connection. The
        // connection's device must have one of the three Ethernet types and also be the active
        // device.
        for (AbstractConnection c : connections) {
            if (c.getDevice() != null &&
                        (c.getDevice().getDeviceType() == DEVICE_TYPE.ETHERNET
                                || c.getDevice().getDeviceType() == DEVICE_TYPE.ETHERNET_USB
                                || c.getDevice().getDeviceType() == DEVICE_TYPE.ETHERNET_FORCE_MODE)
                        && c.getDevice() == EsraComm.get().getDevice()) {
                
                return (EthernetConnection) c;
            }
        }
        
        throw new CommunicationException("No Ethernet connection is available");
    }
    
    /**
     * Returns connection if it is AbstractTCHConnection
     * @return connection
     */
    public synchronized AbstractTCHConnection getTchConnection() {
        AbstractConnection connection = getDeviceConnection();
        
        // A TCH connection is returned directly. For a serial connection, its device is cast to
        // SerialDevice and that device's active connection is checked instead. In every other case
        // the null connection is returned.
        if (connection instanceof AbstractTCHConnection) {
            return (AbstractTCHConnection) connection;
        }
        else if (connection instanceof SerialConnection) {
            AbstractConnection activeConnection = ((SerialDevice) connection.getDevice()).getActiveConnection();
            if (activeConnection instanceof AbstractTCHConnection) { //activeConnection is not null
                return (AbstractTCHConnection) activeConnection;
            }
        }
        
        return NullConnection.get();
    }
    
    /**
     * Returns connection if it is DcuV3Connection
     * @return connection
     */
    public synchronized DcuV3Connection getDcuV3Connection() {
        AbstractConnection connection = getDeviceConnection();
        
        if (connection instanceof DcuV3Connection) {
            return (DcuV3Connection) connection;
        }
        else if (connection instanceof SerialConnection) {
            AbstractConnection activeConnection = ((SerialDevice) connection.getDevice()).getActiveConnection();
            if (activeConnection instanceof DcuV3Connection) { //activeConnection is not null
                return (DcuV3Connection) activeConnection;
            }
        }
    
        // Callers get null, not the null connection, when no DCU v3 connection is active, so they
        // must check for it.
        return null;
    }
    
    /**
     * true = if connection is established, else false; is true on ESTABLISHED or DEVICE_INITIALIZED
     * @return
     */
    public boolean isConnected() {
        AbstractConnection connection = getDeviceConnection();
        
        // Both the established and the device-initialized states count as connected; every other
        // state counts as not connected.
        return connection != null
                && (connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.CONNECTION_ESTABLISHED
                || connection.getConnectionState() == AbstractConnection.CONNECTION_STATE.DEVICE_INITIALIZED);
    }
    
    /**
     * Checks if the active connection uses a serial device.
     */
    public boolean isSerialDeviceConnection() {
        AbstractConnection ab = getDeviceConnection();
        
        // Only a CAN connection over an EsraSerialDevice or a DCU connection over a
        // DcuSerialDevice yields true; any other connection type or device yields false.
        if (ab instanceof CANConnection) {
            CANConnection conn = (CANConnection) ab;
            
            if (conn.getDevice() instanceof EsraSerialDevice) {
                return true;
            }
        }
        else if (ab instanceof DcuConnection) {
            DcuConnection conn = (DcuConnection) ab;
            
            if (conn.getDevice() instanceof DcuSerialDevice) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Close (if connected) connection with a please wait dialog
     */
    public void closeConnection() {
        // When not connected nothing happens and no wait dialog is shown.
        if (WinstConnectionManager.getInstance().isConnected()) {
            disconnectWithWaitDialog(WinstConnectionManager.getInstance().getDeviceConnection());
        }
    }
    
    /**
     * Disconnect and set NullDevice.
     */
    public void disconnectAndReset() {
        
        closeConnection();
        
        // The null device is set even when the disconnect failed, because disconnectWithWaitDialog
        // swallows CommunicationException.
        EsraComm.get().setDevice(NullDevice.create(), true);
        
    }
    
    /**
     * Disconnect with Please_wait_until_applying_connection_settings dialog
     * @param connection to disconnect
     */
    private void disconnectWithWaitDialog(AbstractConnection connection) {
        
        PleaseWaitDialog pleaseWaitDialog = null;
        try {
            pleaseWaitDialog = new PleaseWaitDialog(
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"),
                    KBResourceBundle.getBundle("com/dradara/esra/comm/CommResourceBundle")
                    .getString("Please_wait_until_applying_connection_settings"));
            pleaseWaitDialog.setImage("/com/dradara/util/graphics/animations/progbar.gif");
            // The dialog is displayed before disconnect is called, so it can be seen while the
            // disconnect runs.
            pleaseWaitDialog.display();
            
            connection.disconnect();
        }
        catch (CommunicationException e) {
            // disconnect failures are ignored
            return;
        }
        finally {
            // final variable to be able to use in runnable
                final PleaseWaitDialog pwd = pleaseWaitDialog;
            // Hiding and disposing the dialog is queued on the Swing event thread. This runs after
            // success and after a CommunicationException alike, because the return in the catch
            // still passes through finally. pwd is null only if creating the dialog failed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (pwd != null) {
                        pwd.setVisible(false);
                        pwd.dispose();
                    }
                }
            });
            
            pleaseWaitDialog = null;
        }
    }
    
    
}
