/*
 * Clears the data logs of boards that still need the DATA_LOGS erase phase and records success or
 * an exception on each board. A generic clear request is tried first. If it fails, CU01 and
 * UNKNOWN boards get a CU clear request, and each one the CU accepts is queued. checkCUResults
 * then polls the clearing state of queued boards in turn, for at most three seconds in all and at
 * most once per second per board. Boards still pending at the deadline keep their phase marked not
 * OK.
 */
package com.dradara.esra.service.dlg;

import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.util.KBResourceBundle;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Reset data logs of one or more given boards.
 *
 */
public class DlgClearService implements IDlgService {

    /**
     * Reset data logs timeout.
     */
    public static int CLEAR_TIME = 25 * 1000; // 25s

    /**
     * Clear data logs of one or more boards.
     *
     * @param connection Communication interface.
     * @param boards List of the boards to reset.
     * @throws CommunicationException If communication exception occurs.
     */
    public static void clearDataLog(AbstractTCHConnection connection, List<BoardInfo> boards) throws CommunicationException {
        BoardInfo[] b = new BoardInfo[boards.size()];
        b = boards.toArray(b);
        // Copies the list into an array and delegates to the varargs overload.
        clearDataLog(connection, b);
    }

    /**
     * Clear data logs of one or more boards.
     *
     * @param connection Communication interface.
     * @param boards List of the boards to reset.
     * @throws CommunicationException If communication exception occurs.
     */
    public static void clearDataLog(AbstractTCHConnection connection, BoardInfo... boards) throws CommunicationException {
        // Holds only boards whose CU clear was accepted and whose outcome must still be polled.
        LinkedList<NodeState> queue = new LinkedList<>();
        for (BoardInfo board : boards) {

            // Boards that do not need this phase are skipped and their phase state is left as it
            // was.
            if (board.isErasePhaseRequired(BoardInfo.ERASE_PHASE.DATA_LOGS)) {
                // Resets the flag first so that an earlier success is not reported when this
                // attempt fails.
                board.setErasePhaseOK(BoardInfo.ERASE_PHASE.DATA_LOGS, false);
                // the generic clear command is always tried first; if it fails, the CU command is tried
                try {
                    // The trigger ID 250 is sent as the single data word. Any
                    // CommunicationException other than the three caught below propagates and
                    // skips the remaining boards and the polling.
                    clearDatalog(connection, (short) board.getNodeNumber(), (short) 250);
                    board.setErasePhaseOK(BoardInfo.ERASE_PHASE.DATA_LOGS, true);
                } catch (DlgException e) {
                    // may be not supported
                } catch (TimeoutException e) {
                    // may be not supported
                } catch (ProtocolViolationException e) {
                    // may be not supported
                }
                // Only CU01 and UNKNOWN boards get the CU retry; other board types whose generic
                // clear failed keep the phase not OK with no exception recorded here.
                if (!board.isErasePhaseOK(BoardInfo.ERASE_PHASE.DATA_LOGS)) {
                    if (board.getBoardType() == BoardInfo.BOARD_TYPE.CU01 || board.getBoardType() == BoardInfo.BOARD_TYPE.UNKNOWN) {
                        int timeoutCounter = 0;
                        // The CU clear is sent at most twice, and only on timeout. A first timeout
                        // raises the counter to 1 and retries. A second timeout records the
                        // exception and leaves the loop with the counter at 2.
                        while (timeoutCounter < 2) {
                            try {
                                clearDatalogCU(connection, (short) board.getNodeNumber());
                                // Queued only when the CU answered with a first data word of 0.
                                queue.add(new NodeState(board));
                                break;
                            } catch (DlgException e) {
                                board.setErasePhaserException(BoardInfo.ERASE_PHASE.DATA_LOGS, e);
                                break;
                            } catch (ProtocolViolationException e) {
                                board.setErasePhaserException(BoardInfo.ERASE_PHASE.DATA_LOGS, e);
                                break;
                            } catch (TimeoutException e) {
                                if (timeoutCounter == 1) {
                                    board.setErasePhaserException(BoardInfo.ERASE_PHASE.DATA_LOGS, e);
                                }
                            }
                            timeoutCounter++;
                        }
                    }
                }
            }
        }
        checkCUResults(connection, queue);
    }

