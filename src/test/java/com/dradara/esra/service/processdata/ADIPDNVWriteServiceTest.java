package com.dradara.esra.service.processdata;

import static org.junit.Assert.assertEquals;

import com.dradara.data.Board;
import com.dradara.data.BoardSignal;
import com.dradara.data.CatalogInfo;
import com.dradara.data.Permission;
import com.dradara.data.ProcessData;
import com.dradara.data.StateFormat;
import com.dradara.data.Variable;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.util.MlsString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

/** Forcing process data of a board through the ADI service. */
public class ADIPDNVWriteServiceTest {

    @Test
    public void aStopDuringARefreshReleasesAfterTheWrite() throws Exception {
        final CountDownLatch building = new CountDownLatch(1);
        final CountDownLatch go = new CountDownLatch(1);
        // the refresh thread stops while it builds its first write request
        ProcessData speed = new ProcessData(new Variable(new MlsString(null, "Speed"), new StateFormat(), 16),
                new Permission(4, 4), 3, null) {
            @Override
            public int getID() {
                if (Thread.currentThread().getName().startsWith("ADIPDNVWriteService") && building.getCount() > 0) {
                    building.countDown();
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                    }
                }
                return super.getID();
            }
        };
        final List<Short> commands = Collections.synchronizedList(new ArrayList<Short>());
        AbstractTCHConnection connection = new AbstractTCHConnection(null) {
            @Override
            protected void transmit(TerminalMessage message) {
                commands.add(message.getCommandId());
                answerReceived(new TerminalMessage(message.getNodeNumber(), message.getServiceId(), message.getCommandId(), new short[] { 0 }));
            }

            @Override
            public short getNodeNumber() {
                return 5;
            }

            @Override
            public void connect() {
                connectionState = CONNECTION_STATE.CONNECTION_ESTABLISHED;
            }
        };
        connection.connect();
        Board board = new Board(1, new CatalogInfo(new MlsString(null, "Train"), new MlsString(null, "STN1")));
        board.setNodeNumber(5);
        final ADIPDNVWriteService service = new ADIPDNVWriteService(board, connection,
                Arrays.asList(new PDForceSignal(new BoardSignal(board, speed), 1)), null);

        service.startService();
        building.await();
        Thread stop = new Thread(service::stopService);
        stop.start();
        stop.join(300);
        go.countDown();
        stop.join();
        for (int i = 0; i < 100 && commands.size() < 2; i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList(ADIPDNVWriteService.WRITE_PD_COMMAND, ADIPDNVWriteService.RELEASE_PD_COMMAND), commands);
    }
}
