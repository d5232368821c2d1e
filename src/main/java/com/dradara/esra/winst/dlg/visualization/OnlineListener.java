package com.dradara.esra.winst.dlg.visualization;

/**
 * Interface to be implemented by classes that 
 * are to be notified of switching to or from online.
 */
public interface OnlineListener extends VisualizationMarker {
    
    /**
     * This method is called when the visualization process is switched to or from online.
     * @param online - If true, the display is switched online, otherwise to offline
     */
    void setOnline(boolean online);
    
}
