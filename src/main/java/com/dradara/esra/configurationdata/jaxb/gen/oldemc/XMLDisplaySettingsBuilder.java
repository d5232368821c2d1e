/*
 * Converts a measurement configuration's display setup into an XMLDisplaySettings tree: one window
 * entry per window, with plot entries and channel entries beneath them. An imported chart
 * container on the display configuration takes the place of the one passed in. If the container's
 * groups match the configured windows by id and plot count, geometry, cursor and vertical ranges
 * come from the chart data. Otherwise windows are built from the configuration alone, with fixed
 * ranges and no geometry. In both paths each plot's channels are sorted, mapped to aliases, and
 * their last drawing mode and option pick the offline drawing mode string.
 */
package com.dradara.esra.configurationdata.jaxb.gen.oldemc;

import com.dradara.esra.handlers.xml.ST03AConfigurationHelper;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.DisplayedChannel.DisplayMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementPlot.PlotType;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;

import java.awt.Color;
import java.util.HashMap;

public class XMLDisplaySettingsBuilder {

	/**
	 * Strings returned by setOfflineDrawingMode and written as the plot's offline drawing mode.
	 */
	private static final String LINEAR_INTERPOLATION_WITH_SAMPLES = "LINEAR_INTERPOLATION_WITH_SAMPLES";
	private static final String LINEAR_INTERPOLATION = "LINEAR_INTERPOLATION";
	private static final String SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLE = "SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLES";
	private static final String SAMPLE_AND_HOLD_INTERPOLATION = "SAMPLE_AND_HOLD_INTERPOLATION";
	private static final String SAMPLE_ONLY = "SAMPLE_ONLY";
	// Border in pixels subtracted from the plot size to get the graphics area
	private static final int BORDER = 7;

