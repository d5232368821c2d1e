package com.dradara.esra.winst.events.e_history;

import com.dradara.util.IProgressView;
import com.dradara.util.IStatusView;

/**
 * The interface for event history views and consumers that want to display 
 * the progress of an operation.
 *
 */
public interface EventHistoryProgressView extends IProgressView, IStatusView {

    /**
     * Display an error message to the user.
     *
     * @param errorMessage the error message to be displayed
     * @param title the title of the error message
     */
    public void displayErrorMessage(String errorMessage, String title);
}
