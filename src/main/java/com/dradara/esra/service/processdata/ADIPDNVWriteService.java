package com.dradara.esra.service.processdata;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.ArrayList;
import java.util.List;

/**
 * Forces process data of one board through the ADI service (service 7): the values are written
 * with command 0x11 and written again every second while the service runs, so the board keeps
 * them; stopping releases the forcing with command 0x12. After each accepted write the listeners
 * get the forced signal list.
 */
class ADIPDNVWriteService extends PDNVService {

    static final short WRITE_PD_COMMAND = 0x11;
    static final short RELEASE_PD_COMMAND = 0x12;
    private static final long REFRESH_MS = 1000;

    private final int nodeNumber;
    private final AbstractTCHConnection connection;
    private final List<PDForceSignal> forceSignals;
    private final List<BoardSignal> boardSignals = new ArrayList<>();
    private final long[] values;
    private volatile boolean running = false;

    ADIPDNVWriteService(Board master, AbstractTCHConnection connection, List<PDForceSignal> forceSignals, List<IPDNetVarServiceListener> listeners) {
        super(listeners);
        this.nodeNumber = master.getNodeNumber();
        this.connection = connection;
        this.forceSignals = forceSignals;
        this.values = new long[forceSignals.size()];
        for (int i = 0; i < forceSignals.size(); i++) {
            boardSignals.add(forceSignals.get(i).getSignal());
            values[i] = forceSignals.get(i).getValue();
        }
    }

    public void startService() {
        running = true;
        Thread thread = new Thread(this::run, "ADIPDNVWriteService " + nodeNumber);
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stopService() {
        if (running) {
            running = false;
            try {
                ADIPDReadService.decode(nodeNumber, connection.sendTCHMessage(
                        ADIPDReadService.createRequest(nodeNumber, RELEASE_PD_COMMAND, boardSignals, null), true), boardSignals);
            } catch (ProcessDataException pde) {
                failure(nodeNumber, pde, boardSignals);
            } catch (CommunicationException ce) {
                failure(ce, boardSignals);
            }
        }
    }

    private void run() {
        if (ADIPDReadService.sizeInBytes(boardSignals) > ADIPDReadService.MAX_DATA_BYTES) {
            running = false;
            failure(nodeNumber, new ProcessDataRangeException(nodeNumber), boardSignals);
            return;
        }
        while (running) {
            long start = System.currentTimeMillis();
            try {
                TerminalMessage answer;
                synchronized (this) {
                    if (!running) {
                        break;
                    }
                    answer = connection.sendTCHMessage(
                            ADIPDReadService.createRequest(nodeNumber, WRITE_PD_COMMAND, boardSignals, values), true);
                }
                sendTrigger(nodeNumber, start);
                ADIPDReadService.decode(nodeNumber, answer, boardSignals);
                if (running) {
                    setForcedSignalList(forceSignals, System.currentTimeMillis());
                }
            } catch (ProcessDataException pde) {
                running = false;
                failure(nodeNumber, pde, boardSignals);
            } catch (CommunicationException ce) {
                if (running) {
                    failure(ce, boardSignals);
                }
            }
            try {
                Thread.sleep(REFRESH_MS);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }
}
