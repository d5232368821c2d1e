/*
 * Talks to the file system service of a terminal node over a TCH connection. Each request is built
 * from a short array, and each answer's command id, length and leading status word are checked
 * before data is returned or an exception thrown. The static get method keeps one handler per
 * connection and node number: it asks the node for its FST version, creates the V1 or V2 subclass,
 * caches it and runs initialize. Initialize sets buffer sizes and, for versions 2 and 3, resets
 * the FST and polls until it reports ready. A static listener empties the cache when a connection
 * reports state 0. Successful reads and writes are forwarded to registered communication
 * listeners.
 */
package com.dradara.esra.service.fst;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.esra.comm.IDevice;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.ethernet.IServiceHandler;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.NotSupportedException;
import com.dradara.esra.service.ste.SteHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class encapsulating the FST functionality for the different
 * versions of FST handler classes in per-connection instances.
 * 
 * This class is normally shared among all services sharing a connection.
 */
public abstract class FstHandler implements IServiceHandler, FstStreamConstants, ICb12CommunicationListener {
    /* default sizes:                                  124
       size with STE V2:                               508
       limit with Ethernet/USB connection:             124   (even with STE V2)
                                     --> Exception for Ethernet/USB connection 
    */
    protected short readBufSize = 124;
    protected short writeBufSize = 124;
    /**
     * Milliseconds, since initialize adds it to System.currentTimeMillis for the reset deadline;
     * the same value is passed as the timeout of every request here. It is static and not final,
     * so changing it affects all handlers.
     */
    protected static int TIMEOUT = 15000;
    protected AbstractTCHConnection connection;
    private Thread resetStatusThread = null;
    /**
     * Set true by initialize once the reset is confirmed, or at once for versions other than 2 and
     * 3; stays false if the reset times out or fails.
     */
    protected boolean resetOK;
    
    /**
     * FST version reported by the node through readVersion; it chooses the subclass in get and
     * decides whether initialize performs the reset.
     */
    private final int version;
    protected short nodeNumber;
    
    /**
     * Cache of handlers keyed by connection and node number. It is only touched while holding the
     * FstHandler class lock: get is static synchronized, and the reset listener synchronizes on
     * the class.
     */
    private static Map<FstHandlerKey, FstHandler> fstHandlers = new HashMap<FstHandlerKey, FstHandler>();
    
    /** A listener instance that intercepts connection resets to clear
     *  the cache of shared FST handlers. */
    private static FstResetListener resetListener = new FstResetListener();
    
    /**
     * Constructor. Creates a new instance using the given connection and
     * FST version.
     * 
     * @param connection The connection to use.
     * @param nodeNumber The node to which messages will be sent.
     * @param version The FST version.
     */
    protected FstHandler(AbstractTCHConnection connection, short nodeNumber, int version) {
        this.version = version;
        this.nodeNumber = nodeNumber;
        this.connection = connection;
    }
    
    /**
     * Constructor. Creates a new instance using the given connection and
     * FST version.
     * 
     * This constructor uses the correct node number from the passed EthernetConnection.
     * This node number determines to which node messages will be sent.
     * 
     * @param connection The connection to use.
     * @param version The FST version.
     */
    protected FstHandler(EthernetConnection connection, int version) {
        this(connection, connection.getNodeNumber(), version);
    }
    
    /**
     * Returns the cached handler for this connection and node, or builds one. The whole method
     * holds the class lock, so two threads cannot create two handlers for one key. But a first
     * call blocks all other get calls while initialize waits up to TIMEOUT for the reset.
     */
    public static synchronized FstHandler get(AbstractTCHConnection connection, short nodeNumber) throws CommunicationException {
        FstHandlerKey key = new FstHandlerKey(connection, nodeNumber);
        FstHandler handler = fstHandlers.get(key);
        if (handler == null) {
            // The version query is only sent on a cache miss; a CommunicationException from it
            // propagates and nothing is cached.
            int version = readVersion(connection, nodeNumber);
            // Versions 2 and 3 share one subclass that still receives the exact version; an answer
            // giving 3 yields FstHandlerV2 whose getVersion() returns 3.
            switch (version) {
                case 1:
                    handler = new FstHandlerV1(connection, nodeNumber, version);
                    break;
                case 2:
                case 3:
                    handler = new FstHandlerV2(connection, nodeNumber, version);
                    break;
                default:
                    throw (new CommunicationException("Unknown FST version:" + version));
            }
            // The handler is cached before initialize runs. Initialize swallows communication and
            // not-supported errors, so a handler whose reset failed stays cached with resetOK
            // false.
            fstHandlers.put(key, handler);
            handler.initialize();
        }
        return (handler);
    }

