package com.dradara.esra.service.par;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradara.esra.service.SimulatedBoard;

import java.text.SimpleDateFormat;

import org.junit.Test;

/** Parameter file identification of a node (unit information) through the simulator. */
public class ParameterFileServiceHandlerTest {

    private static String hex(String text, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int c = i < text.length() ? text.charAt(i) : ' ';
            sb.append(String.format(" %02X", c));
        }
        return sb.toString();
    }

    @Test
    public void theDataSetRecordIsDecoded() throws Exception {
        String answer = "05 15 01 00" + hex("BRAKEPAR", 8) + hex("12345/67890", 12) + " 02 01 00 03"
                + hex("24.12.21", 8) + hex("B17", 8);
        ParameterFileServiceDataSet dataSet = new ParameterFileServiceHandler(SimulatedBoard.connect("05 15 01", answer))
                .getParServiceDataSet((short) 5);

        assertEquals(5, dataSet.getNode());
        assertEquals("BRAKEPAR", dataSet.getName());
        assertEquals("12345/67890", dataSet.getStn());
        assertEquals("24.12.21", dataSet.getCreationDateText());
        assertEquals("2021-12-24", new SimpleDateFormat("yyyy-MM-dd").format(dataSet.getCreationDate()));
        assertEquals("B17", dataSet.getBuildId());
    }

    @Test
    public void aRefusingOrShortAnswerMeansNoParameterFile() throws Exception {
        assertNull(new ParameterFileServiceHandler(SimulatedBoard.connect("05 15 01", "05 15 01 01"))
                .getParServiceDataSet((short) 5));
        assertNull(new ParameterFileServiceHandler(SimulatedBoard.connect("05 15 01", "05 15 01 00 41 42"))
                .getParServiceDataSet((short) 5));
    }
}
