package com.dradara.esra.winst.dlg.browser;

/**
 * Interface for objects that support UI refreshing.
 */
public interface UIRefreshable
{

    /**
     * Refreshes the UI of this object.
     */
    public void refreshUI();
}
