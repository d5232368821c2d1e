/*
 * Reads one panel page of net variable data from a DCU V3 connection, forwards it to listeners and
 * reports silence as a timeout failure. startService registers an inner listener, asks the device
 * to start the page and starts this thread. The listener parses acks and data frames, and both it
 * and the request methods refresh a timestamp that run polls. stopService asks the device to stop
 * the page, ends the loop and unregisters the listener.
 */
package com.dradara.esra.service.netvar;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.DcuV3Dto;
import com.dradara.dto.dcuv3.message.panel.request.StartStopPanel;
import com.dradara.dto.dcuv3.message.panel.response.CmdAck;
import com.dradara.dto.dcuv3.message.panel.response.PanelData;
import com.dradara.esra.comm.dcuv3.DcuV3Connection;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.util.ArrayList;
import java.util.List;

class DcuV3NVReadService extends ADINVServiceGetChannelValue implements IADINVReadService {

    /**
     * Frame ID of the start/stop acknowledgement; data frames use the IDs strictly between this
     * and MAX_SERVICE_PLUS_FRAME_ID, 0x11 to 0x2F.
     */
    private static final int SERVICE_ID = 0x10;
    private static final int MAX_SERVICE_PLUS_FRAME_ID = 0x30;
    private static final int MESSAGE_TIMEOUT = 1000;
    /**
     * Set by stopService and read by the polling loop on this thread.
     */
    private volatile boolean running = true;
    /**
     * Follows the latest ack for this page; data frames are ignored while it is false.
     */
    private boolean serviceOn = false;
    private short panelPage;
    /**
     * Time in milliseconds of the last start/stop request or matching ack or data frame.
     */
    private long timeStamp = 0;
    private Board board;
    private BoardNetVar panelNetVar;
    private PanelServiceListener panelServiceListener;
    private final SerialConnection serialConnection;

    public DcuV3NVReadService(SerialConnection serialConnection, Board board, List<BoardNetVar> netVarList) {
        super("ADINVReadServiceDcuV3");
        this.serialConnection = serialConnection;
        // With a null list, board, panelNetVar and the listener all stay null.
        if (netVarList != null) {
            this.board = board;

            // only the first net variable defines the panel page
            this.panelNetVar = netVarList.get(0);
            this.panelPage = (short) panelNetVar.getNetVar().getNetVarID();
            panelServiceListener = new PanelServiceListener();
        }
    }

    @Override
    public void startService() {
        try {
            DcuV3Connection dcuV3Connection = serialConnection.getDcuV3Connection();
            DtoManager manager = dcuV3Connection.getDtoManager();

            manager.addListener(panelServiceListener);
            manager.send(new StartStopPanel(true, panelPage));
            timeStamp = System.currentTimeMillis();
            start();
        } catch (CommunicationException e) {
            sendFailure(e);
        }
    }

    /*
     * Stop this thread
     */
    @Override
    public void stopService() {
        DcuV3Connection dcuV3Connection = serialConnection.getDcuV3Connection();
        DtoManager manager = dcuV3Connection.getDtoManager();
        try {
            manager.send(new StartStopPanel(false, panelPage));
        } catch (CommunicationException e) {
            sendFailure(e);
        }
        // Refreshing the timestamp before clearing running keeps a loop pass that runs just after
        // the stop request from reporting a timeout.
        timeStamp = System.currentTimeMillis();
        running = false;
        manager.removeListener(panelServiceListener);
    }

    private void parse(Dto dto) throws InvalidDefinitionException {
        DcuV3Dto dtoV3 = (DcuV3Dto) dto;
        short frameId = dtoV3.getFrameId();
        if (frameId == SERVICE_ID) {
            CmdAck cmdAck = (CmdAck) dtoV3;
            if (cmdAck.getPage() == panelPage) {
                timeStamp = System.currentTimeMillis();
                if (cmdAck.isOn()) {
                    serviceOn = true;
                } else {
                    serviceOn = false;
                }
            }
        } else if (frameId > SERVICE_ID && frameId < MAX_SERVICE_PLUS_FRAME_ID && serviceOn) {
            PanelData panelData = (PanelData) dtoV3;
            if (panelData.getPage() == panelPage) {
                timeStamp = System.currentTimeMillis();

                short[] realTimeData = panelData.getData();
                // The whole payload goes to the first net variable, stamped with the time of
                // receipt.
                transmitData(board.getNodeNumber(), panelNetVar, realTimeData, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void run() {
        while (running) {
            // Example: with the timestamp at 0 and checks every 500 ms, 1000 is not past 0 + 1000,
            // so the first report comes near 1500, then again on every pass until a frame arrives.
            if (System.currentTimeMillis() > timeStamp + MESSAGE_TIMEOUT) {
                sendFailure(new TimeoutException(board.getNodeNumber()));
            }
            try {
                // An interrupt only cuts the sleep short; the loop ends only when running is
                // false.
                sleep(500);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Copies the net variable's signals into a new list and passes it with the exception to
     * failure.
     */
    private void sendFailure(NetVarException e) {
        List<BoardSignal> boardSignalList = new ArrayList<BoardSignal>();
        boardSignalList.addAll(panelNetVar.getBoardSignals());
        this.failure(e, boardSignalList);
    }

    private void sendFailure(CommunicationException e) {
        List<BoardSignal> boardSignalList = new ArrayList<BoardSignal>();
        boardSignalList.addAll(panelNetVar.getBoardSignals());
        this.failure(e, boardSignalList);
    }

    private class PanelServiceListener extends DtoMessageListener {

        @Override
        public void onMessage(Dto dto) {
            try {
                parse(dto);
            } catch (InvalidDefinitionException e) {
                // Uses node 0 when no board was given.
                sendFailure(new NetVarException(e.getMessage(), board == null ? 0 : board.getNodeNumber()));
            }
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
