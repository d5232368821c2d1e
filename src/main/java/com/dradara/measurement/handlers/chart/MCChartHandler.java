/*
 * Builds, lays out and shows the chart windows of one measurement, then drives their prepare,
 * start, stop and close steps. showMeasurementWindow refreshes the channel maps and makes sure
 * data storage exists. It builds a fresh chart data container and carries over geometry, ranges,
 * notes and vertical scales from an imported or earlier container, matching groups and plots by
 * id. It then installs the new container and applies pending channel changes on a worker thread
 * behind a wait dialog. Finally it builds the windows on the Swing thread. The
 * measChannelListWindowHandler field is replaced on each window build and is read again when
 * windows are shown and when the last one closes.
 */
package com.dradara.measurement.handlers.chart;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeContainer;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeSelectionData;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.handlers.datastorage.frame.FrameDataHandler;
import com.dradara.measurement.property.MeasuredChannelMap;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.display.ErrorLabel;
import com.dradara.measurement.ui.display.MeasurementFrameWindow;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.ui.KBGraphicData;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.KBToolkit;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.TimeRangeManipulator;
import com.dradara.util.ui.chart.TimeRangeManipulatorResult;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.ChartGroup;
import com.dradara.util.ui.chart.ui.ChartHandler;
import com.dradara.util.ui.chart.ui.ChartTableHandler;
import com.dradara.util.ui.chart.ui.ErrorHandler;
import com.dradara.util.ui.chart.ui.MeasChannelListWindowHandler;
import com.dradara.util.ui.chart.ui.SampleDrawer;
import com.dradara.util.ui.chart.ui.TextualNoteData;
import com.dradara.util.ui.chart.ui.UndoableListHandler;
import com.dradara.util.ui.chart.ui.scales.TimeRange;
import com.dradara.util.ui.statusbarcomponents.StatusBarManager;
import com.dradara.util.ui.statusbarcomponents.StatusBarManagerProperty;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;

/**
 *
 * @brief Create and show the KBMeasurement charts.
 *
 */
public class MCChartHandler {

    /**
     * Smallest plot height in pixels that a rescale may produce; setHeightWithSameRatio keeps the
     * old height when the scaled value is not above it.
     */
    private final int MIN_PLOT_HEIGHT = 60;
    /**
     * Base icon size in pixels; the extra size ResolutionHandler returns for it sets how much
     * height is taken off the usable screen height.
     */
    private static final int ICON_SIZE = 16;
    private MeasChannelListWindowHandler measChannelListWindowHandler = null;
    /**
     * Called by checkAndCloseMeasurement when the last window is confirmed closed, so it must be
     * set before that can happen.
     */
    private IMCChartHandlerListener listener;

    public IMCChartHandlerListener getListener() {
        return listener;
    }

    public void setListener(IMCChartHandlerListener listener) {
        this.listener = listener;
    }

    /**
     * Hook so subclasses can supply another helper; showMeasurementWindow uses it to create short
     * names before createCDC reads them.
     */
    protected DisplayMLSHelper createMLSHelper() {
        return new DisplayMLSHelper();
    }

