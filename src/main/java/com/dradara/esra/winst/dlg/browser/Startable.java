package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for objects that have a start and a stop capability.
 */
public interface Startable
{

    /**
     * starts the object.
     */
    public void start();

    /**
     * stops the object.
     */
    public void stop();
}
