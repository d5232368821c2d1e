/*
 * Runs critical-error reading and clearing on background threads, at most one of each at a time.
 * Each thread starts all-alive polling on the current connection and gets a nodeChecked callback
 * for each node. The read thread then fetches that node's error container, and the clear thread
 * clears the node. Progress, results and errors go out through CriticalErrorTransmitter. The
 * synchronized public methods keep the two thread fields: a new thread is created only when none
 * exists or the last one has ended, and starting a clear first asks any running read to stop.
 */
package com.dradara.esra.winst.criticalerror;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.esra.comm.exception.ProtocolViolationException;
import com.dradara.esra.service.AliveRequestBCLServiceWrapper;
import com.dradara.esra.service.IAllAliveListener;
import com.dradara.esra.service.criticalerrors.CriticalErrorContainer;
import com.dradara.esra.service.criticalerrors.CriticalErrorException;
import com.dradara.esra.service.criticalerrors.CriticalErrorService;
import com.dradara.esra.service.criticalerrors.CriticalErrorTransmitter;
import com.dradara.esra.service.swi.BoardInfo;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.mdp.BoardDataAccess;
import com.dradara.util.LogViewTransmitter;

public class CriticalErrorController {

    /**
     * Shared by every read thread this controller creates. Clearing does not use this instance; it
     * calls the static CriticalErrorService.clear.
     */
    CriticalErrorService errorService = new CriticalErrorService();
    private LogViewTransmitter log = LogViewTransmitter.create();
    /**
     * Replaced each time a ReadThread is constructed, so it always belongs to the most recently
     * created read thread.
     */
    private BoardDataAccess progLogic;

    protected class ReadThread extends Thread implements IAllAliveListener {

        AliveRequestBCLServiceWrapper aliveWrapper = new AliveRequestBCLServiceWrapper();

        public ReadThread() {
            progLogic = new BoardDataAccess();
        }

        /**
         * Marks the read as started, polls the nodes, then reports the end. The end notification
         * is sent only after startAllAlive has returned, so the read stays marked active for that
         * whole call.
         */
        public void run() {
            CriticalErrorTransmitter.create().startRead();
            startAliveForRead();
            CriticalErrorTransmitter.create().stopRead();
            aliveWrapper = null;
        }

        /**
         * Called by the alive wrapper for each node. A lost connection ends both the polling and
         * the read. Otherwise the node is announced and then read, but only if its state is not -1
         * and its board string is not empty.
         */
        public void nodeChecked(int nodeNo, int boardState, String board) {
            if (!WinstConnectionManager.getInstance().isConnected()) {
                aliveWrapper.stopAllAlive();
                CriticalErrorTransmitter.create().stopRead();
                return;
            }

            CriticalErrorTransmitter.create().startChecking(nodeNo, true);

            if (boardState != -1 && board.length() > 0) {
                String boardName = "";

                // The node number is narrowed to short for the lookup. A null or empty stored name
                // falls back to the board string reported by the alive check.
                boardName = progLogic.readBoardName((short) nodeNo);

                if (boardName != null && !boardName.isEmpty()) {
                    readNode(nodeNo, boardName);
                } else {
                    readNode(nodeNo, board);
                }
            }
        }

        private boolean startAliveForRead() {
            boolean ret = true;

            aliveWrapper = new AliveRequestBCLServiceWrapper();
            try {
                aliveWrapper.startAllAlive(this, WinstConnectionManager.getInstance().getTchConnection());
            } catch (CommunicationException ex) {
                ret = false;
            }

            return ret;
        }

        /**
         * Each read node ends in exactly one transmitter entry: either its container, with the
         * board name attached, or an error.
         */
        private void readNode(int node, String board) {
            try {
                CriticalErrorContainer ce = errorService.read(WinstConnectionManager.getInstance().getTchConnection(), node);
                ce.setBoard(board);
                CriticalErrorTransmitter.create().setCriticalError(node, ce);
            } catch (CommunicationException e) {
                // A disconnect also stops the whole read through the controller's stopRead, which
                // ends alive polling on the running read thread; the error entry for this node is
                // still reported after that.
                if ((Object) e instanceof DisconnectedException) {
                    stopRead();
                }
                CriticalErrorTransmitter.create().setError(node, board, e);
            } catch (CriticalErrorException ex) {
                CriticalErrorTransmitter.create().setError(node, board, ex);
            }

        }

        /**
         * Reached through the controller's stopRead while the thread is alive. The null check
         * covers a stop that arrives after run has cleared the wrapper.
         */
        public void stopReading() {
            if (aliveWrapper != null) {
                aliveWrapper.stopAllAlive();
            }
            CriticalErrorTransmitter.create().stopRead();
        }
    }