    /**
     * Order matters here: the channel maps are refilled before short names and chart data are
     * built, storage exists before the query factory is made, and the old container is read for
     * merging before the new one replaces it.
     */
    public void showMeasurementWindow(MeasurementContainer mc, MeasurementConfigurationController mcc) {
        Rectangle screenArea = GraphicUtils.getEffectiveScreenSize(GraphicsEnvironment.getLocalGraphicsEnvironment().
                getDefaultScreenDevice().getDefaultConfiguration());
        int screenWidth = screenArea.width;
        // Example: if calcSizeForResolution(16) returned 24, the usable height would be the
        // effective height minus 32 * 8 = 256 pixels.
        int screenHeight = screenArea.height - 32 * (ResolutionHandler.calcSizeForResolution(ICON_SIZE) - ICON_SIZE);
        int offset = 10;
        // Both ID maps are emptied first so channels from an earlier call do not linger next to
        // the newly collected ones.
        mc.getMeasuredChannelMap().clearChannelIDMap();
        mc.getDisplayableChannelMap().clearChannelIDMap();
        mc.getMeasuredChannelMap().addChannel(mcc.getChannelHandler().collectMeasuredChannels(mc.getMcd()));
        List<IDisplayableChannel> allDisplayableChannels = mcc.getDisplayConfigurationHandler().collectDisplayableChannels(mc, mc.getMcd(), mcc);
        mc.getDisplayableChannelMap().addChannel(allDisplayableChannels);
        DisplayMLSHelper helper = createMLSHelper();
        helper.createShortNames(allDisplayableChannels, new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler()));
        // Storage is created only when none exists yet, so a repeated call reuses the existing
        // databases.
        if (mc.getDataBaseContainer() == null) {
            createChart_createDataStorage(mc, mcc);
        }
        ChartDataContainer newCDC = createCDC(mc, helper);
        // A lone group is shown full screen; several groups cascade as half-screen windows.
        // Example on 1920x1080: each is 960x540 at (10,10), (30,30) and so on. After offset 550,
        // 550 + 540 > 1080 resets the offset to 5 for the next group.
        for (ChartGroupData cgd : newCDC.getChartGroupDataList()) {
            if (newCDC.getChartGroupDataList().size() == 1) {
                cgd.setFullScreen(true);
            } else {
                int halfScreenWidth = screenWidth / 2;
                int halfScreenHeight = screenHeight / 2;
                cgd.setX(offset);
                cgd.setY(offset);
                cgd.setWidth(halfScreenWidth);
                cgd.setHeight(halfScreenHeight);
                cgd.setFullScreen(false);
                cgd.setHideNotes(false);
                offset += 20;
                if ((offset + halfScreenWidth > screenWidth) || (offset + halfScreenHeight > screenHeight)) {
                    offset = 5;
                }
            }
        }

        // An imported container takes precedence over one left from an earlier call and becomes
        // the source of the carried-over layout.
        if (mc.getMcd().getDisplayConfiguration().getImportedChartDataContainer() != null) {
            mc.setChartDataContainer(mc.getMcd().getDisplayConfiguration().getImportedChartDataContainer());
        }

