/*
 * Event states with a display attribute, plus a decoder from a raw status byte.
 */
package com.dradara.esra.service.eventmemory;

import java.io.Serializable;

public enum State implements Serializable {

    CURRENT("Current"),
    /**
     * The attribute differs from the constant name: VOLATILE reports "Temporary".
     */
    VOLATILE("Temporary"),
    NO_ERROR("NoError");
    private final String attribute;

    private State(String attribute) {
        this.attribute = attribute;
    }

    public String getAttribute() {
        return attribute;
    }

    /**
     * Maps 3 to CURRENT, 2 to VOLATILE and 0 to NO_ERROR; any other byte, such as 1, throws
     * IllegalArgumentException without a message.
     */
    public static State parseEsraInt(byte state) {
        if (state == 0x03) {
            return State.CURRENT;
        }
        if (state == 0x02) {
            return State.VOLATILE;
        }
        if (state == 0x00) {
            return State.NO_ERROR;
        }
        throw new IllegalArgumentException();
    }
}
