/*
 * Reads a board's monitor process data over CAN and passes each requested signal's value to the
 * listeners through the inherited notify methods. startService starts a thread that starts the
 * trigger timer, sets the time base, and then lays out every monitor process data in order and
 * registers one listener for each 7-byte net variable, numbered from 0x1B. Each incoming message
 * stores its payload bytes in allData and its counter per net variable; once all net variables
 * carry the same counter and enough bytes, every requested signal is built from its bytes. The
 * timer thread, the CAN callbacks and stopService share running, hasNewData and errorLogged.
 */
package com.dradara.esra.service.processdata;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.MONPDFeature;
import com.dradara.data.ProcessData;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.CanID;
import com.dradara.esra.comm.ICANListener;
import com.dradara.esra.comm.IConnectionStateListener;
import com.dradara.esra.comm.NetVarMessage;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.DisconnectedException;
import com.dradara.util.LogViewTransmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import com.dradara.util.ILogView;

/**
 * Wird die Lesefunktion der ProcessData auf das monitor Signal implementiert.
 * Ist für die 1Gen und 2gen VM
 * 
 */
class MONPDReadService2Gen extends PDNVService {
    // na kojem se cvoru mreze (DU na CANBUS-u) nalazi VMOn koji radi merenje

    private int nodeNumber;

    // tip plocice
    private int boardType;

    private boolean running = false;

    // TCH konekcija
    private AbstractTCHConnection connection;

    // sortirani signali koje ciitamo
    private List<BoardSignal> boardSignalList;

    /**
     * Every monitor process data of the board in project order; this order fixes each byte offset
     * in allData.
     */
    private List<ProcessData> allProcessData;

    private NetVariableListener[] netVariableListeners = null;

    /**
     * Static, so the first initTimeStamp call of any instance sets the zero point and all
     * instances share one time base.
     */
    private static long globalTime = -1;

    /**
     * One entry per payload byte of all monitor process data, resized in configureNetVars.
     */
    private short[] allData = new short[0];

    /**
     * Counter from the first byte of the last message; -1 until one arrives.
     */
    private short lastDataIndex = -1;

    /**
     * Milliseconds since the shared time base, advanced by 50 ms per counter step in
     * calculateTimeStamp.
     */
    private long lastDataTime;

    /**
     * One slot per net variable from 0x1B; holds the counter of its latest message, or -1 after a
     * complete block was parsed.
     */
    private transient short[] netVarIndex = { -1, -1, -1 };

    /**
     * Payload bytes received per net variable for the block being gathered.
     */
    private transient int[] netVarSize = { 0, 0, 0 };

    private transient List<SignalParser> signalParserList;

    /**
     * Limits a missing-data or size-mismatch report to one per outage; cleared when a complete
     * block arrives.
     */
    private boolean errorLogged = false;

    /**
     * Starts true so the first trigger tick does not report missing data before any message could
     * arrive.
     */
    private boolean hasNewData = true;

    public MONPDReadService2Gen(Board board, AbstractTCHConnection connection, List<BoardSignal> boardSignalList, List<IPDNetVarServiceListener> listeners) {
        super(listeners);
        this.nodeNumber = board.getNodeNumber();
        // 16-bit addressing gives 0x1E, all other sizes 0x20; Trigger puts this value in its
        // terminal message.
        this.boardType = (board.getAddressSizeInBits() == 16) ? 0x1E : 0x20; // 30 or 32
        allProcessData = ((MONPDFeature) board.getBSWConfig().getFeature("MONPDFeature")).getData();
        this.connection = connection;
        this.boardSignalList = boardSignalList;

    }

    /**
     * Flags are reset before the thread starts so a restarted service begins without a pending
     * report.
     */
    public void startService() {
        running = true;
        errorLogged = false;
        hasNewData = true;
        new TargetConfigurator().start();

    }

    /**
     * Only the first call after a start removes the CAN listeners; the trigger task cancels itself
     * on its next tick once running is false.
     */
    public void stopService() {
        if (running) {
            running = false;

            for (int i = 0; null != netVariableListeners && i < netVariableListeners.length; i++) {
                if (netVariableListeners[i] != null) {
                    netVariableListeners[i].stopListener();
                    netVariableListeners[i] = null;
                }
            }
        }
    }

    /**
     * The first tick runs at once and then every 4000 ms on the timer's own thread.
     */
    private void startTrigger() {
        Trigger processDataMONServiceNodeTrigger = new Trigger();
        Timer timer = new Timer();
        timer.schedule(processDataMONServiceNodeTrigger, 0, 4000);
    }

