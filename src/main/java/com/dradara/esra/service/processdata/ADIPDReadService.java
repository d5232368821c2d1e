package com.dradara.esra.service.processdata;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ProcessData;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;

import java.util.List;

/**
 * Reads process data of one board through the ADI service (service 7, command 0x10) about every
 * 500 ms. The request holds the number of process data and their ids; the answer holds a status
 * word followed by the values, each little endian in the size of its variable. All values of one
 * request must fit into one 8-byte CAN message.
 */
class ADIPDReadService extends PDNVService {

    static final short ADI_SERVICE_ID = 7;
    static final short READ_PD_COMMAND = 0x10;
    static final int MAX_DATA_BYTES = 8;
    static final short STATUS_OK = 0;
    static final short STATUS_UNKNOWN_NUMBER = 1;
    static final short STATUS_NOT_AVAILABLE = 0xFE;

    private static final long CYCLE_MS = 500;

    private final int nodeNumber;
    private final AbstractTCHConnection connection;
    private final List<BoardSignal> boardSignalList;
    private volatile boolean running = false;

    ADIPDReadService(Board master, AbstractTCHConnection connection, List<BoardSignal> boardSignalList, List<IPDNetVarServiceListener> listeners) {
        super(listeners);
        this.nodeNumber = master.getNodeNumber();
        this.connection = connection;
        this.boardSignalList = boardSignalList;
    }

    public void startService() {
        running = true;
        Thread thread = new Thread(this::run, "ADIPDReadService " + nodeNumber);
        thread.setDaemon(true);
        thread.start();
    }

    public void stopService() {
        running = false;
    }

    private void run() {
        if (sizeInBytes(boardSignalList) > MAX_DATA_BYTES) {
            running = false;
            failure(nodeNumber, new ProcessDataRangeException(nodeNumber), boardSignalList);
            return;
        }
        while (running) {
            long start = System.currentTimeMillis();
            try {
                TerminalMessage answer = connection.sendTCHMessage(createRequest(nodeNumber, READ_PD_COMMAND, boardSignalList, null), true);
                sendTrigger(nodeNumber, start);
                long[] values = decode(nodeNumber, answer, boardSignalList);
                if (running) {
                    for (int i = 0; i < values.length; i++) {
                        setValue(nodeNumber, boardSignalList.get(i), values[i], start);
                    }
                }
            } catch (ProcessDataException pde) {
                // the board cannot serve these process data: reading ends
                running = false;
                failure(nodeNumber, pde, boardSignalList);
            } catch (CommunicationException ce) {
                // connection troubles: reported, the next cycle tries again
                if (running) {
                    failure(ce, boardSignalList);
                }
            }
            long rest = CYCLE_MS - (System.currentTimeMillis() - start);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    static int sizeInBytes(List<BoardSignal> signals) {
        int size = 0;
        for (BoardSignal bs : signals) {
            size += bs.getVariable().getSizeInBytes();
        }
        return size;
    }

    /**
     * Request data: the number of process data, then per process data its id and, when values are
     * given, its value little endian in the size of its variable.
     */
    static TerminalMessage createRequest(int node, short command, List<BoardSignal> signals, long[] values) {
        int length = 1 + signals.size() + (values == null ? 0 : sizeInBytes(signals));
        short[] data = new short[length];
        int pos = 0;
        data[pos++] = (short) signals.size();
        for (int i = 0; i < signals.size(); i++) {
            BoardSignal bs = signals.get(i);
            data[pos++] = (short) ((ProcessData) bs.getSignal()).getID();
            if (values != null) {
                int size = bs.getVariable().getSizeInBytes();
                for (int b = 0; b < size; b++) {
                    data[pos++] = (short) ((values[i] >> (8 * b)) & 0xFF);
                }
            }
        }
        return new TerminalMessage((short) node, ADI_SERVICE_ID, command, data);
    }

    /**
     * Checks the status word of the answer and, for a read, takes the values after it.
     *
     * @throws ProcessDataException for a refusing status
     * @throws CommunicationException for an answer to another command or of the wrong length
     */
    static long[] decode(int node, TerminalMessage answer, List<BoardSignal> signals) throws ProcessDataException {
        short[] data = answer.getData();
        if (data == null || data.length == 0) {
            throw new CommunicationException("Empty process data answer from node " + node);
        }
        checkStatus(node, data[0]);
        if (answer.getCommandId() != READ_PD_COMMAND) {
            return new long[0];
        }
        if (data.length != 1 + sizeInBytes(signals)) {
            throw new CommunicationException("Unexpected process data answer length " + data.length + " from node " + node);
        }
        long[] values = new long[signals.size()];
        int pos = 1;
        for (int i = 0; i < signals.size(); i++) {
            int size = signals.get(i).getVariable().getSizeInBytes();
            long value = 0;
            for (int b = 0; b < size; b++) {
                value |= ((long) (data[pos++] & 0xFF)) << (8 * b);
            }
            values[i] = value;
        }
        return values;
    }

    static void checkStatus(int node, short status) throws ProcessDataException {
        switch (status) {
        case STATUS_OK:
            return;
        case STATUS_UNKNOWN_NUMBER:
            throw new ProcessDataUnknownNumberException(node);
        case STATUS_NOT_AVAILABLE:
            throw new ProcessDataADIServiceNotAvailableException(node);
        default:
            throw new ProcessDataException(node);
        }
    }
}
