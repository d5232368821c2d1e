/*
 * Services a plot properties view needs from its owner. Most setters take a DisplayedChannel and
 * change one display property of it, while the pp_getPlot getters report a single mode for a whole
 * plot. Colour accessors address a channel by table model and row instead of by channel object.
 * The remaining methods rename, clone, reorder and move plots, add and remove measured channels,
 * and give access to settings, configuration and controller.
 */
package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JColorChooser;

public interface IPlotUsedInterface {
	
	void pp_renamePlot(MeasurementPlot plot, String name);
	/**
	 * IDisplayUsedInterface and IWindowUsedInterface declare this with the same signature, so one
	 * implementing class can satisfy all three with a single method.
	 */
	int showWarningDialog( Component parent, Object message, String title, KBJOptionPane.OptionButton[] buttons, boolean showCheck, boolean enableCheck, String checkBoxMsg, KBJOptionPane.SelectionObserver selectionObserver );
	
	Color pp_getColor(PlotPropertiesTableModel model, int row);
	void pp_setColor(PlotPropertiesTableModel model, int row, Color color);
	Color pp_getMinMaxColor(PlotPropertiesTableModel model, int row);
	void pp_setMinMaxColor(PlotPropertiesTableModel model, int row, Color color);
	boolean pp_isModifiedMinMaxColor(PlotPropertiesTableModel model, int row);
	void pp_setModifiedMinMaxColor(PlotPropertiesTableModel model, int row);
	
	void pp_setDisplayMode(DisplayedChannel channel, DisplayedChannel.DisplayMode displayMode);
	void pp_setDrawingMode(DisplayedChannel channel, DisplayedChannel.DrawingMode drawingMode);
	void pp_setDrawingOption(DisplayedChannel channel, DisplayedChannel.DrawingOption drawingOption);
	/**
	 * Filling and min/max are passed as booleans here, although the plot-level getters return
	 * FillingMode and MinMaxMode values.
	 */
	void pp_setFillingMode(DisplayedChannel channel, boolean filling);
	void pp_setMinMaxMode(DisplayedChannel channel, boolean minMax);
	void pp_setFilteringMode(DisplayedChannel channel, DisplayedChannel.FilteringMode filteringMode);
	void pp_setTextMode(DisplayedChannel channel, DisplayedChannel.TextMode mode);
	boolean isMeasuredChannelsVisible();
	void setMeasuredChannelsVisible(boolean visible);
	/**
	 * Returns the same IDisplayableChannel type that pp_addMeasuredChannelToPlot takes.
	 */
	List<IDisplayableChannel> getNonDisplayedMeasuredChannels();
	void pp_removeDisplayedChannelFromPlot(DisplayedChannel displayedChannel);
	DisplayedChannel pp_addMeasuredChannelToPlot(IDisplayableChannel dC);
	DisplayMLSHelper getHelper();
	void pp_setOrder(MeasurementPlot plot, DisplayedChannel displayedChannel, int order);
	void pp_clonePlot(MeasurementPlot plot);
	/**
	 * These getters pair with the plot-level setters in IAdvancedUsedInterface, which take only
	 * the mode and no plot argument.
	 */
	DisplayedChannel.DrawingMode pp_getPlotDrawingMode(MeasurementPlot plot);
	DisplayedChannel.DrawingOption pp_getPlotDrawingOption(MeasurementPlot plot);
	DisplayedChannel.FillingMode pp_getPlotFillingMode(MeasurementPlot plot);
	DisplayedChannel.MinMaxMode pp_getPlotMinMaxMode(MeasurementPlot plot);
	DisplayedChannel.FilteringMode pp_getPlotFilteringMode(MeasurementPlot plot);
	JColorChooser pp_getColorChooser();
	void pp_setPlotVerticalAutoScroll(boolean enabled);
	void refreshOptions();
	/**
	 * IAdvancedUsedInterface and IDisplayUsedInterface declare this too.
	 */
	void refreshWindowAdvancedOptionsPanel();
	void pp_selectAllChannels(MeasurementPlot plot);
	void pp_deselectAllChannels(MeasurementPlot plot);
	void refreshCurrentPlotTable();
	void pp_moveRightPlot(MeasurementPlot plot);
	void pp_moveLeftPlot(MeasurementPlot plot);
	ISettings getSettings();
	void pp_setScaleIndex(DisplayedChannel channel, int scaleIndex);
	MeasurementPlot.PlotType getCurrentPlotType();
	boolean newPlotCanBeCreated(MeasurementPlot plot);
	MeasurementConfigurationData getConfiguration();
	MeasurementConfigurationController getController();
	List<DisplayedChannel> getDisplayedChannels(MeasurementPlot plot);
}