	/**
	 * Every XML element is created through the given factory, and aliases are resolved with
	 * aliasNameMap. cdc may be null, which selects the configuration-only path. A configuration
	 * with no windows yields settings with an empty window list.
	 */
	public XMLDisplaySettings build(MeasurementConfigurationData mcd, ChartDataContainer cdc, HashMap<Integer, String> aliasNameMap,
			ObjectFactory factory) {
		XMLDisplaySettings displaySettings = factory.createXMLDisplaySettings();
		DisplayConfiguration display = mcd.getDisplayConfiguration();
		// The imported container is checked first, so it wins over the cdc argument whenever
		// present.
		if (mcd.getDisplayConfiguration().getImportedChartDataContainer() != null) {
			cdc = mcd.getDisplayConfiguration().getImportedChartDataContainer();
		}
		// Chart data is used only when isUpdatedChartDataContainer confirms every group has a
		// matching window with the same number of plots.
		if (cdc != null && isUpdatedChartDataContainer(cdc, display)) {
			for (ChartGroupData cgd : cdc.getChartGroupDataList()) {
				// measWindow is never null here, since the check above returns false if any group
				// id lacks a window.
				MeasurementWindow measWindow = display.getWindows().stream().filter(w -> cgd.getId() == w.getId()).findFirst().orElse(null);
				XMLDisplayWindowProperties wProperties = factory.createXMLDisplayWindowProperties();
				wProperties.setIconified(false);
				wProperties.setName(cgd.getName());
				wProperties.setTimeCursorPosition(cgd.getCursorPosition());
				wProperties.setFromTime(0);
				wProperties.setToTime(0);
				wProperties.setOnlineMode(true);
				// Set by OR over the window's matched plots: true if any of them has vertical auto
				// scroll enabled.
				boolean verticalAutoScale = false;
				wProperties.setWindowHeight(cgd.getHeight());
				wProperties.setWindowWidth(cgd.getWidth());
				wProperties.setWindowPositionX(cgd.getX());
				wProperties.setWindowPositionY(cgd.getY());
				wProperties.setVisibility(true);
				for (ChartPlotData cp : cgd.getPlots()) {
					// Chart plots whose id matches no configured plot are skipped, so a window can
					// end up with fewer plot entries than the chart group has.
					MeasurementPlot measPlot = measWindow.getPlots().stream().filter(p -> p.getId() == cp.getId()).findFirst().orElse(null);
					if (measPlot != null) {
						verticalAutoScale = verticalAutoScale || measPlot.isVerticalAutoScrollEnabled();
						XMLPlotProperties plot = factory.createXMLPlotProperties();
						plot.setShowSamplesOnly(Boolean.FALSE);
						plot.setDrawGrid(Boolean.TRUE);
						plot.setType(measPlot.getType().toString().toUpperCase());
						plot.setErrorChannelsVisible(true);
						plot.setDividerLocation(cp.getDividerLocation());
						plot.setChannelListVisible(cp.getMode() != ChartPlotData.MODE.DRAWING);
						// The channel list height is the divider location minus one, e.g. a
						// divider at 120 gives 119.
						plot.setChannelListHeight(cp.getDividerLocation() - 1);
						// One BORDER is taken off per plot in the group, e.g. height 400 with 3
						// plots gives 400 - 21 = 379; the width loses a single BORDER.
						plot.setGraphicsHeight(cp.getHeight() - cgd.getPlots().size() * BORDER);
						plot.setGraphicsWidth(cp.getWidth() - BORDER);
						plot.setPlotHeight(cp.getHeight());
						plot.setPlotWidth(cp.getWidth());
						// The bounds start inverted so the first scale sets both; scales of [-5,
						// 10] and [0, 50] give the range -5 to 50.
						double verticalRangeLowerValue = Integer.MAX_VALUE;
						double verticalRangeUpperValue = Integer.MIN_VALUE;

						for (VerticalScaleData vsd : cp.getVerticalScaleDataList()) {
							double lower = vsd.getDisplayedRange().getLowerValue();
							double upper = vsd.getDisplayedRange().getUpperValue();
							if (lower < verticalRangeLowerValue) {
								verticalRangeLowerValue = lower;
							}
							if (upper > verticalRangeUpperValue) {
								verticalRangeUpperValue = upper;
							}
						}
						// Without scales the sentinels would remain, so a default range of 0 to
						// 300 is used.
						if (cp.getVerticalScaleDataList().isEmpty()) {
							verticalRangeLowerValue = 0;
							verticalRangeUpperValue = 300;
						}
						// Logical plots have their upper bound lowered by one, e.g. 0..300 becomes
						// 0..299.
						if (measPlot.getType() == PlotType.LOGICAL) {
							verticalRangeUpperValue -= 1;
						}
						plot.setVerticalRangeLowerValue(verticalRangeLowerValue);
						plot.setVerticalRangeUpperValue(verticalRangeUpperValue);
						// Sorts by descending order value, so orders 3, 1, 2 are emitted as 3, 2,
						// 1.
						measPlot.getDisplayedChannels().sort((dCh1, dCh2) -> -Integer.compare(dCh1.getOrder(), dCh2.getOrder()));
						boolean channelListVisible = false;
						// The loop overwrites these whenever a channel differs, so they end as the
						// last channel's (lowest order) values, or LINEAR and X if the plot has no
						// channels.
						DrawingMode drawingMode = DrawingMode.LINEAR;
						DrawingOption drawingOption = DrawingOption.X;
						for (DisplayedChannel dCh : measPlot.getDisplayedChannels()) {
							XMLDisplayableChannel channel = factory.createXMLDisplayableChannel();
							// The cast requires the looked-up element to be a MeasuredChannel; any
							// other type throws ClassCastException.
							MeasuredChannel measCh = (MeasuredChannel) mcd.getMeasurementIdProvider()
									.getMeasurementElement(dCh.getDisplayableChannel().getId());
							// The alias is looked up by the underlying channel's id, not by the
							// displayed channel's id.
							channel.setChannelAlias(ST03AConfigurationHelper.getChannelName(aliasNameMap, measCh.getChannel().getId()));
							channel.setIsDisplayed(dCh.getDisplayMode() != DisplayMode.NONE);
							final Color color = dCh.getColor();
							channel.setColorR(color.getRed());
							channel.setColorG(color.getGreen());
							channel.setColorB(color.getBlue());
							channel.setFormat(dCh.getTextMode().getAttribute().toUpperCase());
							// Each channel gets an identity transformer: factor 1, offset 0.
							XMLDisplayTransformer dt = factory.createXMLDisplayTransformer();
							dt.setFactor(1.0);
							dt.setOffset(0.0);
							dt.setIsDefault(false);
							channel.setDisplayTransformer(dt);
							plot.getDisplayableChannel().add(channel);
							// Becomes true once any channel has a display mode other than NONE.
							if (!channelListVisible && dCh.getDisplayMode() != DisplayMode.NONE) {
								channelListVisible = true;
							}
							if (dCh.getDrawingMode() != drawingMode) {
								drawingMode = dCh.getDrawingMode();
							}
							if (drawingOption != dCh.getDrawingOption()) {
								drawingOption = dCh.getDrawingOption();
							}
						}
						// Replaces the mode-based value set before the channel loop.
						plot.setChannelListVisible(channelListVisible);
						plot.setOfflineDrawingMode(setOfflineDrawingMode(measPlot, drawingMode, drawingOption));
						wProperties.getPlotProperties().add(plot);
					}
				}
				wProperties.setVerticalAutoScale(verticalAutoScale);
				displaySettings.getDisplayWindowProperties().add(wProperties);
			}
		} else {
			// In this path no window width, height or position is set.
			for (MeasurementWindow window : display.getWindows()) {
				XMLDisplayWindowProperties wProperties = factory.createXMLDisplayWindowProperties();
				wProperties.setIconified(false);
				wProperties.setName(window.getName());
				wProperties.setTimeCursorPosition(window.getCursorPosition());
				wProperties.setFromTime(0);
				wProperties.setToTime(0);
				wProperties.setOnlineMode(true);
				wProperties.setVisibility(true);
				boolean verticalAutoScale = false;
				for (MeasurementPlot mPlot : window.getPlots()) {
					XMLPlotProperties plot = factory.createXMLPlotProperties();
					verticalAutoScale = verticalAutoScale || mPlot.isVerticalAutoScrollEnabled();
					plot.setShowSamplesOnly(Boolean.FALSE);
					plot.setDrawGrid(Boolean.TRUE);
					plot.setType(mPlot.getType().toString().toUpperCase());
					plot.setErrorChannelsVisible(true);
					// Every plot gets the fixed range -1 to 300, whatever its type, and no
					// graphics or plot sizes are set.
					plot.setVerticalRangeLowerValue(-1.0);
					plot.setVerticalRangeUpperValue(300.0);
					boolean channelListVisible = false;
					DrawingMode drawingMode = DrawingMode.LINEAR;
					DrawingOption drawingOption = DrawingOption.X;
					mPlot.getDisplayedChannels().sort((dCh1, dCh2) -> -Integer.compare(dCh1.getOrder(), dCh2.getOrder()));
					for (DisplayedChannel dCh : mPlot.getDisplayedChannels()) {
						XMLDisplayableChannel channel = factory.createXMLDisplayableChannel();
						MeasuredChannel measCh = (MeasuredChannel) mcd.getMeasurementIdProvider()
								.getMeasurementElement(dCh.getDisplayableChannel().getId());
						channel.setChannelAlias(ST03AConfigurationHelper.getChannelName(aliasNameMap, measCh.getChannel().getId()));
						channel.setIsDisplayed(dCh.getDisplayMode() != DisplayMode.NONE);
						final Color color = dCh.getColor();
						channel.setColorR(color.getRed());
						channel.setColorG(color.getGreen());
						channel.setColorB(color.getBlue());
						channel.setFormat(dCh.getTextMode().getAttribute().toUpperCase());
						XMLDisplayTransformer dt = factory.createXMLDisplayTransformer();
						dt.setFactor(1.0);
						dt.setOffset(0.0);
						dt.setIsDefault(false);
						channel.setDisplayTransformer(dt);
						plot.getDisplayableChannel().add(channel);
						if (!channelListVisible && dCh.getDisplayMode() != DisplayMode.NONE) {
							channelListVisible = true;
						}
						if (dCh.getDrawingMode() != drawingMode) {
							drawingMode = dCh.getDrawingMode();
						}
						if (drawingOption != dCh.getDrawingOption()) {
							drawingOption = dCh.getDrawingOption();
						}
					}
					plot.setChannelListVisible(channelListVisible);
					plot.setOfflineDrawingMode(setOfflineDrawingMode(mPlot, drawingMode, drawingOption));
					wProperties.getPlotProperties().add(plot);
				}
				wProperties.setVerticalAutoScale(verticalAutoScale);
				displaySettings.getDisplayWindowProperties().add(wProperties);
			}
		}
		return displaySettings;
	}

