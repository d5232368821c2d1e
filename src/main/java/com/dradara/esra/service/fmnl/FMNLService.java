package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.ethernet.EthernetConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.fmnl.data.ILogData;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;
import com.dradara.esra.service.fst.Cb12File;
import com.dradara.esra.service.fst.FstHandler;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Report a driver problem command (FMNL)
 */
public abstract class FMNLService implements IFMNLService{
    //--------------------------------------------------------------------
    /**
     * Resource bundle for the class.
     */
    public final static String FMNL_BUNDLE =
            "com/dradara/esra/service/fmnl/FMNLServiceResourceBundle";
    //--------------------------------------------------------------------
    private static final String DEFAULT_PATH = "nb03:\\fmnl.log";
    //--------------------------------------------------------------------
    /**
     * The size of the records of the report a driver problem file in bytes.
     */
    protected static final int DATA_BLOCK_SIZE = 32;
    //--------------------------------------------------------------------
    /*
     * Max log file size in bytes that is read when the board is not
     * directly connected via Ethernet.
     */
    private static final int MAX_FMNL_LOG_FILE_SIZE_VIA_CAN_IN_BYTE = 2000;
    //--------------------------------------------------------------------
    /**
     * The communication connection.
     */
    private final AbstractTCHConnection connection;
    //--------------------------------------------------------------------
    /**
     * The resource bundle.
     */
    protected final KBResourceBundle bundle;
    //--------------------------------------------------------------------
    /**
     * The node number of the target board.
     */
    private final short nodeNumber;
    
    //--------------------------------------------------------------------
    /**
     * Constructor.  Initializes the object.
     *
     * @param nodeNumber node number of the board
     * The node number of the target board.
     * @param connection the communication connection
     * @pre true
     * @post data initialized
     */
    FMNLService(short nodeNumber, AbstractTCHConnection connection) {
        this.nodeNumber = nodeNumber;
        this.connection = connection;
        bundle = KBResourceBundle.getBundle(FMNL_BUNDLE);
    }
    //--------------------------------------------------------------------
    @Override
    public AbstractTCHConnection getConnection() {
        return connection;
    }
    //--------------------------------------------------------------------
    /**
     * Tries to download a report a driver problem log.
     *
     * @param resultListener downloaded report a driver problem logs will
     * be added there.
     * @param logDataFactory factory to create an implementation of ILogData
     * @param listener progress listener
     * @param runningPredicate usually true. on cancel, this predicate will
     * be set to false.
     * @throws CommunicationException if an error occurred during reading
     * file from the board
     */
    @Override
    public void doDownloadCMD(short nodeNumber,
                              IFMNLResultListener resultListener,
                              ILogDataFactory logDataFactory,
                              IProgressListener listener,
                              Predicate<Void> runningPredicate) 
            throws CommunicationException, FMNLException {
        getFileData(connection, resultListener, nodeNumber, logDataFactory, 
                listener, runningPredicate);
    }
    //--------------------------------------------------------------------
    /**
     * Tries to read a report a driver problem log from the board.
     *
     * @param connection The tch connection
     * @param resultListener downloaded report a driver problem logs will
     * be added there.
     * @param nodeNumber node number of the board
     * @param logDataFactory to create an implementation of ILogData
     * @param listener progress listener
     * @param runningPredicate usually true. on cancel, this predicate will
     * be set to false.
     * @throws CommunicationException if an error occurred during reading
     * logs from the board
     */
    private void getFileData(final AbstractTCHConnection connection,
            final IFMNLResultListener resultListener,
            final short nodeNumber,
            final ILogDataFactory logDataFactory,
            final IProgressListener listener,
            final Predicate<Void> runningPredicate)
            throws CommunicationException, FMNLException {
        // The log file info is fetched before the file is touched. A failing board query stops the
        // download before any file access.
        FMNLLogFileInfo logFileInfo = getLogFileInfo(nodeNumber);
        // The log is always read from the fixed DEFAULT_PATH on the given node. It is never
        // located through the log file info.
        FstHandler fstHandler = FstHandler.get(connection, nodeNumber);
        Cb12File file = new Cb12File(fstHandler, DEFAULT_PATH);
        try {
            // The 2000-byte limit applies unless the connection is Ethernet and its node equals
            // this service's node from the constructor; the nodeNumber argument plays no part in
            // that test. A larger file is refused and nothing is read.
            if (!((connection instanceof EthernetConnection)
                    && (((EthernetConnection) connection).getNodeNumber()
                                    == getNodeNumber())) 
                    && file.getFileSize() > MAX_FMNL_LOG_FILE_SIZE_VIA_CAN_IN_BYTE) {
                throw new FMNLException(
                        bundle.getString("Logs_from_node<>were_not_read",
                        nodeNumber
                    )
                );
            }
        } catch (IOException ex) {
            // Failing to get the file size is reported as FMNLException carrying only the node
            // number.
            throw new FMNLException(
                    bundle.getString("Unable_to_read_logs_on_the_node_number_of_the_board<>", 
                    nodeNumber
                )
            );
        }
        // The info read at the start goes along so normalizeRing can reorder by the positions
        // taken before the download.
        read(file, listener, logDataFactory, resultListener,
                nodeNumber, runningPredicate, logFileInfo);
    }
    //--------------------------------------------------------------------
    /**
     * Tells the board to delete it's log files.
     *
     * @param nodeNumber  node number of the board
     * @pre nodeNumber indicates a valid board, which supports the FMNL
     * service
     * @post the board's log files are deleted
     * @throws CommunicationException if an communication error occurred
     */
    @Override
    public void doDeleteCMD(short nodeNumber) throws CommunicationException, FMNLException {
        // The first word of the reply is a status, with 0 meaning success. The reply must carry at
        // least one data word.
        short[] responseData = sendTCHCommand(nodeNumber, (short) 0x81);
        // check response data
        if (responseData[0] != 0) {
            // 0xFD and 0xFE have their own messages. Any other status value is put into the
            // message text.
            switch (responseData[0]) {
                case 0xFD:
                    throw new FMNLException(
                            bundle.getString("Possible_error_for_long_length"));
                case 0xFE:
                    throw new FMNLException(
                            bundle.getString("Delete_not_supported", nodeNumber));
                default:
                    throw new FMNLException(bundle.getString(
                            "Unknown_error_during_delete", responseData[0])
                    );
            }
        }
    }
    //--------------------------------------------------------------------
    /**
     * Tells the board to START it's log files.
     *
     * @param nodeNumber  node number of the board
     * @pre nodeNumber indicates a valid board, which supports the FMNL
     * @post board is running
     * service
     * @throws CommunicationException if an communication error occurred
     */
    @Override
    public void start(short nodeNumber) throws CommunicationException {
        // This uses the same status words as delete, but failures surface as
        // CommunicationException instead of FMNLException.
        short[] responseData = sendTCHCommand(nodeNumber, (short) 0x82);
        // check response data
        if (responseData[0] != 0) {
            switch (responseData[0]) {
                case 0xFD:
                    throw new CommunicationException(
                            bundle.getString("Possible_error_for_long_length"));
                case 0xFE:
                    throw new CommunicationException(
                            bundle.getString("Start_not_supported"));
                default:
                    throw new CommunicationException(bundle.getString(
                            "Unknown_error_during_start", responseData[0])
                    );
            }
        }
    }

