package com.dradara.esra.winst.dlg.visualization;

import java.util.Date;

/**
 * This interface defines the methods that are to be implemented by classes
 * that need to be notified of the start and end time of the visualization
 */
public interface StartEndTimeListener extends VisualizationMarker {

    /**
     * called when the start time is updated
     * @param startTime is the {@link Date} representing the start time
     */
    void onStartTime(Date startTime);
    
    /**
     * called when the end time is updated
     * @param endTime is the {@link Date} representing the end time
     */    
    void onEndTime(Date endTime);
}
