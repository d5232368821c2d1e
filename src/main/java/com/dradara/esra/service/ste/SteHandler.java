/*
 * Talks to the software-installation service (id 19) of one device node over a TCH connection.
 * Each operation builds a TerminalMessage, sends it with sendTCHMessage, and checks that the
 * answer carries the same command id and the expected data length before reading a status code.
 * The factory methods first query the device's service version and pick SteHandler, SteHandlerV3,
 * SteHandlerV4 or SteHandlerV6 from it, falling back to a version-0 base handler when the query
 * fails without a disconnect. On an EthernetConnection the chosen handler is registered on the
 * connection and reused, so the version is read once per connection.
 */
package com.dradara.esra.service.ste;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.IServiceHandler;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;

import java.io.File;
import java.io.IOException;
import com.dradara.util.ILogView;

/**
 * This class implements STE (Software Installation) external Terminal Handler
 *
 */
public class SteHandler implements IServiceHandler {

    public static final short MAX_DATA                      = 124;
    
    public static final short NO_HANDLE                       = -1;
    public static final short NO_ERROR                      = 0;
    public static final short ERROR                         = 1;
    
    /**
     * Service id placed in every request built here; the command ids below pick the operation
     * within that service.
     */
    public static final short STE_SERVICE_ID                = 19;
    
    // service ids
    public static final short GET_KCF_LOCATION                  = 1;
    public static final short KCF_FILE_OPEN                     = 2;
    public static final short SOFTWARE_INSTALLATION_START       = 3;
    public static final short SOFTWARE_INSTALLATION_STOP        = 4;
    public static final short SOFTWARE_INSTALLATION_STATUS      = 5;
    public static final short GET_SYSTEM_LOG_FILE_LOCATION      = 12;
    
    public static final short RELEASE_SWI                       = 6;
    public static final short GET_RELEASE_SWI_STATUS            = 7;
    public static final short GET_SWI_HISTORY_LOG_LOCATION      = 8;
        
    public static final short GET_BCU_INFO                      = 9;
    public static final short GET_BCU_INFO_STATUS               = 10;
    
    public static final short CAN_MEAS_START                    = 0x40;
    public static final short CAN_MEAS_STOP                     = 0x41;
    
    // DownloadStatus
    public static final short DOWNLOADED_OK                    = 0;
    public static final short DOWNLOAD_IN_PROGRESS             = 1;
    public static final short DOWNLOAD_TO_BE_DONE              = 2;
    public static final short DOWNLOAD_ERROR                   = 3;
    public static final short DOWNLOAD_CANCELED                = 4;
    
    /**
     * Target connection and node for every request; protected so the version-specific subclasses
     * send over the same link and node.
     */
    protected AbstractTCHConnection connection;
    protected short nodeNumber;

    /**
     * Version read from the device when the handler was created, or 0 when that query failed.
     */
    private final int version;

    /**
     * Protected: instances are obtained through create or get, which choose the subclass matching
     * the device's version.
     */
    protected SteHandler(AbstractTCHConnection connection, short nodeNumber, int version) {
        this.connection = connection;
        this.version    = version;
        this.nodeNumber = nodeNumber;
    }
    
    /**
     * Get STE version
     *
     * @return version
     */
    public int getVersion() {
        return version;
    }
    
    /**
     * Creates handler for the SteHandler service.
     *
     * @param connection the connection for TCH calls
     * @param nodeNumber the node number of the addressed device
     *
     * @return handler to interact with the SteHandler service
     * @throws DisconnectedException if the connection is lost
     */
    public static SteHandler create(AbstractTCHConnection connection, int nodeNumber) throws DisconnectedException {
	return createSteHandler(connection, nodeNumber);
    }

    private static SteHandler createSteHandler(AbstractTCHConnection connection, int nodeNumber) throws DisconnectedException {
	SteHandler handler = null;
        // Locking on the connection keeps the version query and its answer from interleaving with
        // other requests on it; get already holds this lock when it calls here, and Java monitors
        // are reentrant, so the nested lock does not block.
        synchronized (connection) {
            try {
                int version = readVersion(connection, nodeNumber);
                // Versions 0 to 2 share the base handler, 3 gets SteHandlerV3, and 4 and 5 both
                // get SteHandlerV4.
                switch (version) {
                    case 0:
                    case 1:
                    case 2:
                        handler = new SteHandler(connection, (short)nodeNumber, version);
                        break;
                    case 3:
                        handler = new SteHandlerV3(connection, (short)nodeNumber, version);
                        break;
                    case 4:
                    case 5: // STE4 and STE5 identical implementation
                        handler = new SteHandlerV4(connection, (short)nodeNumber, version);
                        break;
                    // Every version not listed above, including 6 up to the cap of 20 that
                    // readVersion applies, gets SteHandlerV6.
                    default:
                        handler = new SteHandlerV6(connection, (short)nodeNumber, version);
                        break;
                }
            } catch (DisconnectedException ex) {
		// A lost connection is passed to the caller instead of producing a fallback handler for a
		// device that cannot be reached.
		throw ex;
            } catch (CommunicationException ex) {
                // Any other communication failure during the version query is treated as version
                // 0, so the plain base handler is returned.
                handler = new SteHandler(connection, (short)nodeNumber, 0);
            }
        }
        return handler;
    }

