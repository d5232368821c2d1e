package com.dradara.util;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class ContextTracerTest {

    @Test
    public void aLabelRightAfterOneThatNoLongerMatchesIsStillPutIntoTheTrace() {
        String trace = ContextTracer.getStackTrace();
        Vector labels = new Vector();
        labels.add(new ContextLabel("no.such.Caller.method", "stale"));
        labels.add(new ContextLabel(trace.substring(trace.lastIndexOf(',') + 1), "live"));
        ContextTracer.threads.put(Thread.currentThread(), labels);
        String contextTrace = ContextTracer.getContextTrace();
        assertTrue(contextTrace, contextTrace.contains("/live"));
    }
}
