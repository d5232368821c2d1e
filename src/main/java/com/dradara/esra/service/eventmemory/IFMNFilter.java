/*
 * Lets a reader skip events and decide whether counters are read.
 */
package com.dradara.esra.service.eventmemory;

public interface IFMNFilter {

    public boolean shouldBeRead(AbsoluteEvent event);

    public boolean readCounters();
}
