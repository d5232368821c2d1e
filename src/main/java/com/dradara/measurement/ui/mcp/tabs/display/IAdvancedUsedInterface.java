/*
 * Callbacks for the advanced options panels. One set of setters changes a mode for a whole plot
 * and another for a whole window, and each level has its own refresh call. The window level has no
 * filling mode setter.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;

public interface IAdvancedUsedInterface {
	void pp_setPlotFillingMode(DisplayedChannel.FillingMode fillingMode);
	void pp_setPlotFilteringMode(DisplayedChannel.FilteringMode filteringMode);
	void pp_setPlotDrawingOption(DisplayedChannel.DrawingOption drawingOption);
	void pp_setPlotDrawingMode(DisplayedChannel.DrawingMode drawingMode);
	void pp_setPlotMinMaxMode(DisplayedChannel.MinMaxMode minMaxMode);
	void pp_setWindowMinMaxMode( DisplayedChannel.MinMaxMode minMaxMode );
	void refreshPlotAdvancedOptionsPanel();
	void pp_setWindowDrawingOption(DisplayedChannel.DrawingOption drawingOption);
	void pp_setWindowDrawingMode(DisplayedChannel.DrawingMode drawingMode);
	void pp_setWindowFilteringMode(DisplayedChannel.FilteringMode filteringMode);
	void refreshWindowAdvancedOptionsPanel();
}
