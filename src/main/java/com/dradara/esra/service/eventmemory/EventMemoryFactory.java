/*
 * Picks the event-memory reader or eraser that matches the connected board. The choice rests on
 * the concrete connection class, the board's BSW generation, the board type and, for some boards,
 * an interface id read from the board. A SerialConnection is first unwrapped to the connection it
 * is currently using, so the type checks apply to the actual link. readIfId sends a probe message
 * and then an id request over a TCH connection, and its result decides between the If01 and If10
 * variants. tryErasingAllTch serves callers with no board description and tries both TCH eraser
 * variants in turn.
 */
package com.dradara.esra.service.eventmemory;

import com.dradara.comm.SerialConnection;
import com.dradara.data.BSWGeneration;
import com.dradara.data.Board;
import com.dradara.data.FMNFeature;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.eventmemory.eraser.DcuTchFMNEraser;
import com.dradara.esra.service.eventmemory.eraser.DcuV3FMNEraser;
import com.dradara.esra.service.eventmemory.eraser.EsraFMNEraserIf01;
import com.dradara.esra.service.eventmemory.eraser.EsraFMNEraserIf10;
import com.dradara.esra.service.eventmemory.eraser.FMNEraser;
import com.dradara.esra.service.eventmemory.reader.DcuTchFMNReader;
import com.dradara.esra.service.eventmemory.reader.DcuV3FNMReader;
import com.dradara.esra.service.eventmemory.reader.EsraFMNReaderIf01;
import com.dradara.esra.service.eventmemory.reader.EsraFMNReaderIf10;
import com.dradara.esra.service.swi.BoardInfo;

public class EventMemoryFactory {

    /**
     * Returns null when the connection is neither a DcuV3Connection nor an AbstractTCHConnection,
     * and when a third-generation board does not answer the id query, so callers must handle a
     * null reader.
     */
    public static EventMemoryReader createReader(AbstractConnection connection, EventList eventList, IFMNFilter dcuv3EventFilter, boolean strictCheck) {

        SerialConnection serialConnection = null;
        // The wrapper is kept because the DcuV3 reader gets the SerialConnection itself rather
        // than the unwrapped link; it stays null if the caller passed a non-serial connection.
        if (connection instanceof SerialConnection) {
            serialConnection = (SerialConnection) connection;
            // After this reassignment the instanceof checks below test the link the serial
            // connection is currently using.
            connection = ((SerialConnection) connection).getCurrentConnection();
        }

        if (connection instanceof DcuV3Connection) {
            return new DcuV3FNMReader(serialConnection, eventList, dcuv3EventFilter);
        }

        if (connection instanceof AbstractTCHConnection) {
            // The generation comes from the event list's master board, so the list must already
            // have a master with a BSW config.
            Board board = eventList.getMaster();
            BSWGeneration generation = board.getBSWConfig().getGeneration();
            AbstractTCHConnection tchConnection = (AbstractTCHConnection) connection;

            if (generation == BSWGeneration.BSW3GEN) {
                final int ifId = readIfId(tchConnection, eventList.getMaster().getNodeNumber());
                // -1 means the board did not answer the first probe, so no reader is built.
                if(ifId == -1) {
                    return null;
                }
                // Ids of 10 and above select the If10 reader, which also receives the id; for
                // example an id read as 10 gives If10, while the fallback value 1 from readIfId
                // gives If01.
                if(ifId >= 10) {
                    return new EsraFMNReaderIf10(tchConnection, eventList, dcuv3EventFilter, ifId, strictCheck);
                } else {
                    return new EsraFMNReaderIf01(tchConnection, eventList, dcuv3EventFilter, strictCheck);
                }
            } else {
                // For other generations the reader depends only on the board type reported by the
                // connection: DCU and DCU_X get the DCU TCH reader, every other type gets the If01
                // reader.
                if(AbstractConnection.BOARD_TYPE.DCU.equals(tchConnection.getBoardType())
                        || AbstractConnection.BOARD_TYPE.DCU_X.equals(tchConnection.getBoardType())) {
                    return new DcuTchFMNReader(tchConnection, eventList, dcuv3EventFilter);
                } else {
                    return new EsraFMNReaderIf01(tchConnection, eventList, dcuv3EventFilter, strictCheck);
                }
            }
        }

        return null;
    }

    /**
     * Builds an eraser that is permitted to erase, identifying the board only by node number and
     * generation.
     */
    public static FMNEraser createEraser(AbstractConnection connection, int nodeNumber, BSWGeneration generation) {
        return createEraser(connection, nodeNumber, generation, true);
    }