    /**
     * Uses the node number reported by the Ethernet connection as the cache key and target node.
     */
    public static FstHandler get(EthernetConnection connection) throws CommunicationException {
        return (get(connection, connection.getNodeNumber()));
    }

    public int getVersion() {
        return (version);
    }
    
    /**
     * Initialize functionality depending on the protocol version.
     * Called by get() when a new handler has been created.
     */
    private final void initialize() {
        // Stops a status thread that is still alive before the reset state is set up again.
        if (resetStatusThread != null) {
            if (resetStatusThread.isAlive()) {
                resetStatusThread.interrupt();
            }
        }
        connection = connection;
        // Cleared first so the polling loop below runs until a fresh status confirms the reset.
        resetOK = false;
        
        // Called on the class rather than on an instance, so it runs each time any new handler is
        // initialized, whatever its connection.
        Cb12FileSystem.clearRoots();
        
        // Ethernet/USB connection does not use STE V2
        readBufSize = 124;
        writeBufSize = 124;
        // Only Ethernet connections can get larger buffers. An ETHERNET_USB device keeps 124; any
        // other Ethernet device with an STE version of 2 or more gets 508 for both. Other
        // connection types keep 124. Example: an Ethernet device reporting STE version 2 gets 508
        // and 508.
        if (connection instanceof EthernetConnection) {
            try {               
                if (IDevice.DEVICE_ID.ETHERNET_USB == ((EthernetConnection) connection).getDeviceId()) {
                    readBufSize = 124;
                    writeBufSize = 124;
                } else if (2 <= SteHandler.getSteVersion((EthernetConnection) connection)) {
                    readBufSize = 508;
                    writeBufSize = 508;
                }
            } catch (CommunicationException cex) {
                // STE service is not supported, keep original defaults
            }
        }

        // Reset the FST and wait until the reset has completed
        try {
            // Versions 2 and 3 reset the FST and poll the status every 500 ms. The loop ends
            // when the status reads 0, a call throws or TIMEOUT has elapsed. Otherwise resetOK
            // stays false and any exception is dropped.
            if (version == 2 || version == 3) {
                resetFstTCH();
                // With the default TIMEOUT of 15000 ms and a 500 ms sleep per round, the loop
                // makes at most about 30 status queries.
                long deadline = System.currentTimeMillis() + TIMEOUT;
                while (!resetOK && System.currentTimeMillis() < deadline) {
                    try {    
                        // An interrupt only cuts the current sleep short; polling goes on until
                        // the status reads 0 or the deadline passes.
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                    }
                    if (getResetFstStatusTCH() == 0) {
                        resetOK = true;
                    }
                }
            } else {
                // Version 1 performs no reset, so it counts as ready at once.
                resetOK = true;
            }
        } catch (NotSupportedException nsex) {
            // FST reset not supported by this handler
        } catch (CommunicationException cex) {
            // Do not report this error
        }
    }
    
    /**
     * Left to each FST version's subclass.
     */
    public abstract short openTCH(String fileName, short mode) throws CommunicationException, NotSupportedException;
    
    /**
     * Requests count words from the open file with command 1 and returns them without the status
     * word. The answer must carry exactly count + 1 words, so an answer with fewer words causes
     * ProtocolViolationException rather than a shorter array.
     */
    public short[] readTCH(short handle, int count) throws CommunicationException {
        short[] data = new short[3];
        data[0] = handle;
        // The count is split into a low and a high byte; 300 gives 44 and 1. Bits above 16 are
        // dropped, so counts over 65535 are sent modulo 65536.
        data[1] = (short) (count & 255);
        data[2] = (short) ((count & 65280) / 256);
        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 1, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);

