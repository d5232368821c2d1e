package com.dradara.esra.winst.data.transfer;

import static org.junit.Assert.assertEquals;

import com.dradara.measurement.data.LongData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The temp file of a measured channel: values 1 and 2 (at 1 s and 2 s) written to disk by a
 * flush, then value 3 (at 3 s), which is still in the cache, as when a log is saved while it is
 * still being recorded.
 */
public class ChannelDataFileTest {

    private static LongChannelDataFile channel() throws Exception {
        LongChannelDataFile channel = new LongChannelDataFile();
        channel.writeData(new LongData(1, 1000));
        channel.writeData(new LongData(2, 2000));
        channel.flushCache();
        channel.writeData(new LongData(3, 3000));
        return channel;
    }

    @Test
    public void newestValueIsReadAfterAFlush() throws Exception {
        assertEquals(3, ((LongData) channel().getDataAt(new Date(3000))).getLongValue());
    }

    @Test
    public void rangeReachesTheNewestValueAfterAFlush() throws Exception {
        List<Long> values = new ArrayList<Long>();
        for (Object data : channel().readRange(new Date(1000), new Date(3000))) {
            values.add(((LongData) data).getLongValue());
        }
        assertEquals("[1, 2, 3]", values.toString());
    }
}
