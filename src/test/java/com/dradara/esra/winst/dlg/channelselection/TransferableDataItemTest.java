package com.dradara.esra.winst.dlg.channelselection;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A dragged item hands over the object it was made for. */
public class TransferableDataItemTest {

    @Test
    public void itemMadeForAnObjectTransfersThatObject() throws Exception {
        TransferableDataItem item = new TransferableDataItem("speed");

        assertEquals("speed", item.getTransferData(TransferableDataItem.ITEM_FLAVOR));
    }
}
