package com.dradara.esra.service.fmnl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Log file info read from the reply of a board with interface id 14.
 */
public class FMNLService14Test {

    @Test
    public void shortErrorReplyIsReportedAsError() throws Exception {
        FMNLLogFileInfo info = FMNLService14.getLogFileInfo((short) 3, new short[] { 1 }, 14);
        assertEquals(0x20, info.getError());
    }
}
