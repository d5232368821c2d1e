package com.dradara.esra.service.unitinfo.service;

import com.dradara.data.BoardState;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.bcl.BclException;
import com.dradara.esra.service.mon.MONServiceFactory;
import com.dradara.esra.service.unitinfo.ISWVersionService;
import com.dradara.esra.service.unitinfo.IUnitInformationListener;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.exception.UnexpectedResponseException;

import java.util.HashMap;

/**
 * Unit information reader for DCU units
 *
 */
public final class DCUUnitInformationReader extends AbstractMultipleCommandUnitReader {


    public DCUUnitInformationReader(IUnitInformationListener transmitter,
                                     HashMap<String, String> esraCatalogMap, Project project,
                                     AbstractTCHConnection connection) {
        super(transmitter, esraCatalogMap, project, connection);
    }


    /**
     * Reads all required information for one node.
     *
     * @param nodeNumber The node number.
     *
     * @return True if an error happened, otherwise false.
     *
     * @throws CommunicationException If communication problem occurs.
     */
    @Override
    public final boolean readOneNode(short nodeNumber) throws CommunicationException {
        boolean hasError = false;

        ISWVersionService swVersionService = MONServiceFactory.get(getConnection(), nodeNumber);
        // readFirmWare may return null. In that case the hardware step is skipped, but the null
        // state is still handed to the transmitter below.
        FirmwareState firmwareState = readFirmWare(nodeNumber, 0, swVersionService);

        // Hardware fields can only be filled on an existing firmware state. hasError stays false
        // when no firmware state was read.
        if (firmwareState != null) {
            hasError = readHardware(nodeNumber, firmwareState);
        }

        transmitter.addUnitInformation(nodeNumber, firmwareState);
        // A board state of 0 is always reported for this node, whatever the firmware read
        // returned.
        transmitter.addUnitInformation(nodeNumber, new BoardState(nodeNumber, 0));

        // The application is read only while the reader is running. An UnexpectedResponseException
        // means no application and does not count as an error.
        if (runnable) {
            try {
                transmitter.addUnitInformation(nodeNumber, readApplication(nodeNumber, swVersionService));
            } catch (UnexpectedResponseException ex) {
                // no application information available
            }
        }
        return hasError;
    }


    @Override
    public final boolean readUnitInfo() throws CommunicationException, BclException {
        // This reader queries node 1 only.
        return readOneNode((short) 1);
    }


    /**
     * Reads the hardware context
     *
     * @param noderNumber   The node
     * @param firmwareState The firmware context of the node
     *
     * @return False if no error happened, otherwise true
     */
    protected final boolean readHardware(short noderNumber, FirmwareState firmwareState) {
        // This reader has no hardware query. The revision gets the "---" placeholder, the board
        // name is copied from the software module, and the result is always "no error".
        firmwareState.setHWRevision("---");
        firmwareState.setBoardName(firmwareState.getSWModule());
        return false;
    }


}
