package com.dradara.esra.winst.dlg.visualization;

/**
 * Interface to be implemented by classes that 
 * are to be notified of the start and stop of the visualization process.
 */
public interface StartStopListener extends VisualizationMarker {
    
    /**
     * This method is called when visualization process should start.
     */
    void onStarted();
    
    /**
     * This method is called when visualization process should stop.
     */
    void onStopped();
    
}
