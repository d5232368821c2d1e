package com.dradara.util.visualization;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The refresh thread of the shared refresh manager. */
public class UIRefressManagerTest {

    private static int refreshThreads() {
        int count = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && t.getClass().getEnclosingClass() == UIRefressManager.class) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void restartRightAfterStopLeavesOneRefreshThread() throws Exception {
        UIRefressManager manager = UIRefressManager.get();
        manager.setUpdateRate(50);
        manager.start();
        Thread.sleep(100);
        // as when a signal panel shows no group and then a group again
        manager.stop();
        manager.start();
        Thread.sleep(300);
        assertEquals(1, refreshThreads());

        manager.stop();
        Thread.sleep(300);
        manager.setUpdateRate(300);
    }
}
