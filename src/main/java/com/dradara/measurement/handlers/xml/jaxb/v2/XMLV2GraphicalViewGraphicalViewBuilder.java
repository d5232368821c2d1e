/*
 * Converts between the display configuration model and the JAXB classes of the version 2 graphical
 * view schema, in both directions. build turns windows, plots and displayed channels into XML
 * objects. It writes enums as their attribute values, colors as "#RRGGBB" strings, and each
 * displayed channel's measured channel group id. process reverses this: it maps attribute values
 * back with getById and decodes colors. It also registers every window, plot and displayed channel
 * with the MeasurementConfigurationData. Displayed channels resolve their measured channel from
 * that data, so measured channels must be loaded first. Window mode and channel list visibility
 * are read by process, but on writing they are set by the file handler, not by build.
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
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.ObjectFactory;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.XMLV2GraphicalViewDisplayedChannel;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.XMLV2GraphicalViewGraphicalView;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.XMLV2GraphicalViewPlot;
import com.dradara.measurement.configurationdata.jaxb.gen.v2.graphicalview.XMLV2GraphicalViewWindow;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementIDProvider;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Graphical View XML data builder for the schema version 2.
 */
public class XMLV2GraphicalViewGraphicalViewBuilder {
    
    /**
     * Builds the JAXBObject in V2 Version from config data.
     */
    public XMLV2GraphicalViewGraphicalView build(List<MeasurementWindow> windows, Map<Connection, MeasuredChannelGroup> measuredChannelGroups, MeasurementIDProvider measurementIdProvider, ObjectFactory factory) {
        // build leaves window mode and measuredChannelsVisible unset on the view; the file handler
        // fills them in after this method returns.
        XMLV2GraphicalViewGraphicalView view = factory.createXMLV2GraphicalViewGraphicalView();
        for(MeasurementWindow mWindow: windows) {
            XMLV2GraphicalViewWindow window = factory.createXMLV2GraphicalViewWindow();
            window.setId(mWindow.getId());
            window.setName(mWindow.getName());
            // The connection name is copied as is; process turns a null name back into an empty
            // string.
            window.setConnectionName(mWindow.getConnectionName());
            // Enums are stored as their attribute value; process maps each one back with the
            // matching getById.
            window.setChannelListPosition(mWindow.getChannelListPosition().getAttribute());
            window.setActivated(mWindow.isActivated());
            for(MeasurementPlot mPlot: mWindow.getPlots()) {
                XMLV2GraphicalViewPlot plot = factory.createXMLV2GraphicalViewPlot();
                plot.setId(mPlot.getId());
                plot.setName(mPlot.getName());
                plot.setConnectionName(mPlot.getConnectionName());
                plot.setType(mPlot.getType().getAttribute());
                plot.setVerticalAutoScroll(mPlot.isVerticalAutoScrollEnabled());
                for(DisplayedChannel dc: mPlot.getDisplayedChannels()) {
                    XMLV2GraphicalViewDisplayedChannel displayedChannel = factory.createXMLV2GraphicalViewDisplayedChannel();
                    displayedChannel.setId(dc.getId());
                    // Refers to the measured channel by the wrapper's id; process resolves this id
                    // with getMeasurementElement.
                    displayedChannel.setMeasuredChannelIDRef(dc.getDisplayableChannel().getId());
                    //search the measured channel group id
                    displayedChannel.setMeasuredChannelGroupIDRef(getMeasuredChannelGroupId(((MeasuredChannelWrapper)dc.getDisplayableChannel()).getMeasuredChannel(), measuredChannelGroups));
                    
                    // Each color component is written as two uppercase hex digits, so (255, 128,
                    // 0) becomes "#FF8000". Alpha is dropped. Color.decode in process reads the
                    // string back.
                    displayedChannel.setColor(String.format("#%02X%02X%02X", dc.getColor().getRed(), dc.getColor().getGreen(), dc.getColor().getBlue()));
                    displayedChannel.setDisplayMode(dc.getDisplayMode().getAttribute());
                    displayedChannel.setDrawingMode(dc.getDrawingMode().getAttribute());
                    displayedChannel.setDrawingOption(dc.getDrawingOption().getAttribute());
                    displayedChannel.setFiltering(dc.getFilteringMode().getAttribute());
                    displayedChannel.setFillingMode(dc.getFillingMode().getAttribute());
                    displayedChannel.setMinMaxMode(dc.getMinMaxMode().getAttribute());
                    // The min/max color is written only when it was marked modified. A channel
                    // read without one keeps a null color and a false flag, and stays without one
                    // after writing.
                    if(dc.isModifiedMinMaxColor()) {
                        displayedChannel.setMinMaxColor(String.format("#%02X%02X%02X", dc.getMinMaxColor().getRed(), dc.getMinMaxColor().getGreen(), dc.getMinMaxColor().getBlue()));
                    }
                    displayedChannel.setTextMode(dc.getTextMode().getAttribute());
                    displayedChannel.setOrder(dc.getOrder());
                    displayedChannel.setScaleId(dc.getScaleIndex());
                    // JAXB list getters return the live list, so adding to it fills the plot in
                    // place; the same holds for windows and plots below.
                    plot.getDisplayedChannel().add(displayedChannel);
                }
                window.getPlot().add(plot);
            }
            view.getWindow().add(window);
        }
        return view;
    }
    
