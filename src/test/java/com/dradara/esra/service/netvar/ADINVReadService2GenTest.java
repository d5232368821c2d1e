package com.dradara.esra.service.netvar;

import static org.junit.Assert.assertEquals;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Channel;
import com.dradara.data.ChannelAccess;
import com.dradara.data.NetVar;
import com.dradara.data.Variable;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.SimulatedBoard;
import com.dradara.util.MlsString;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Polling of the net variables of a second generation board through the simulator. */
public class ADINVReadService2GenTest {

    @Test
    public void aBatchWithAnAnswerOfWrongLengthDoesNotStopTheNextBatch() throws Exception {
        Board board = new Board(1, new CatalogInfo(new MlsString(null, "Brake"), new MlsString(null, "STN1")));
        board.setNodeNumber(5);
        // net variables 1 to 7: the first six make one request, the seventh a second one
        List<BoardNetVar> netVars = new ArrayList<BoardNetVar>();
        for (int id = 1; id <= 7; id++) {
            BoardNetVar netVar = new BoardNetVar(board, new NetVar(id, 0, null, 0));
            netVar.addBoardSignal(new BoardSignal(board, new ChannelAccess(new Channel("c" + id, 0, 0, null),
                    new Variable(new MlsString(null, "v" + id), null, 8))));
            netVars.add(netVar);
        }
        ADINVReadService2Gen service = new ADINVReadService2Gen(5, SimulatedBoard.connect(
                "05 07 00 01 05 02 05 03 05 04 05 05 05 06 05", "05 07 00 00 00",
                "05 07 00 07 05", "05 07 00 00 2A 00 00 00 00 00 00 00"), netVars);
        final List<Long> values = new ArrayList<Long>();
        service.addListner(new IADINetVarServiceListener() {
            public void failure(CommunicationException e, List<BoardSignal> signalList) {
            }

            public void failure(NetVarException e, List<BoardSignal> signalList) {
            }

            public void setData(List<SignalData> signalDataList) {
                synchronized (values) {
                    for (SignalData data : signalDataList) {
                        values.add(data.getValue());
                    }
                }
            }

            public void sendTrigger(int node, long time) {
            }

            public void setForcedSignalList(List<BoardSignal> boardSignalList, List<Long> loadedValToCheck, long forceLongVal) {
            }
        });
        service.startService();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            synchronized (values) {
                if (!values.isEmpty()) {
                    break;
                }
            }
            Thread.sleep(20);
        }
        service.stopService();
        synchronized (values) {
            assertEquals(Long.valueOf(0x2A), values.isEmpty() ? null : values.get(0));
        }
    }
}
