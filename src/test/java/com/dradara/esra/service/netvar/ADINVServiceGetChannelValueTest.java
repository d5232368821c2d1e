package com.dradara.esra.service.netvar;

import static org.junit.Assert.assertEquals;

import com.dradara.data.Channel;
import com.dradara.data.ChannelAccess;
import com.dradara.data.Variable;
import com.dradara.util.MlsString;

import java.util.ArrayList;

import org.junit.Test;

/** Signal values decoded from the bytes of a net variable. */
public class ADINVServiceGetChannelValueTest {

    @Test
    public void aThirtyTwoBitSignalAtBitFourIsReadFromAllFiveBytes() throws Exception {
        ChannelAccess signal = new ChannelAccess(new Channel("c", 0, 4, null), new Variable(new MlsString(null, "v"), null, 32));
        // bytes low first: 0x08 76 54 32 10, shifted right by 4 gives 0x87654321
        short[] data = { 0x10, 0x32, 0x54, 0x76, 0x08 };
        assertEquals(0x87654321L, new ADINVReadService2Gen(5, null, new ArrayList<BoardNetVar>()).getValue(data, signal));
    }
}
