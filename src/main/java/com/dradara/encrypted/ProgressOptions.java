package com.dradara.encrypted;

/**
 * State flag handed to a long running load: it stays true while the load may go on and is set
 * to false when the user cancels it.
 */
public class ProgressOptions {

    private volatile boolean state = true;

    /**
     * @return true while the load may go on
     */
    public boolean isState() {
        return state;
    }

    /**
     * @param state false stops the load at its next check
     */
    public void setState(boolean state) {
        this.state = state;
    }
}
