package com.dradara.esra.winst.timeslicemeasurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dradara.brick.framework.ExitAction;

import java.io.IOException;
import java.io.StringReader;
import java.util.EnumMap;

import org.junit.Test;

/**
 * The time slice report: run times of the service layer and application processes from the
 * recorded time stamps.
 */
public class TimeSliceDataReaderTest {

    /**
     * The 10 ms service process runs 0..1000 us and 10000..12000 us; the 5 ms one interrupts the
     * second run for 500 us; the 10 ms application process runs 20000..22000 us.
     */
    private static final String TIMESTAMPS = "# pid start end\n"
            + "SVL_P_SVL_10MS 0 1000\n"
            + "SVL_P_SVL_10MS 10000 12000\n"
            + "SVL_P_SVL_5MS;10500;11000\n"
            + "APP0_P_APP0_10MS 20000 22000\n";

    @Test
    public void runTimesLeaveOutInterruptions() throws IOException {
        TimeSliceDataReader reader = new TimeSliceDataReader(new StringReader(TIMESTAMPS));

        assertEquals(1.5, reader.getAverageGross().get(Pid.SVL_P_SVL_10MS), 1e-9);
        assertEquals(2.0, reader.getMaxGross().get(Pid.SVL_P_SVL_10MS), 1e-9);
        assertEquals(1.25, reader.getAverageNet().get(Pid.SVL_P_SVL_10MS), 1e-9);
        assertEquals(1.5, reader.getMaxNet().get(Pid.SVL_P_SVL_10MS), 1e-9);
        assertEquals(0.0, reader.getAverageNet().get(Pid.SVL_P_SVL_20MS), 1e-9);
        // the 10 ms process may be interrupted by the 1 and 5 ms processes of both types
        assertEquals(1.5 + 0.5, reader.getWorstCase().get(Pid.SVL_P_SVL_10MS), 1e-9);
        // 3 ms of service layer net time in 22 ms
        assertEquals(3.0 * 1000 / 22, reader.getRate(Pid.ProcessType.SVL), 1e-9);
        assertEquals(2.0 * 1000 / 22, reader.getRate(Pid.ProcessType.APP), 1e-9);

        EnumMap<Pid, Double> svl = reader.selectProcess(
                TimeSliceDataReader.excludePids(reader.getAverageNet(), Pid.SVL_P_SVL_1MS, Pid.APP0_P_APP0_1MS), Pid.ProcessType.SVL);
        assertEquals(8, svl.size());
        assertFalse(svl.containsKey(Pid.SVL_P_SVL_1MS));
    }

    @Test
    public void invalidTimeStampsAreRefused() {
        for (String text : new String[] { "SVL_P_SVL_3MS 0 10\n", "SVL_P_SVL_5MS 10 0\n", "SVL_P_SVL_5MS 0\n", "SVL_P_SVL_5MS 0 x\n" }) {
            try {
                new TimeSliceDataReader(new StringReader(text));
                fail(text);
            } catch (IOException e) {
                assertTrue(e.getMessage().contains("line 1"));
            }
        }
    }

    @Test
    public void reportShowsTheResults() throws IOException {
        TimeSliceDataReader reader = new TimeSliceDataReader(new StringReader(TIMESTAMPS));
        String html = new TimeSliceMeasurementPanel(reader, new ExitAction(null, "", "") {
            @Override
            protected void terminate() {
            }
        }).buildReportHtml();

        assertTrue(html.contains("SVL + APP0"));
        assertTrue(html.contains("1.25"));
        assertTrue(html.endsWith("</body></html>"));
    }
}
