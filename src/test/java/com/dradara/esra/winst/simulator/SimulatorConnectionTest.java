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

import java.io.File;
import java.nio.file.Files;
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
}
