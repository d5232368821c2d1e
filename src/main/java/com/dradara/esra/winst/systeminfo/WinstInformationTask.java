package com.dradara.esra.winst.systeminfo;

/**
 * A task that reads information from the control units for the system information record.
 */
public interface WinstInformationTask {

    /**
     * Reads the information.
     *
     * @param accessRight the access right of the user
     */
    void runHistory(int accessRight);

    /**
     * Stops a reading in progress.
     */
    void stop();

    /**
     * @return the time in ms the task may take
     */
    int getTimeout();

    /**
     * @return the text shown while the task runs
     */
    String getStatusText();

    boolean isStoppable();

    boolean isPausable();
}
