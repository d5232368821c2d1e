package com.dradara.esra.service.unitinfo;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;

/**
 * Reads version identifiers from a board, always addressed by node number. Besides
 * UnexpectedResponseException, each read may throw TimeoutException or CommunicationException.
 */
public interface ISWVersionService {

    /**
     * Reads the Firmware Id from the specified board.
     *
     * @param nodeNumber the node number of the board
     * @return Firmware Id info for the board
     * @throws UnexpectedResponseException when there was no response from
     * board
     */
    public SWVersionInfo readFirmwareID(short nodeNumber) throws UnexpectedResponseException, TimeoutException, CommunicationException ;
    
    /**
     * Reads the Firmware Id struct info from the specified board.
     *
     * @param nodeNumber the node number of the board
     * @param subId  the sub id of the firmware struct
     * @return Firmware Id info for the board
     * @throws UnexpectedResponseException when there was no response from
     * board
     */
    public SWVersionInfo readFirmwareID(short nodeNumber, short subId) 
    		throws UnexpectedResponseException, TimeoutException, CommunicationException ;
    
    /**
     * Read the ApplicationID from the specified board. 
     * @param nodeNumber the node number of the board
     */
    public SWVersionInfo readApplicationID(short nodeNumber) 
    		throws UnexpectedResponseException, TimeoutException, CommunicationException ;
    
    /**
     * Read the LibraryID from the specified board. 
     * @param nodeNumber the node number of the board
     */
    public SWVersionInfo readLibraryID(short nodeNumber)
    		throws UnexpectedResponseException, TimeoutException, CommunicationException ;
}
