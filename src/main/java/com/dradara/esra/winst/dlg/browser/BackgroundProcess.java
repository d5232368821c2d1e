package com.dradara.esra.winst.dlg.browser;

import com.dradara.esra.winst.dlg.ApplicationAndProjectFileInconsistencyException;

/**
 * A unit of work run in steps: execute() runs once per call until isDone() returns true.
 */
public interface BackgroundProcess
{

    /**
     * Lets the process run once.
     *
     * @throws ApplicationAndProjectFileInconsistencyException 
     */
    void execute() throws ApplicationAndProjectFileInconsistencyException;

    /**
     * Checks whether the process has finished.
     * To restart a process (that has finished) call restart().
     */
    boolean isDone();

    /**
     * Restarts this process.
     */
    void restart();
}
