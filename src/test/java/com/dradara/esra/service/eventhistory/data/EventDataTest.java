package com.dradara.esra.service.eventhistory.data;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Environment values of an event history record (BSW1). */
public class EventDataTest {

    @Test
    public void aValueLongerThanTheDataLeftIsZero() throws Exception {
        // header and time up to index 11, one environment byte, a two-byte variable configured
        short[] record = new short[13];
        record[12] = 0x7F;

        assertArrayEquals(new int[] { 0 }, new EventData(record).getEnvData(new int[] { 2 }));
    }
}
