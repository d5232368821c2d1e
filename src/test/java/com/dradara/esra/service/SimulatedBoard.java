package com.dradara.esra.service;

import com.dradara.esra.winst.simulator.dcuv3tch.DCUV3TCHSimulatorDevice;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorConnection;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A board answered by the program's TCH simulator: each pair is a request and its answer, both as
 * the simulator writes them, "node service command data..." in hex bytes.
 */
public final class SimulatedBoard {

    private SimulatedBoard() {
    }

    public static SimulatorConnection connect(String... requestResponsePairs) throws IOException {
        StringBuilder xml = new StringBuilder("<Data>\n");
        for (int i = 0; i < requestResponsePairs.length; i += 2) {
            xml.append("  <Messages><Request data=\"").append(requestResponsePairs[i])
               .append("\"/><Response data=\"").append(requestResponsePairs[i + 1]).append("\"/></Messages>\n");
        }
        xml.append("</Data>\n");
        File file = File.createTempFile("board", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
        SimulatorConnection connection = new SimulatorConnection(new DCUV3TCHSimulatorDevice(file.getPath()), file.getPath());
        connection.connect();
        return connection;
    }
}