        data = answer.getData();
        if (answer.getCommandId() == 1 && data.length == count + 1) {
            // A nonzero status word becomes a CommunicationException; a wrong command id or length
            // becomes a ProtocolViolationException.
            if (data[0] == 0) {
                short[] result = new short[count];
                for (int i = 0; i < result.length; i++) {
                    result[i] = data[i + 1];
                }
                // Listeners learn the number of words delivered only after a successful read.
                dataRead(result.length);
                return (result);
            } else {
                throw (new CommunicationException("Read file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
            }
        } else {
            throw (new ProtocolViolationException("Read file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
    }
    
    /**
     * buf must hold at least count elements, otherwise ArrayIndexOutOfBoundsException is thrown
     * before anything is sent. The request is the handle followed by count words under command 2,
     * and the answer must be a single status word.
     */
    public void writeTCH(short handle, short[] buf, int count) throws CommunicationException {
        short[] data = new short[count + 1];
        data[0] = handle;
        for (int i = 0; i < count; i++) {
            data[i + 1] = buf[i];
        }
        
        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 2, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
        
        data = answer.getData();
        if (answer.getCommandId() == 2 && data.length == 1) {
            if (data[0] == 0) {
                // Fires dataWritten with the requested count once the node reports status 0.
                dataWritten(count);
                return;
            } else {
                // Status 7 becomes a disk full message and is also stored as the exception's error
                // code, so callers can tell it apart from other failures.
                if (data[0] == 7) {
                    CommunicationException ce = new CommunicationException("Write file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Disk_full"));
                    ce.setErrorCode(7);
                    throw ce;
                                    
                } else {
                    throw (new CommunicationException("Write file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
                }    
            }
        } else {
            throw (new ProtocolViolationException("Write file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
    }
    
    /**
     * Command 3 with only the handle. A nonzero status or a malformed answer throws; nothing is
     * returned.
     */
    public void closeTCH(short handle) throws CommunicationException {
        short[] data = new short[1];
        data[0] = handle;

        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 3, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);

        data = answer.getData();

        if (answer.getCommandId() == 3 && data.length == 1) {
            if (data[0] != 0) {
                throw (new CommunicationException("Close file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
            }
        } else {
            throw (new ProtocolViolationException("Close file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
    }
    
    /**
     * The name is sent as its bytes in the platform default charset, after a leading zero word.
     * The array has two extra slots, so the last one stays zero and ends the name; "a.txt" gives 7
     * words.
     */
    public void deleteFileTCH(String fileName) throws CommunicationException {
        byte[] bFileName = fileName.getBytes();
        short[] data = new short[bFileName.length + 2];
        data[0] = 0;
        for (int i = 0; i < bFileName.length; i++) {
            // The cast keeps the byte's sign, so bytes above 127 go out as negative shorts.
            data[i + 1] = (short) bFileName[i];

        }

        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 4, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);

        data = answer.getData();

        if (answer.getCommandId() != 4 || data.length != 1) {
            throw (new ProtocolViolationException("Delete file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
        // A nonzero status gives a message naming the file, built from the resource bundle with
        // fileName as its argument.
        if (data[0] != 0) {
            throw (new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Error_deleting_file_on_CB12", new Object[]{fileName})));
        }
    }
    
    /**
     * Sends the same zero-framed name as deleteFileTCH under command 5. A valid answer is five
     * words: a status word, then four words that NumberUtils.shortsToInt combines into the size.
     */
    public int getFileSizeTCH(String fileName) throws CommunicationException {
        byte[] bFileName = fileName.getBytes();
        short[] data = new short[bFileName.length + 2];
        data[0] = 0;
        for (int i = 0; i < bFileName.length; i++) {
            data[i + 1] = (short) bFileName[i];

        }

        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 5, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);

        data = answer.getData();
        int ret = 0;

        if (answer.getCommandId() == 5 && data.length == 5) {
            // Status 5 and every other nonzero status give the same File not found message, so
            // callers cannot tell them apart by message.
            switch (data[0]) {
                case 0:
                    ret = NumberUtils.shortsToInt(data, 1, 4);
                    break;

                case 5:
                    throw (new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("File_not_found")));

                default:
                    throw (new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/ServiceResourceBundle").getString("File_not_found")));
            }
        } else {
            throw (new ProtocolViolationException("File size: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
        return (ret);
    }
    
    /**
     * Command 6 sends six words: the handle, the mode and the position packed into four words by
     * NumberUtils.getShorts.
     */
    public void seekTCH(short handle, short mode, int position) throws CommunicationException {
        short[] data = new short[6];
        data[0] = handle;
        data[1] = mode;
        NumberUtils.insertShorts(data, 2, NumberUtils.getShorts(position, 4, false));
        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 6, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
        
        data = answer.getData();
        if (answer.getCommandId() == 6 && data.length == 1) {
            if (data[0] != 0) {
                throw (new CommunicationException("Seek file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
            }
        } else {
            throw (new ProtocolViolationException("Seek file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
    }
    
    /**
     * Command 7. The answer is a status word plus four words holding the position, decoded the
     * same way as the size in getFileSizeTCH.
     */
    public int tellTCH(short handle) throws CommunicationException {
        short[] data = new short[1];
        data[0] = handle;
        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 7, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);

        data = answer.getData();
        if (answer.getCommandId() == 7 && data.length == 5) {
            if (data[0] == 0) {
                return (NumberUtils.shortsToInt(data, 1, 4));
            } else {
                throw (new CommunicationException("Tell file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
            }
        } else {
            throw (new ProtocolViolationException("Tell file: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
    }
    
    /**
     * Always throws here. The base versions of find first with attributes, format, format status,
     * reset status, reset and drive list below do the same.
     */
    public void setEofTCH(short handle) throws CommunicationException, NotSupportedException {
        throw new NotSupportedException("Set EOF");
    }
    
    LinkedList<DirectoryItem> itemBuffer = null;
    boolean detailsRequested;
    
    /** Returns the first item matching the given name, attributes and mask.
     * Not supported by default.
     * 
     * @param fileName The file name pattern.
     * @param attributes The requested attributes.
     * @param mask The attribute mask.
     * @return The first matching item.
     * @throws CommunicationException
     * @throws NotSupportedException
     */
    public DirectoryItem findFirstTCH(String fileName, int attributes, int mask) throws CommunicationException, NotSupportedException {
        throw new NotSupportedException("Find first");
    }

    public abstract DirectoryItem findFirstTCH(String fileName) throws CommunicationException, NotSupportedException;

    public abstract DirectoryItem findNextTCH() throws CommunicationException, NotSupportedException;
    
    public void formatTCH(Cb12Drive drive) throws CommunicationException, NotSupportedException {
        throw (new NotSupportedException("Format"));
    }
        
    public int getFormatStatusTCH() throws CommunicationException, NotSupportedException {
        throw (new NotSupportedException("Format status"));
    }

    /**
     * Initialize calls this and resetFstTCH for versions 2 and 3. Where neither is overridden,
     * initialize catches the NotSupportedException and resetOK stays false.
     */
    public int getResetFstStatusTCH() throws CommunicationException, NotSupportedException {
        throw (new NotSupportedException("Reset FST status"));
    }

    public void resetFstTCH() throws CommunicationException, NotSupportedException {
        throw (new NotSupportedException("Reset FST"));
    }
    
    public Cb12Drive[] getDriveListTCH() throws CommunicationException, NotSupportedException {
        throw (new NotSupportedException("Get drive list"));
    }
        
    /**
     * Command 32 with the zero-framed name as in deleteFileTCH. A malformed answer here is a plain
     * CommunicationException, not a ProtocolViolationException as in the file commands, so catch
     * blocks for that subclass do not see it.
     */
    public void mkDirTCH(String fileName) throws CommunicationException {
        byte[] bFileName = fileName.getBytes();
        
        short[] data = new short[bFileName.length +2]; // includes leading zero + terminating zero
        data[0] = 0;
        for (int i = 0; i < bFileName.length; i++) {
            data[i + 1] = (short) bFileName[i];
        }

        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 32, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
        data = answer.getData();
        if (answer.getCommandId() != 32 || data.length != 1) {
            throw (new CommunicationException("Make dir: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        } else if (data[0] != 0) {
            throw (new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Error_creating_directory_on_CB12", new Object[]{fileName})));
        }
    }

    /**
     * Same framing and checks as mkDirTCH, under command 33.
     */
    public void rmDirTCH(String fileName) throws CommunicationException {
        byte[] bFileName = fileName.getBytes();
        
        short[] data = new short[bFileName.length +2]; // includes leading zero + terminating zero
        data[0] = 0;
        for (int i = 0; i < bFileName.length; i++) {
            data[i + 1] = (short) bFileName[i];
        }

        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 33, data);

        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
        
        data = answer.getData();
        if (answer.getCommandId() != 33 || data.length != 1) {
            throw (new CommunicationException("Remove dir: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        } else if (data[0] != 0) {
            throw (new CommunicationException(KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Error_removing_directory_on_CB12", new Object[]{fileName})));
        }
    }
    
    /**
     * Command 51 with the descriptor's msb and lsb. An answer longer than two words with status 0
     * is narrowed word by word to bytes, status word included at index 0, and parsed into a
     * CB12ADriveInfo. A nonzero status and a malformed answer both throw
     * ProtocolViolationException.
     */
    public DriveInfo getDriveListInfo(Cb12Drive.DriveDescriptor driveDesc) throws CommunicationException {
        short[] data = new short[2];
        data[0] = (short) driveDesc.getMsb();
        data[1] = (short) driveDesc.getLsb();
        TerminalMessage terminalMessage = new TerminalMessage(getNodeNumber(), (short) 20, (short) 51, data);
        
        TerminalMessage answer = connection.sendTCHMessage(terminalMessage, true, TIMEOUT, null);
        
        data = answer.getData();
        if (answer.getCommandId() == 51 && data.length > 2) {
            if (data[0] == 0) {
                CB12ADriveInfo info = new CB12ADriveInfo();
                byte[] bData = new byte[data.length];
                for (int i = 0; i < data.length; i++) {
                    // The cast keeps only the low eight bits of each word.
                    bData[i] = (byte) data[i];
                }
                info.parse(bData);
                
                return info;
            } else {
                throw (new ProtocolViolationException("Get drive list info: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
            }
        } else {
            throw (new ProtocolViolationException("Get drive list info: " + KBResourceBundle.getBundle("com/dradara/esra/service/fst/cb12ResourceBundle").getString("Invalid_TCH_response")));
        }
    }
    
    /** List of registered Cb12CommunicationListeners. */
    private List<ICb12CommunicationListener> listeners = new CopyOnWriteArrayList<ICb12CommunicationListener>();
    
    /** Adds a listener for Cb12CommunicationEvent's.
     * @param listener The listener.
     */
    public void addCb12CommunicationListener(ICb12CommunicationListener listener) {
        // The list allows duplicates, so a listener added twice is notified twice per event.
        listeners.add(listener);
    }
    
    /** Removes a listener.
     * @param listener The listener.
     */    
    public void removeCb12CommunicationListener(ICb12CommunicationListener listener) {
        // Removes one occurrence only; a listener added twice stays registered once.
        listeners.remove(listener);
    }
        
    /** Fires Cb12CommunicationEvents. */
    @Override
    public void dataWritten(int count) {
        // Listeners are stored in a copy-on-write list, so adding or removing a listener
        // while this loop runs does not disturb it.
        for (ICb12CommunicationListener listener : listeners) {
            listener.dataWritten(count);
        }
    }
    
    /** Fires Cb12CommunicationEvents. */
    @Override
    public void dataRead(int count) {
        // Called by readTCH after each successful read with the number of words returned.
        for (ICb12CommunicationListener listener : listeners) {
            listener.dataRead(count);
        }
    }
    
    /** Converts short data to a string. For example extract an empty string
     * with makeString(data, data.length-1).
     * 
     * @param data Source data.
     * @param offset Start offset (for example 0 for the whole data).
     * @return The string conversion of the data.
     */
    public static String makeString(short[] data, int offset) {
        // Copies elements from offset up to the second-to-last, dropping the final element as a
        // terminator. For data of length 6 and offset 1, elements 1 to 4 become four bytes. Each
        // word is narrowed to a byte, and the bytes are decoded with the platform default charset.
        byte[] bFileName = new byte[data.length - offset - 1];
        int i = offset;
        int j = 0;
        while(j < bFileName.length) {
            bFileName[j++] = (byte) data[i];
            i++;
        }
        return new String(bFileName);
    }
    
    public AbstractTCHConnection getConnection() {
        return connection;
    }
    
    /** 
     * Contains information about an item in a directory.
     */
    public class DirectoryItem {
        String name;
        boolean directory;
        int attributes;
        long date;
        long size = -1;

        /** Constructor for basic information. */
        public DirectoryItem(String name, boolean directory) {
            this.name = name;
            this.directory = directory;
        }
        
        /** Constructor with attributes. */
        public DirectoryItem(String name, int attributes) {
            this.name = name;
            // Bit 0x10 marks a directory: 0x10 and 0x11 are directories, 0x01 is not.
            this.directory = (attributes & 0x10) == 0x10;
            this.attributes = attributes;
        }
        
        /** Constructor with size and time. */
        public DirectoryItem(String name, int attributes, long date, long size) {
            this(name, attributes);
            this.date = date;
            this.size = size;
        }
        
        /** Returns the attributes. */
        public int getAttributes() {
            return attributes;
        }
        
        /** Returns the date. */
        public long getDate() {
            return date;
        }
        
        /** Returns the size. */
        public long getSize() {
            return size;
        }
        
        /** Returns whether the item is a directory. */
        public boolean isDirectory() {
            return directory;
        }
        
        /** Returns the item name. */
        public String getName() {
            return name;
        }
    }
    
    
    /**
     * Overrides the size chosen in initialize. Initialize only runs when get creates the handler,
     * so the override holds until the cache is cleared.
     */
    public void setReadBufSize(short readBufSize) {
        this.readBufSize = readBufSize;
    }

    public void setWriteBufSize(short writeBufSize) {
        this.writeBufSize = writeBufSize;
    }
    
    public short getReadBufSize() {
        return readBufSize;
    }

    public short getWriteBufSize() {
        return writeBufSize;
    }
    
    /**
     * Sends command 255 with no data, without passing TIMEOUT. Only a seven-word answer is
     * decoded, as word 5 + 256 × word 6; 2 and 0 give version 2. Any other length means version 1.
     * Exceptions from the send propagate.
     */
    public static int readVersion(AbstractTCHConnection connection, short nodeNumber) throws CommunicationException {
        int fstVersion = 1;
        TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage(nodeNumber, (short) 20, (short) 255), true);
        if (answer.getData().length == 7) {
            fstVersion = answer.getData()[5] + 256 * answer.getData()[6];
        }
        return (fstVersion);
    }
    
    public short getNodeNumber() {
        return (nodeNumber);
    }
    
    /**
     * Cache key: two keys are equal when their connections are equal by equals and their node
     * numbers match, and hashCode combines the same two values. One connection can therefore hold
     * separate handlers for different nodes.
     */
    private static class FstHandlerKey {
        private AbstractTCHConnection connection;
        private short nodeNumber;
        
        public FstHandlerKey(AbstractTCHConnection connection, short nodeNumber) {
            this.connection = connection;
            this.nodeNumber = nodeNumber;
        }

        @Override
        public int hashCode() {
            int hash = 5;
            hash = 61 * hash + (this.connection != null ? this.connection.hashCode() : 0);
            hash = 61 * hash + this.nodeNumber;
            return hash;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final FstHandlerKey other = (FstHandlerKey) obj;
            if (this.connection != other.connection && (this.connection == null || !this.connection.equals(other.connection))) {
                return false;
            }
            if (this.nodeNumber != other.nodeNumber) {
                return false;
            }
            return true;
        }
    }

    /**
     * Registers itself with AbstractConnection when the static resetListener field is initialized,
     * which happens once as FstHandler is loaded.
     */
    private static class FstResetListener implements IConnectionStateListener {
        public FstResetListener() {
            AbstractConnection.addConnectionStateListener(this);
        }

        public void stateChanged(int newState, AbstractConnection connection) {
            // State 0 empties the whole cache for every connection, not only the one that changed.
            // Locking the class keeps this from interleaving with get.
            if (newState == 0) {
                synchronized (FstHandler.class) {
                    fstHandlers.clear();
                }
            }
        }
    }
}
