package com.dradara.esra.service.eventhistory;

import static org.junit.Assert.assertEquals;

import com.dradara.esra.service.eventhistory.data.EventData;
import com.dradara.esra.winst.simulator.dcuv3tch.DCUV3TCHSimulatorDevice;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Event history read of a BSW1 node (service 0x0A) through the simulator. */
public class EventHistoryRequestHSPServiceTest {

    @Test(timeout = 20000)
    public void aRecordThatFailsOnEveryPassEndsTheRead() throws Exception {
        // record 1 "ABCD"; record 2 is answered too short on every pass; then the end marker
        String xml = "<Data>\n"
                + "  <Messages><Request data=\"05 0A 01 0F 00 00 00\"/>"
                + "<Response data=\"05 0A 01 00 00 00 41 42 43 44 01 00 00 00 00\"/></Messages>\n"
                + "  <Messages><Request data=\"05 0A 02\"/>"
                + "<Response data=\"05 0A 02 00\"/><Response data=\"05 0A 02 00 00 FF\"/></Messages>\n"
                + "</Data>\n";
        File file = File.createTempFile("board", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        SimulatorConnection board = new SimulatorConnection(new DCUV3TCHSimulatorDevice(file.getPath()), file.getPath());
        board.connect();

        EventData[] events = new EventHistoryRequestHSPService(board).readAllErrors(5, 15);

        assertEquals(1, events.length);
        assertEquals("ABCD", events[0].getErrorCode());
    }
}
