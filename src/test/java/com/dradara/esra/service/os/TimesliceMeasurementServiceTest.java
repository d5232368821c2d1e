package com.dradara.esra.service.os;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.esra.ESRA;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.SimulatedBoard;
import com.dradara.esra.winst.simulator.dcuv3tch.SimulatorConnection;

import java.util.EnumMap;

import org.junit.Test;

/** OS status and load readout of a board (service 18) through the simulator. */
public class TimesliceMeasurementServiceTest {

    /** Error code 0, OS word 3, SVL word 0x00020001, APP0 word 0, each 4 bytes little endian. */
    private static final String STATUS_LE = "01 12 00 00 03 00 00 00 01 00 02 00 00 00 00 00";

    @Test
    public void statusWordsAreDecodedIntoOsAndTaskErrors() throws Exception {
        SimulatorConnection board = SimulatedBoard.connect("01 12 00", STATUS_LE);
        OSErrors errors = new TimesliceMeasurementService3((short) 1, board).getOSStatus();

        assertEquals(2, errors.getOsErrors().size());
        assertTrue(errors.hasOSError(ESRA.SRV_OS.OSErrorCodes.STACK_OVERFLOW));
        assertTrue(errors.hasOSError(ESRA.SRV_OS.OSErrorCodes.TIMESLICE_OVERRUN));
        assertTrue(errors.hasSvlAppError(ESRA.SRV_OS.TaskType.SVL, ESRA.SRV_OS.SvlAppErrorTypes.OVERRUN, TimeSliceInterval._1MS));
        assertTrue(errors.hasSvlAppError(ESRA.SRV_OS.TaskType.SVL, ESRA.SRV_OS.SvlAppErrorTypes.STACK_OVERFLOW, TimeSliceInterval._5MS));
        assertFalse(errors.hasSvlAppError(ESRA.SRV_OS.TaskType.SVL, ESRA.SRV_OS.SvlAppErrorTypes.OVERRUN, TimeSliceInterval._5MS));
        assertFalse(errors.hasSvlAppError(ESRA.SRV_OS.TaskType.APP0, ESRA.SRV_OS.SvlAppErrorTypes.OVERRUN, TimeSliceInterval._1MS));
    }

    @Test
    public void secondGenerationReadsTheSameWordsBigEndian() throws Exception {
        SimulatorConnection board = SimulatedBoard.connect("01 12 00", STATUS_LE);
        OSErrors errors = new TimesliceMeasurementService2((short) 1, board).getOSStatus();

        // 03 00 00 00 big endian is 0x03000000: no bit of the OS error table is set.
        assertTrue(errors.getOsErrors().isEmpty());
        assertFalse(errors.hasSvlAppError(ESRA.SRV_OS.TaskType.SVL, ESRA.SRV_OS.SvlAppErrorTypes.OVERRUN, TimeSliceInterval._1MS));
    }

    @Test
    public void timeLoadsOfATaskArePerSlice() throws Exception {
        // Command 3 with the task type as parameter; nine 2-byte loads, little endian.
        SimulatorConnection board = SimulatedBoard.connect("01 12 03 01",
                "01 12 03 00 FA 00 01 00 02 00 03 00 04 00 05 00 06 00 07 00 08 00");
        EnumMap<TimeSliceInterval, TimeloadInfo> loads = new TimesliceMeasurementService3((short) 1, board)
                .getActualTimeLoads(ESRA.SRV_OS.TaskType.APP0);

        assertEquals(TimeSliceInterval.values().length, loads.size());
        assertEquals(250, loads.get(TimeSliceInterval._1MS).getValue());
        assertEquals(8, loads.get(TimeSliceInterval._1000MS).getValue());
    }

    @Test
    public void aNonZeroErrorCodeIsACommunicationError() throws Exception {
        SimulatorConnection board = SimulatedBoard.connect("01 12 00", "01 12 00 05");
        try {
            new TimesliceMeasurementService3((short) 1, board).getOSStatus();
            fail("error code 5 accepted");
        } catch (CommunicationException expected) {
            assertTrue(expected.getMessage().contains("5"));
        }
    }
}