        // Each new group takes its layout from the first old group with the same id; groups
        // without a match keep the layout computed above.
        if (mc.getChartDataContainer() != null) {
            ChartDataContainer oldCDC = mc.getChartDataContainer();

            for (ChartGroupData newCgd : newCDC.getChartGroupDataList()) {
                for (ChartGroupData oldCgd : oldCDC.getChartGroupDataList()) {
                    if (oldCgd.getId() == newCgd.getId()) {
                        boolean newPlotFound = false;
                        newCgd.setX(oldCgd.getX());
                        newCgd.setY(oldCgd.getY());
                        newCgd.setWidth(oldCgd.getWidth());
                        newCgd.setHeight(oldCgd.getHeight());
                        newCgd.setFullScreen(oldCgd.isFullScreen());
                        newCgd.setDisplayedHorizontalRange(oldCgd.getDisplayedHorizontalRange());
                        newCgd.setWholeHorizontalRange(oldCgd.getWholeHorizontalRange());
                        newCgd.setCursorPosition(oldCgd.getCursorPosition());
                        newCgd.setHideNotes(oldCgd.isHideNotes());
                        // newCPDList gathers new plots with no counterpart in the old group;
                        // lastExistingCPD ends as the last new plot that did match one.
                        List<ChartPlotData> newCPDList = new ArrayList<ChartPlotData>();
                        ChartPlotData lastExistingCPD = null;
                        for (ChartPlotData newCpd : newCgd.getPlots()) {
                            for (ChartPlotData oldCpd : oldCgd.getPlots()) {
                                // A matching plot inherits sizes, divider position, table
                                // visibility, filtered notes and, where compatible, the old
                                // vertical scales.
                                if (newCpd.getId() == oldCpd.getId()) {
                                    lastExistingCPD = newCpd;
                                    newCpd.setGraphicAreaWidth(oldCpd.getGraphicAreaWidth());
                                    newCpd.setWidth(oldCpd.getWidth());
                                    newCpd.setHeight(oldCpd.getHeight());
                                    newCpd.setDividerLocation(oldCpd.getDividerLocation());
                                    newCpd.getTableData().setIsVisible(oldCpd.getTableData().isIsVisible());
                                    // Notes are filtered in place on the old list: a note is
                                    // dropped when its channel is missing from the new plot or is
                                    // shown only as a table or not at all. The remaining list is
                                    // then given to the new plot.
                                    for (Iterator<?> notes_it = oldCpd.getNotes().iterator(); notes_it.hasNext();) {
                                        Object element = notes_it.next();
                                        ChartChannelData ccd = newCpd.getChannel(((TextualNoteData) element).getChannelID());
                                        if (ccd == null || ccd.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR || ccd.getDisplayMode() == DisplayedChannel.DisplayMode.NONE) {
                                            notes_it.remove();
                                        }
                                    }
                                    newCpd.setNotes(oldCpd.getNotes());
                                    List<VerticalScaleData> removeVsd = new ArrayList<VerticalScaleData>();
                                    List<VerticalScaleData> addVsd = new ArrayList<VerticalScaleData>();
                                    // When the plot types agree or the old type is unknown, each
                                    // old scale with the same index as a new one replaces it after
                                    // taking over the new id. Otherwise no old scale is added
                                    // back.
                                    if (newCpd.getType() == oldCpd.getType() || oldCpd.getType() == null) {
                                        for (VerticalScaleData oldVsd : oldCpd.getVerticalScaleDataList()) {
                                            for (VerticalScaleData newVsd : newCpd.getVerticalScaleDataList()) {
                                                if (oldVsd.getIndex() == newVsd.getIndex()) {
                                                    oldVsd.setId(newVsd.getId());
                                                    removeVsd.add(newVsd);
                                                    addVsd.add(oldVsd);
                                                }
                                            }
                                        }
                                    } else {
                                        removeVsd.addAll(oldCpd.getVerticalScaleDataList());
                                    }
                                    // Removal runs before addition so a replaced scale and its
                                    // successor are never both present.
                                    for (VerticalScaleData vsd : removeVsd) {
                                        newCpd.removeVerticalScale(vsd);
                                    }
                                    for (VerticalScaleData vsd : addVsd) {
                                        newCpd.addVerticalScale(vsd);
                                    }
                                    // Stops scanning old plots once a match is handled.
                                    break;
                                }
                                // newPlotFound scans the whole old group, so it is true only for a
                                // plot whose id exists nowhere in it.
                                if (newPlotFound(oldCgd, newCpd)) {
                                    newPlotFound = true;
                                    newCPDList.add(newCpd);
                                }
                            }

                        }
                        // Totals of the plot heights, used to decide whether and how the new plots
                        // are rescaled.
                        int newHeight = getHeight(newCgd.getPlots());
                        int oldHeight = getHeight(oldCgd.getPlots());

                        // New plots get the settings of the last matched plot and an equal share
                        // of the old total height, e.g. 600 over 3 plots gives 200 each. Otherwise
                        // a changed total is scaled back to the old one, and an oversized
                        // full-screen group is scaled to the screen height.
                        if (newPlotFound) {
                            ChartTableHandler.applySettings(lastExistingCPD, newCPDList);
                            setRationByPlotSize(newCgd, oldHeight);

                        } else if (isModifiedPlot(newHeight, oldHeight)) {
                            // Example: new plots of 100 and 300 (total 400) against an old total
                            // of 600 become 150 and 450.
                            setHeightWithSameRatio(oldHeight, newHeight, newCgd);
                        } else if (readPlotWidthIsBiggerThanWindowHeight(newCgd, screenHeight)) {
                            // Example: a full-screen group of height 1000 on a usable height of
                            // 800 turns a 500-pixel plot into 400.
                            setHeightWithSameRatio(screenHeight, newCgd.getHeight(), newCgd);
                        }

                        // Tops up divider locations until there is one per gap between plots,
                        // using plot heights in order; e.g. 3 plots and no dividers add the
                        // heights of the first two plots.
                        for (ChartPlotData newCpd : newCgd.getPlots()) {
                            if (newCgd.getDividerLocations().size() < (newCgd.getPlots().size() - 1)) {
                                newCgd.addDividerLocation(newCpd.getHeight());
                            }
                        }
                        // Only the first old group with this id is used.
                        break;
                    }
                }
            }

        }