    /**
     * Synchronized on the class because globalTime is static; the first call returns 0 and a call
     * 1500 ms later returns 1500.
     */
    private static synchronized long initTimeStamp() {

        if (globalTime == -1) {
            globalTime = System.currentTimeMillis();
            return 0;
        } else {
            return System.currentTimeMillis() - globalTime;
        }

    }

    private class TargetConfigurator extends Thread {

        public void run() {
            try {
                startTrigger();
                lastDataTime = initTimeStamp();
                // Listener registration can throw, and the failure is reported only if the service
                // was not stopped meanwhile.
                configureNetVars();
            } catch (CommunicationException ce) {
                if (running) {
                    failure(ce, boardSignalList);
                }
            }
        }
    }

    private class NetVariableListener implements ICANListener, IConnectionStateListener {

        private CommunicationException initException = null;

        private CanID canID;

        public NetVariableListener(int netVar) throws CommunicationException {
            // Each net variable gets its own CAN ID from the node number and the net variable
            // number, and 8-byte messages are expected.
            canID = CanID.create(nodeNumber, 1, netVar);
            connection.addCANListener(canID, 8, this);
            AbstractTCHConnection.addConnectionStateListener(this);
            // check ako se u medjuvremenu promenilo stanje na konekciji (mabe da je bilo
            // init connection
            if (MONPDReadService2Gen.this.running && initException != null) {
                stopService();
                failure(initException, boardSignalList);
                initException = null;
            }
        }

        public void receive(NetVarMessage message) {
            // The first data byte is the rolling counter; the rest is payload.
            calculateTimeStamp(message.getData()[0]);
            updateChannels(message.getData(), canID.getNetvar());
        }

        public void processError(int error) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

        public void stateChanged(int newState, AbstractConnection connection) {
            // 1: connection lost
            if (1 == newState) {
                if (MONPDReadService2Gen.this == null) {
                    initException = new DisconnectedException();
                } else if (running) {
                    stopService();
                    failure(new DisconnectedException(), boardSignalList);
                }
            }
        }

        public void stopListener() {
            connection.removeCANListener(canID, this);
            AbstractTCHConnection.removeConnectionStateListener(this);
        }
    }

    private class Trigger extends TimerTask {

        private TerminalMessage terminalMessage;

        {
            short[] data = { 4, 1 };
            terminalMessage = new TerminalMessage((short) nodeNumber, (short) 0x04, (short) boardType, data);
        }

        public void run() {
            synchronized (MONPDReadService2Gen.this) {
                if (running) {
                    try {

                        // A reply of 0xFE as command or first data byte ends the service with a
                        // ProcessDataException; a CommunicationException is reported but leaves
                        // the service running.
                        TerminalMessage answer = connection.sendTriggerTCHMessage(terminalMessage, true);
                        if (answer.getCommandId() == 0xFE
                                || (answer.getData() != null && answer.getData()[0] == 0xFE /* bad parameter */)) {
                            throw new ProcessDataException(nodeNumber);
                        }
                    } catch (ProcessDataException pde) {
                        stopService();
                        failure(nodeNumber, pde, boardSignalList);
                    } catch (CommunicationException ce) {
                        failure(ce, boardSignalList);
                    } // connection troubles: try later
                } else {
                    // Ends this timer task once the service was stopped.
                    cancel();
                }
            }
            // Runs on every tick while running, outside the lock. If no complete block arrived
            // since the previous tick, one failure is reported. updateChannels clears errorLogged
            // when data returns.
            if (running && !hasNewData && !errorLogged) {
                errorLogged = true;
                LogViewTransmitter.create().println(ILogView.WARNING, "There was no recived process data from node " + nodeNumber + " more than 2,5 seconds.");
                failure(new CommunicationException(), boardSignalList);
            }

            // Cleared after every tick, so the next tick reports unless updateChannels sees a
            // complete block in between.
            hasNewData = false;
        }
    }

    private class SignalParser {

        BoardSignal boardSignal;

        int startIndex;

        int size;

        public SignalParser(BoardSignal boardSignal, int startIndex, int size) {
            this.boardSignal = boardSignal;
            this.startIndex = startIndex;
            this.size = size;
        }
    }