    //--------------------------------------------------------------------
    /**
     * Tells the board to STOP it's log files.
     *
     * @param nodeNumber  node number of the board
     * @pre nodeNumber indicates a valid board, which supports the FMNL
     * service
     * @post board is stopped
     * @throws CommunicationException if an communication error occurred
     */
    @Override
    public abstract void stop(short nodeNumber) throws CommunicationException;

    //--------------------------------------------------------------------
    /**
     * Helper function to send a TCH command of the FMNL service to a node.
     *
     * @param nodeNumber  node number of the board
     * @param cmd TCH command to send
     * @return response data
     * @throws CommunicationException if an communication error occurred
     * @post response is returned
     */
    protected final short[] sendTCHCommand(short nodeNumber, short cmd) throws CommunicationException {
        return sendTCHCommand(nodeNumber, cmd, connection);
    }

    /**
     * Static so the factory can probe a node through getIFID before any service instance exists.
     * Every FMNL command uses the same second argument 3; only cmd varies.
     */
    private static short[] sendTCHCommand(short nodeNumber, short cmd, AbstractTCHConnection connection) throws CommunicationException {
        TerminalMessage message =
                new TerminalMessage(nodeNumber,
                        (short) 3, cmd);

        TerminalMessage response =
                connection.sendTCHMessage(message, true);
        return response.getData();
    }

    /**
     * returns the interface id of the fmnl service.
     * If not supported, 0 is returned.
     *
     * @param nodeNumber  node number of the board
     * @return interface id of the fmnl servcie
     * @throws DisconnectedException if the connection is lost
     */
    public static short getIFID(short nodeNumber, AbstractTCHConnection connection) throws DisconnectedException {
        try {
            // The probe reply is read as [0] status, [1..3] the characters 'F', 'M', 'N', [4]
            // unused, [5] interface id.
            short[] response = sendTCHCommand(nodeNumber, (short) 0xFF, connection);
            if (response.length < 6 || response[0] != 0) {
                return 0; // no active fmnl activity gives an error
            }
            if (response[1] != 'F' || response[2] != 'M'
                    || response[3] != 'N') {
                return 0; // not active
            }
            // response[4] ignored
            return response[5]; // if active return ifid
        } catch (DisconnectedException ex) {
            // don't mask this one!
            throw ex;
        } catch (CommunicationException ex) {
            // DisconnectedException is rethrown above, so a lost link is not mistaken for a board
            // without the service. Any other communication failure yields 0.
            return 0; // no response -> assume not active
        }
    }

    @Override
    public short getIFID(short nodeNumber) throws DisconnectedException {
        return getIFID(nodeNumber, connection);
    }
    