    /**
     * Loads the GraphicalView Configuration from the version 2 of the xml.
     */
    public DisplayConfiguration process(XMLV2GraphicalViewGraphicalView xDConfig, MeasurementConfigurationData mcd) throws IOException {
        
        // Sets the Window Mode    
        DisplayConfiguration.WindowMode windowMode = DisplayConfiguration.WindowMode.getById(xDConfig.getWindowMode());
        // Sets the visibility of the ChannelList
        boolean measuredChannelsVisible = xDConfig.isMeasuredChannelsVisible();
        // Here the configuration is constructed directly with its window mode, without going
        // through a handler.
        DisplayConfiguration dConfig = new DisplayConfiguration(windowMode);
        dConfig.setMeasuredChannelsVisible(measuredChannelsVisible);
        
        List<MeasurementWindow> windows = new ArrayList<>();
        // Read Windows from the File
        for(XMLV2GraphicalViewWindow xWindow: xDConfig.getWindow()) {
            MeasurementWindow.ChannelListPosition channelListPosition = MeasurementWindow.ChannelListPosition.getById(xWindow.getChannelListPosition());
            MeasurementWindow window = new MeasurementWindow(channelListPosition);
            window.setId(xWindow.getId());
            // Registered after setId so the data object records the id read from the file.
            mcd.registerExistingMeasurementElement(window);
            window.setActivated(xWindow.isActivated());
            window.setName(xWindow.getName());
            // A missing connection name is stored as an empty string.
            window.setConnectionName(xWindow.getConnectionName() == null ? "" : xWindow.getConnectionName());
            //Read Plots from the File
            List<MeasurementPlot> plots = new ArrayList<>();
            for(XMLV2GraphicalViewPlot xPlot: xWindow.getPlot()) {
                MeasurementPlot plot = new MeasurementPlot();
                plot.setId(xPlot.getId());
                mcd.registerExistingMeasurementElement(plot);
                plot.setName(xPlot.getName());
                plot.setConnectionName(xPlot.getConnectionName() != null ? xPlot.getConnectionName() : "");
                plot.setType(MeasurementPlot.PlotType.getById(xPlot.getType()));
                plot.setVerticalAutoScrollEnabled(xPlot.isVerticalAutoScroll());
                // Read DisplayedChannel from the File
                for(XMLV2GraphicalViewDisplayedChannel xDispChannel: xPlot.getDisplayedChannel()) {
                    // The referenced measured channel must already be registered in mcd. A null
                    // result fails at the channel type check below, and an element of another type
                    // fails at the cast.
                    MeasuredChannel channel = (MeasuredChannel) mcd.getMeasurementElement(xDispChannel.getMeasuredChannelIDRef());
                    Color color = Color.decode(xDispChannel.getColor());
                    boolean logical = channel.getChannel().getChannelType() == 2;
                    // Only the filling mode has an explicit fallback here, NORMAL. The other mode
                    // attributes are passed to their getById unchecked, so how a missing attribute
                    // is handled depends on those lookups.
                    DisplayedChannel.DisplayMode displayMode = DisplayedChannel.DisplayMode.getById(xDispChannel.getDisplayMode());
                    DisplayedChannel.TextMode textMode = DisplayedChannel.TextMode.getById(xDispChannel.getTextMode());
                    DisplayedChannel.DrawingMode drawingMode = DisplayedChannel.DrawingMode.getById(xDispChannel.getDrawingMode());
                    DisplayedChannel.DrawingOption drawingOption = DisplayedChannel.DrawingOption.getById(xDispChannel.getDrawingOption());
                    DisplayedChannel.FilteringMode filteringMode = DisplayedChannel.FilteringMode.getById(xDispChannel.getFiltering());
                    DisplayedChannel.FillingMode fillingMode = xDispChannel.getFillingMode() != null ? DisplayedChannel.FillingMode.getById(xDispChannel.getFillingMode()) : DisplayedChannel.FillingMode.NORMAL;
                    DisplayedChannel.MinMaxMode minMaxMode = DisplayedChannel.MinMaxMode.getById(xDispChannel.getMinMaxMode());
                    boolean modifiedColor = false;
                    Color minMaxColor;
                    // An explicit min/max color marks the channel as modified, so build writes it
                    // back; without one the color stays null.
                    if(xDispChannel.getMinMaxColor() != null) {
                        minMaxColor = Color.decode(xDispChannel.getMinMaxColor());
                        modifiedColor = true;
                    } else {
                        minMaxColor = null;
                    }
                    int order = xDispChannel.getOrder();
                    DisplayedChannel dc = new DisplayedChannel(order, new MeasuredChannelWrapper(channel), color, logical, displayMode, textMode, drawingMode, filteringMode, fillingMode, minMaxMode, minMaxColor, modifiedColor, drawingOption);
                    dc.setId(xDispChannel.getId());
                    // A missing scale id puts the channel on scale index 0, matching what build
                    // writes from getScaleIndex.
                    if(xDispChannel.getScaleId() != null) {
                        dc.setScaleIndex(xDispChannel.getScaleId());
                    } else {
                        dc.setScaleIndex(0);
                    }
                    mcd.registerExistingMeasurementElement(dc);
                    plot.addDisplayedChannel(dc);
                } //DisplaydChannel end
                plots.add(plot);
            } // Plot end
        window.setPlots(plots);
        windows.add(window);
        // The same list is passed on every window pass, so the final state holds every window.
        // With zero windows it is never called, and the constructor's defaults remain.
        dConfig.setWindows(windows);
        } //Window end

        return dConfig;
    }
    
    
    /**
     * Returns measuredChannelGroupId from a given {@link MeasuredChannel}.
     * @param mc Measured channel for which we need the measured channel group id
     * @param measuredChannelGroups Map with all measuredChannelGroups
     * @return the id of the associated measuredChannelGroup
     */
    private static int getMeasuredChannelGroupId (MeasuredChannel mc, Map<Connection, MeasuredChannelGroup> measuredChannelGroups) {
        //search the measured channel group id
        int result = -1;
        // Groups are visited in the map's value order and matched by reference. For example, if
        // the channel sits in the second group with id 7, the first group is scanned fully, the
        // second sets 7, and the next outer pass breaks. Returns -1 when nothing matches.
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