    /**
     * Unlike createReader, an unanswered id query does not give null here: an ifid of -1 is below
     * 10 and yields an If01 eraser. Null comes back only for connection types other than DcuV3 and
     * TCH.
     */
    private static FMNEraser createEraser(AbstractConnection connection, int nodeNumber, BSWGeneration generation, boolean erasable) {

        SerialConnection serialConnection = null;
        if (connection instanceof SerialConnection) {
            serialConnection = (SerialConnection) connection;
            connection = ((SerialConnection) connection).getCurrentConnection();
        }

        if (connection instanceof DcuV3Connection) {
            return new DcuV3FMNEraser(connection, nodeNumber, erasable);
        }
        if (connection instanceof AbstractTCHConnection) {
            AbstractTCHConnection tchConnection = (AbstractTCHConnection) connection;

            // The id is queried for every TCH connection, even where the generation branch does
            // not use it to pick a class; it is still passed on to the If01 eraser.
            final int ifid = readIfId(tchConnection, nodeNumber);
            // UNKNOWN generation is treated like the third generation here, whereas createReader
            // sends it to the board-type branch.
            if (generation == BSWGeneration.BSW3GEN || generation == BSWGeneration.UNKNOWN) {
                if(ifid >= 10) {
                    return new EsraFMNEraserIf10(connection, nodeNumber, erasable, ifid);
                } else {
                    return new EsraFMNEraserIf01(connection, nodeNumber, erasable, ifid);
                }
            } else {
                if(AbstractConnection.BOARD_TYPE.DCU.equals(tchConnection.getBoardType())
                        || AbstractConnection.BOARD_TYPE.DCU_X.equals(tchConnection.getBoardType())) {
                    return new DcuTchFMNEraser(connection, nodeNumber, erasable);
                } else {
                    return new EsraFMNEraserIf01(connection, nodeNumber, erasable, ifid);
                }
            }
        }

        return null;
    }

    public static FMNEraser createEraser(AbstractConnection connection, Board board) {
        int nodeNumber = board.getNodeNumber();
        BSWGeneration generation = board.getBSWConfig().getGeneration();
        return createEraser(connection, nodeNumber, generation);
    }

    /**
     * Erasing is allowed only if the board's all-clear permission mask shares at least one bit
     * with accessRight; for example mask 6 and right 4 give 4 > 0, so erasing is allowed, while
     * right 1 gives 0 and an eraser that skips erasing. Without an FMNFeature erasing stays
     * allowed.
     */
    public static FMNEraser createEraser(AbstractConnection connection, Board board, int accessRight) {
        int nodeNumber = board.getNodeNumber();
        boolean erasable = true;
        BSWGeneration generation = board.getBSWConfig().getGeneration();
        if (board.getBSWConfig().getFeature(FMNFeature.class) != null) {
            erasable = (board.getBSWConfig().getFeature(FMNFeature.class).getAllClearPermission() & accessRight) > 0;
        }
        return createEraser(connection, nodeNumber, generation, erasable);
    }

    public static FMNEraser createEraser(AbstractConnection connection, BoardInfo board) {
        int nodeNumber = board.getNodeNumber();
        BSWGeneration generation = board.getBswGeneration();
        return createEraser(connection, nodeNumber, generation);
    }

    /**
     * Returns true once an erase call finishes without EventMemoryException or
     * CommunicationException; both are swallowed, so false is the only failure signal.
     */
    public static boolean tryErasingAllTch(AbstractConnection connection, int nodeNumber) {

        //The interface id is unknown here, so try both eraser variants
        EsraFMNEraserIf01 eraserIf01 = new EsraFMNEraserIf01(connection, nodeNumber, true, -1);
        EsraFMNEraserIf10 eraserIf10 = new EsraFMNEraserIf10(connection, nodeNumber, true, -1);

        boolean ret = false;
        try {
            eraserIf01.erase();
            ret = true;
        } catch (EventMemoryException e) {
        } catch (CommunicationException e) {
        }
        // The If10 variant is tried only when the If01 attempt threw.
        if(!ret) {
            try {
                eraserIf10.erase();
                ret = true;
            } catch (EventMemoryException e) {
            } catch (CommunicationException e) {
            }
        }
        return ret;
    }

    /**
     * this method reads the IFBoardId from a board; returns -1 if the board does not answer
     */
    public static int readIfId(AbstractTCHConnection connection, int nodeNumber) {
        // The first message serves as a liveness check: if it is answered the result is at least
        // 1, and 1 is kept when the second request throws, returns null or carries seven or fewer
        // data bytes.
        TerminalMessage aliveAnswer;
        TerminalMessage answer;
        int ret = -1;

        try {
            aliveAnswer = connection.sendTCHMessage(
                    new TerminalMessage((short) nodeNumber, (short) 0, (short) 4), true);
            if (aliveAnswer != null) {
                ret = 1; //In case we will fail reading ifid
                answer = connection.sendTCHMessage(
                        new TerminalMessage(
                        (short) nodeNumber,
                        (short) 3,
                        (short) 0xFF),
                        true);
                int length = answer != null ? answer.getData().length : 0;
                if (length > 6) {
                    // The id is a little-endian 16-bit value from data bytes 5 and 6; for example
                    // 0x0A and 0x00 give 10, and 0x01 and 0x01 give 257.
                    ret = (answer.getData()[5] & 0xFF) | ((answer.getData()[6] & 0xFF) << 8);
                }
            }
        } catch (CommunicationException ce) {
        }

        return ret;
    }
}
