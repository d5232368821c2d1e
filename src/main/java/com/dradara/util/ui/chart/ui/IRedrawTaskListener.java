package com.dradara.util.ui.chart.ui;

/**
 * The Interface IRedrawTaskListener to add listeners for the started and finished event of a draw task.
 */
public interface IRedrawTaskListener {

    /**
     *  Notification of draw task start.
     */
    public void started();
    
    /**
     *  Notification of draw task finished.
     */
    public void finished();
    
}
