package com.dradara.encrypted;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** and/or combinations of action checkers: results and the cause of a refusal. */
public class ActionCheckerTest {

    /** A checker with a fixed result, refusing with its name as cause. */
    private static ActionChecker fixed(final boolean result, final String name) {
        return new ActionChecker() {
            @Override
            public boolean check() {
                cause = name;
                return result;
            }
        };
    }

    @Test
    public void andPassesOnlyWhenAllPassAndReportsTheFirstRefusal() {
        assertTrue(fixed(true, "a").and(fixed(true, "b")).check());
        ActionChecker and = fixed(true, "a").and(fixed(false, "not connected"), fixed(false, "wrong device"));
        assertFalse(and.check());
        assertEquals("not connected", and.getCause());
    }

    @Test
    public void orPassesWhenOnePassesAndNestsWithAnd() {
        ActionChecker ethernetOrCan = fixed(false, "no ethernet").or(fixed(true, "can"));
        assertTrue(ethernetOrCan.check());
        ActionChecker none = fixed(false, "no ethernet").or(fixed(false, "no can"));
        assertFalse(none.check());
        assertEquals("no ethernet, no can", none.getCause());
        // the combination CompareConfigWithSystemAction builds: (ethernet or can) and connected
        assertFalse(ethernetOrCan.and(fixed(false, "not connected")).check());
        assertFalse(none.and(fixed(true, "connected")).check());
    }
}
