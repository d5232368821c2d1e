package com.dradara.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradara.util.io.VirtualFile;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class HexAppFileTest {

    @Test
    public void identOnTheFirstLineIsRead() throws Exception {
        String block = String.format("%-39s%-41s%-9s%-16s%-9s%-9s", "Copyright (c) by maker", "Door control",
                "DOORCTRL", "STN12345", "V1.2", "05.03.12");
        StringBuilder line = new StringBuilder(":7B000000");
        for (byte b : block.getBytes(StandardCharsets.US_ASCII)) {
            line.append(String.format("%02X", b));
        }
        line.append("00\r\n:00000001FF\r\n");
        HexAppFile file = new HexAppFile("app");
        file.readApplicationFile(new VirtualFile("app.hex", "app.hex", line.toString().getBytes(StandardCharsets.US_ASCII)), true);

        assertTrue(file.isValid());
        assertEquals("DOORCTRL", file.getName());
    }
}
