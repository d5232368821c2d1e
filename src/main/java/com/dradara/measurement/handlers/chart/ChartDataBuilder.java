/*
 * Turns a measurement configuration's display setup into chart data: one ChartGroupData per
 * displayed window, one ChartPlotData per kept plot and one ChartChannelData per displayed
 * channel. build walks the windows from getDisplayedWindow, each group walks its window's plots,
 * and each plot walks the channels from getDisplayedChannels, so subclasses can filter at both
 * hooks. Each window, kept plot, displayed channel and displayable channel met on the way is
 * registered with the configuration. Vertical scales are created on demand, one per scale index
 * within a plot.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.property.DisplayableChannelMap;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ScaleHandler;
import com.dradara.util.ui.chart.ui.TooltipHelper;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ChartDataBuilder {
	protected final MeasurementProperties properties;
	public ChartDataBuilder(MeasurementProperties properties) {
		super();
		this.properties = properties;
	}
	
	public ChartDataContainer build(MeasurementConfigurationData mcd, DisplayableChannelMap mcm, DisplayMLSHelper helper) {
		ChartDataContainer cdc = new ChartDataContainer();
		List<ChartGroupData> result = new ArrayList<>();
		DisplayConfiguration dc = mcd.getDisplayConfiguration();
		// Without a display configuration the container still gets a group list, left empty.
		if (dc != null) {
			for (MeasurementWindow mw: getDisplayedWindow(dc)) {
				result.add(createChart_createChartData_ChartGroup(mcd, mw, cdc, mcm, helper));
			}
		}
		cdc.setChartGroupDataList(result);
		return cdc;
	}
	
	protected ChartGroupData createChart_createChartData_ChartGroup(MeasurementConfigurationData mcd, MeasurementWindow mw, ChartDataContainer cdc, DisplayableChannelMap mcm, DisplayMLSHelper helper) {	
		mcd.registerMeasurementElement(mw);
		ChartGroupData cgData = new ChartGroupData();
		cgData.setId(mw.getId());
		// Each group starts with the fixed range 0 to 20000 as both its displayed and its whole
		// horizontal range.
		cgData.setDisplayedHorizontalRange(new TimeRange(0L, 20000L));
		cgData.setWholeHorizontalRange(new TimeRange(0L, 20000L));
	
		for (MeasurementPlot mp: mw.getPlots()) {
			// The condition reduces to "has channels, but getDisplayedChannels returns none". So a
			// plot is skipped only when filtering removes all its channels, and a plot with no
			// channels at all is still added as an empty plot.
			if (!mp.getDisplayedChannels().isEmpty() && (mp.getDisplayedChannels().isEmpty() || getDisplayedChannels(mp).isEmpty())) {
				continue;
			}
			cgData.getPlots().add(createChart_createChartData_ChartPlotData(mcd, mw, mp, cdc, mcm, helper));
		}
		// A window without a full name is named by its id; for example, id 7 gives "7".
		cgData.setName(mw.getFullName() == null ? "" + mw.getId() : mw.getFullName());
		return cgData;
	}
	
	protected ChartPlotData createChart_createChartData_ChartPlotData(MeasurementConfigurationData mcd, MeasurementWindow mw, MeasurementPlot mp, ChartDataContainer cdc,  DisplayableChannelMap mcm, DisplayMLSHelper helper) {
		mcd.registerMeasurementElement(mp);
		ChartPlotData plot = new ChartPlotData();
		plot.setId(mp.getId());
		plot.setName(mp.getFullName());
		// Any plot type other than ANALOG maps to LOGICAL.
		plot.setType(mp.getType() == MeasurementPlot.PlotType.ANALOG ? ChartPlotData.TYPE.ANALOG : ChartPlotData.TYPE.LOGICAL);
		plot.getTableData().setOrientation(mw.getChannelListPosition() == MeasurementWindow.ChannelListPosition.RIGHT ? ChartTableInformation.TABLE_ORIENTATION.RIGHT : ChartTableInformation.TABLE_ORIENTATION.TOP);	

		List<ChartChannelData> data = new ArrayList<>();
		for (DisplayedChannel dc: getDisplayedChannels(mp)) {
			IDisplayableChannel mc = dc.getDisplayableChannel();
			mcd.registerMeasurementElement(dc);
			mcd.registerMeasurementElement(dc.getDisplayableChannel());
			// Channels with the same scale index share one vertical scale. The first channel with
			// a new index creates that scale.
			VerticalScaleData vsd = ScaleHandler.getVerticalScaleByIndex(plot, dc.getScaleIndex());
			if (vsd == null) {
				if (plot.getType() == ChartPlotData.TYPE.ANALOG) {
					plot.addVerticalScale(vsd = ScaleHandler.createNewAnalogVerticalScaleData(dc.getScaleIndex()));
				} else {
					// A new logical scale is given the number of displayed channels in the plot;
					// for example, a plot showing 4 channels passes 4.
					int channelsNum = getDisplayedChannels(mp).size(); //not optimal.... it would be better to calculate only once..
					plot.addVerticalScale(vsd = ScaleHandler.createNewLogicalVerticalScaleData(dc.getScaleIndex(), channelsNum));
				}
			}
			// Tooltip entries come from the channel handler of the data source handler found for
			// the class of the channel's data source.
			LinkedHashMap<String, String> tooltipData = properties.getMcc()
					.getDataSourceHandlerContainer()
					.getDataSourceHandler(mc.getChannel().getDataSource().getClass()).getChannelHandler().getTooltipData(mcd, properties, mc.getChannel());
			if (mc instanceof MeasuredChannelWrapper) {
				Connection conn = ((MeasuredChannelWrapper)mc).getConnection();
				// For a measured channel whose connection is not virtual, the tooltip gets an
				// extra "Connection" entry holding the connection name.
				if (!conn.getDescriptor().isVirtual()) {
					tooltipData.put("Connection", conn.getName());
				}
			}
			// The channel data is keyed by the displayed channel's id and by the map's id for its
			// displayable channel. It is tied to its scale through the scale's id.
			ChartChannelData chd = new ChartChannelData(dc.getId(),
					mcm.getID(dc.getDisplayableChannel()),
					dc.getColor(),
					helper.getShortName(mc),
					TooltipHelper.getTooltip(tooltipData),
					mc.getChannel().getUnit(),
					getType(mp, dc),
					dc.getDrawingMode(),
					dc.getFilteringMode(),
					dc.getFillingMode(),
					dc.getMinMaxMode(),
					dc.getMinMaxColor(),
					dc.getDisplayMode(),
					dc.getTextMode(),
					dc.getDrawingOption(),
					vsd.getId());
			chd.setProperties(mc.getChannel().getProperties());
			data.add(chd);
		}
		plot.setAutoVerticalScroll(mp.isVerticalAutoScrollEnabled());
		plot.setChannels(data);
		plot.setName(mp.getFullName());
		return plot;
	}

	protected ChartChannelData.TYPE getType(MeasurementPlot mp, DisplayedChannel dc) {
		// For data source channels the type follows the channel type code: 0 and 1 give ANALOG, 2
		// gives LOGICAL and 3 gives TRIGGER. Other codes, and channels of any other kind, fall
		// back to the plot's type.
		if (dc.getDisplayableChannel().getChannel() instanceof IDSChannel){
			switch (dc.getDisplayableChannel().getChannel().getChannelType()) {
				case 0:
				case 1:return ChartChannelData.TYPE.ANALOG;
				case 2:return ChartChannelData.TYPE.LOGICAL;
				case 3:return ChartChannelData.TYPE.TRIGGER;
			}
		}
		return mp.getType() == MeasurementPlot.PlotType.ANALOG ? ChartChannelData.TYPE.ANALOG : ChartChannelData.TYPE.LOGICAL;
	}
	
	/**
	 * this method can be used to filter the channels to be displayed
	 */
	public List<DisplayedChannel> getDisplayedChannels(MeasurementPlot measurementPlot) {
		// The default keeps every channel. The result also decides which plots
		// createChart_createChartData_ChartGroup skips, and its size is passed to new logical
		// scales.
		return measurementPlot.getDisplayedChannels();
	}
	
	/**
	 * this method can be used to filter the windows to be displayed
	 */
	public List<MeasurementWindow> getDisplayedWindow(DisplayConfiguration dc) {
		return dc.getWindows();
	}
}
