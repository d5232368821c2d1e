package com.dradara.esra.winst.events.e_history;

import com.dradara.util.ui.IActionDisplayer;

import java.util.List;
import java.util.Map;

/**
 * The panel displaying the event list with the event history.
 *
 */
public interface EventHistoryPanel extends IActionDisplayer {

    /**
     * Set rows of data events.
     * @param eventRows rows of events in list
     */
    public void setEventRows(List eventRows);

    /**
     * Set rows of environment data.
     *
     * @param envDataRows the env data rows in a map
     */
    public void setEnvDataRows(Map envDataRows);

    /**
     * Set bitfield properties.
     *
     * @param propertyRows the property rows
     */
    public void setPropertyRows(Map propertyRows);

    /**
     * Set names of event columns.
     * @param columnNames The array of names
     */
    public void setEventColumnNames(String[] columnNames);

    /**
     * Set names of environment data columns.
     * @param names The array of names
     */
    public void setEnvDataColumnNames(String[] names);

    /**
     * Set names of bitfield properties in columns.
     * @param names The array of names
     */
    public void setPropertyColumnNames(String[] names);

    /**
     * Set a new progress percentage value.
     * @param percent the progress in percent
     */
    public void setProgressPercent(int percent);

    /**
     * Set the visibilty state of the progress bar either to visible or not.
     * @param show boolean indicator to show the progress (true) or not (false)
     */
    public void setProgressBarVisible(boolean show);

    /**
     * Set a new status text.
     * @param message the new status
     */
    public void setStatusMessage(String message);

    /**
     * Exit the panel.
     */
    public void exit();
}
