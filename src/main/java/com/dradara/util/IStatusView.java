package com.dradara.util;

/**
 * UI interface for displaying and updating the status text.
 * 
 *
 */
public interface IStatusView {

    /**
     * Used for displaying status text in UI.
     *
     * @param statusText The status message which displays in the UI.
     */
    public void setStatusText(String statusText);

}
