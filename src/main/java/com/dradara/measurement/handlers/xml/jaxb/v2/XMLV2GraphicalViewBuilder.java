/*
 * Reads a version 2 graphical view XML object back into a DisplayConfiguration; the writing
 * direction is not available here. process walks the XML tree window by window, plot by plot and
 * displayed channel by displayed channel. Each window, plot and displayed channel is registered
 * with the MeasurementConfigurationData under the id read from the file. Displayed channels look
 * up their measured channel by id in that same data, so the measured channels must be registered
 * before process runs. Most optional attributes fall back to fixed defaults when absent.
 */
package com.dradara.measurement.handlers.xml.jaxb.v2;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2DisplayedChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2GraphicalView;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Plot;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.XMLV2Window;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;
import com.dradara.measurement.property.MeasurementContainer;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Graphical View XML data builder for the schema version 2.
 *
 */
public class XMLV2GraphicalViewBuilder {
    
    /**
     * Building is not supported; always throws.
     */
    public XMLV2GraphicalView build(List<MeasurementWindow> windows, Map<Connection, MeasuredChannelGroup> measuredChannelGroups, MeasurementIDProvider measurementIdProvider, ObjectFactory factory) {
        // No XML object is ever produced, so this class can only be used for reading.
        throw new UnsupportedOperationException("Not supported any more.");
    }
    
