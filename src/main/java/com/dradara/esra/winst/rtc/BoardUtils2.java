package com.dradara.esra.winst.rtc;

import com.dradara.data.Board;
import com.dradara.data.DlgFeature;
import com.dradara.data.EdlgFeature;
import com.dradara.data.Project;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.service.RealTimeClockController;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.comm.WinstConnectionManager;

import java.util.Date;
import java.util.Vector;

/**
 * Board operations of the data logger services: finding the boards of the project, setting their
 * real time clocks and waiting for them after a configuration change.
 */
public class BoardUtils2 {

    /**
     * How often a board is asked whether it is alive again before it is given up.
     */
    static final int ALIVE_TRIES = 20;

    static final long ALIVE_INTERVAL_MS = 500;

    private BoardUtils2() {
    }

    /**
     * Returns the boards of the opened project.
     *
     * @param dataLogOnly only the boards with a data logger
     * @param addressedOnly only the boards that have a node number
     * @return the boards, empty without a project
     */
    public static Vector<Board> getBoards(boolean dataLogOnly, boolean addressedOnly) {
        Vector<Board> result = new Vector<Board>();
        Project project = WinstServices.getProject();
        if (project == null) {
            return result;
        }
        for (Board board : project.getBoards()) {
            if (dataLogOnly && (board.getBSWConfig() == null
                    || (board.getBSWConfig().getFeature(DlgFeature.class) == null
                    && board.getBSWConfig().getFeature(EdlgFeature.class) == null))) {
                continue;
            }
            if (addressedOnly && board.getNodeNumber() <= 0) {
                continue;
            }
            result.add(board);
        }
        return result;
    }

    /**
     * Sets the real time clock of every board to the time of this computer.
     *
     * @throws Exception the first error, after all boards were tried
     */
    public static void applyRtc(Vector<Board> boards) throws Exception {
        RealTimeClockController rtc = new RealTimeClockController();
        Exception first = null;
        for (Board board : boards) {
            try {
                rtc.setRealTimeClock(new Date(), board.getNodeNumber());
            } catch (Exception e) {
                if (first == null) {
                    first = e;
                }
            }
        }
        if (first != null) {
            throw first;
        }
    }

    /**
     * Waits until every board, which restarts to take a new configuration into use, answers the
     * alive request again.
     *
     * @return true if all boards answered
     */
    public static boolean reloadBoards(Vector<Board> boards) {
        AbstractTCHConnection connection = WinstConnectionManager.getInstance().getTchConnection();
        if (connection == null) {
            return false;
        }
        boolean all = true;
        for (Board board : boards) {
            boolean alive = false;
            for (int i = 0; i < ALIVE_TRIES && !alive; i++) {
                try {
                    alive = connection.sendTCHMessage(new TerminalMessage((short) board.getNodeNumber(), (short) 0, (short) 4), true) != null;
                } catch (CommunicationException e) {
                    alive = false;
                }
                if (!alive) {
                    try {
                        Thread.sleep(ALIVE_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
            }
            all &= alive;
        }
        return all;
    }
}