    /**
     * Returns the handler registered on this connection, creating and registering one on first
     * use; later calls skip the version query.
     */
    public static SteHandler get(EthernetConnection connection) throws DisconnectedException {
        SteHandler handler = connection.getServiceHandler(SteHandler.class);
        // Double-checked lookup: the unlocked check serves the common case, and the recheck under
        // the lock stops two threads from both creating and registering a handler.
        if (handler == null) {
            synchronized(connection) {
                handler = connection.getServiceHandler(SteHandler.class);
                if (handler == null) {
                    try {
                        handler = createSteHandler(connection, connection.getNodeNumber());
                        connection.registerServiceHandler(SteHandler.class, handler);
                    } catch (DisconnectedException de) {
                        // Nothing is registered when creation fails this way, so the next call
                        // queries the device again.
                        throw de; 
                    }
                }
            }
        }
        return handler;
    }
    
    public static int getSteVersion(EthernetConnection connection) 
                        throws CommunicationException {
        return getSteVersion(connection, connection.getNodeNumber());
    }

    /**
     * Ethernet connections reuse the registered handler; any other connection triggers a new
     * version query on every call and keeps nothing.
     */
    public static int getSteVersion(AbstractTCHConnection connection, int nodeNumber) 
                        throws CommunicationException {
        SteHandler sh = null;
        if (connection instanceof EthernetConnection) {
            sh = get((EthernetConnection)connection);
	    } else {
		sh = createSteHandler(connection, nodeNumber);
	    }
        return sh.getVersion();
    }