    /**
     * Unrequested process data still advance the offset. Example: sizes 2, 1 and 4 with only the
     * third requested give one parser at offset 3 with size 4, and a total of 7 bytes.
     */
    private void configureNetVars() throws CommunicationException {
        signalParserList = new ArrayList<SignalParser>();
        int dataIndex = 0;
        for (ProcessData processData : allProcessData) {
            int processDataSize = processData.getVariable().getSizeInBytes();
            for (BoardSignal requiredProcessData : boardSignalList) {
                if (requiredProcessData.getSignal().equals(processData)) {
                    signalParserList.add(new SignalParser(requiredProcessData, dataIndex, processDataSize));
                    break;
                }
            }
            dataIndex += processDataSize;
        }

        allData = new short[dataIndex];
        // Each net variable carries 7 payload bytes: 7 bytes need one, 14 need two, 15 need three;
        // an empty layout still gets one.
        int numOfNetVars = 1 + (dataIndex - 1) / 7; // 8 bytes needs 2 netvars for monitor, 9 bytes needs two
        netVariableListeners = new NetVariableListener[numOfNetVars];
        for (int i = 0; i < numOfNetVars; i++) {
            netVariableListeners[i] = new NetVariableListener(0x1B + i);
        }
    }

    /**
     * The counter wraps at 256, and each step counts as 50 ms. Example: previous 250, current 4
     * gives 256 + 4 - 250 = 10 steps, which adds 500 ms. An equal counter adds nothing. A
     * previous value of 0 or the initial -1 adds nothing.
     */
    private void calculateTimeStamp(short currentTimeStamp) {
        int lostTimeStamps = 0;
        if (lastDataIndex > 0) {
            lostTimeStamps = (lastDataIndex <= currentTimeStamp) ? currentTimeStamp - lastDataIndex : 0x100 + currentTimeStamp - lastDataIndex;
        }

        lastDataIndex = currentTimeStamp;
        lastDataTime += lostTimeStamps * 50;
    }

    private void updateChannels(short[] data, int netVar) {

        // 27 is 0x1B, so net variable 0x1C starts at offset 7. Payload bytes past the end of
        // allData are dropped; for example with 10 bytes, an 8-byte message on 0x1C stores only
        // three of its payload bytes, at 7 to 9.
        int startIndex = (netVar - 27) * 7;
        for (int i = 1; i < data.length && i + startIndex - 1 < allData.length; i++) {
            allData[i + startIndex - 1] = data[i];
        }
        netVarIndex[netVar - 0x1B] = data[0];
        netVarSize[netVar - 0x1B] = data.length - 1;

        // Is all received
        boolean matchAll = true;
        int receivedSize = 0;
        // A block is complete when every registered net variable reports the counter of the first
        // one and their sizes together cover allData.
        for (int i = 0; i < netVariableListeners.length; i++) {
            matchAll = matchAll && netVarIndex[i] == netVarIndex[0];
            receivedSize += netVarSize[i];
        }
        if (matchAll && receivedSize >= allData.length) {
            hasNewData = true;
            errorLogged = false;
            for (SignalParser signalParser : signalParserList) {
                BoardSignal requiredProcessData = signalParser.boardSignal;
                int dataIndex = signalParser.startIndex;
                int processDataSize = signalParser.size;
                long value = 0;
                // Cases fall through, so bytes are combined low byte first: size 2 with bytes
                // 0x34, 0x12 gives 0x1234; any size other than 1, 2 or 4 gives 0.
                switch (processDataSize) {
                    default:
                        break;
                    case 4:
                        value += ((long) allData[dataIndex + 3]) << 24;
                        value += ((long) allData[dataIndex + 2]) << 16;
                    case 2:
                        value += ((long) allData[dataIndex + 1]) << 8;
                    case 1:
                        value += (long) allData[dataIndex];
                        break;
                }
                setValue(nodeNumber, requiredProcessData, value, lastDataTime);
            }
            // Slots are reset so the next block must be gathered again from all net variables.
            for (int i = 0; i < netVariableListeners.length; i++) {
                netVarIndex[i] = -1;
                netVarSize[i] = 0;
            }
        } else if (matchAll && receivedSize < allData.length && !errorLogged) {
            errorLogged = true;
            LogViewTransmitter.create().println(ILogView.ERROR, "Configuration mismatch. Size of recived process data (" + receivedSize + ") from node " + nodeNumber + " is diffent than the project defined (" + allData.length + ")");
            failure(new CommunicationException(), boardSignalList);
        }
    }
}
