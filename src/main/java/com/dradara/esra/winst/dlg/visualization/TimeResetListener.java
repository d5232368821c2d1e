package com.dradara.esra.winst.dlg.visualization;

import java.util.Date;

/**
 * Interface to be implemented by classes that are to be notified
 * of necessity to set (move) position of local time.
 */
public interface TimeResetListener extends VisualizationMarker {
    
    /**
     * This method is called to set time to a certain point.
     * @param time The time to which one should go
     */
    void onTimeSet(Date time);
    
    /**
     * This method is called to reset the time.
     */
    void onReset();
}
