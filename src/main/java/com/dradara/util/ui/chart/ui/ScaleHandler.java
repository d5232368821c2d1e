/*
 * Manages the vertical scales of chart plots: it looks scales up by index or id, and it adds,
 * moves, merges and removes them. It also tracks which scale is selected or in Arrow-X mode,
 * builds scale tooltips and computes grid lines. A new scale takes a free index from 0 to 2 on the
 * left or 3 to 5 on the right. Each ChartChannelData refers to its scale by id, while each
 * DisplayedChannel in the measurement configuration stores the scale's index, so moves and merges
 * rewrite both. The class keeps no mutable state; its methods change the plot, scale and graphic
 * objects passed in. Repaints are then queued through the chart group's draw scheduler onto the
 * Swing thread.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.NumberUtils;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData.POSITION;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.Grid;
import com.dradara.util.ui.chart.ui.scales.VerticalScale;
import com.dradara.util.ui.chart.ui.scales.VerticalScaleContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

public class ScaleHandler {

    /**
     * Label height in pixels for the current screen resolution, derived from a base size of 10;
     * calculateGridsForScale keeps labelled grid steps at least this plus 2 pixels apart.
     */
    public static final float FONT_HEIGHT = ResolutionHandler.calcSizeForResolution(10) + 0.0f;
    /**
     * Above this many channels on one scale, getTooltip shows only a channel count instead of the
     * coloured name table.
     */
    private static final int MAX_CHANNELS_ON_VSCALE_TOOLTIP = 10;

    // first index of the scales on the left side
    public static int getFirstLeftIndex() {
        return 0;
    }

    // first index of the scales on the right side
    public static int getFirstRightIndex() {
        return 3;// scales on the right side start from this ID value
    }

    // get maximum number of scale on one side
    public static int getMaximumNumberOfScaleOnSide() {
        // Together with getFirstRightIndex this bounds new right-side scales to indices 3, 4 and 5
        // in getUnusedScaleId.
        return 3;// maximum scales on one side
    }

    /**
     * Matches on the scale's index, its slot on a side, not on its id; returns the first scale
     * with that index, or null if none has it.
     */
    public static VerticalScaleData getVerticalScaleByIndex(ChartPlotData cpd, int scaleIndex) {
        for (VerticalScaleData vsd : cpd.getVerticalScaleDataList()) {
            if (vsd.getIndex() == scaleIndex) {
                return vsd;
            }
        }
        return null;
    }

    /**
     * Null when no scale has the index, unlike getDisplayedVerticalRangeById, which falls back to
     * a default range.
     */
    public static DoubleRange getDisplayedVerticalRangeByIndex(ChartPlotData cpd, int scaleIndex) {
        VerticalScaleData vsd = getVerticalScaleByIndex(cpd, scaleIndex);
        return vsd != null ? vsd.getDisplayedRange() : null;
    }

    /**
     * Matches on the scale id that ChartChannelData.getScaleId refers to; returns the first match
     * or null.
     */
    public static VerticalScaleData getVerticalScaleById(ChartPlotData cpd, int scaleId) {
        for (VerticalScaleData vsd : cpd.getVerticalScaleDataList()) {
            if (vsd.getId() == scaleId) {
                return vsd;
            }
        }
        return null;
    }

    public static DoubleRange getDisplayedVerticalRangeById(ChartPlotData cpd, int scaleId) {
        VerticalScaleData vsd = getVerticalScaleById(cpd, scaleId);
        // With no scale for the id, an analog plot gets the range 0 to 300 that
        // createNewAnalogVerticalScaleData also uses, and any other plot type gets the logical
        // default sized by its channel count.
        return vsd != null ? vsd.getDisplayedRange() :
            cpd.getType() == ChartPlotData.TYPE.ANALOG ? new DoubleRange(0.0d, 300.0d) : getDefaultLogicalRange(cpd.getChannels().size());
    }

    /**
     * Reorders the scales of the target side after a drag. The source scale is placed at the
     * target scale's slot, or, with no target, added at the end on the left or at the start on the
     * right. Every scale on that side then gets consecutive indices, and the DisplayedChannel
     * entries follow the new indices. Only scales already on the target side are in the list, so a
     * scale arriving from the other side joins it here.
     */
    public static void moveVerticalScale(final ChartHandler ch, final ChartPlotData sourceCPD,
            VerticalScaleData sourceVSD, VerticalScaleData targetVSD, POSITION targetPosition){
        int insertScalePostion = 0;
        // check vertical scale data list on new position
        List<VerticalScaleData> vsdList = getVerticalScales(sourceCPD.getVerticalScaleDataList(), targetPosition);
        // order the vertical scale from index point of view
        Collections.sort(vsdList, (VerticalScaleData first, VerticalScaleData second) -> first.getIndex() - second.getIndex());

        // Both sides insert the same way: removing the source before inserting shifts the target
        // back when the source stood before it. Example with [S, A, T] and T as target: the slot
        // is 2, removal leaves [A, T], insertion gives [A, T, S]; with [T, A, S] the slot is 0 and
        // the result is [S, T, A].
        if(targetPosition == POSITION.LEFT){
            // insert to the target postion
            if(targetVSD != null){
                // get the target position
                insertScalePostion = vsdList.indexOf(targetVSD);

                // first remove source vsd from list so that it can be added at the target position
                vsdList.remove(sourceVSD);

                // insert source vsd at the target position
                vsdList.add(insertScalePostion, sourceVSD);
            } else {
                // add new moved vsd to the plot
                if(!vsdList.contains(sourceVSD)){
                    vsdList.add(sourceVSD);
                }
            }
        } else {
            if(targetVSD != null){
                // get the target position
                insertScalePostion = vsdList.indexOf(targetVSD);

                // first remove source vsd from list so that it can be added at the target position
                vsdList.remove(sourceVSD);

                // insert source vsd at the target position
                vsdList.add(insertScalePostion, sourceVSD);
            } else {
                if(!vsdList.contains(sourceVSD)){
                    // then add new moved vsd to the start of the list
                    vsdList.add(0, sourceVSD);
                }
            }
        }
        // The measurement configuration stores, per displayed channel, the index of its scale, so
        // it is rewritten together with the scale indices below.
        DisplayConfigurationHandler dch = ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler();
        MeasurementPlot mp = dch.getMeasurementPlot(ch.getMc().getMcd(), sourceCPD.getId());
        // Renumbering starts at 0 on the left and at 3 on the right, and increases by one per
        // scale in list order.
        int index = targetPosition == POSITION.LEFT ? getFirstLeftIndex() : getFirstRightIndex();
        // update index and set displayedChannel position
        // check and put all displayed channel into a Map
        HashMap<VerticalScaleData, List<DisplayedChannel>> vsdToChannel = new HashMap<VerticalScaleData, List<DisplayedChannel>>();
        // Channels are looked up by their old indices for every scale before any index changes.
        // Renumbering one scale can give it an index that another scale still holds, and a later
        // lookup would then return that other scale's channels. Example: left scales B at 0 and S
        // at 1, reordered to [S, B], swap indices 1 and 0.
        for(VerticalScaleData vsd : vsdList){
            vsdToChannel.put(vsd, dch.getDisplayedChannelOnVerticalScale(mp.getDisplayedChannels(), vsd.getIndex()));
        }
        // update position, index of vertical scale data
        for(VerticalScaleData vsd : vsdList){
            List<DisplayedChannel> dcList = vsdToChannel.get(vsd);
            vsd.setIndex(index);
            // Setting the side here is what moves a scale that came from the opposite side.
            vsd.setPosition(targetPosition);

            // update displayed channel
            if(dcList != null){
                for(DisplayedChannel dc : dcList){
                    dc.setScaleIndex(index);
                }
            }
            index++;
        }
    }

    // Add a new scale to plot and move the given channels to this new scale. The new scale is on the given side viz.
    // either left or right
    public static void addScale(final ChartGraphic cg, final List<ChartChannelData> channels, final POSITION position) {
        // Nothing happens when every index of the side is taken, because getUnusedScaleId then
        // returns -1. The free value found serves as both the id and the index of the new scale.
        int newScaleID = getUnusedScaleId(cg.getChartPlotData().getVerticalScaleDataList(), position);
        if(newScaleID != -1){
            // All data changes run inside a non-interruptable task on the chart group's draw
            // scheduler, and the repaint is handed from within it to the Swing thread.
            cg.getCh().getChartGroup().getDrawScheduler().submit(new AbstractKBSchedulerTask("Add Scale", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
                @Override
                public void run() {
                    // add new scale to displayed plot
                    final VerticalScaleData newVSD = new VerticalScaleData(newScaleID, position,
                            ScaleHandler.getSelectedVerticalScaleData(cg.getChartPlotData()).getDisplayedRange());
                    // The new scale starts with the displayed range of the currently selected
                    // scale. Each channel then leaves its old scale: its spread-curve entry there
                    // is dropped, its ChartChannelData points at the new id, and its
                    // DisplayedChannel gets the new value as its index.
                    for(ChartChannelData ccd : channels) {
                        VerticalScaleData oldVSD = ScaleHandler.getVerticalScaleById(cg.getChartPlotData(), ccd.getScaleId());
                        if (oldVSD.isSpreadCurves()) {
                            oldVSD.getSpreadCurvesData().removeCurve(ccd.getSourceId());
                        }
                        ccd.setScaleId(newVSD.getId());
                        DisplayedChannel dCh = cg.getCh().getDisplayedChannelByMeasChID(ccd.getSourceId(), cg.getChartPlot());
                        dCh.setScaleIndex(newScaleID);
                    }
                    cg.getChartPlotData().addVerticalScale(newVSD);
                    // remove unused scale
                    Set<Integer> usedScaleIds = new HashSet<Integer>();
                    // Any scale that no channel of the plot points to any more is removed, such as
                    // an old scale whose last channel was just moved; this is not limited to the
                    // scales the moved channels came from.
                    for(ChartChannelData ccd: cg.getChartPlotData().getChannels()) {
                        usedScaleIds.add(ccd.getScaleId());
                    }
                    // Collected first and removed in a separate loop, so the plot's scale list is
                    // not changed while it is being iterated.
                    List<VerticalScaleData> vsdToBeRemoved = new ArrayList<VerticalScaleData>();
                    for(VerticalScaleData vsd: cg.getChartPlotData().getVerticalScaleDataList()) {
                        if (!usedScaleIds.contains(vsd.getId())) {
                            vsdToBeRemoved.add(vsd);
                        }
                    }
                    boolean removedSelectedScale = false;
                    for (VerticalScaleData vsd : vsdToBeRemoved) {
                        cg.getChartPlotData().removeVerticalScale(vsd);
                        removedSelectedScale = removedSelectedScale || vsd.isSelected();
                    }
                    // If a removed scale was the selected one, selection passes to the new scale
                    // so the grid drawer keeps a scale to draw.
                    if (removedSelectedScale) {
                        selectScale(cg, newVSD);
                    }
                    
                    // re calculate all change lines of new scale
                    calculateGridsForScale(newVSD, Math.max(cg.getLeftVerticalScaleContainer().getHeight(), cg.getRightVerticalScaleContainer().getHeight()), cg.getChartPlotData().getType());

                    // redraw
                    cg.getCh().getChartGroup().getDrawScheduler().executeOnSwing(() -> {
                        // Refreshes and validates the scale containers of every plot in the group,
                        // not only this one, before the group itself is validated.
                        for (ChartPlot cp : cg.getCh().getChartGroup().getChartPlots()) {
                            if (cp.getChartGraphic().getLeftVerticalScaleContainer()!=null) {
                                cp.getChartGraphic().getLeftVerticalScaleContainer()
                                        .refreshContent();
                            }
                            if (cp.getChartGraphic().getRightVerticalScaleContainer()!=null) {
                                cp.getChartGraphic().getRightVerticalScaleContainer()
                                        .refreshContent();
                            }
                            cp.getChartGraphic().validate();
                        }
                        cg.validate();
                        // Then this plot's two scale containers and graphic area are redrawn; once
                        // that finishes, the callback refreshes each VerticalScale component on
                        // the Swing thread and updates the look of the graphic's whole component
                        // tree.
                        List<IDrawableObject> doList = new ArrayList<IDrawableObject>();
                        doList.add(cg.getLeftVerticalScaleContainer());
                        doList.add(cg.getRightVerticalScaleContainer());
                        doList.add(cg.getGraphicArea());
                        cg.getCh().refreshUIContent(doList, () -> {
                            cg.getCh().getChartGroup().getDrawScheduler().executeOnSwing(() -> {
                                if (cg.getLeftVerticalScaleContainer() != null) {
                                    for (VerticalScale vs : cg.getLeftVerticalScaleContainer().getVerticalScaleDataToComponent().values()) {
                                        vs.refresh();
                                    }
                                }
                                if (cg.getRightVerticalScaleContainer() != null) {
                                    for (VerticalScale vs : cg.getRightVerticalScaleContainer().getVerticalScaleDataToComponent().values()) {
                                        vs.refresh();
                                    }
                                }
                                SwingUtilities.updateComponentTreeUI(cg);
                            });
                        });
                    });
                }
            });
        }
    }
    
    /**
     * Moves every channel of the source scale onto the target scale and removes the source scale.
     * The DisplayedChannel entries are moved by index first, then the plot's ChartChannelData
     * entries by id. Selection passes to the target before the source is removed.
     */
    public static void mergeVerticalScale(final ChartHandler ch, final ChartGraphic cg, final ChartPlotData sourceCPD,
            VerticalScaleData sourceVSD, VerticalScaleData targetVSD){        
        DisplayConfigurationHandler dch = ch.getMc().getProperties().getMcc().getDisplayConfigurationHandler();
        // update measurement handler
        MeasurementPlot mp = dch.getMeasurementPlot(ch.getMc().getMcd(), sourceCPD.getId());
        List<DisplayedChannel> channelsToBeUpdated = dch.getDisplayedChannelOnVerticalScale(mp.getDisplayedChannels(), sourceVSD.getIndex());
        if(channelsToBeUpdated != null){
            for(DisplayedChannel dc : channelsToBeUpdated){
                dc.setScaleIndex(targetVSD.getIndex());
            }
        }
              
        // When the target spreads its curves, each moved channel that is a drawn non-trigger
        // channel gets a new curve there in the channel's colour.
        for(ChartChannelData ccd : sourceCPD.getChannels()){
            if(ccd.getScaleId() == sourceVSD.getId()){
                ccd.setScaleId(targetVSD.getId());
                // only move non trigger channel curve
                if (targetVSD.isSpreadCurves() && ChartUtil.isDrawnNonTriggerChannel(ccd)) {
                    targetVSD.getSpreadCurvesData().createNewCurve(ccd.getSourceId(), ccd.getColor());
                }
            }
        }
        // set new selected scale
        if(sourceVSD.isSelected()){
            // selectScale only sets the target's flag; the source keeps its own flag but leaves
            // the plot on the next line.
            selectScale(cg, targetVSD);
        }
        sourceCPD.removeVerticalScale(sourceVSD);
    }
    
    /**
     * Scans the side's index range, 0 to 2 on the left or 3 to 5 on the right, and returns the
     * lowest index that no scale on that side holds, or -1 when all are taken. Example: right
     * scales at 3 and 5 give 4.
     */
    private static int getUnusedScaleId(List<VerticalScaleData> scaleList, POSITION position) {
        int min = position == POSITION.LEFT ? getFirstLeftIndex() : getFirstRightIndex();
        int max = position == POSITION.LEFT ? getFirstRightIndex() : getFirstRightIndex()
                + getMaximumNumberOfScaleOnSide();
        for(int i = min; i < max; i++) {
            boolean found = false;
            for(VerticalScaleData vcd: scaleList) {
                if(vcd.getPosition() == position && i == vcd.getIndex()) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts the scales on the given side of each plot in the group and returns the largest count,
     * or 0 for a group without plots.
     */
    public static int getMaximumNumberOfScales(ChartGroupData cgd, POSITION position){
        int maxNumer = 0;
        for (ChartPlotData cpd : cgd.getPlots()) {
            int maxNumerOnPlot = 0;
            for (VerticalScaleData vsd : getVerticalScales(cpd.getVerticalScaleDataList(), position)) {
                if(position == vsd.getPosition()){
                    maxNumerOnPlot += 1;
                }
            }
            maxNumer = Math.max(maxNumer, maxNumerOnPlot);
        }
        return maxNumer;
    }
    /**
     * Returns the default range for a logical plot with n channels
     *
     * @param chNum number of  channels
     * @return logical range
     */
    public static DoubleRange getDefaultLogicalRange(int chNum) {
        // The upper bound is n + (n + 0.5) / 2: two channels give 0.25 to 3.25, three give 0.25 to
        // 4.75, and zero channels give 0.25 to 0.25, a range of zero height.
        return new DoubleRange(0.25d, chNum + (chNum + 0.5) * 0.5);
    }
    
    public static VerticalScaleData createNewAnalogVerticalScaleData(int scaleIndex) {
        // Indices below 3 go on the left and 3 or more on the right; every new analog scale starts
        // at 0 to 300.
        return new VerticalScaleData(scaleIndex, scaleIndex < getFirstRightIndex() ? POSITION.LEFT : POSITION.RIGHT, new DoubleRange(0.0d, 300.0d));
    }

    public static VerticalScaleData createNewLogicalVerticalScaleData(int scaleIndex, int numberOfChannels) {
        // Logical scales are placed on the left whatever the index.
        return new VerticalScaleData(scaleIndex, POSITION.LEFT, getDefaultLogicalRange(numberOfChannels));
    }

    /**
     * Returns a new list, empty for a null input, holding the given side's scales in their
     * original order; callers such as moveVerticalScale sort and change it without touching the
     * plot's own list.
     */
    public static List<VerticalScaleData> getVerticalScales(List<VerticalScaleData> vsdList, POSITION position) {
        List<VerticalScaleData> ret = new ArrayList<VerticalScaleData>();
        if(vsdList != null) {
            for(VerticalScaleData vsd : vsdList) {
                if(vsd.getPosition() == position) {
                    ret.add(vsd);
                }
            }
        }
        return ret;
    }
    
    /**
     * First scale flagged selected, or null when none is or the list is null; the same search as
     * getSelectedVerticalScaleData, but on a bare list.
     */
    public static VerticalScaleData getCurrentVerticalData(List<VerticalScaleData> vsdList){
        if(vsdList != null){
            for(VerticalScaleData vsd : vsdList){
                if(vsd.isSelected()){
                    return vsd;
                }
            }
        }
        return null;
    }

    /**
     * Compares the given value against each scale's index, as getVerticalScaleByIndex does;
     * returns null for a null list or no match.
     */
    public static VerticalScaleData getVerticalScaleDataByID(List<VerticalScaleData> vsdList, int id) {
        if (vsdList != null) {
            for (VerticalScaleData vsd : vsdList) {
                if (vsd.getIndex() == id) {
                    return vsd;
                }
            }
        }
        return null;
    }

    /**
     * Marks the scale selected and makes it the scale whose grid the plot's grid drawer uses.
     * Other scales keep their flags, so callers that switch selection, like doMouseClick and
     * enterArrowXMode, clear every flag first.
     */
    public static void selectScale(ChartGraphic cg, VerticalScaleData vsd){
        vsd.setSelected(true);
        cg.gridDrawer.setVerticalScaleData(vsd);
    }
    
    /**
     * Returns the first scale in Arrow-X mode. A list of exactly one scale returns that scale even
     * when its mode is off. Null for a null or empty list, or when several scales exist and none
     * is active.
     */
    public static VerticalScaleData getArrowXorOnlyVerticaScalelData(List<VerticalScaleData> vsdList) {
        if (vsdList != null) {
            for (VerticalScaleData vsd : vsdList) {
                if (vsd.isArrowXModeActive() || vsdList.size() == 1) {
                    return vsd;
                }
            }
        }
        return null;
    }

    public static void doMouseClick(ChartGraphic cg, VerticalScale vs) {
        // A click ends Arrow-X mode on every scale and leaves the clicked scale as the only
        // selected one. Scroll bars are adjusted only if some scale had been in Arrow-X mode.
        // Hover marking then runs as on mouse enter, followed by a full redraw.
        boolean leftArrowXMode = false;
        // Clear Arrow-X on v-scales
        for (VerticalScaleData v : cg.getChartPlotData().getVerticalScaleDataList()) {
            if (v.isArrowXModeActive()) {
                leftArrowXMode = true;
            }
            v.setArrowXModeActive(false);
            v.setSelected(false);
        }
        selectScale(cg, vs.getVerticalScaleData());
        if (leftArrowXMode) {
            cg.getCh().adjustVerticalScrollBars(false);            
        }
        doMouseEnter(cg, vs);
        performUpdateAllVerticalScaleOnThePlot(cg, true);
    }
    
    /**
     * Searches the maps in the given order and returns the component of the first selected scale
     * found. Within one HashMap that order is unspecified, so with several selected scales any of
     * them may come back. Null when none is selected.
     */
    public static VerticalScale getCurrentVerticalScaleComponent(HashMap<VerticalScaleData, VerticalScale>... verticalScaleDataToVerticalScale){
        for(HashMap<VerticalScaleData, VerticalScale> vsdToVs : verticalScaleDataToVerticalScale){
            for(VerticalScaleData vsd : vsdToVs.keySet()){
                if(vsd.isSelected()){
                    return vsdToVs.get(vsd);
                }
            }
        }
        return null;
    }
    
    public static VerticalScale getVerticalScaleByVerticalScaleData(ChartGraphic cg, VerticalScaleData vsd){
        // Looks in the left container first and falls back to the right one; null when neither
        // holds a component for the data.
        VerticalScale vs = cg.getLeftVerticalScaleContainer().getVerticalScaleDataToComponent().getOrDefault(vsd, null);
        if (vs == null) {
            vs = cg.getRightVerticalScaleContainer().getVerticalScaleDataToComponent().getOrDefault(vsd, null);
        }
        return vs;
    }

    /**
     * True as soon as any scale of the plot is in Arrow-X mode.
     */
    private static boolean isArrowXActive(ChartPlotData cpd) {
        boolean arrowModeIsActive = false;
        for (VerticalScaleData vsd : cpd.getVerticalScaleDataList()) {
            if (vsd.isArrowXModeActive()) {
                arrowModeIsActive = true;
                break;
            }
        }
        return arrowModeIsActive;
    }

    /**
     * Accepts every dropped scale and changes no data.
     */
    public static boolean doMouseDrop(ChartGraphic cg, VerticalScale vs) {
        return true;
     }

    /**
     * Accepts every dropped measured channel and changes no data.
     */
    public static boolean doMouseDrop(ChartGraphic cg, MeasuredChannel mch) {
        return true;
    }

    public static void doMouseDrag(ChartGraphic cg, VerticalScale vs) {
    }

    public static void doMouseEnter(ChartGraphic cg, VerticalScale vs) {
        // Hover marking applies only to plots with more than one scale, and only while no scale is
        // in Arrow-X mode; then just the hovered scale is marked as able to enter Arrow-X mode.
        if (cg.getChartPlotData().getVerticalScaleDataList().size() > 1) {
            // clear selection
            if (!isArrowXActive(cg.getChartPlotData())) {
                for(VerticalScaleData vsd: cg.getChartPlotData().getVerticalScaleDataList()) {
                    vsd.setArrowXModeAvailable(false);
                }
                vs.getVerticalScaleData().setArrowXModeAvailable(true);
                // Refreshes the scale components without redrawing the graphic area.
                performUpdateAllVerticalScaleOnThePlot(cg, false);
            }
        }
    }

    public static void doMouseExit(ChartGraphic cg, VerticalScale vs) {
        // clear selection
        if (!isArrowXActive(cg.getChartPlotData())) {
            // Unlike doMouseEnter, this also runs on a plot with a single scale: it clears the
            // hovered scale's Arrow-X availability whenever no scale is in Arrow-X mode.
            vs.getVerticalScaleData().setArrowXModeAvailable(false);
            performUpdateAllVerticalScaleOnThePlot(cg, false);
        }
    }

    /**
     * Puts one scale in Arrow-X mode. All scales are first cleared of mode and selection, so only
     * this one holds either. It then becomes the selected scale, the scroll bars are adjusted and
     * everything is redrawn.
     */
    public static void enterArrowXMode(ChartGraphic cg, VerticalScale vs) {
        // clear Arrow-X
        for (VerticalScaleData v : cg.getChartPlotData().getVerticalScaleDataList()) {
            v.setArrowXModeActive(false);
            v.setSelected(false);
        }
        vs.getVerticalScaleData().setArrowXModeActive(true);
        selectScale(cg, vs.getVerticalScaleData());
        cg.getCh().adjustVerticalScrollBars(false);
        performUpdateAllVerticalScaleOnThePlot(cg, true);
    }

    /**
     * Channels whose scale id equals the scale's id, in plot order; an empty list, not null, for a
     * null scale.
     */
    public static List<ChartChannelData> getChannelsOnScale(ChartPlotData cpd, VerticalScaleData vsd) {
        List<ChartChannelData> ret = new ArrayList<ChartChannelData>();
        if (vsd != null) {
            // get channel data list on using vertical scale data
            for (ChartChannelData ccd : cpd.getChannels()) {
                if (ccd.getScaleId() == vsd.getId()) {
                    ret.add(ccd);
                }
            }
        }
        return ret;
    }
    
    /**
     * Like getChannelsOnScale, but keeps only channels that ChartUtil.isDrawnNonTriggerChannel
     * accepts, the same test mergeVerticalScale uses before creating spread curves.
     */
    public static List<ChartChannelData> getDrawnNonTriggerChannelsOnScale(ChartPlotData cpd, VerticalScaleData vsd) {
        List<ChartChannelData> ret = new ArrayList<ChartChannelData>();
        if (vsd != null) {
            // get channel data list on using vertical scale data
            for (ChartChannelData ccd : cpd.getChannels()) {
                if (ccd.getScaleId() == vsd.getId() && ChartUtil.isDrawnNonTriggerChannel(ccd)) {
                    ret.add(ccd);
                }
            }
        }
        return ret;
    }

    /**
     * Ends Arrow-X mode on the given scale only; its selection and that of the other scales stay
     * as they are.
     */
    public static void leaveArrowXMode(ChartGraphic cg, VerticalScale vs) {
        
        // clear Arrow-X on v-scales
        vs.getVerticalScaleData().setArrowXModeActive(false);
        cg.getCh().adjustVerticalScrollBars(false);
        performUpdateAllVerticalScaleOnThePlot(cg, true);
    }
    
    /**
     * Builds an HTML tooltip: a table row per channel on the scale with a colour cell and the
     * channel name, or a localized channel count when there are more than ten. The localized
     * displayed range follows. A plot without channels gets only the range line.
     */
    public static String getTooltip(ChartPlotData cpd, VerticalScale vs) {
        String toolTipChannelListWithColor = "";
        // check number of channel on vertical scale data, must not exceed the max channel for display
        if (!cpd.getChannels().isEmpty()) {
            List<ChartChannelData> channelsOnScale = getChannelsOnScale(cpd, vs.getVerticalScaleData());
            if (channelsOnScale.size() <= MAX_CHANNELS_ON_VSCALE_TOOLTIP) {
                // Each channel colour becomes a hex triple, for example red 255, green 128 and
                // blue 0 give #FF8000.
                toolTipChannelListWithColor = "<table style='border:0px;' cellpadding=\"0\" cellspacing=\"0\">";
                for (ChartChannelData ccd : channelsOnScale) {
                    // generate tooltip with channel's name and color
                    toolTipChannelListWithColor += "<tr><td style='width:13px;height:12px;border-width: 0px;border-style: solid;background-color:"+String.format("#%02X%02X%02X", ccd.getColor().getRed(),ccd.getColor().getGreen(),ccd.getColor().getBlue())+";'>" +
                    "</td>"
                    // add channel's name
                    + "<td>&nbsp;"
                    + ccd.getName()
                    + "</td>"
                    + "</tr>";
                }
                toolTipChannelListWithColor += "</table>";
            } else {
                toolTipChannelListWithColor += KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle")
                        .getString("Num_of_channels_on_vscale", new Object[] { channelsOnScale.size() })
                        + "<br/>" + "<br/>";
            }
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<html>");
        sb.append(toolTipChannelListWithColor);
        // The range bounds pass through NumberUtils.toLocalString before they are placed in the
        // resource text.
        sb.append(KBResourceBundle.getBundle("com/dradara/util/ui/chart/ChartResourceBundle").getString(
                "Range_displayed_from_<Double.toString(range.getLowerValue())>_to_<Double.toString(range.getUpperValue())>",
                new Object[] { NumberUtils.toLocalString(vs.getVerticalScaleData().getDisplayedRange().getLowerValue()),
                        NumberUtils.toLocalString(vs.getVerticalScaleData().getDisplayedRange().getUpperValue()) }));
        sb.append("</html>");
        return sb.toString();
    }
    
    public static boolean canSpreadCurves(int chNum, int scaleHieght) {
        // Integer division: each spread curve needs more than 20 pixels. Example: 3 channels on 70
        // pixels give 23, allowed; on 60 pixels they give 20, refused. One channel or none is
        // refused, and the chNum > 1 test runs first, so zero is never a divisor.
        return chNum > 1 && scaleHieght / chNum > 20;
    }

    public static boolean canZoomInScale(VerticalScaleData vsd, int height, RangeContainer rangeContainer) {
        // With spread curves, the visible height is the scale height times the container's
        // vertical range height, checked by canSpreadCurves for the curve count. Otherwise zooming
        // in is allowed while the displayed range height times that vertical range height stays
        // above 0.05; for example, 0.1 times 0.4 gives 0.04 and is refused.
        if (vsd.isSpreadCurves()) {
            // check max zoom in if spread curves is on
            return canSpreadCurves(vsd.getSpreadCurvesData().getCurves().size(), (int) (height * rangeContainer.getVerticalRange()
                    .getRangeHeight()));
        } else {
            // check the current max zoom in
            return vsd.getDisplayedRange().getRangeHeight() * rangeContainer.getVerticalRange().getRangeHeight() > 0.05d;
        }
    }
    
    /**
     * First selected scale of the plot, or null for a null plot or when none is selected.
     */
    public static VerticalScaleData getSelectedVerticalScaleData(ChartPlotData cpd){
        VerticalScaleData ret = null;
        if(cpd != null){
            for(VerticalScaleData v : cpd.getVerticalScaleDataList()){
                if(v.isSelected()){
                    ret = v;
                    break;
                }
            }
        }
        return ret;
    }

    private static String determineCommonUnit(ChartPlotData cpd, VerticalScaleData vsd) {
        // Returns the unit shared by the channels on the scale, compared ignoring case, or null
        // when two units differ. A later null or empty unit never conflicts. The first channel
        // seeds the result even when its unit is null or empty: a null seed is replaced by the
        // next unit, while an empty seed conflicts with any later non-empty unit. Examples: V and
        // v give V, V and A give null.
        String commonUnit = null;
        for (ChartChannelData ccd : cpd.getChannels()) {
            if (ccd.getScaleId() == vsd.getId()) {
                if (commonUnit == null) {
                    commonUnit = ccd.getUnit();
                } else if (!(ccd.getUnit() == null || ccd.getUnit().isEmpty()) && !commonUnit.equalsIgnoreCase(ccd.getUnit())) {
                    return null;
                }
            }
        }
        return commonUnit;
    }

    /**
     * Sets the shared unit on every scale and hands selected scales to the grid drawer in list
     * order, so the last selected one wins. When none is selected, the first scale gets selected;
     * an empty scale list leaves everything unchanged.
     */
    public static void initScales(ChartGraphic cg, ChartPlotData cpd) {
        boolean hasSelected = false;
        for (VerticalScaleData vsd : cpd.getVerticalScaleDataList()) {
            if (vsd.isSelected()) {
                hasSelected = true;
                cg.gridDrawer.setVerticalScaleData(vsd);
            }
            vsd.setUnit(determineCommonUnit(cpd, vsd));
        }
        if (!hasSelected && cpd.getVerticalScaleDataList().size() > 0) {
            selectScale(cg, cpd.getVerticalScaleDataList().get(0));
        }
    }

    public static void calculateGridsForScale(VerticalScaleData vsd, double scaleHeight, ChartPlotData.TYPE plotType) {
        // Rebuilds the scale's grid lines from its displayed range and pixel height, with pixels
        // counted down from the top, where rangeTop sits. A zero-height range gets one grid at
        // pixel 0. Non-analog plots and spread-curve scales get no grid lines. Otherwise a
        // power-of-ten step is chosen and enlarged until labels fit.
        vsd.clearGrids();
        double rangeTop = vsd.getDisplayedRange().getUpperValue();
        double rangeBottom = vsd.getDisplayedRange().getLowerValue();
        double rangeHeight = rangeTop - rangeBottom;
        if (0.0d == rangeHeight) {
            vsd.addGrid(new Grid(0), 0.0d);
        }

        else if (plotType != ChartPlotData.TYPE.ANALOG || vsd.isSpreadCurves()) {
            return;
        }

        else {
            // For example, a range of 300 over 300 px gives 1, so a step of 100 is 100 px apart.
            double valuePerPixel = rangeHeight / scaleHeight;
            // Trying to identify which is the dimension of the scale [1,10..] or getting substact the 0,1 from the max
            // value of the scale
            double scaleStep;
            // The step starts at the largest power of ten not above the height: 300 gives 100, 0.5
            // gives 0.1, and 0.15 gives 0.1.
            if (rangeHeight >= 1.0d) {
                scaleStep = Math.pow(10.0d, Math.floor(Math.log(rangeHeight) / Math.log(10.0d)));
            } else {
                scaleStep = Math.pow(10.0d, Math.ceil(Math.log(rangeHeight) / Math.log(10.0d)) - 1.0d);
            }
            // If the dimension is differences between the number of steps didn't fit in the scale, shift the steps to
            // the right
            if (rangeHeight / scaleStep <= 2.1d) {
                // At 2.1 steps or fewer, the step becomes ten times smaller: 150 goes from 100 to
                // 10, and 0.15 goes from 0.1 to 0.01.
                scaleStep /= 10.0;
            }
            // grow the step until the labels have enough room
            if (rangeHeight / scaleStep > 10.0d) {
                // With more than ten steps, labels come every fifth step, so five steps must span
                // at least FONT_HEIGHT + 2 pixels; otherwise a single step must.
                while (scaleStep * 5 / valuePerPixel < FONT_HEIGHT + 2) {
                    scaleStep *= 10.0d;
                }
            } else {
                while (scaleStep / valuePerPixel < FONT_HEIGHT + 2) {
                    scaleStep *= 10.0d;
                }
            }
            // Pixels between two steps. Example: a range of 0 to 300 over 300 pixels keeps the
            // step of 100 as long as FONT_HEIGHT + 2 is at most 100, so distance is 100.
            double distance = scaleStep / valuePerPixel;
            double scaleValue = 0.0d;
            // Both are the distance from the top value down to the first whole step. Java's %
            // keeps the sign of rangeTop, so a top of -30 with step 100 gives -30 for valueOffset
            // but 70 for valueOffsetUS. A top of 250 gives 50 for both, so the step value 200 lies
            // 50 pixels down at one value per pixel.
            double valueOffsetUS = (scaleStep + rangeTop % scaleStep) % scaleStep;
            double valueOffset = rangeTop % scaleStep;
            double modulo;
            // When steps are at least 25 pixels apart and there are about ten steps or fewer,
            // minor lines a fifth of a step apart fill the gap above the first whole step, all
            // with value 0.0. Example: first step 50 pixels down, distance 100: lines at 30 and
            // 10, and stopping before -10.
            if (distance >= 25.0d && rangeHeight / scaleStep - 10.0d < 0.05d) {
                for (int j = 1; 0.0d <= (valueOffsetUS / valuePerPixel) - j * distance / 5.0d; j++) {
                    vsd.addGrid(new Grid((int) (valueOffsetUS / valuePerPixel - j * (distance / 5.0d))), scaleValue);
                }
            }
            // Walks down one step at a time from the first whole step. The loop test uses the
            // previous pass's value, so a step equal to rangeBottom is still reached and kept.
            // Example: 0 to 300 with step 100 gives lines at pixels 0, 100, 200 and 300 for 300,
            // 200, 100 and 0.
            int i = 0;
            scaleValue = rangeTop - valueOffset - i * scaleStep;
            while (rangeBottom < scaleValue && distance != 0.0d) {
                scaleValue = rangeTop - valueOffset - i * scaleStep;
                if ((scaleValue <= rangeTop) && (scaleValue >= rangeBottom)) {
                    // More than about ten steps: only values that are multiples of five steps,
                    // within a tolerance of step/10000 for rounding, get true in Grid, and no
                    // minor lines are added. Example: step 10 on 0 to 200 flags 200, 150, 100, 50
                    // and 0.
                    if (rangeHeight / scaleStep - 10.0d > 0.05d) {
                        modulo = Math.abs(scaleValue % (scaleStep * 5));
                        if ((modulo < scaleStep / 10000) || (scaleStep * 5 - modulo < scaleStep / 10000)) {
                            vsd.addGrid(new Grid((int) (valueOffset / valuePerPixel + i * distance), true), scaleValue);
                        } else {
                            vsd.addGrid(new Grid((int) (valueOffset / valuePerPixel + i * distance)), scaleValue);
                        }
                    } else {
                        // Ten steps or fewer: every step is passed true, and when steps are at
                        // least 25 pixels apart four minor lines follow it, a fifth of a step
                        // apart, further down.
                        vsd.addGrid(new Grid((int) (valueOffset / valuePerPixel + i * distance), true), scaleValue);
                        if (distance >= 25.0d) {
                            for (int j = 1; j < 5; j++) {
                                vsd.addGrid(new Grid((int) (valueOffset / valuePerPixel + i * distance
                                        + j * (distance / 5.0d))), scaleValue);
                            }
                        }
                    }
                }
                i++;
            }
        }
    }

    /**
     * Redraws a single scale container and then, on the Swing thread, updates the look of the
     * graphic's whole component tree.
     */
    public static void performUpdateOneVerticalScale(final ChartGraphic cg, VerticalScaleContainer vsc) {
        // redraw
        List<IDrawableObject> doList = new ArrayList<IDrawableObject>();
        doList.add(vsc);
        cg.getCh().refreshUIContent(doList, () -> {
            cg.getCh().getChartGroup().getDrawScheduler().executeOnSwing(new Runnable() {
                @Override
                public void run() {
                    SwingUtilities.updateComponentTreeUI(cg);
                }
            });
        });
    }

    /**
     * Queues on the Swing thread a content refresh of both scale containers of every plot in the
     * group, then validates each graphic and the group; no drawing is requested here.
     */
    public static void performUpdateContentOFVerticalScaleContainerOnTheWindow(final ChartGroup cg) {
        cg.getDrawScheduler().executeOnSwing(() -> {
            for (ChartPlot cp : cg.getChartPlots()) {
                if (cp.getChartGraphic().getLeftVerticalScaleContainer() != null) {
                    cp.getChartGraphic().getLeftVerticalScaleContainer().refreshContent();
                }
                if (cp.getChartGraphic().getRightVerticalScaleContainer() != null) {
                    cp.getChartGraphic().getRightVerticalScaleContainer().refreshContent();
                }
                cp.getChartGraphic().validate();
            }
            cg.validate();
        });
    }

    /**
     * Same refresh as the group version, but for one plot and without validating the group.
     */
    public static void performUpdateContentOfVerticalScaleContainerOnThePlot(final ChartHandler ch, final ChartPlot cp) {
        ch.getChartGroup().getDrawScheduler().executeOnSwing(() -> {
            if (cp.getChartGraphic().getLeftVerticalScaleContainer() != null) {
                cp.getChartGraphic().getLeftVerticalScaleContainer().refreshContent();
            }
            if (cp.getChartGraphic().getRightVerticalScaleContainer() != null) {
                cp.getChartGraphic().getRightVerticalScaleContainer().refreshContent();
            }
            cp.getChartGraphic().validate();
        });
    }
    
    /**
     * Refreshes each scale component of the plot on the Swing thread; with needToRedraw, the scale
     * containers and graphic area are redrawn as well, as after a selection or Arrow-X change.
     */
    private static void performUpdateAllVerticalScaleOnThePlot(ChartGraphic cg, boolean needToRedraw) {
        cg.getCh()
                .getChartGroup()
                .getDrawScheduler()
                .executeOnSwing(
                        () -> {
                            if (cg.getLeftVerticalScaleContainer() != null) {
                                for (VerticalScale vs : cg.getLeftVerticalScaleContainer().getVerticalScaleDataToComponent().values()) {
                                    vs.refresh();
                                }
                            }
                            if (cg.getRightVerticalScaleContainer() != null) {
                                for (VerticalScale vs : cg.getRightVerticalScaleContainer().getVerticalScaleDataToComponent().values()) {
                                    vs.refresh();
                                }
                            }
                            if (needToRedraw) {
                                List<IDrawableObject> doList = new ArrayList<IDrawableObject>();
                                doList.add(cg.getLeftVerticalScaleContainer());
                                doList.add(cg.getRightVerticalScaleContainer());
                                doList.add(cg.getGraphicArea());
                                cg.getCh().refreshUIContent(doList);
                            }
                        });
    }
    
    /**
     * Detaches a channel from its scale. A scale left with no channels is removed, and if it was
     * selected, the first remaining scale takes the selection.
     */
    public static void removeChartChannel(ChartPlot cp, ChartChannelData ccd) {
        int scaleId = ccd.getScaleId();
        // Set before the count below, so this channel is no longer found on its old scale.
        ccd.setScaleId(-1);
        VerticalScaleData vsd = getVerticalScaleById(cp.getPlotData(), scaleId);
        if (vsd != null) {
            if (vsd.isSpreadCurves()) {
                vsd.getSpreadCurvesData().removeCurve(ccd.getSourceId());
            }
            List<ChartChannelData> channels = getChannelsOnScale(cp.getPlotData(), vsd);
            if (channels == null || channels.isEmpty()) {
                cp.getPlotData().removeVerticalScale(vsd);
                // When no scales remain, no scale is selected.
                if (vsd.isSelected() && !cp.getPlotData().getVerticalScaleDataList().isEmpty()) {
                    // set first vertical scale to selected
                    selectScale(cp.getChartGraphic(), cp.getPlotData().getVerticalScaleDataList().get(0));
                }
            }
        }
    }
}
