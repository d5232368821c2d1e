/*
 * Listener sharing the VisualizationMarker supertype, called when data has been reloaded.
 */
package com.dradara.esra.winst.dlg.visualization;

/**
 * Content refresh event
 */
public interface VisualizationListener extends VisualizationMarker
{
    public void onDataReloaded();
}
