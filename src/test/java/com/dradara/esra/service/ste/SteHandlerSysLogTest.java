package com.dradara.esra.service.ste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.SimulatedBoard;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorConnection;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Location of the system configuration log of a node (software installation service 0x13). */
public class SteHandlerSysLogTest {

    /** The version request answers "06": the node serves STE version 6. */
    private static final String VERSION_6 = "01 13 FF 00 30 36";

    @Test
    public void theLogIndexAndPathAreRead() throws Exception {
        // status 0, index 0x0102 as two low-byte-first entries, path "C:SYS.LOG", trailing entry
        SimulatorConnection board = SimulatedBoard.connect("01 13 FF", VERSION_6,
                "01 13 0C", "01 13 0C 00 02 01 43 3A 53 59 53 2E 4C 4F 47 00");
        SteHandler handler = SteHandler.create(board, 1);
        assertTrue(handler instanceof SteHandlerV6);

        SysLogInfo info = handler.getSyslogInfo();
        assertEquals(0x0102, info.getIndex());
        assertEquals("C:SYS.LOG", info.getPath());
    }

    @Test
    public void aMissingLogIsReportedAsCommunicationError() throws Exception {
        SimulatorConnection board = SimulatedBoard.connect("01 13 FF", VERSION_6, "01 13 0C", "01 13 0C 01 00 00 00");
        try {
            SteHandler.create(board, 1).getSyslogInfo();
            fail("status 1 accepted");
        } catch (CommunicationException expected) {
            // the log cannot be retrieved
        }
    }

    @Test
    public void anEntryCutShortInTheLogIsNotReturned() throws Exception {
        SimulatorConnection board = SimulatedBoard.connect("01 13 FF", VERSION_6);
        SteHandlerV6 handler = (SteHandlerV6) SteHandler.create(board, 1);
        // version 1, current index 0, then entry 0 announcing two boards but holding only 10 bytes
        File syslog = File.createTempFile("syslog", ".log");
        syslog.deleteOnExit();
        Files.write(syslog.toPath(), new byte[] { 1, 0, 0, 2, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 });

        assertNull(handler.getSyslogEntry(syslog, 0));
    }
}
