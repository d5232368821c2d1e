package com.dradara.esra.winst.dlg.visualization;

/**
 * Objects that receive this notification will be notified on the change of zoom so that they can redraw themselves.
 */
public interface ZoomListener extends VisualizationMarker {

    /**
     * Called when the zoom has changed.
    */
    void onZoomed();
}
