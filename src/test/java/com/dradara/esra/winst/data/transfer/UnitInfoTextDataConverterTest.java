package com.dradara.esra.winst.data.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.data.BoardState;
import com.dradara.esra.service.unitinfo.data.FirmwareState;
import com.dradara.esra.service.unitinfo.data.SWVersionInfo;
import com.dradara.esra.service.unitinfo.data.SerialNumberData;
import com.dradara.esra.winst.TestServices;
import com.dradara.esra.winst.unitinfo.SlotCode;
import com.dradara.measurement.data.LongData;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Text export of the unit information: one line per board, in node order, below a header. */
public class UnitInfoTextDataConverterTest {

    @BeforeClass
    public static void services() throws ReflectiveOperationException {
        TestServices.install();
    }

    @AfterClass
    public static void restoreServices() throws ReflectiveOperationException {
        TestServices.restore();
    }

    private static String[] columns(String line) {
        String[] columns = line.split(",");
        for (int i = 0; i < columns.length; i++) {
            columns[i] = columns[i].trim();
        }
        return columns;
    }

    @Test
    public void valuesOfABoardShareItsLineAndLinesFollowTheNodeOrder() {
        UnitInfoTextDataConverter converter = new UnitInfoTextDataConverter();
        SWVersionInfo version = new SWVersionInfo();
        version.setSTNNumber("STN123");
        version.setVersion("V1.2");
        FirmwareState firmware = new FirmwareState(5, version);
        firmware.setBoardName("CPU");
        converter.convert2(firmware);
        converter.convert2(new SerialNumberData(5, "SN-9"));
        converter.convert2(new SlotCode(2, (short) 7));
        converter.convert2(new BoardState(5, 1));

        List<String> lines = converter.getLines();
        assertEquals(3, lines.size());
        String[] node2 = columns(lines.get(1));
        assertEquals("2", node2[UnitInfoTextDataConverter.NODE]);
        assertEquals("7", node2[UnitInfoTextDataConverter.SLOT_CODE]);
        String[] node5 = columns(lines.get(2));
        assertEquals("CPU", node5[UnitInfoTextDataConverter.BOARD_NAME]);
        assertEquals("STN123 V1.2", node5[UnitInfoTextDataConverter.FIRMWARE]);
        assertEquals("SN-9", node5[UnitInfoTextDataConverter.SERIAL_NUMBER]);
        assertEquals("1", node5[UnitInfoTextDataConverter.BOARD_STATE]);
    }

    @Test
    public void laterValueOfTheSameKindReplacesTheEarlierOne() {
        UnitInfoTextDataConverter converter = new UnitInfoTextDataConverter();
        converter.convert2(new SerialNumberData(1, "old"));
        converter.convert2(new SerialNumberData(1, "new"));
        assertEquals("new", columns(converter.getLines().get(1))[UnitInfoTextDataConverter.SERIAL_NUMBER]);
    }

    @Test
    public void otherDataIsRejected() {
        try {
            new UnitInfoTextDataConverter().convert2(new LongData(1, 0));
            fail("measurement data accepted");
        } catch (IllegalArgumentException ex) {
            assertTrue(ex.getMessage().contains("LongData"));
        }
    }
}
