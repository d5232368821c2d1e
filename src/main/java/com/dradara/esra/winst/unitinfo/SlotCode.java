package com.dradara.esra.winst.unitinfo;

import com.dradara.data.Data;

/**
 * The slot code read from a board, as recorded with the unit information.
 */
public class SlotCode extends Data {

    private final int node;
    private final short slotCode;

    public SlotCode(int node, short slotCode) {
        this.node = node;
        this.slotCode = slotCode;
    }

    public int getNode() {
        return node;
    }

    public short getSlotCode() {
        return slotCode;
    }
}