    private static void checkCUResults(AbstractTCHConnection connection, Queue<NodeState> queue) throws CommunicationException {
        // A single deadline for the whole queue. A board still queued when it passes gets no
        // further result recorded.
        long timeOut = System.currentTimeMillis() + 3000;
        while (!queue.isEmpty() && timeOut > System.currentTimeMillis()) {
            NodeState nodeState = queue.poll();
            try {
                // A new NodeState has pollTime -1, so its first poll never waits. A board polled
                // 400 ms ago sleeps 600 ms, and the wait is at least 10 ms.
                if (System.currentTimeMillis() - nodeState.pollTime < 1000) {
                    try {
                        long sleep = Math.max(10, 1000 - (System.currentTimeMillis() - nodeState.pollTime));
                        Thread.sleep(sleep);
                    } catch (InterruptedException ignore) {
                        // Restores the interrupt flag and stops polling, leaving queued boards
                        // unresolved.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                nodeState.pollTime = System.currentTimeMillis();
                int state = getClearingState(connection, (short) nodeState.board.getNodeNumber());

                // State 1 means cleared and states 2 to 5 mean still running, so the board is
                // polled again.
                switch (state) {
                    case 0x01:
                        nodeState.board.setErasePhaseOK(BoardInfo.ERASE_PHASE.DATA_LOGS, true);
                        break;
                    case 0x02:
                    case 0x03:
                    case 0x04:
                    case 0x05:
                        queue.add(nodeState);
                        break;
                    default:
                        // States 6 to 10 are recorded as failures, and any other value, such as 0
                        // or above 10, is polled again.
                        if (state >= 0x06 && state <= 0x0A) {
                            nodeState.board.setErasePhaserException(BoardInfo.ERASE_PHASE.DATA_LOGS, new DlgException(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Data_logs_clear_failed.", new Object[]{state})));
                        } else {
                            queue.add(nodeState);
                        }
                }
            } catch (DlgException e) {
                nodeState.board.setErasePhaserException(BoardInfo.ERASE_PHASE.DATA_LOGS, e);
            } catch (ProtocolViolationException e) {
                nodeState.board.setErasePhaserException(BoardInfo.ERASE_PHASE.DATA_LOGS, e);
            } catch (TimeoutException te) {
                // A board is requeued after its first and second poll timeouts. A third timeout
                // drops it without recording an exception.
                if (nodeState.timeoutCounter < 2) {
                    nodeState.timeoutCounter++;
                    queue.add(nodeState);
                }
            }
        }
    }

    /**
     * Per-board polling state that travels through the queue: the board, its poll timeout count
     * and the time of its last poll.
     */
    private static class NodeState {

        BoardInfo board;
        int timeoutCounter = 0;
        long pollTime = -1;

        public NodeState(BoardInfo board) {
            this.board = board;
        }
    }

    /**
     * Command 0x0e/0x0b carries no data, and the CU must answer with a first data word of 0 to
     * accept the clear.
     */
    private static void clearDatalogCU(AbstractTCHConnection connection, short node) throws DlgException, CommunicationException {
        TerminalMessage msg;
        msg = new TerminalMessage(node, (short) 0x0e, (short) 0x0b);
        msg = connection.sendTCHMessage(msg, true);
        short[] data = msg.getData();
        if (data == null || data.length == 0) {
            throw new ProtocolViolationException("No terminal channel data received.");
        }

        if (data[0] != 0x00) {
            throw new DlgException("Data Log could not be cleared on the CU");
        }
    }

    private static void clearDatalog(AbstractTCHConnection connection, short nodeNumber, short triggerID) throws DlgException, CommunicationException {
        TerminalMessage msg;
        msg = new TerminalMessage(nodeNumber, (short) 0x0e, (short) 0x0a, new short[]{triggerID});
        msg = connection.sendTCHMessage(msg, true);
        short[] data = msg.getData();
        if (data == null || data.length == 0) {
            throw new ProtocolViolationException("No terminal channel data received.");
        }

        if (data[0] != 0) {
            throw new DlgException("Datalog could not be cleared because the given trigger ID parameter was invalid");
        }
    }

    /**
     * The reply must be exactly one data word, which is returned as the state; a longer reply
     * raises DlgException.
     */
    private static int getClearingState(AbstractTCHConnection connection, short node) throws DlgException, TimeoutException, CommunicationException {
        int ret = -1;
        // load data
        TerminalMessage msg;
        msg = new TerminalMessage(node, (short) 0x0e, (short) 0x0c);
        msg = connection.sendTCHMessage(msg, true);
        short[] data = msg.getData();
        if (data == null || data.length == 0) {
            throw new ProtocolViolationException("No terminal channel data received.");
        }

        if (data.length == 1) {
            ret = data[0];
        } else {
            throw new DlgException("Clearing state cannot be read on the CU");
        }
        return ret;
    }
}