    protected class ClearThread extends Thread implements IAllAliveListener {

        AliveRequestBCLServiceWrapper aliveWrapper;
        boolean running = true;

        public void run() {
            CriticalErrorTransmitter.create().startClear();
            startAliveForClear();
            if (running) {
            }
            aliveWrapper = null;
            CriticalErrorTransmitter.create().stopClear();
        }

        /**
         * Handles a lost connection the same way as the read thread. Besides state -1 and empty
         * board strings, nodes in state 4 are announced but not cleared.
         */
        public void nodeChecked(int nodeNo, int boardState, String board) {
            if (!WinstConnectionManager.getInstance().isConnected()) {
                aliveWrapper.stopAllAlive();
                CriticalErrorTransmitter.create().stopClear();
                return;
            }

            CriticalErrorTransmitter.create().startChecking(nodeNo, false);

            if (boardState != 4 && boardState != -1 && board.length() > 0) {
                clearNode(nodeNo, board);
            }
        }

        /**
         * run sends stopClear whether or not polling could be started here.
         */
        private void startAliveForClear() {
            aliveWrapper = new AliveRequestBCLServiceWrapper();
            try {
                aliveWrapper.startAllAlive(this, WinstConnectionManager.getInstance().getTchConnection());
            } catch (CommunicationException e) {

            }
        }

        /**
         * clearNodeStart is reported before the clear, and notifyClearSuccefully only once the
         * clear returns without an exception. Any of the three exception types becomes an error
         * entry for the node instead.
         */
        private void clearNode(int nodeNo, String board) {
            try {
                CriticalErrorTransmitter.create().clearNodeStart(nodeNo);
                CriticalErrorService.clear(WinstConnectionManager.getInstance().getTchConnection(), new BoardInfo(nodeNo));
                CriticalErrorTransmitter.create().notifyClearSuccefully(nodeNo, board);
            } catch (ProtocolViolationException e) {
                CriticalErrorTransmitter.create().setError(nodeNo, board, e);
            } catch (CommunicationException e) {
                CriticalErrorTransmitter.create().setError(nodeNo, board, e);
            } catch (CriticalErrorException ex) {
                CriticalErrorTransmitter.create().setError(nodeNo, board, ex);
            }
        }

        /**
         * The field is copied to a local first, so the null check and stopAllAlive see the same
         * wrapper even if run clears the field in between.
         */
        public void stopClear() {
            running = false;
            AliveRequestBCLServiceWrapper wrapper = aliveWrapper;
            if (wrapper != null) {
                wrapper.stopAllAlive();
            }
            CriticalErrorTransmitter.create().stopClear();
        }
    }

    ReadThread readThread = null;
    ClearThread clearThread = null;

    /**
     * Does nothing while an earlier read thread is still alive, so repeated startRead calls never
     * run two reads at once.
     */
    private void read() {
        if (readThread == null || !readThread.isAlive()) {
            readThread = createReadThread();
            readThread.start();
        }
    }

    public synchronized void startRead() {
        read();
    }

    /**
     * Package-private factory, so a subclass in this package can supply its own thread.
     */
    ReadThread createReadThread() {
        return new ReadThread();
    }

    /**
     * Any running read is only signalled to stop, not waited for. A clear thread is started only
     * if none is alive.
     */
    public synchronized void clear() {
        stopRead();
        if (clearThread == null || !clearThread.isAlive()) {
            clearThread = createClearThread();
            clearThread.start();
        }
    }

    ClearThread createClearThread() {
        return new ClearThread();
    }

    public synchronized void stop() {
        stopRead();
    }

    /**
     * Stops clearing before reading. Unlike stopRead, stopClear drops the clear thread reference
     * even while that thread is still alive.
     */
    public synchronized void terminate() {
        stopClear();
        stopRead();
    }

    /**
     * A live read thread is only told to stop and stays referenced, so read() starts no new thread
     * until this one has ended.
     */
    private synchronized void stopRead() {
        if (readThread != null) {
            if (readThread.isAlive()) {
                readThread.stopReading();
            } else {
                // Cleared once the thread has finished, so the next read creates a new
                // thread.
                readThread = null;
            }
        }
    }

    /**
     * Not synchronized itself; it is reached only through the synchronized terminate.
     */
    private void stopClear() {
        if (clearThread != null) {
            if (clearThread.isAlive()) {
                clearThread.stopClear();
            }
            clearThread = null;
        }
    }
}
