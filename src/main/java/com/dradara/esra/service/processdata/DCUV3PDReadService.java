package com.dradara.esra.service.processdata;

import com.dradara.comm.SerialConnection;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.ProcessData;
import com.dradara.dto.Dto;
import com.dradara.dto.DtoManager;
import com.dradara.dto.DtoMessageListener;
import com.dradara.dto.dcuv3.message.panel.request.StartStopPanel;
import com.dradara.dto.dcuv3.message.panel.response.PanelData;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.comm.exception.TimeoutException;

import java.util.List;

/**
 * Reads process data of a DCU V3 over the serial link: the panel page with the id of each
 * process data is started, and the first bytes of every page answer, little endian in the size
 * of the variable, are the value. When no page data arrives for a second, a timeout is reported.
 */
class DCUV3PDReadService extends PDNVService {

    private static final long MESSAGE_TIMEOUT = 1000;

    private final SerialConnection serialConnection;
    private final int nodeNumber;
    private final List<BoardSignal> boardSignalList;
    private final PanelListener panelListener = new PanelListener();
    private volatile boolean running = false;
    private volatile long lastData;

    DCUV3PDReadService(SerialConnection serialConnection, Board board, List<BoardSignal> boardSignalList, List<IPDNetVarServiceListener> listeners) {
        super(listeners);
        this.serialConnection = serialConnection;
        this.nodeNumber = board.getNodeNumber();
        this.boardSignalList = boardSignalList;
    }

    public void startService() {
        try {
            DtoManager manager = serialConnection.getDcuV3Connection().getDtoManager();
            manager.addListener(panelListener);
            for (BoardSignal bs : boardSignalList) {
                manager.send(new StartStopPanel(true, getPage(bs)));
            }
            running = true;
            lastData = System.currentTimeMillis();
            Thread thread = new Thread(this::watch, "DCUV3PDReadService " + nodeNumber);
            thread.setDaemon(true);
            thread.start();
        } catch (CommunicationException e) {
            failure(e, boardSignalList);
        }
    }

    public void stopService() {
        running = false;
        DtoManager manager = serialConnection.getDcuV3Connection().getDtoManager();
        manager.removeListener(panelListener);
        try {
            for (BoardSignal bs : boardSignalList) {
                manager.send(new StartStopPanel(false, getPage(bs)));
            }
        } catch (CommunicationException e) {
            failure(e, boardSignalList);
        }
    }

    private static short getPage(BoardSignal bs) {
        return (short) ((ProcessData) bs.getSignal()).getID();
    }

    private void watch() {
        while (running) {
            if (System.currentTimeMillis() > lastData + MESSAGE_TIMEOUT) {
                failure(new TimeoutException(nodeNumber), boardSignalList);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    private void receive(PanelData panelData) {
        short[] data = panelData.getData();
        for (BoardSignal bs : boardSignalList) {
            int size = bs.getVariable().getSizeInBytes();
            if (getPage(bs) == panelData.getPage() && data != null && data.length >= size) {
                long value = 0;
                for (int b = 0; b < size; b++) {
                    value |= ((long) (data[b] & 0xFF)) << (8 * b);
                }
                lastData = System.currentTimeMillis();
                setValue(nodeNumber, bs, value, lastData);
            }
        }
    }

    private class PanelListener extends DtoMessageListener {

        @Override
        public void onMessage(Dto dto) {
            if (running && dto instanceof PanelData) {
                receive((PanelData) dto);
            }
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
