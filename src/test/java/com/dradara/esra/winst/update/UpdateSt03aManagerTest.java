package com.dradara.esra.winst.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * An offered ST03A version is installed only if it is higher, compared number by number.
 */
public class UpdateSt03aManagerTest {

    @Test
    public void versionsCompareNumberByNumber() {
        assertTrue(UpdateSt03aManager.isNewer("V2.10.0", "V2.9.5"));
        assertTrue(UpdateSt03aManager.isNewer("2.1.1", "V2.1"));
        assertFalse(UpdateSt03aManager.isNewer("V2.1.0", "V2.1"));
        assertFalse(UpdateSt03aManager.isNewer("V2.1.3", "V2.1.3"));
        assertFalse(UpdateSt03aManager.isNewer("V1.99", "V2.0"));
    }
}
