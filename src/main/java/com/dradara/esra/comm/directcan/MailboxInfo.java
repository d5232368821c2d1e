package com.dradara.esra.comm.directcan;

/**
 * What a CAN mailbox is opened for: the length of the net variable it receives.
 */
public class MailboxInfo {

    private final int size;

    public MailboxInfo(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
