package com.dradara.esra.winst.simulator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.comm.AbstractTCHConnection;
import com.dradara.esra.comm.ConnectionManager;
import com.dradara.esra.comm.EsraComm;
import com.dradara.esra.comm.TerminalMessage;
import com.dradara.esra.comm.directcan.NullDevice;
import com.dradara.esra.comm.exception.TimeoutException;
import com.dradara.esra.comm.ui.IOptionsDevice;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorOptionDevice;
import com.dradara.esra.winst.simulator.jaxb.XMLFST;
import com.dradara.esra.winst.simulator.jaxb.XMLFileMap;
import com.dradara.esra.winst.simulator.jaxb.XMLSTE;
import com.dradara.esra.winst.simulator.jaxb.XMLSwiBoard;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Simulator mode: the option device of a response file selects the simulated device, its
 * connection connects and answers as the file defines.
 */
public class SimulatorConnectionTest {

    private final ConnectionManager manager = new ConnectionManager() {
    };

    @Before
    public void initComm() {
        EsraComm.get().initEsraComm(manager, false);
    }

    @After
    public void exitComm() {
        EsraComm.get().setDeviceAndWait(NullDevice.create());
        EsraComm.get().exitEsraComm();
    }

    private static String path(String file) throws Exception {
        return new File(SimulatorConnectionTest.class.getResource("/simulator/" + file).toURI()).getPath();
    }

    private AbstractTCHConnection connectSimulator(IOptionsDevice optionDevice) throws Exception {
        optionDevice.activateDevice();
        long end = System.currentTimeMillis() + 5000;
        List<AbstractConnection> connections = manager.getConnections(EsraComm.get().getDevice());
        while (connections.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            connections = manager.getConnections(EsraComm.get().getDevice());
        }
        assertEquals(1, connections.size());
        AbstractConnection.waitForConnection(connections.get(0), 5000);
        return (AbstractTCHConnection) connections.get(0);
    }

    @Test
    public void simulatedUnitAnswersFromFileAndTimesOutOtherwise() throws Exception {
        AbstractTCHConnection connection = connectSimulator(new CanSimulatorOptionDevice(path("can_sample.xml")));

        TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage((short) 5, (short) 0, (short) 0xFF), true);
        assertEquals(5, answer.getNodeNumber());
        assertEquals(0xFF, answer.getCommandId());
        assertArrayEquals(new short[] { 0x00, 'B', 'C', 'L', 0x00, 0x0B }, answer.getData());

        // responses of one request are handed out in turn
        TerminalMessage state = new TerminalMessage((short) 5, (short) 3, (short) 1, new short[] { 0 });
        assertEquals(1, connection.sendTCHMessage(state, true).getData()[1]);
        assertEquals(2, connection.sendTCHMessage(state, true).getData()[1]);
        assertEquals(1, connection.sendTCHMessage(state, true).getData()[1]);

        long start = System.currentTimeMillis();
        try {
            connection.sendTCHMessage(new TerminalMessage((short) 5, (short) 4, (short) 9), true);
            fail("an undefined request must time out");
        } catch (TimeoutException expected) {
            assertTrue(System.currentTimeMillis() - start >= 900);
        }
    }

    @Test
    public void dcuSimulatorAnswersThroughDcuConnection() throws Exception {
        AbstractTCHConnection connection = connectSimulator(new SimulatorOptionDevice(path("d_sample.xml")));
        TerminalMessage answer = connection.sendTCHMessage(new TerminalMessage((short) 1, (short) 0, (short) 0xFF), true);
        assertArrayEquals(new short[] { 0x00, 'D', 'C', 'U' }, answer.getData());
    }

    @Test
    public void simulatedFileSystemRefusesToOpenAMappedDirectory() throws Exception {
        File dir = Files.createTempDirectory("fst").toFile();
        XMLFileMap map = new XMLFileMap();
        map.setUnitFilePath("A:\\DATA\\");
        map.setLocalFilePath(dir.getPath());
        XMLFST fst = new XMLFST();
        fst.getFileMap().add(map);
        FSTSimulator simulator = new FSTSimulator();
        simulator.loadFileMap(fst);
        try {
            // open "A:\DATA" for reading: mode, one skipped entry, the path, a terminator
            short[] open = { 0, 0, 'A', ':', '\\', 'D', 'A', 'T', 'A', 0 };
            TerminalMessage answer = simulator.processRequest(new TerminalMessage((short) 1, (short) 0x14, (short) 0, open));
            assertEquals(0x1c, answer.getData()[0]);
        } finally {
            simulator.clear();
            new File(dir.getPath() + "_temp").delete();
            dir.delete();
        }
    }

    private static short[] downloadState(SimulatorDownloadController controller, int atLeast) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            TerminalMessage answer = controller.handleMessage(new TerminalMessage((short) 1, (short) 19, (short) 5));
            if (answer != null && (atLeast > 0 ? answer.getData()[0] >= atLeast : answer.getData().length == 3)) {
                return answer.getData();
            }
            Thread.sleep(10);
        }
        fail("download state " + atLeast + " not reached");
        return null;
    }

    @Test
    public void downloadAfterAStoppedOneHandlesEveryBoard() throws Exception {
        XMLSTE ste = new XMLSTE();
        for (int node : new int[] { 5, 7 }) {
            XMLSwiBoard board = new XMLSwiBoard();
            board.setNodeNumber(node);
            board.setDownloadTime(200);
            board.setDownloadResult(true);
            ste.getSwiBoard().add(board);
        }
        ste.setTimeBeforeReset(1);
        ste.setResetTime(1);
        ste.setUnitInfoTime(1);
        SimulatorDownloadController controller = new SimulatorDownloadController();
        controller.load(ste);
        // boards 5 and 7 to download, none to erase
        TerminalMessage start = new TerminalMessage((short) 1, (short) 19, (short) 3, new short[] { 2, 5, 7, 0 });
        try {
            assertEquals(0, controller.handleMessage(start).getData()[0]);
            downloadState(controller, 1);
            assertEquals(0, controller.handleMessage(new TerminalMessage((short) 1, (short) 19, (short) 4)).getData()[0]);
            downloadState(controller, 0);

            assertEquals(0, controller.handleMessage(start).getData()[0]);
            short[] state = downloadState(controller, 2);
            // node, download state, erase state of each board: both downloaded
            assertArrayEquals(new short[] { 5, 0, 1, 7, 0, 1 }, Arrays.copyOfRange(state, 2, 8));
        } finally {
            controller.clear();
        }
    }
}