	/**
	 * Returns true only when the group list is non-empty, the window and group counts are equal,
	 * and every group id matches a window with the same plot count. For example, 2 windows and 2
	 * groups where one group id matches no window gives false.
	 */
	private static boolean isUpdatedChartDataContainer(ChartDataContainer cdc, DisplayConfiguration display) {
		boolean ret = true;
		if (!cdc.getChartGroupDataList().isEmpty() && display.getWindows().size() == cdc.getChartGroupDataList().size()) {
			for (ChartGroupData cgd : cdc.getChartGroupDataList()) {
				MeasurementWindow measWindow = display.getWindows().stream().filter(w -> cgd.getId() == w.getId()).findFirst().orElse(null);
				if (measWindow == null || (measWindow != null && measWindow.getPlots().size() != cgd.getPlots().size())) {
					ret = false;
				}
			}
		}else {
			ret=false;
		}
		return ret;
	}

	/**
	 * The type-specific rule is checked first, so an analog plot drawn LINEAR with option X yields
	 * SAMPLE_ONLY. A logical plot with the same settings yields LINEAR_INTERPOLATION_WITH_SAMPLES.
	 * HOLD with NONE gives SAMPLE_AND_HOLD_INTERPOLATION for either type.
	 */
	private String setOfflineDrawingMode(MeasurementPlot plot, DrawingMode drawingMode, DrawingOption drawingOption) {
		if ((plot.getType() == PlotType.LOGICAL && drawingMode == DrawingMode.HOLD && drawingOption != DrawingOption.NONE)
				|| (plot.getType() == PlotType.ANALOG && drawingMode == DrawingMode.LINEAR && drawingOption != DrawingOption.NONE)) {
			return SAMPLE_ONLY;
		}

		if (drawingMode == DrawingMode.HOLD && drawingOption == DrawingOption.NONE) {
			return SAMPLE_AND_HOLD_INTERPOLATION;
		}
		if (drawingMode == DrawingMode.HOLD && drawingOption != DrawingOption.NONE) {
			return SAMPLE_AND_HOLD_INTERPOLATION_WITH_SAMPLE;
		}
		if (drawingMode == DrawingMode.LINEAR && drawingOption == DrawingOption.NONE) {
			return LINEAR_INTERPOLATION;
		}
		if (drawingMode == DrawingMode.LINEAR && drawingOption != DrawingOption.NONE) {
			return LINEAR_INTERPOLATION_WITH_SAMPLES;
		}
		// Reached for any drawing mode other than HOLD or LINEAR.
		return SAMPLE_ONLY;
	}

}
