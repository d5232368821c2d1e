package com.dradara.esra.service.fmnl;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.service.fmnl.data.ILogDataFactory;
import com.dradara.util.IProgressListener;

import java.util.function.Predicate;

/**
 * FMNL service interface
 */
public interface IFMNLService {
    
    /**
     * Tries to download a report a driver problem log.
     *
     * @param nodeNumber logical node number of the board
     * @param resultListener downloaded report a driver problem logs will
     * be added there.
     * @param logDataFactory factory to create an implementation of ILogData
     * @param listener progress listener
     * @param runningPredicate usually true. on cancel, this predicate will
     * be set to false.
     * @throws CommunicationException if an error occurred during reading
     * file from the board
     */
    void doDownloadCMD(short nodeNumber, IFMNLResultListener resultListener,
            ILogDataFactory logDataFactory,
            IProgressListener listener, Predicate<Void> runningPredicate) 
            throws CommunicationException, FMNLException;

    /**
     * Tells the board to delete it's log files.
     *
     * @param nodeNumber  node number of the board
     * @pre nodeNumber indicates a valid board, which supports the FMNL
     * service
     * @post the board's log files are deleted
     * @throws CommunicationException if an communication error occurred
     */
    void doDeleteCMD(short nodeNumber) throws CommunicationException, FMNLException;
    
    /**
     * This is the node given at construction. The other methods take their own nodeNumber, which
     * can differ. FMNLService uses this value only to decide whether an Ethernet connection leads
     * directly to the board, which lifts the 2000-byte download limit. Callers that pass another
     * node to doDownloadCMD still get the limit checked against this one.
     */
    short getNodeNumber();

    /**
    * Tells the board to STOP it's log files.
    *
    * @param nodeNumber  node number of the board
    * @pre nodeNumber indicates a valid board, which supports the FMNL
    * service
    * @post board is stopped
    * @throws CommunicationException if an communication error occurred
    */
    void stop(short nodeNumber) throws CommunicationException;   

    /**
    * Tells the board to START it's log files.
    *
    * @param nodeNumber  node number of the board
    * @pre nodeNumber indicates a valid board, which supports the FMNL
    * @post board is running
    * service
    * @throws CommunicationException if an communication error occurred
    */
    void start(short nodeNumber) throws CommunicationException;   

    /**
    * returns the interface id of the fmnl service.
    * If not supported, 0 is returned.
    *
    * @param nodeNumber  node number of the board
    * @return interface id of the fmnl servcie
    * @throws DisconnectedException if the connection is lost
    */
    short getIFID(short nodeNumber) throws DisconnectedException;

    /**
     * All commands and file reads of the service go through this connection, including the
     * interface id probe.
     */
    AbstractTCHConnection getConnection();
    
}