    //--------------------------------------------------------------------
    /**
     * Reads the report a driver problem logs from the board file.
     *
     * @param file CB12 file object
     * @param progressListener progress listener
     * @param logDataFactory factory to create an implementation of ILogData
     * @param resultListener downloaded report a driver problem logs will
     * be added there.
     * @param nodeNumber logical node number of the board
     * @param runningPredicate usually true. on cancel, this predicate will
     * be set to false.
     * @throws CommunicationException if an error occurred during reading
     * report a driver problem log file from the board
     */
    protected void read(Cb12File file,
            IProgressListener progressListener, ILogDataFactory logDataFactory,
            IFMNLResultListener resultListener,
            final short nodeNumber, Predicate<Void> runningPredicate,
            FMNLLogFileInfo logFileInfo)
            throws CommunicationException {
        // finishProgress in the finally below runs however the read ends.
        progressListener.startProgress();
        progressListener.setPercent(0);
        List<ILogData> logData = new ArrayList<>();
        byte[] block = new byte[DATA_BLOCK_SIZE];
        try (InputStream is = file.createInputStream()) {
            long i = 0;
            // number of records in the file
            int count = getBlockCount(file);
            // The predicate is only asked after a full block has been read. For an empty file it
            // is never asked, this stays false, and no result is delivered.
            boolean isNotInterrupted = false;
            // The assignment keeps the last predicate answer. After the loop it tells a cancel
            // apart from the end of the data, because a short final read leaves the previous true
            // in place.
            while (IOUtils.readAll(is, block) == DATA_BLOCK_SIZE
                    && (isNotInterrupted = runningPredicate.test(null))) { // is not interrupted
                // i is the zero-based order in the file, taken before any ring reordering.
                logData.add(createLogData(block, logDataFactory, i));
                ++i;
                // For example, 5 of 10 records gives 50.
                progressListener.setPercent(calculatePercent(i, count));
            }
            // Only a complete download reaches the listener; a cancelled one is dropped.
            if (isNotInterrupted) {
                resultListener.addDownloadResult(nodeNumber, normalizeRing(logData, logFileInfo), logFileInfo);
            }
        } catch (IOException e) {
            // An IOException from opening, sizing or reading becomes CommunicationException.
            throw new CommunicationException(bundle.getString("Read_error"), e);
        } finally {
            progressListener.finishProgress();
        }
    }
    
    /**
     * An empty file gives 0 instead of dividing by zero. The product is taken in long, so 140000
     * records times 100 cannot overflow.
     */
    protected static int calculatePercent(long actual, long allCount) {
        if (allCount == 0) {
            return 0;
        } else {
            return (int) ((actual * 100) / allCount);
        }
    }

    /**
     * Returns the number of blocks in a file
     *
     * @param file the log file on the board
     * @return number of blocks in a file
     */
    protected int getBlockCount(Cb12File file) throws IOException {
        long fileSize = file.getFileSize();
        // For example, 1984 bytes is 62 records, while 2000 bytes leaves a remainder of 16 and is
        // rejected.
        if (fileSize % DATA_BLOCK_SIZE > 0) {
            throw new IOException(bundle.getString("invalid_length"));
        }
        return (int) fileSize / DATA_BLOCK_SIZE;
    }
    
    /**
     * Creates a log data set from one record read from the board.
     *
     * @param array received data in bytes
     * @param logDataFactory implementation of ILogDataFactory to create
     * the LogData
     * @param order data set number
     *
     * @return new data set
     *
     */
    public static ILogData createLogData(byte[] array, 
            ILogDataFactory logDataFactory, long order) {
        // All 32 bytes are used: 2-byte fields at offsets 0, 2, 4 and 6, a 4-byte field at 8,
        // 2-byte fields at 12 and 14, then 4-byte fields at 16, 20, 24 and 28. The record order is
        // passed between the 2-byte fields and the last four.
        return logDataFactory.create(
                NumberUtils.bytesToInt(array, 0, 2, true),
                NumberUtils.bytesToInt(array, 2, 2, true),
                NumberUtils.bytesToInt(array, 4, 2, true),
                NumberUtils.bytesToInt(array, 6, 2, true),
                NumberUtils.bytesToLong(array, 8, 4, true),
                NumberUtils.bytesToInt(array, 12, 2, true),
                NumberUtils.bytesToInt(array, 14, 2, true),
                order,
                NumberUtils.bytesToLong(array, 16, 4, true),
                NumberUtils.bytesToLong(array, 20, 4, true),
                NumberUtils.bytesToLong(array, 24, 4, true),
                NumberUtils.bytesToLong(array, 28, 4, true)
        );
    }

    @Override
    public short getNodeNumber() {
        return nodeNumber;
    }

    //--------------------------------------------------------------------

    abstract FMNLLogFileInfo getLogFileInfo(short nodeNumber) throws CommunicationException;

    /**
     * Subclasses turn the list in file order into what the listener receives, using the positions
     * in fileInfo.
     */
    abstract List<ILogData> normalizeRing(List<ILogData> orig, FMNLLogFileInfo fileInfo);

}
