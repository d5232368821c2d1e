package com.dradara.measurement.ui.mcp.main;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The heap monitor panel. */
public class HeapPanelTest {

    @Test
    public void samplingDoesNotKeepTheProgramRunning() {
        new HeapPanel();
        List<Boolean> daemons = new ArrayList<Boolean>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getEnclosingClass() == HeapPanel.class) {
                daemons.add(thread.isDaemon());
            }
        }
        assertEquals(List.of(true), daemons);
    }
}
