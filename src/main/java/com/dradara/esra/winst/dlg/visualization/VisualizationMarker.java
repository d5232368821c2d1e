package com.dradara.esra.winst.dlg.visualization;

/**
 * Common marker for VisualizationListener and VisualizationRefresher
 */
public interface VisualizationMarker
{
}
