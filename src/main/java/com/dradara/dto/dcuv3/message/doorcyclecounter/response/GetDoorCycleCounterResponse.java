/*
 * Holds a door-cycle-counter reply without its frame id. The stored array starts with the
 * selector, followed by four counter bytes that getValue reads least significant first.
 */
package com.dradara.dto.dcuv3.message.doorcyclecounter.response;

import com.dradara.dto.dcuv3.message.DcuV3Dto;
import com.dradara.util.NumberUtils;

import java.util.Arrays;

public class GetDoorCycleCounterResponse extends DcuV3Dto {
    /**
     * Indices into the stored array, one less than their position in the raw reply.
     */
    private static final int TEN_MILLION_BYTE = 4;
    private static final int HUNDRED_THOUSAND_BYTE = 3;
    private static final int THOUSAND_BYTE = 2;
    private static final int TEN_BYTE = 1;
    private static final int SELECTOR_INDEX = 0;


    private byte[] mRealtimeData;

    public GetDoorCycleCounterResponse(byte[] data) {
        super(data[0]);

        mRealtimeData = Arrays.copyOfRange(data, 1, data.length);

    }

    @Override
    public byte[] getBytes() {
        return mRealtimeData;
    }

    public byte getSelector() {
        return mRealtimeData[SELECTOR_INDEX];
    }

    /**
     * @return counter value decoded from the four BCD bytes following the selector,
     * the last byte being the most significant
     */
    public int getValue() {
        // If getBCDFromByte yields 78, 56, 34 and 12 for indices 1–4, the sum is 12*1000000 +
        // 34*10000 + 56*100 + 78 = 12345678; fewer than five stored bytes throw
        // ArrayIndexOutOfBoundsException.
        return 1000000 * NumberUtils.getBCDFromByte(mRealtimeData[TEN_MILLION_BYTE]) +
                10000 * NumberUtils.getBCDFromByte(mRealtimeData[HUNDRED_THOUSAND_BYTE]) +
                100 * NumberUtils.getBCDFromByte(mRealtimeData[THOUSAND_BYTE]) +
                NumberUtils.getBCDFromByte(mRealtimeData[TEN_BYTE]);

    }

    @Override
    public String toString() {
        return Arrays.toString(mRealtimeData);
    }
}
