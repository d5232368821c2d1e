package com.dradara.esra.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CanIDTest {

    @Test
    public void packsNodeScopeAndNetvarIntoElevenBits() {
        CanID id = CanID.create(31, 1, 27);
        assertEquals(31, id.getNode());
        assertEquals(1, id.getScope());
        assertEquals(27, id.getNetvar());
        assertEquals(id.intValue(), id.intValue() & 0x7FF);

        CanID decoded = CanID.create(id.intValue());
        assertEquals(id, decoded);
        assertEquals(31, decoded.getNode());
        assertEquals(1, decoded.getScope());
        assertEquals(27, decoded.getNetvar());

        // the parts do not overlap
        assertEquals(CanID.create(0, 0, 1).intValue() | CanID.create(0, 1, 0).intValue() | CanID.create(1, 0, 0).intValue(),
                CanID.create(1, 1, 1).intValue());
    }

    @Test
    public void rejectsPartsOutOfRangeAndMasksRawIds() {
        assertNull(CanID.create(32, 0, 1));
        assertNull(CanID.create(-1, 0, 1));
        assertNull(CanID.create(1, 2, 1));
        assertNull(CanID.create(1, 0, 32));
        assertEquals(CanID.create(0x7FF), CanID.create(0xFFFF));
    }

    @Test
    public void servesAsMapKey() {
        Map<CanID, String> listeners = new HashMap<CanID, String>();
        listeners.put(CanID.create(5, 1, 28), "listener");
        assertEquals("listener", listeners.get(CanID.create(CanID.create(5, 1, 28).intValue())));
    }
}
