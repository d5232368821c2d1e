package com.dradara.esra.winst.dlg.browser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The browser's background reading, as DlgController drives it. */
public class DlgInformationGathererTest {

    /** Reads on and on, one step at a time, as a trigger with many logs does. */
    static class Reading implements BackgroundProcess {
        volatile int steps = 0;

        public void execute() {
            steps++;
        }

        public boolean isDone() {
            return false;
        }

        public void restart() {
        }
    }

    @Test(timeout = 10000)
    public void exitWhileReadingEndsTheWorker() throws Exception {
        DlgInformationGatherer gatherer = new DlgInformationGatherer();
        Reading reading = new Reading();
        gatherer.setProcess(reading);
        while (reading.steps < 3) {
            Thread.sleep(10);
        }
        gatherer.exit();
        int steps = reading.steps;
        Thread.sleep(100);
        assertEquals(steps, reading.steps);
    }
}
