/*
 * Narrows the textual CSV export to one display window. The start and stop times come from the
 * chart group's displayed horizontal range. The columns come only from the channels plotted in the
 * window whose id equals the chart group's id. The inherited writeCsv calls initCsvChannels to
 * fill the id-to-column map, the name list and the text-mode map it passes in, then queries data
 * between the two times.
 */
package com.dradara.measurement.handlers.filehandlers;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.util.List;
import java.util.Map;

/**
 * A File handler for exporting a csv with channel values in a textual representation (e.g. boolean values as on/off or 
 * double values with specific commas). 
 * It takes into consideration the formatting selected in MCP by the user. The export covers only the visible time period. 
 */
public class TextualMeasuredDataCurrViewFileHandler extends TextualMeasuredDataFileHandler {
    
    /**
     * The times are taken as the displayed range reports them, whereas the base class exports from
     * 0 to stop minus start.
     */
    @Override
    public Long getStartTime(Measurement measurement, ChartGroupData displayData) {
        return displayData.getDisplayedHorizontalRange().getFromTime();
    }
    
    @Override
    public Long getStopTime(Measurement measurement, ChartGroupData displayData) {
        return displayData.getDisplayedHorizontalRange().getToTime();
    }
    
    @Override
    protected int initCsvChannels(MeasurementContainer measurementContainer, ChartGroupData displayData, Map<Integer, Integer> chId2index, List<String> names, Map<Integer, DisplayedChannel.TextMode> channelDataType) {
        int i = 0;
        MeasurementWindow currentMW = null;
        
        for (MeasurementWindow displayWindow : measurementContainer.getMcd().getDisplayConfiguration().getWindows()) {
            // The first window with a matching id is used.
            if (displayWindow.getId() == displayData.getId()) {
                currentMW = displayWindow;
                break;
            }
        }
        
        // If no window matches, nothing is added and 0 is returned, so the export has only the
        // timestamp column.
        if (currentMW != null) {
            List<IDisplayableChannel> channels = measurementContainer.getProperties().getMcc().getDisplayConfigurationHandler().collectDisplayableChannels(
                    measurementContainer, measurementContainer.getMcd(), measurementContainer.getProperties().getMcc());
            // Short names are created over all displayable channels, not just this window's.
            DisplayMLSHelper shortNames = new DisplayMLSHelper();
            shortNames.createShortNames(channels, new MLSHandler(measurementContainer.getProperties().getMcc().getDataSourceHandlerContainer(),
                    measurementContainer.getProperties().getMcc().getChannelHandler()));
            
            for (MeasurementPlot plot : currentMW.getPlots()) {
                for (DisplayedChannel displayedChannel : plot.getDisplayedChannels()) {
                    IDisplayableChannel channel = displayedChannel.getDisplayableChannel();
                    int id = channel.getId();
                    // A channel shown in several plots gets one column. For example, if channel 7
                    // is in plot A and then plot B, its index and text mode come from A.
                    if (!chId2index.containsKey(id)) {
                        // Indices run from 0 in plot order, matching the name order after the
                        // timestamp column.
                        chId2index.put(id, i++);
                        names.add(shortNames.getShortName(channel));
                        channelDataType.put(id, displayedChannel.getTextMode());
                    }
                }
            }
        }
        // The column count becomes the length of each row's values array.
        return i;
    }

}
