package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for a class that can be finished.
 */
public interface Finishable
{

    /**
     * Tells this object to finish its work.
     */
    public void finish();
}
