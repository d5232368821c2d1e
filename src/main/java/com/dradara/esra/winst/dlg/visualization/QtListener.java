package com.dradara.esra.winst.dlg.visualization;

/**
 * This interface is to be implemented by classes that
 * need to be notified when tick marks are updated.
 */
public interface QtListener extends VisualizationMarker {
    
    /**
     * This method is to be called when the tick marks are updated.
     */
    void onTickUpdated();
}
