package com.dradara.util;

/**
 * UI interface for displaying progress of operation.
 *
 *
 */

public interface IProgressView {

    /**
     * Used for display the start of operation in UI
     */
    public void startProgress();

    /**
     * Used for display the progress of operation in UI
     *
     * @param percent the progress of the operation in in percentage
     */
    public void setProgressPercent(int percent);

    /**
     * Used for display the end of operation in UI
     */
    public void finishProgress();

}