        // Read before the new container is installed so the pending changes can be applied to it
        // afterwards.
        ChannelChangeContainer ccc = mc.getMcd().getChannelChangeContainer();

        // The old container is no longer needed once merging is done; the new one replaces it.
        mc.setChartDataContainer(newCDC);
        // applyChannelChanges_selection and clearDD work through this handler, so it must be set
        // before the channel changes are applied.
        mc.getChartDataContainer().setDdh(new DisplayDataHandler(
                mcc.getDataBaseHandler().createQueryFactory(mc), mc.getMeasurements().getMeasurementStatistics()));

        // Pending selection and property changes are applied on a worker thread shown through the
        // wait dialog; the container is cleared afterwards.
        applyChannelChanges(mc, mcc, ccc);

        createAndShowWindows(mc, mcc);
    }

    /**
     * Hook for building the chart data from the measurement configuration, the displayable channel
     * map and the helper's short names.
     */
    protected ChartDataContainer createCDC(MeasurementContainer mc, DisplayMLSHelper helper) {
        return new ChartDataBuilder(mc.getProperties()).build(mc.getMcd(), mc.getDisplayableChannelMap(), helper);
    }

    /**
     * Integer division drops the remainder: an old total of 601 over 3 plots gives 200 each.
     */
    private void setRationByPlotSize(ChartGroupData newCgd, int oldHeight) {
        for (ChartPlotData newCpd : newCgd.getPlots()) {
            newCpd.setHeight(oldHeight / newCgd.getPlots().size());
        }
    }

    private boolean isModifiedPlot(int newHeight, int oldHeight) {
        return newHeight != oldHeight;
    }

    /**
     * The first argument is the target total and the second the current total; multiplying before
     * dividing keeps integer precision, and results of 60 or less leave the plot unchanged.
     */
    private void setHeightWithSameRatio(int oldHeight, int newHeight, ChartGroupData newCgd) {
        for (ChartPlotData newCpd : newCgd.getPlots()) {
            int newH = newCpd.getHeight() * oldHeight / newHeight;
            newCpd.setHeight((newH > MIN_PLOT_HEIGHT ? newH : newCpd.getHeight()));
        }
    }

    /**
     * True only for a full-screen group whose stored height exceeds the given window height.
     */
    private boolean readPlotWidthIsBiggerThanWindowHeight(ChartGroupData cgd, int windowHeight) {
        return cgd.isFullScreen() && cgd.getHeight() > windowHeight;
    }

    /**
     * Sum of the plot heights; 0 for an empty list.
     */
    private int getHeight(List<ChartPlotData> plots) {
        int newHeight = 0;
        for (ChartPlotData newCpd : plots) {
            newHeight += newCpd.getHeight();
        }
        return newHeight;
    }

    /**
     * The finally block always clears the change container and closes the dialog, even when
     * applying fails, so the same changes are not applied again. Failures are only printed.
     */
    private void applyChannelChanges(final MeasurementContainer mc, final MeasurementConfigurationController mcc, final ChannelChangeContainer ccc) {
        PleaseWaitDialog pwd = new PleaseWaitDialog(KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle")
                .getString("Updating"), KBResourceBundle.getBundle("com/dradara/measurement/handlers/chart/ChartResourceBundle")
                .getString("Please_wait"));
        pwd.show(new Thread() {
            public void run() {
                try {
                    applyChannelChangesTS(mc, mcc, ccc);
                } catch (Throwable t) {
                    t.printStackTrace();
                } finally {
                    ccc.clear();
                    pwd.setVisible(false);
                    pwd.dispose();
                }
            }
        });

    }

    /**
     * Does nothing without a container or database handler. Otherwise selection changes go first,
     * then property changes, then each data source handler's update with the same container.
     */
    private void applyChannelChangesTS(MeasurementContainer meascont, MeasurementConfigurationController mcc, ChannelChangeContainer ccc) {
        if (meascont != null && meascont.getProperties().getMcc().getDataBaseHandler() != null) {

            applyChannelChanges_selection(meascont, mcc, ccc);
            applyChannelChanges_Change(meascont, mcc, ccc);

            for (IDataSourceHandler dch : meascont.getProperties().getMcc().getDataSourceHandlerContainer().getDataSourceHandlers()) {
                dch.getDataSourceConfigurationHandler().perfomUpdate(meascont, mcc, ccc);
            }
        }
    }

    private void applyChannelChanges_Change(MeasurementContainer mc, MeasurementConfigurationController mcc, ChannelChangeContainer ccc) {
        // Nothing happens when no property changes are stored under this key.
        List<MeasuredChannel> changedChannels = ccc.get("CHANNEL_PROPERTY_CHANGE_KEY", MeasuredChannel.class);
        if (changedChannels != null && !changedChannels.isEmpty()) {
            // Ids are gathered in a set so duplicate entries make one database update call for all
            // channels; cached display data is then cleared per entry.
            Set<Integer> ids = new HashSet<Integer>();
            for (MeasuredChannel measCh : changedChannels) {
                ids.add(measCh.getId());
            }
            mcc.getDataBaseHandler().update(mc, mcc.getFileManager(), ids);
            for (MeasuredChannel measCh : changedChannels) {
                clearDD(mc, mcc, measCh);
            }
        }
    }

    /**
     * Selection changes are applied only when the chart container, its display handler, its query
     * factory and the database container all exist; otherwise they are skipped and later cleared
     * by the caller.
     */
    private void applyChannelChanges_selection(MeasurementContainer mc, MeasurementConfigurationController mcc, ChannelChangeContainer ccc) {
        if (mc.getChartDataContainer() != null
                && mc.getChartDataContainer().getDdh() != null
                && mc.getChartDataContainer().getDdh().getQueryFactory() != null
                && mc.getDataBaseContainer() != null) {
            Set<Integer> deselectedChId = new HashSet<Integer>();
            Set<Integer> selectedChId = new HashSet<Integer>();
            // A true selection adds the channel id to the selected set, false to the deselected
            // set; a channel listed both ways lands in both sets.
            List<ChannelChangeSelectionData> changedSelectionList = ccc.get("CHANNEL_SELECTION_CHANGE_KEY", ChannelChangeSelectionData.class);
            for (ChannelChangeSelectionData ccsd : changedSelectionList) {
                if (ccsd.getSelection()) {
                    selectedChId.add(ccsd.getMc().getId());
                } else {
                    deselectedChId.add(ccsd.getMc().getId());
                }
            }
            // Removal runs before addition, so a channel in both sets is removed and then added
            // again.
            if (!deselectedChId.isEmpty()) {

                mcc.getDataBaseHandler().remove(mc, mcc.getFileManager(), deselectedChId);
            }

            if (!selectedChId.isEmpty()) {
                mcc.getDataBaseHandler().add(mc, mcc.getFileManager(), selectedChId);
            }
        }
    }

    /**
     * Removes the data of one measured channel from every DisplayData the handler holds, passing
     * the value type that matches the channel type.
     */
    private void clearDD(MeasurementContainer mcont, MeasurementConfigurationController mcc, MeasuredChannel mc) {
        if (mcont.getChartDataContainer() != null && mcont.getChartDataContainer().getDdh() != null) {
            Iterator<DisplayData> it = mcont.getChartDataContainer().getDdh().getDDList();
            Value.TYPE t = Value.TYPE.LONG;
            // channel type 1 is stored as double, 2 as boolean, everything else as long
            switch (mc.getChannel().getChannelType()) {
                case 1:
                    t = Value.TYPE.DOUBLE;
                    break;
                case 2:
                    t = Value.TYPE.BOOLEAN;
                    break;
            }
            while (it.hasNext()) {

                mcont.getChartDataContainer().getDdh().clearData(it.next(), mc.getId(), t);

            }
        }
    }

    /**
     * Fills in only what is missing, first the container, then its databases, so calling it again
     * changes nothing.
     */
    private void createChart_createDataStorage(MeasurementContainer mc,
            MeasurementConfigurationController mcc) {

        if (mc.getDataBaseContainer() == null) {
            mc.setDataBaseContainer(new MeasurementDBContainer());
        }
        if (mc.getDataBaseContainer().getDatabases() == null) {
            mc.getDataBaseContainer().setDatabases(mcc.getDataBaseHandler().create(mc, mcc.getFileManager()));
        }

    }

    /**
     * One ChartGroup is made per group data, each with its own ErrorLabel shared by its chart
     * handler and status bar. Display data is registered before the windows are built on the Swing
     * thread.
     */
    private void createAndShowWindows(MeasurementContainer mc, MeasurementConfigurationController mcc) {

        final ChartDataContainer cdc = mc.getChartDataContainer();

        // Must be set before createChartHandler, which reads the dialog from the container.
        cdc.setErrorListDialog(new ErrorListDialog(mc.getProperties()));

        List<ChartGroup> chartGroupList = new ArrayList<ChartGroup>();
        for (ChartGroupData cgd : cdc.getChartGroupDataList()) {
            ErrorLabel errorIndicator = new ErrorLabel();
            ChartGroup cg = new ChartGroup(cgd, createChartHandler(cdc, errorIndicator, mc),
                    new StatusBarManager(new StatusBarManagerProperty(true), mc, errorIndicator),
                    mcc.getFrameWindowBuilder().getStatusBarIcons(), mc.getMeasurements());
            chartGroupList.add(cg);
        }

        cdc.setChartGroupList(chartGroupList);
        createChart_createDisplayData(mc, cdc.getDdh(), cdc.getChartGroupDataList(), mc.getMeasuredChannelMap());

        // The old list handler's window list is emptied before a new handler replaces it, then
        // each group's key listener is pointed at the new handler.
        KBSwingExecutor.execute(() -> {
            final List<MeasurementFrameWindow> windows = mcc.getFrameWindowBuilder().build(mc, mcc, cdc.getDdh());
            cdc.setWindows(windows);
            if (measChannelListWindowHandler != null) {
                measChannelListWindowHandler.getFrameWindows().clear();
            }
            measChannelListWindowHandler = new MeasChannelListWindowHandler(windows, mc);
            measChannelListWindowHandler.init();
            for (ChartGroup cg : chartGroupList) {
                cg.getChartGroupKeyEventListener().setMeasChannelListWindowHandler(measChannelListWindowHandler);
            }
            showWindows(mc, mcc, windows);
        });
    }

    /**
     * Hook that builds a chart handler with a fresh undo list, the container's error dialog and a
     * SampleDrawer.
     */
    protected ChartHandler createChartHandler(ChartDataContainer cdc, ErrorLabel errorIndicator,
            MeasurementContainer mc) {
        ChartHandler ch = new ChartHandler(cdc, new UndoableListHandler(), cdc.getErrorListDialog(), errorIndicator, mc);
        ch.setSampleDrawer(new SampleDrawer());
        return ch;
    }

    /**
     * Builds one DisplayData per group and registers each channel id with its value type, e.g.
     * channel type 1 as DOUBLE. Its range is copied from the displayed horizontal range inside the
     * plot loop, so a group without plots keeps the default range.
     */
    protected void createChart_createDisplayData(MeasurementContainer mc, DisplayDataHandler ddh, List<ChartGroupData> cgdList, MeasuredChannelMap mcm) {
        for (ChartGroupData cgd : cgdList) {
            DisplayData dd = new DisplayData();
            for (ChartPlotData cpd : cgd.getPlots()) {
                for (ChartChannelData ccd : cpd.getChannels()) {
                    MeasuredChannel mch = mcm.getChannel(ccd.getSourceId());
                    Value.TYPE t = Value.TYPE.LONG;
                    switch (mch.getChannel().getChannelType()) {
                        case 1:
                            t = Value.TYPE.DOUBLE;
                            break;
                        case 2:
                            t = Value.TYPE.BOOLEAN;
                            break;
                    }
                    dd.registerChannel(mcm.getID(mch), t);
                }
                dd.setFrom(cgd.getDisplayedHorizontalRange().getFromTime());
                dd.setTo(cgd.getDisplayedHorizontalRange().getToTime());
            }
            cgd.setDisplayData(dd);
            ddh.add(dd, cgd);
        }
    }

    /**
     * Each window gets the current list handler and the icon, and the stored position and size
     * pass through KBToolkit.getGraphicData. A full-screen window is then maximized; any other one
     * gets its chart group sized and is packed around it.
     */
    protected void showWindows(MeasurementContainer mc, MeasurementConfigurationController mcc, List<MeasurementFrameWindow> windows) {
        for (MeasurementFrameWindow mfw : windows) {
            mfw.setMeasChannelListWindowHandler(measChannelListWindowHandler);
            ChartGroupData cgd = mfw.getChartGroup().getChartGroupData();
            mfw.setIconImage(new ImageIcon(MCChartHandler.class
                    .getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());
            if (cgd.isFullScreen()) {
                KBGraphicData kbgd = KBToolkit.getGraphicData(new Point(cgd.getX(), cgd.getY()),
                        new Dimension(cgd.getWidth(),
                                cgd.getHeight()));
                mfw.setLocation(kbgd.getPoint().x, kbgd.getPoint().y);
                mfw.setExtendedState(Frame.MAXIMIZED_BOTH);

            } else {
                KBGraphicData kbgd = KBToolkit.getGraphicData(new Point(cgd.getX(), cgd.getY()), new Dimension(cgd.getWidth(),
                        cgd.getHeight()));
                mfw.setLocation(kbgd.getPoint().x, kbgd.getPoint().y);
                mfw.getChartGroup().setSize(kbgd.getDimension().width, kbgd.getDimension().height);
                mfw.pack();
            }
            mfw.setVisible(true);
        }
    }

    /**
     * Does nothing unless the container has a non-empty chart group list. Records the stop time
     * and stops every chart handler, then flushes the databases only if they exist.
     */
    public void stopMeasurement(MeasurementContainer mc) {
        if (mc != null && mc.getChartDataContainer() != null && mc.getChartDataContainer().getChartGroupList() != null
                && !mc.getChartDataContainer().getChartGroupList().isEmpty()) {

            mc.getMeasurements().setStopTime(System.currentTimeMillis());
            for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
                cg.getChartHandler().stopMeasurement();
            }
            if (mc.getDataBaseContainer() != null && mc.getDataBaseContainer().getDatabases() != null) {
                mc.getProperties().getMcc().getDataBaseHandler().flush(mc, mc.getProperties().getMcc().getFileManager());
            }
        }
    }

    /**
     * Registers an ErrorHandler for every chart handler that is present, plus the container's
     * error list dialog, on the frame data handler; groups without a handler are skipped.
     */
    public void prepareForMeasurement(MeasurementContainer mc, FrameDataHandler fdh) {
        if (mc != null && mc.getChartDataContainer() != null && mc.getChartDataContainer().getChartGroupList() != null
                && !mc.getChartDataContainer().getChartGroupList().isEmpty()) {
            for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
                if (cg.getChartHandler() != null) {
                    cg.getChartHandler().prepareForMeasurement();
                    ErrorHandler errorHandler = new ErrorHandler(cg.getChartHandler());
                    fdh.addErrorListener(errorHandler);
                }
            }
            fdh.addErrorListener(mc.getChartDataContainer().getErrorListDialog());
        }
    }

    /**
     * Registers the online data listener, sets the stop time to -1 and resets the last timestamp
     * before each chart handler starts.
     */
    public void startMeasurement(MeasurementContainer mc, FrameDataHandler fdh) {
        if (mc != null && mc.getChartDataContainer() != null && mc.getChartDataContainer().getChartGroupList() != null
                && !mc.getChartDataContainer().getChartGroupList().isEmpty()) {

            fdh.addOnlineDataListeners(new ChartOnlineDataListener(mc.getChartDataContainer(), mc.getMeasurements().getMeasurementStatistics()));

            TimeRangeManipulator trm = new TimeRangeManipulator();

            mc.getMeasurements().setStopTime(-1L);
            mc.getMeasurements().getMeasurementStatistics().resetLastTS();

            for (ChartGroup cg : mc.getChartDataContainer().getChartGroupList()) {
                // Each group gets a default range derived from a 0 to 20000 span and its pixel
                // width, used as both the displayed and the whole range.
                TimeRangeManipulatorResult trmr = trm.getDefaultTimeRangeForPixel(new TimeRange(0L, 20000L), cg.getChartGroupData().getDisplayData().getPixel());

                cg.getChartGroupData().setDisplayedHorizontalRange(trmr.getNewTR());
                cg.getChartGroupData().setWholeHorizontalRange(trmr.getNewTR());
                cg.getChartHandler().startMeasurement();
            }
        }
    }

    /**
     * Returns true when no windows remain, or when there is no container or window list.
     */
    public boolean checkAndCloseMeasurement(MeasurementContainer mc, MeasurementFrameWindow currentWindow) {
        boolean closed = true;
        if (mc != null && mc.getChartDataContainer() != null) {
            ChartDataContainer cdc = mc.getChartDataContainer();
            if (cdc.getWindows() != null) {
                // Closing the only window first stores the configuration and notifies the list
                // handler. It then waits on the Swing thread for the close step; the settings are
                // saved, the window removed and the listener told only if that close succeeds. A
                // declined close leaves the window, so the result is false.
                if (cdc.getWindows().size() == 1 && cdc.getWindows().contains(currentWindow)) {
                    mc.getProperties().getMcc().getLastMeasurementConfigurationStorage().store(mc);
                    measChannelListWindowHandler.windowClosed(null);
                    KBSwingExecutor.executeWithWait(() -> {
                        if (mc.getProperties().getMcc().getCloseMeasurement().close_SwingThreadRequired(mc, false)) {
                            saveMFWindowSettings(currentWindow);
                            cdc.getWindows().remove(currentWindow);
                            listener.lastWindowClosed();
                        }
                    });

                } else {
                    // Any other window is dropped from the display configuration by its group id
                    // and from the window list.
                    mc.getProperties().getMcc().getDisplayConfigurationHandler().removeWindowById(mc.getMcd().getDisplayConfiguration(),
                            currentWindow.getChartGroup().getChartGroupData().getId());
                    cdc.getWindows().remove(currentWindow);
                }
                closed = cdc.getWindows() == null || cdc.getWindows().isEmpty();
            }
        }
        return closed;
    }

    /**
     * Position comes from the parent window, size from the chart group, and the full-screen flag
     * from whether the frame is maximized. Divider data is saved by the chart handler last.
     */
    public void saveMFWindowSettings(MeasurementFrameWindow currentWindow) {
        ChartGroupData cgd = currentWindow.getChartGroup().getChartGroupData();
        cgd.setX(currentWindow.getParentWindow().getX());
        cgd.setY(currentWindow.getParentWindow().getY());
        cgd.setWidth(currentWindow.getChartGroup().getWidth());
        cgd.setHeight(currentWindow.getChartGroup().getHeight());
        cgd.setFullScreen(currentWindow.getExtendedState() == Frame.MAXIMIZED_BOTH ? true
                : false);
        cgd.setDisplayedHorizontalRange(currentWindow.getChartGroup().getChartGroupData().getDisplayedHorizontalRange());
        cgd.setWholeHorizontalRange(currentWindow.getChartGroup().getChartGroupData().getWholeHorizontalRange());
        cgd.setPlots(currentWindow.getChartGroup().getChartGroupData().getPlots());
        cgd.setCursorPosition(currentWindow.getChartGroup().getChartGroupData().getCursorPosition());
        currentWindow.getChartGroup().getChartHandler().saveDividerData();
    }

    /**
     * Does nothing when the measurement has no chart container.
     */
    public void removeChartGroup(MeasurementContainer mc, ChartGroup chartGroup) {

        ChartDataContainer cdc = mc.getChartDataContainer();
        if (cdc != null) {
            cdc.removeChartGroup(chartGroup);
        }

    }

    /**
     * Records the group as the last active one; a null group or missing container is ignored.
     */
    public void activateWindow(MeasurementContainer mc, ChartGroup chartGroup) {
        ChartDataContainer cdc = mc.getChartDataContainer();
        if (cdc != null && chartGroup != null) {
            cdc.setLastChartGroup(chartGroup);
        }
    }

    /**
     * Stops at the first old plot with the same id and returns false; an old group without plots
     * gives true.
     */
    private boolean newPlotFound(ChartGroupData oldCgd, ChartPlotData newCpd) {
        boolean ret = true;
        for (ChartPlotData oldCpd : oldCgd.getPlots()) {
            if (newCpd.getId() == oldCpd.getId()) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    /**
     * Null until windows have been built for the first time.
     */
    public MeasChannelListWindowHandler getMeasChannelListWindowHandler() {
        return measChannelListWindowHandler;
    }
}
