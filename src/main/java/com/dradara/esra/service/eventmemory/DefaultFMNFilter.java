/*
 * IFMNFilter that accepts every AbsoluteEvent and always asks for counters too.
 */
package com.dradara.esra.service.eventmemory;

public class DefaultFMNFilter implements IFMNFilter {
    @Override
    public boolean shouldBeRead(AbsoluteEvent e) {
        return true;
    }

    @Override
    public boolean readCounters() {
        return true;
    }
}