    /**
     * Sends command 0xFF with no data and reads the version from the last two elements of the
     * answer; an answer of two or fewer elements yields 0.
     */
    private static int readVersion(AbstractTCHConnection connection, int nodeNumber) 
                        throws CommunicationException {
        int version = 0;
        TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage((short)nodeNumber, STE_SERVICE_ID, (short) 0xFF), true);
        int length = answer.getData().length;
        if (length > 2) {
            byte[] sBuf = new byte[2];
            sBuf[0] = (byte) answer.getData()[length - 2];
            sBuf[1] = (byte) answer.getData()[length - 1];
            // Two ASCII digits are read as decimal text, so '0','4' gives "04" and then 4. A zero
            // first byte makes the second byte the version; otherwise the pair is read low byte
            // first, so 3 and 1 give 3 + 256 = 259.
            if ((sBuf[0] >= '0' && sBuf[0] <= '9') && 
                (sBuf[1] >= '0' && sBuf[1] <= '9')) {
                String sSteVersion = new String(sBuf);
                version = Integer.parseInt(sSteVersion);
            } else if (sBuf[0] == 0) {
                version = sBuf[1];
            } else {
                version = sBuf[0] + 256 * sBuf[1];
            }
            // Values above 20 are logged for developers and replaced by 0, so the 259 from the
            // example above ends up as a base SteHandler.
            if (version > 20) {
                LogViewTransmitter.create().println(ILogView.DEVELOPER, "Invalid STE version: " + version);
                version = 0;
            }
        }
        return version;
    }
    
    /**
     * Return the location of the file which should be reflashed
     * @return the file location reported by the device, or a default location
     */
    public String getKcfLocation() throws CommunicationException{
        // Any failure falls back to the fixed default path: a wrong command id, two or fewer
        // elements, a nonzero status, or a CommunicationException. No error reaches the caller.
        try {
            short[] data = new short[0];
            TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, GET_KCF_LOCATION, data);
            TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
            data = answer.getData();
            if (answer.getCommandId() != GET_KCF_LOCATION || data.length <= 2 || data[0] != NO_ERROR) {
                // return default value
                return "A:\\CB12A.KCF";
            }
            // The answer is a status in data[0] followed by the name. Elements 1 to length-2 are
            // copied, leaving out the last one, so 6 elements give a 4-character name.
            byte[] bFileName = new byte[data.length - 2];
            for (int i = 0; i < bFileName.length; i++) {
                bFileName[i] = (byte) data[i + 1];
            }
            return new String(bFileName);
        } catch (CommunicationException ce) {
            // return default value
            return "A:\\CB12A.KCF";
        }
    }

    /**
     * Opens a KCF file on the BCU
     * @param fileName name of the file which should be flashed, it includes the path
     */
    public void kcfFileOpen(String fileName) throws CommunicationException {
        // getBytes uses the platform default charset. Each byte becomes one short, and a trailing
        // 0 element is appended after the name.
        byte[] bFileName = fileName.getBytes();
        short[] data = new short[bFileName.length + 1];
        for (int i = 0; i < bFileName.length; i++) {
            data[i] = bFileName[i];
        }
        data[data.length - 1] = 0;
        TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, KCF_FILE_OPEN, data);
        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
        data = answer.getData();
        // The reply must be exactly one status element. 0 means opened, 2 gets the invalid-KCF
        // message, and any other code gets the generic message with the code appended in
        // parentheses.
        if ((answer.getCommandId() != KCF_FILE_OPEN) || (data.length != 1)) {
            throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
        }
        if (data[0] == NO_ERROR) {
            return;
        }
        if (data[0] == 2) {
            throw new CommunicationException(getBundle().getString("Error_opening_file_on_CB12_<filename>_invalid_KCF_file", new Object[] { fileName }));
        }
        throw new CommunicationException(getBundle().getString("Error_opening_file_on_CB12", new Object[] { fileName }) + " (" + data[0] + ")");
    }

    /**
     * In this class both syslog methods always fail with a localized message and never contact the
     * device.
     */
    public SysLogInfo getSyslogInfo() throws CommunicationException {
        throw new CommunicationException(getBundle().getString("SysCFG_log_info_cannot_be_retrieved"));
    }

    public File getSysLog(SysLogInfo sysLogInfo, IProgressListener progressListener) throws IOException {
        throw new IOException(getBundle().getString("Syslog_file_cannot_be_found_or_corrupt"));
    }
    
    /**
     * Returns the device's status element unless it equals ERROR (1), which is raised as
     * CommunicationException; 0 or any other code is handed back to the caller.
     */
    public short softwareInstallationStop() throws CommunicationException {
        short[] data = new short[0];
        TerminalMessage terminalMessage = new TerminalMessage(nodeNumber, STE_SERVICE_ID, SOFTWARE_INSTALLATION_STOP, data);
        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true);
        data = answer.getData();
        if ((answer.getCommandId() != SOFTWARE_INSTALLATION_STOP) || (data.length != 1)) {
            throw new ProtocolViolationException(getBundle().getString("Invalid_TCH_response"));
        }
        if(data[0] != ERROR) {
        	return data[0];
        } else {
            throw new CommunicationException(getBundle().getString("Invalid_TCH_response"));
        }
    }
    
    /**
     * Looks up the STE resource bundle on each call; all error messages here and in subclasses
     * come from it.
     */
    protected static final KBResourceBundle getBundle() {
        return KBResourceBundle.getBundle("com/dradara/esra/service/ste/steResourceBundle");
    }

    /**
     * An inner class, so each instance needs an enclosing SteHandler. nodes[i] and
     * downloadStatus[i] describe the same node, and subclasses fill both arrays and progress while
     * parsing an answer.
     */
    public class AbstractSoftwareInstallationStatus {
        protected short[] nodes;
        protected short progress;

        protected short[] downloadStatus;

        public short[] getDownloadStatus() {
            return downloadStatus;
        }
        
        /**
         * Linear search over nodes. It returns the status of the first match, or -1 when the node
         * is not listed.
         */
        public short getDownloadStatus(short nodeNumber) {
            for(int i = 0; i < nodes.length; i++) {
                if(nodes[i] == nodeNumber) {
                    return downloadStatus[i];
                }
            }
            return -1;
        }

        public short[] getNodes() {
            return nodes;
        }
        
        public short getProgress() {
            return progress;
        }

        /**
         * Equal only when progress matches and both arrays match element by element in the same
         * order, so the same nodes in a different order compare unequal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof AbstractSoftwareInstallationStatus) {
                AbstractSoftwareInstallationStatus other = (AbstractSoftwareInstallationStatus)obj;
                if (other.progress != progress) {
                    return false;
                }
                if (other.nodes.length != nodes.length) {
                    return false;
                }
                for (int i=0;  i < nodes.length; i++) {
                    if (other.nodes[i] != nodes[i]) {
                        return false;
                    }
                }
                if (other.downloadStatus.length != downloadStatus.length) {
                    return false;
                }
                for (int i=0;  i < downloadStatus.length; i++) {
                    if (other.downloadStatus[i] != downloadStatus[i]) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
