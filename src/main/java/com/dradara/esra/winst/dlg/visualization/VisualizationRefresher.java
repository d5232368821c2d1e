package com.dradara.esra.winst.dlg.visualization;

/**
 * Refresh event (viewing, repainting, no data reload required)
 */
public interface VisualizationRefresher extends VisualizationMarker
{
    /**
     * Refreshes the display without reloading data, unlike onDataReloaded.
     */
    public void refresh2();
}
