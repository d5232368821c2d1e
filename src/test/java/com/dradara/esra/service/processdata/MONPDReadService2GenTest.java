package com.dradara.esra.service.processdata;

import static org.junit.Assert.assertEquals;

import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.CatalogInfo;
import com.dradara.data.MONPDFeature;
import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.StateFormat;
import com.dradara.data.Variable;
import com.dradara.data.Version;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.SimulatedBoard;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorConnection;
import com.dradara.util.MlsString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Reading process data of a node through its monitor (MON) net variables. */
public class MONPDReadService2GenTest {

    @Test
    public void noMissingDataIsReportedBeforeTheFirstPeriodHasPassed() throws Exception {
        // The node accepts the MON trigger (service 4, command 0x20, data 4 1).
        SimulatorConnection connection = SimulatedBoard.connect("05 04 20 04 01", "05 04 20 00");
        CatalogInfo info = new CatalogInfo(new MlsString(null, "Train"), new MlsString(null, "STN1"));
        ProcessData speed = new ProcessData(new Variable(new MlsString(null, "Speed"), new StateFormat(), 16),
                new Permission(4, 4));
        MONPDFeature feature = new MONPDFeature(true, MONPDFeature.SLICE_100MS);
        feature.addData(speed);
        BSWConfig config = new BSWConfig(5, info, new Version("1.0", new Date(0)));
        config.addFeature(feature);
        Board board = new Board(1, info);
        board.setNodeNumber(5);
        board.setBSWConfig(config);

        final List<Exception> failures = Collections.synchronizedList(new ArrayList<Exception>());
        IPDNetVarServiceListener listener = new IPDNetVarServiceListener() {
            public void setValue(int node, BoardSignal processData, long value, long timeStamp) {
            }

            public void setValue(int node, BoardSignal processData, String value, long timeStamp) {
            }

            public void failure(CommunicationException ce, List boardSignalList) {
                failures.add(ce);
            }

            public void failure(int node, ProcessDataException pde, List boardSignalList) {
                failures.add(pde);
            }

            public void failureServiceMode(CommunicationException ce, List boardSignalList) {
                failures.add(ce);
            }

            public void failureServiceMode(int node, ProcessDataException pde, List boardSignalList) {
                failures.add(pde);
            }

            public void sendTrigger(int node, long timeStamp) {
            }

            public void setForcedSignalList(List<PDForceSignal> signalList, long timeStamp) {
            }
        };
        MONPDReadService2Gen service = new MONPDReadService2Gen(board, connection,
                Arrays.asList(new BoardSignal(board, speed)), Arrays.asList(listener));

        // the first trigger goes out at once, the next check for data only after 4 s
        service.startService();
        Thread.sleep(1500);
        service.stopService();

        assertEquals(Collections.emptyList(), failures);
    }
}
