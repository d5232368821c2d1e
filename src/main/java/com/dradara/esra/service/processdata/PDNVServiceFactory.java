package com.dradara.esra.service.processdata;

import com.dradara.comm.SerialConnection;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.NullConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.project.ProjectProperties;

import java.util.List;

/**
 * Class which create ProcessData read service for ADI or MON protocols and ProcessData write service for ADI.
 * 
 */
class PDNVServiceFactory {

    /**
     * Creates read service.
     * 
     * @param master
     *            master board.
     * @param connection
     *            an open CAN connection.
     * @param boardSignalList
     *            board signals which provide connection to the project file.
     * @param listeners
     *            listeners which are getting notification during processing.
     * @return read service
     * @throws CommunicationException
     *             if the connection type does not fit the project hardware
     */
    static IPDNVService createADIPDReadService(Board master, AbstractConnection connection, List<BoardSignal> boardSignalList, List<IPDNetVarServiceListener> listeners) throws CommunicationException {
        // DCU V3 hardware reads directly over the serial connection. On DCU V3, any other
        // connection type fails with CommunicationException.
        IPDNVService retVal = null;
        if (ProjectProperties.getProject().getHardwareType() == ProjectHwType.DCU_V3_HW) {
            if (!(connection instanceof SerialConnection))
                throw new CommunicationException();
            retVal = new DCUV3PDReadService((SerialConnection) connection, master, boardSignalList, listeners);
        } else {
            // Other hardware needs a TCH connection. A NullConnection fails with
            // CommunicationException, and a serial connection is replaced by its TCH connection.
            if (connection instanceof NullConnection)
                throw new CommunicationException();
            if (connection instanceof SerialConnection)
                connection = ((SerialConnection) connection).getTchConnection();
            // Any remaining connection type must already be an AbstractTCHConnection, or the cast
            // fails.
            retVal = new ADIPDReadService(master, (AbstractTCHConnection) connection, boardSignalList, listeners);
        }
        return retVal;
    }

    /**
     * Kreira MON servis za citanje process data-e, za plocice generacije UNKNOWN, BSW1GEN i BSW2GEN
     * 
     * @param master
     *            Cvor koji ingeneruje programske promenljive i cita svoje PD preko njih. "master" board.
     * @param connection
     *            an open CAN connection.
     * @param boardSignalList
     *            board signals which provide connection to the project file.
     * @param listeners
     *            listeners which are getting notification during processing.
     * @return read service, or <code>null</code> for other generations
     */
    static IPDNVService createMONPDReadService(Board master, AbstractTCHConnection connection, List<BoardSignal> boardSignalList, List<IPDNetVarServiceListener> listeners) {
        // Only UNKNOWN, BSW1GEN and BSW2GEN boards get a MON reader. For any other generation the
        // result stays null.
        IPDNVService retVal = null;
        BSWGeneration bswGen = master.getBSWConfig().getGeneration();
        if (bswGen.equals(BSWGeneration.UNKNOWN) || bswGen.equals(BSWGeneration.BSW1GEN) || bswGen.equals(BSWGeneration.BSW2GEN)) {
            retVal = new MONPDReadService2Gen(master, connection, boardSignalList, listeners);
        }
        return retVal;
    }

    static IPDNVService createADIPDWriteService(Board master, AbstractTCHConnection connection, List<PDForceSignal> boardSignalList, List<IPDNetVarServiceListener> listeners) {
        // Writing has no hardware or connection-type checks.
        return new ADIPDNVWriteService(master, connection, boardSignalList, listeners);
    }

}
