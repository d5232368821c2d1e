package com.dradara.esra.winst.dlg.visualization;

import java.util.Date;

/**
 * Interface to be implemented by classes that are to be notified
 * of necessity to advance time.
 */

public interface TimeListener extends VisualizationMarker {
    
    /**
     * This method is called to advance time.
     * @param time The time to which one should advance
     */
    void onTimeChanged(Date time);
    
}
