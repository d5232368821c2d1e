/*
 * Keeps the channel table next to each chart plot sized by moving the plot's split pane divider,
 * either to the right of the graphic or above it. One shared component listener watches every
 * plot's table panel, and a real size change triggers a table resize for that plot. For right-side
 * tables the new divider and panel size are also copied to every other plot. Listeners are
 * detached around each programmatic resize and reattached afterwards, so divider and size changes
 * made here do not call back into the handler. A stored divider location of -1000 is handled as a
 * table that has never been sized.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.ChartTableInformation;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTableHelper;
import com.dradara.util.ui.chart.ui.table.TableStructureData;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;
import java.util.List;

import javax.swing.JSplitPane;

public class ChartTableHandler {

    /**
     * Supplies the plot list that every bulk resize and listener registration iterates, and the
     * group data read by isChannelOnDisplay.
     */
    private ChartGroup cg;

    /**
     * A single adapter instance is shared by all table panels, so unregisterListeners can remove
     * it from each panel by identity.
     */
    private ComponentAdapter componentAdapter;

    /**
     * Maps each registered table panel back to its plot for the resize callback, and its key set
     * lists the panels to detach. Access is synchronized on the map itself.
     */
    private HashMap<Component, ChartPlot> componentToChartPlot = new HashMap<>();

    /**
     * Last seen size per table panel, used to ignore resize events that leave the size unchanged.
     * Entries are never removed, so a panel keeps its record while its listener is detached.
     */
    private HashMap<Component, Dimension> componentToLastSize = new HashMap<>();

    /**
     * Only plots already in the group get listeners here; plots added later must go through
     * addChartPlot.
     */
    public ChartTableHandler(ChartGroup cg) {
        this.cg = cg;
        componentAdapter = new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                synchronized (componentToChartPlot) {
                    // Resolves the resized panel to its plot under the same lock that the register
                    // and unregister paths hold.
                    chartPlotResized(componentToChartPlot.get(e.getComponent()));
                }
            }
        };
        registerListeners();
    }

    /**
     * Copies the template's table visibility and divider location onto each plot in the list, but
     * only for a RIGHT template. A null or TOP template leaves the list unchanged.
     */
    public static void applySettings(ChartPlotData template, List<ChartPlotData> cpdList) {
        if (template != null) {
            if (template.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT) {
                for (ChartPlotData newCPD : cpdList) {
                    newCPD.getTableData().setIsVisible(template.getTableData().isIsVisible());
                    newCPD.setDividerLocation(template.getDividerLocation());
                }
            }
        }
    }


    public void addChartPlot(ChartPlot cp) {
        registerListeners(cp);
    }

    /**
     * The first call for a component stores its size and reports a change. Later calls compare
     * against the stored size, checking only the width when the flag is set, and then overwrite
     * it. Example: stored 300x200, now 300x250, width only: returns false and stores 300x250.
     */
    private boolean isSizeChanged(Component comp, boolean widthShallBeCheckedOnly) {
        Dimension d = componentToLastSize.get(comp);
        if (d == null) {
            componentToLastSize.put(comp, new Dimension(comp.getWidth(), comp.getHeight()));
            return true;
        }

        boolean compareResult = (widthShallBeCheckedOnly) ? d.getWidth() != comp.getWidth()
                : (d.getWidth() != comp.getWidth() || d.getHeight() != comp.getHeight());

        d.setSize(comp.getWidth(), comp.getHeight());

        return compareResult;

    }

    /**
     * Needed to register changes in component sizes after deactivating of
     * ComponentListeners
     */
    private void saveSize(Component comp) {
        // Updates the stored size without reporting a change, so a size set here does not count as
        // a new resize when the next event is compared.
        Dimension d = componentToLastSize.get(comp);
        if (d == null) {
            componentToLastSize.put(comp, new Dimension(comp.getWidth(), comp.getHeight()));
        } else {
            d.setSize(comp.getWidth(), comp.getHeight());
        }
    }

    private boolean isRight(ChartPlot cp) {
        return isRight(cp.getPlotData());
    }

    private boolean isRight(ChartPlotData cpd) {
        return (cpd.getTableData().getOrientation() == ChartTableInformation.TABLE_ORIENTATION.RIGHT);
    }

    /**
     * For a right-side table only a width change counts, so resizes that change only the height
     * are ignored.
     */
    private void chartPlotResized(ChartPlot cp) {
        // the last values of width and height are stored and tested against
        // to detect real size changes
        if (isSizeChanged(cp.getCtp(), isRight(cp))) {
            // The plot data must hold the current size first: the TOP path reads its width and the
            // RIGHT path reads its height as the space available.
            cp.getPlotData().setHeight(cp.getHeight());
            cp.getPlotData().setWidth(cp.getWidth());
            cp.getPlotData().setGraphicAreaWidth(cp.getGraphicAreaWidth());

            // temporary stops listening to avoid recursion
            unregisterListeners();

            // this prohibits auto hiding of table!
            resizeChannelsTable(cp, true);

            // if ChartTableLocation is RIGHT the table of all ChartPlots have
            // to be adjusted!
            if (isRight(cp)) {
                if (cp != null) {
                    for (ChartPlot cpItem : cg.getChartPlots()) {
                        if (cpItem != cp) {
                            // Aligns every other plot with the resized one so the right-side
                            // tables line up. saveSize records the forced size so it is not
                            // reported as a change later.
                            cpItem.getSplitPane().setDividerLocation(cp.getSplitPane().getDividerLocation());
                            cpItem.getCtp().setSize(cp.getCtp().getWidth(), cp.getCtp().getHeight());

                            saveSize(cpItem.getCtp());
                            resizeChannelsTable(cpItem, true);
                        }
                    }
                }
            }

            // restarts listening to Componentresizings
            registerListeners();
        }
    }

    /**
     * Rebuilds the map from scratch, which is needed because unregisterListeners cleared it.
     */
    private void registerListeners() {
        for (ChartPlot cp : cg.getChartPlots()) {
            registerListeners(cp);
        }
    }

    /**
     * Plots without a table panel get no map entry and no listener, so resize events never reach
     * them.
     */
    private void registerListeners(ChartPlot cp) {
        if (cp.getCtp() != null) {
            synchronized (componentToChartPlot) {
                componentToChartPlot.put(cp.getCtp(), cp);
            }
            cp.getCtp().addComponentListener(componentAdapter);
        }
    }

    /**
     * Callers must call registerListeners afterwards, or no further resize events are handled.
     */
    private void unregisterListeners() {
        synchronized (componentToChartPlot) {
            for (Component comp : componentToChartPlot.keySet()) {
                comp.removeComponentListener(componentAdapter);
            }

            componentToChartPlot.clear();
        }
    }

    public void handleInitUI() {
        resizeChannelsTable(true);
    }

    public void handleAddNewChartPlot() {
        resizeChannelsTable(true);
    }

    /**
     * If any plot is right-oriented, auto resize is turned off for every plot, including the
     * top-oriented ones.
     */
    public void handleTableStructureChange() {
        // tables in RIGHT orientation must never auto hide/show because they are
        // put besides each other

        boolean autoResize = true;
        for (ChartPlot cp : cg.getChartPlots()) {
            if (isRight(cp)) {
                autoResize = false;
                break;
            }
        }

        resizeChannelsTable(autoResize);
    }

    /**
     * Runs between unregister and register so that the divider changes made here do not fire
     * componentResized back into this handler.
     */
    private void resizeChannelsTable(boolean autoResize) {
        unregisterListeners();

        for (ChartPlot cp : cg.getChartPlots()) {
            resizeChannelsTable(cp, autoResize);
        }

        registerListeners();
    }

    /**
     * Collapses if no line is in display. Note: calcTableStructureTOP is
     * depending on tablecolumn widths.
     */
    private void resizeChannelsTable(ChartPlot cp, boolean autoResize) {
        // Plots whose graphic area width is zero or negative are skipped, and their divider and
        // visibility stay as they were.
        if (cp.getGraphicAreaWidth() > 0) {
            ChartPlotData plotData = cp.getPlotData();
            JSplitPane splitPane = cp.getSplitPane();
            ChartChannelsTablePanel ctp = cp.getCtp();

            if (isRight(cp)) {
                resizeChannelsTable_RIGHT(cp, plotData, splitPane, ctp, autoResize);
            } else {
                resizeChannelsTable_TOP(cp, plotData, splitPane, ctp, autoResize);
            }
        }
    }

    private void resizeChannelsTable_Right_Recommended(TableStructureData tsd, ChartChannelsTablePanel ctp,
            ChartPlotData plotData, JSplitPane splitPane, boolean autoResize) {
        // With auto resize the table gets exactly its recommended width: pane 1000, recommended
        // 250 gives divider 750. Otherwise the smaller value is kept, so the table may stay wider
        // but is never made narrower: divider 700 stays at 700, while 800 becomes 750.
        int newValue;
        if (autoResize) {
            newValue = splitPane.getWidth() - tsd.getRecommendedResult().getValue();
        } else {
            newValue = Math.min(splitPane.getDividerLocation(),
                    splitPane.getWidth() - tsd.getRecommendedResult().getValue());
        }
        ctp.getTable().apply(tsd, tsd.getRecommendedResult());
        if (splitPane.getDividerLocation() != newValue) {
            splitPane.setDividerLocation(newValue);
            // A last divider location at or beyond the pane width recorded a hidden table. It is
            // replaced so that going back to the last location shows the table.
            if (splitPane.getLastDividerLocation() >= splitPane.getWidth()) {
                splitPane.setLastDividerLocation(newValue);
            }
        }
        plotData.setDividerLocation(newValue);
        plotData.getTableData().setIsVisible(true);
    }

    private void resizeChannelsTable_Right_Min(TableStructureData tsd, ChartChannelsTablePanel ctp,
            ChartPlotData plotData, JSplitPane splitPane) {
        // 3 is needed to avoid horizontal scrollbar
        int newValue = splitPane.getWidth() - tsd.getMinimumResult().getValue() - splitPane.getDividerSize() - 3;
        // The divider is set to pane width minus minimum table width, divider size and 3: 1000 -
        // 200 - 5 - 3 = 792. Unlike the recommended path, this always sets the divider.
        ctp.getTable().apply(tsd, tsd.getMinimumResult());
        splitPane.setDividerLocation(newValue);
        plotData.setDividerLocation(newValue);
        if (splitPane.getLastDividerLocation() >= splitPane.getWidth()) {
            splitPane.setLastDividerLocation(newValue);
        }
        plotData.getTableData().setIsVisible(true);
    }

    private void resizeChannelsTable_Right_Hide(ChartChannelsTablePanel ctp, ChartPlotData plotData,
            JSplitPane splitPane) {
        plotData.getTableData().setIsVisible(false);
        // Pushing the divider to Integer.MAX_VALUE collapses the table. The plot data's divider is
        // kept as the last location to return to.
        splitPane.setDividerLocation(Integer.MAX_VALUE);
        splitPane.setLastDividerLocation(plotData.getDividerLocation());
    }

    private void resizeChannelsTable_RIGHT(ChartPlot cp, ChartPlotData plotData, JSplitPane splitPane,
            ChartChannelsTablePanel ctp, boolean autoResize) {

        // A table that was never sized is laid out at its minimum width, whatever the auto resize
        // flag.
        if (plotData.getDividerLocation() == -1000) {
            TableStructureData tsd;
            // Table not got size
            tsd = ChartChannelsTableHelper.calcTableStructureForRIGHT(cg, ctp.getTable().getChartChannelsTableModel(),
                    new Dimension(0, cp.getGraphicAreaWidth()), ctp.getTable().getRowHeight());

            resizeChannelsTable_Right_Min(tsd, ctp, plotData, splitPane);

        } else {
            if (cp.getCtp().getWidth() > 0) {
                TableStructureData tsd;
                // Table got size
                tsd = ChartChannelsTableHelper.calcTableStructureForRIGHT(cg, ctp.getTable().getChartChannelsTableModel(),
                        new Dimension(splitPane.getWidth() - splitPane.getDividerLocation(), plotData.getHeight()),
                        ctp.getTable().getRowHeight());

                // The recommended structure is applied before deciding, so it stays applied even
                // when the table is then hidden.
                ctp.getTable().apply(tsd, tsd.getRecommendedResult());

                // The table is shown only if the panel is at least the minimum width and some
                // channel in the group is displayed tabularly. A panel with zero width is hidden.
                if ((cp.getCtp().getWidth() >= tsd.getMinimumResult().getValue()) && isChannelOnDisplay()) {
                    resizeChannelsTable_Right_Recommended(tsd, ctp, plotData, splitPane, autoResize);
                } else {
                    resizeChannelsTable_Right_Hide(ctp, plotData, splitPane);
                }
            } else {
                resizeChannelsTable_Right_Hide(ctp, plotData, splitPane);
            }
        }
    }

    private void resizeChannelsTable_TOP(ChartPlot cp, ChartPlotData plotData, JSplitPane splitPane,
            ChartChannelsTablePanel ctp, boolean autoResize) {

        // A table that was never sized is laid out at its minimum height.
        if (plotData.getDividerLocation() == -1000) {
            // Table not got size
            TableStructureData tsd;
            tsd = ChartChannelsTableHelper.calcTableStructureForTOP(ctp.getTable().getChartChannelsTableModel(),
                    new Dimension(cp.getGraphicAreaWidth(), 0), ctp.getTable().getRowHeight());

            resizeChannelsTable_TOP_Min(tsd, ctp, plotData, splitPane);

        } else {
            // Table got size
            if (cp.getCtp().getHeight() > 0) {
                TableStructureData tsd;
                // The height available is the current divider location.
                tsd = ChartChannelsTableHelper.calcTableStructureForTOP(ctp.getTable().getChartChannelsTableModel(),
                        new Dimension(plotData.getWidth(), splitPane.getDividerLocation()),
                        ctp.getTable().getRowHeight());
                // The recommended height wins when it is nonzero and the panel can hold the
                // minimum. Otherwise the minimum is used only under auto resize and when it fits:
                // recommended 0, minimum 40, panel 100 takes the minimum path. With auto resize
                // off that case hides the table.
                if ((tsd.getRecommendedResult().getValue() != 0)
                        && (cp.getCtp().getHeight() >= tsd.getMinimumResult().getValue())) {
                    resizeChannelsTable_TOP_Recommended(tsd, ctp, plotData, splitPane);
                } else if (autoResize && tsd.getMinimumResult().getValue() < cp.getCtp().getHeight()) {
                    resizeChannelsTable_TOP_Min(tsd, ctp, plotData, splitPane);

                } else {
                    resizeChannelsTable_TOP_Hide(ctp, plotData, splitPane);
                }

            } else {
                resizeChannelsTable_TOP_Hide(ctp, plotData, splitPane);
            }
        }
    }

    // ATTENTION: Dependency to DividerSize!
    private int calculateDividerPosition(int size) {
        // Adds 3 pixels to a table height to get the divider location, e.g. 120 gives 123. The
        // plot data keeps the unpadded height.
        return size + 3; // workaround
    }

    private void resizeChannelsTable_TOP_Min(TableStructureData tsd, ChartChannelsTablePanel ctp,
            ChartPlotData plotData, JSplitPane splitPane) {
        ctp.getTable().apply(tsd, tsd.getMinimumResult());

        int newValue = calculateDividerPosition(tsd.getMinimumResult().getValue());

        splitPane.setDividerLocation(newValue);
        plotData.setDividerLocation(tsd.getMinimumResult().getValue());
        // The last divider location is only set when none is positive yet, so an existing restore
        // point is kept.
        if (splitPane.getLastDividerLocation() <= 0) {
            splitPane.setLastDividerLocation(newValue);
        }
        plotData.getTableData().setIsVisible(true);
    }

    private void resizeChannelsTable_TOP_Recommended(TableStructureData tsd, ChartChannelsTablePanel ctp,
            ChartPlotData plotData, JSplitPane splitPane) {
        ctp.getTable().apply(tsd, tsd.getRecommendedResult());

        int newValue = calculateDividerPosition(tsd.getRecommendedResult().getValue());

        splitPane.setDividerLocation(newValue);
        plotData.setDividerLocation(tsd.getRecommendedResult().getValue());
        if (splitPane.getLastDividerLocation() <= 0) {
            splitPane.setLastDividerLocation(newValue);
        }
        plotData.getTableData().setIsVisible(true);
    }

    private void resizeChannelsTable_TOP_Hide(ChartChannelsTablePanel ctp, ChartPlotData plotData,
            JSplitPane splitPane) {
        plotData.getTableData().setIsVisible(false);
        // A divider at 0 collapses the top table. The last location is rebuilt from the stored
        // height plus the same 3-pixel padding.
        splitPane.setDividerLocation(0);
        splitPane.setLastDividerLocation(calculateDividerPosition(plotData.getDividerLocation()));
    }

    /**
     * Returns true when any channel of any plot shows as TABULAR or TABULAR_AND_CURVE, and false
     * for a group with no plots or channels. The break only leaves the inner loop, but once ret is
     * set it stays true.
     */
    private boolean isChannelOnDisplay() {
        boolean ret = false;
        for (ChartPlotData cpd : cg.getChartGroupData().getPlots()) {
            for (ChartChannelData ccd : cpd.getChannels()) {
                if (ccd.getDisplayMode() != DisplayedChannel.DisplayMode.TABULAR
                        && ccd.getDisplayMode() != DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
                    continue;
                }
                ret = true;
                break;
            }
        }
        return ret;
    }
}
