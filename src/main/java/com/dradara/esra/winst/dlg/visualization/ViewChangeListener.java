package com.dradara.esra.winst.dlg.visualization;

/**
 * Interface to be notified about changes in the view
 */
public interface ViewChangeListener
{
    /**
     * Notification about view change
     */
    public void viewChanged();
}
