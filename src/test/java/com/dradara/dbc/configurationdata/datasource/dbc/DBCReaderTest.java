package com.dradara.dbc.configurationdata.datasource.dbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** Reading a DBC file into CAN messages and signals, and writing them back. */
public class DBCReaderTest {

    private static final String DBC = "VERSION \"\"\n"
            + "BO_ 291 Brake: 8 Node\n"
            + " SG_ Pressure : 0|16@1+ (0.1,-5) [-5|6548.5] \"bar\" Node\n"
            + " SG_ Speed : 23|12@0- (0.02,0) [-40.96|40.94] \"km/h\" Node\n"
            + "BO_ 292 Empty: 2 Node\n"
            + "BO_ 293 Door: 1 Node\n"
            + " SG_ Open : 0|1@1+ (1,0) [0|1] \"\" Node\n"
            + " SG_ Open : 1|1@1+ (1,0) [0|1] \"\" Node\n"
            + " SG_ TooLong : 4|8@1+ (1,0) [0|255] \"\" Node\n";

    private static List<DBCCanMessage> read(String text, DBCListener listener) throws Exception {
        return DBCReader.readDBC(new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1)), listener);
    }

    @Test
    public void readsMessagesAndSignalsAndSkipsFaultyLines() throws Exception {
        DBCListener listener = new DBCListener();
        List<DBCCanMessage> messages = read(DBC, listener);
        assertTrue(listener.isValid());
        assertEquals(2, messages.size());
        DBCCanMessage brake = messages.get(0);
        assertEquals(291, brake.getId());
        assertEquals("Brake", brake.getName());
        assertEquals(8, brake.getLength());
        Signal speed = brake.getSignals().get(1);
        assertEquals(23, speed.getStartBit());
        assertEquals(12, speed.getLength());
        assertFalse(speed.isIntelFormat());
        assertTrue(speed.isSigned());
        assertEquals(0.02, speed.getFactor(), 0);
        assertEquals(-40.96, speed.getMin(), 0);
        assertEquals("km/h", speed.getUnit());
        // the empty message, the second "Open" and the signal beyond the 1-byte message are reported
        assertEquals(1, messages.get(1).getSignals().size());
        assertEquals(3, listener.getErrors().size());
    }

    @Test
    public void writtenMessagesReadBackAndDuplicateIdsAreInvalid() throws Exception {
        List<DBCCanMessage> messages = read(DBC, new DBCListener());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DBCWriter.writeDBCFile(messages, out);
        DBCListener listener = new DBCListener();
        List<DBCCanMessage> again = read(out.toString("ISO-8859-1"), listener);
        assertTrue(listener.isValid());
        assertEquals(messages.toString(), again.toString());

        DBCListener duplicate = new DBCListener();
        read("BO_ 7 A: 1 N\n SG_ x : 0|8@1+ (1,0) [0|255] \"\" N\nBO_ 7 B: 1 N\n SG_ y : 0|8@1+ (1,0) [0|255] \"\" N\n", duplicate);
        assertFalse(duplicate.isValid());
    }

    @Test
    public void multiplexerSignalIsRead() throws Exception {
        List<DBCCanMessage> messages = read("BO_ 5 Mux: 2 N\n SG_ Mode M : 0|4@1+ (1,0) [0|15] \"\" N\n", new DBCListener());
        assertEquals("Mode", messages.get(0).getSignals().get(0).getName());
    }

    @Test
    public void utf8UnitSplitByTheFirstReadBlockIsKept() throws Exception {
        String dbc = "BO_ 291 Brake: 8 Node\n SG_ Temp : 0|8@1+ (1,0) [0|255] \"\u00B0C\" Node\n";
        // a line of spaces puts the first byte of the degree sign last in the first 16384-byte read
        String pad = " ".repeat(16384 - 1 - dbc.indexOf('\u00B0') - 1) + "\n";
        byte[] utf8 = (pad + dbc).getBytes(StandardCharsets.UTF_8);
        List<DBCCanMessage> messages = DBCReader.readDBC(new ByteArrayInputStream(utf8), new DBCListener());
        assertEquals("\u00B0C", messages.get(0).getSignals().get(0).getUnit());
    }
}
