package com.dradara.su06a.configurationdata.datasource.su06a;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A copy of an accelerator channel keeps its settings. */
public class SU06AAcceleratorChannelTest {

    @Test
    public void copyKeepsTheUserOffsetWhileTheUserTransformationIsOff() {
        SU06AAcceleratorChannel channel = new SU06AAcceleratorChannel(null, 1, "Analog", 4, "acc", "accelerator", 1);
        channel.setOffset(2.5);
        channel.setNormalTransformation(false);

        SU06AAcceleratorChannel copy = (SU06AAcceleratorChannel) channel.cloneIDSChannel();

        assertEquals(2.5, copy.getNormalOffset(), 0.0);
    }
}