    /**
     * Loads the GraphicalView Configuration from the version 2 of the xml.
     */
    public DisplayConfiguration process(MeasurementContainer mc, XMLV2GraphicalView xDConfig, MeasurementConfigurationData mcd) throws IOException {
        
        //Read Windows
        DisplayConfiguration.WindowMode windowMode = DisplayConfiguration.WindowMode.getById(xDConfig.getWindowMode());
        boolean measuredChannelsVisible = xDConfig.isMeasuredChannelsVisible();
        // The empty configuration comes from the display configuration handler reached through the
        // container, so mc must carry properties with that handler. Window mode and channel list
        // visibility are set on it before any window is added.
        DisplayConfigurationHandler dch = mc.getProperties().getMcc().getDisplayConfigurationHandler();
        DisplayConfiguration dConfig = dch.createConfiguration();
        dConfig.setWindowMode(windowMode);
        dConfig.setMeasuredChannelsVisible(measuredChannelsVisible);
        List<MeasurementWindow> windows = new ArrayList<>();
        for(XMLV2Window xWindow: xDConfig.getWindow()) {
            MeasurementWindow.ChannelListPosition channelListPosition = MeasurementWindow.ChannelListPosition.getById(xWindow.getChannelListPosition());
            MeasurementWindow window = new MeasurementWindow(channelListPosition);
            window.setId(xWindow.getId());
            // Registered only after setId, so the data object sees the id from the file rather
            // than a default one.
            mcd.registerExistingMeasurementElement(window);
            window.setActivated(xWindow.isActivated());
            window.setName(xWindow.getName());
            // A missing connection name becomes an empty string, so the model never holds null
            // here.
            window.setConnectionName(xWindow.getConnectionName() == null ? "" : xWindow.getConnectionName());
            //Read Plots
            List<MeasurementPlot> plots = new ArrayList<>();
            for(XMLV2Plot xPlot: xWindow.getPlot()) {
                MeasurementPlot plot = new MeasurementPlot();
                plot.setId(xPlot.getId());
                mcd.registerExistingMeasurementElement(plot);
                plot.setName(xPlot.getName());
                plot.setConnectionName(xPlot.getConnectionName() != null ? xPlot.getConnectionName() : "");
                plot.setType(MeasurementPlot.PlotType.getById(xPlot.getType()));
                plot.setVerticalAutoScrollEnabled(xPlot.isVerticalAutoScroll());
                //Read DisplaydChannel
                for(XMLV2DisplayedChannel xDispChannel: xPlot.getDisplayedChannel()) {
                    // The referenced measured channel must already be registered in mcd under this
                    // id. If the lookup yields null, the call on the channel two lines down throws
                    // a NullPointerException. If it yields another element type, the cast throws a
                    // ClassCastException.
                    MeasuredChannel channel = (MeasuredChannel) mcd.getMeasurementElement(xDispChannel.getMeasuredChannelIDRef());
                    // Color.decode accepts hex strings such as "#FF8000", which gives red 255,
                    // green 128 and blue 0. A malformed string throws an unchecked
                    // NumberFormatException that is not caught in this method.
                    Color color = Color.decode(xDispChannel.getColor());
                    boolean logical = channel.getChannel().getChannelType() == 2;
                    // Each optional attribute that is absent falls back to a fixed default, for
                    // example TABULAR_AND_CURVE for the display mode and LINEAR for the drawing
                    // mode.
                    DisplayedChannel.DisplayMode displayMode = xDispChannel.getDisplayMode() != null ? DisplayedChannel.DisplayMode.getById(xDispChannel.getDisplayMode()) : DisplayedChannel.DisplayMode.TABULAR_AND_CURVE;
                    DisplayedChannel.TextMode textMode = xDispChannel.getTextMode() != null ? DisplayedChannel.TextMode.getById(xDispChannel.getTextMode()) : DisplayedChannel.TextMode.UNDEFINED;
                    DisplayedChannel.DrawingMode drawingMode = xDispChannel.getDrawingMode() != null ? DisplayedChannel.DrawingMode.getById(xDispChannel.getDrawingMode()) : DisplayedChannel.DrawingMode.LINEAR;
                    DisplayedChannel.DrawingOption drawingOption = xDispChannel.getDrawingOption() != null ? DisplayedChannel.DrawingOption.getById(xDispChannel.getDrawingOption()) : DisplayedChannel.DrawingOption.NONE;
                    DisplayedChannel.FilteringMode filteringMode = xDispChannel.getFiltering() != null ? DisplayedChannel.FilteringMode.getById(xDispChannel.getFiltering()) : DisplayedChannel.FilteringMode.FILTER;
                    DisplayedChannel.FillingMode fillingMode = xDispChannel.getFillingMode() != null ? DisplayedChannel.FillingMode.getById(xDispChannel.getFillingMode()) : DisplayedChannel.FillingMode.NORMAL;
                    DisplayedChannel.MinMaxMode minMaxMode = xDispChannel.getMinMaxMode() != null ? DisplayedChannel.MinMaxMode.getById(xDispChannel.getMinMaxMode()) : DisplayedChannel.MinMaxMode.NORMAL;
                    // The flag records whether the file carried an explicit min/max color. The
                    // writer uses it, through isModifiedMinMaxColor, to decide whether to write
                    // that color back.
                    boolean modifiedColor = false;
                    Color minMaxColor;
                    if(xDispChannel.getMinMaxColor() != null) {
                        minMaxColor = Color.decode(xDispChannel.getMinMaxColor());
                        modifiedColor = true;
                    } else {
                        minMaxColor = null;
                    }
                    int order = xDispChannel.getOrder();
                    // Each displayed channel gets its own new wrapper around the shared measured
                    // channel; the writer later casts getDisplayableChannel back to
                    // MeasuredChannelWrapper.
                    DisplayedChannel dc = new DisplayedChannel(order, new MeasuredChannelWrapper(channel), color, logical, displayMode, textMode, drawingMode, filteringMode, fillingMode, minMaxMode, minMaxColor, modifiedColor, drawingOption);
                    dc.setId(xDispChannel.getId());
                    // Files without a scale id put the channel on scale index 0.
                    if(xDispChannel.getScaleId() != null) {
                        dc.setScaleIndex(xDispChannel.getScaleId());
                    } else {
                        dc.setScaleIndex(0);
                    }
                    // Registered after its id is set, in the same way as windows and plots.
                    mcd.registerExistingMeasurementElement(dc);
                    plot.addDisplayedChannel(dc);
                } //DisplaydChannel end
                plots.add(plot);
            } // Plot end
            window.setPlots(plots);
            windows.add(window);
            // The same growing list is handed over on every window pass, so after the loop the
            // configuration holds all windows. With zero windows the call never happens, and the
            // configuration keeps whatever windows the handler created it with.
            dConfig.setWindows(windows);
        } //Window end
        return dConfig;
    }
    
    /**
     * Scans the groups in the map's value order and compares channels by reference with ==, not
     * equals. Returns -1 when the map is empty or no group holds this exact instance. The outer
     * check stops scanning the remaining groups once a match is found.
     */
    private static int getMeasuredChannelGroupId(MeasuredChannel mc, Map<Connection, MeasuredChannelGroup> measuredChannelGroups) {
        //search the measured channel group id
        int result = -1;
        for(MeasuredChannelGroup mcg: measuredChannelGroups.values()) {
            if(result != -1) {
                break;
            }
            Iterator<MeasuredChannel> mcIterator = mcg.getMeasuredChannels().iterator();
            while(mcIterator.hasNext()) {
                MeasuredChannel actMc = mcIterator.next();
                if(mc == actMc) {
                    result = mcg.getId();
                    break;
                }
            }
        }
        return result;
    }
}
