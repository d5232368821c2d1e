/*
 * Drives the interactive behaviour of one chart group: time cursors, zooming, horizontal and
 * vertical scrolling, resizing, the live auto-update loop, fit-to-channel, scroll bar ranges and
 * channel removal, keeping the chart model and the measurement display configuration in step.
 * Nearly every change is wrapped as a task on the chart group's draw scheduler. Tasks that need
 * fresh samples call the DisplayDataHandler; its callback releases a ChartLock that the scheduler
 * task waits on, up to a timeout, and then queues a redraw. The chart group data (displayed and
 * whole time ranges, cursor positions, display data) and the measurement statistics are the shared
 * state these tasks read and write. Zoom and scroll steps can push commands onto the undo list,
 * and auto-scroll or cursor changes notify the registered listeners.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.data.ErrorData;
import com.dradara.measurement.handlers.chart.ErrorListDialog;
import com.dradara.measurement.handlers.chart.IMenuStateListener;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.TimeManager;
import com.dradara.measurement.ui.display.ErrorLabel;
import com.dradara.measurement.ui.display.MeasurementAction;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.ChartLock;
import com.dradara.util.IKBSchedulerTask;
import com.dradara.util.KBQueueHolder;
import com.dradara.util.KBSchedulerQueueHolderTask;
import com.dradara.util.KBSchedulerTask;
import com.dradara.util.KBSchedulerTimeHolder;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.TimeRangeManipulator;
import com.dradara.util.ui.chart.TimeRangeManipulatorResult;
import com.dradara.util.ui.chart.data.ChannelInfo;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.MeasurementStatistics;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.displaydata.VerticalScaleData;
import com.dradara.util.ui.chart.ui.dnd.DNDHandler;
import com.dradara.util.ui.chart.ui.scales.DoubleRange;
import com.dradara.util.ui.chart.ui.scales.TimeRange;
import com.dradara.util.ui.chart.ui.scales.spreadcurves.SpreadCurvesScale;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;
import com.dradara.util.ui.chart.ui.table.TableData;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;

public class ChartHandler  {
    /**
     * Period handed to the scroll, resize and auto-update queue holders, and the normal delay
     * between two auto-update rounds; the unit is whatever KBSchedulerTimeHolder uses.
     */
    private static final int AUTO_UPDATE_FREQUENCY = 100;
    /**
     * Longer period for the auto-update queue holder; doAutoUpdate switches to it only after the
     * queryToEnd callback that just refreshes the max time and the status bar.
     */
    private static final int AUTO_SCROLL_FREQUENCY = 200;
    /**
     * Upper wait for ChartLocks in the zoom paths and in startMeasurement; after it the scheduler
     * task goes on even if the data callback has not fired.
     */
    private static final int RESTORE_TIMEOUT = 1000;
    /**
     * Upper wait for ChartLocks in scrolling, resizing, auto update, fit-to-channels and
     * updateAndDisplayData.
     */
    private static final int UI_TIMEOUT = 10000;
    
    /**
     * Fraction of the visible time range at each edge; in shiftTimeCursors a cursor stepping into
     * this band scrolls the view. With a 1000-wide view the band is 50 wide.
     */
    private static final double TIMECURSOR_SCROLL_START = 0.05;
    /**
     * Fraction of the visible time range kept between the shifted cursor and the edge after such a
     * scroll: 70 for a 1000-wide view.
     */
    private static final double TIMECURSOR_SCROLL_AMOUNT = 0.07;
    
    /**
     * Turns a requested time range into one that fits the pixel count of the display data. Each
     * result carries the new and old range, a pixel delta and a full-pixel-shift flag, which the
     * zoom, scroll and resize code pass on to the DisplayDataHandler.
     */
    public TimeRangeManipulator trm = new TimeRangeManipulator();
    /**
     * Taken from the ChartDataContainer in the constructor; it queries, scrolls, clears and
     * re-samples display data asynchronously and reports completion through callbacks.
     */
    private DisplayDataHandler ddh;
    
    /**
     * Set only through setChartGroup, not by either constructor, yet dereferenced by almost every
     * method, so it must be assigned before the handler is used; its draw scheduler executes all
     * the tasks built here.
     */
    private ChartGroup chartGroup;
    
    /**
     * Replaced by its next() on every vertical scroll request and handed to the queued redraw
     * task; both scroll holders start from a time holder built with AUTO_UPDATE_FREQUENCY.
     */
    private KBQueueHolder verticalScrollQueueHolder = new KBQueueHolder(new KBSchedulerTimeHolder(AUTO_UPDATE_FREQUENCY));
    private KBQueueHolder horizontalScrollQueueHolder = new KBQueueHolder(new KBSchedulerTimeHolder(AUTO_UPDATE_FREQUENCY));

    /**
     * Advanced with next() on every chartGroupResized call made while the group has at least one
     * plot, and given to the queued resize task.
     */
    private KBQueueHolder changeResolutionQueueHolder = new KBQueueHolder(new KBSchedulerTimeHolder(AUTO_UPDATE_FREQUENCY));
    
    /**
     * Advanced with next() and given the requested period on every doAutoUpdate round, so each
     * round's queued task gets its own holder with that round's period.
     */
    private KBQueueHolder updateAutoScrollQueueHolder = new KBQueueHolder(new KBSchedulerTimeHolder(AUTO_SCROLL_FREQUENCY));
    private KBSchedulerTimeHolder updateAutoScrollTimeHolder = new KBSchedulerTimeHolder(AUTO_SCROLL_FREQUENCY);
    
    /**
     * Created on the first resize. Its original range is the base every resolution change is
     * computed from; its own range is the range that change produced, and it is used to tell
     * whether a zoom or scroll moved the view since.
     */
    private TimeRangeHolder changeResolutionTimeRangeHolder = null; //holds the original display time range
    /**
     * Receives zoom and scroll commands whenever the undoable flag is set; close() empties it and
     * sets the handler's list to null through the chart group.
     */
    private UndoableListHandler undoableList;
    
    /**
     * Told about auto-scroll switches by fireAutoUpdateChange; addListener keeps each listener
     * only once.
     */
    private List<IChartGroupHandlerListener> chartGroupChangeListeners = new ArrayList<>();
    /**
     * Notified with false by hideTimeCursor through fireAutoMenuStateChange.
     */
    private List<IMenuStateListener> menuStateListeners = new ArrayList<>();
    
    private ErrorListDialog errorListDialog;
    private ErrorLabel errorLabel; 
    
    /**
     * Source of ddh in the constructor; it is also asked for its last chart group before the error
     * label is touched.
     */
    private ChartDataContainer cdc;
    private MeasurementContainer mc;
    
    /**
     * Obtained from the measurements in the constructor. It supplies the last timestamp and the
     * min/max values used by fits, auto scaling and scroll bars, and it is cleared on close and
     * when a measurement starts.
     */
    private MeasurementStatistics measStat;
    
    /**
     * Shared fit tracker: fitToPlot and fitToChannels without an explicit handler use it, and the
     * zoom, scroll and stopFitTo paths finish any fit it is running.
     */
    private FitToPlotStartStopHandler fitToHandler;
    private DNDHandler dndHandler; 
    
    private ISampleDrawer sampleDrawer;
    
    private MeasurementAction configAction;
    
    /**
     * Sets only the data-side collaborators; the DNDHandler and the fit handler receive this
     * instance, and the chart group has to be set separately afterwards.
     */
    public ChartHandler(ChartDataContainer cdc, UndoableListHandler undoableList, ErrorListDialog errorListDialog, ErrorLabel errorLabel, MeasurementContainer mc) {
        this.mc = mc;
        this.cdc = cdc;
        this.ddh = cdc.getDdh();
        this.undoableList = undoableList;
        this.errorListDialog = errorListDialog;
        this.errorLabel = errorLabel;
        this.dndHandler = new DNDHandler(this);
        this.measStat = mc.getMeasurements().getMeasurementStatistics();
        this.fitToHandler = new FitToPlotStartStopHandler(this);
    }
    
    /**
     * Leaves cdc, ddh, mc, measStat, the error widgets and the fit and drag handlers null; only
     * the chart group, the undo list and the sample drawer can be supplied afterwards through
     * setters.
     */
    public ChartHandler() {}
    
    /**
     * is measurement stopped?
     * @return
     */
    public boolean isMeasurementStopped() {
        // A missing service container counts as stopped, so the measurement service manager is
        // asked only when a container exists.
        return mc.getServiceContainer() == null || mc.getServiceContainer().getMeasurementServiceManager().isStopped();
    }

    public ISampleDrawer getSampleDrawer() {
        return sampleDrawer;
    }

    public void setSampleDrawer(ISampleDrawer sampleDrawer) {
        this.sampleDrawer = sampleDrawer;
    }

    public MeasurementContainer getMc() {
        return mc;
    }
    
    /**
     * getDnDHandler
     * @return DNDHandler
     */
    public DNDHandler getDndHandler() {
        return dndHandler;
    }
    
    /**
     * add listener to the list
     * @param listener
     */
    public void addListener(IChartGroupHandlerListener listener) {
        // contains relies on equals, so an equal listener is not added a second time and is
        // notified only once.
        if (!chartGroupChangeListeners.contains(listener)) {
            chartGroupChangeListeners.add(listener);
        }
    }
    
    /**
     * add listener to the list
     * @param listener
     */
    public void addListener(IMenuStateListener listener) {
        if (!menuStateListeners.contains(listener)) {
            menuStateListeners.add(listener);
        }
    }
    
    /**
     * remove listener from the chartGroupChangeListeners list
     * @param listener
     */
    public void removeListener(IChartGroupHandlerListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        chartGroupChangeListeners.remove(listener);
    }
    
    /**
     * remove listener from the menuStateListeners list
     * @param listener
     */
    public void removeListener(IMenuStateListener listener) {
        menuStateListeners.remove(listener);
    }
    
    /**
     * getUndoableListHandler
     * @return UndoableListHandler
     */
    public UndoableListHandler getUndoableListHandler() {
        return undoableList;
    }
    
    public void setUndoableList(UndoableListHandler undoableList) {
        this.undoableList = undoableList;
    }

    /**
     * getChartGroup
     * @return ChartGroup
     */
    public ChartGroup getChartGroup() {
        return chartGroup;
    }

    public void setChartGroup(ChartGroup chartGroup) {
        this.chartGroup = chartGroup;
    }
    
    /**
     * getMeasStat
     * @return MeasurementStatistics
     */
    public MeasurementStatistics getMeasStat() {
        return measStat;
    }

    /**
     * set the auto scroll status value + inform the listeners
     * @param autoScroll
     */
    public boolean changeAutoScroll(boolean autoScroll) {
        // Acts only when auto scroll is enabled for the display data. It then stores the new state
        // and notifies the listeners even if the state did not change, and returns true only when
        // it did; callers use that result to decide whether to clear the channel tables. When auto
        // scroll is disabled, nothing is stored or fired and false is returned.
        if (chartGroup.getChartGroupData().getDisplayData().isAutoScrollEnabled()) {
            boolean oldValue = chartGroup.getChartGroupData().getDisplayData().isAutoScroll();
            chartGroup.getChartGroupData().getDisplayData().setAutoScroll(autoScroll);
            fireAutoUpdateChange(autoScroll);
            return oldValue != autoScroll;
        }
        return false;
    }
    
    /**
     * set the timeCursor
     * @param newPositionInPixel
     * @param cpd
     */
    public void setTimeCursors(final int newPositionInPixel, ChartPlotData cpd) {
        // Switching auto scroll off first keeps the auto-update loop from moving the view away
        // from the cursor the user just placed.
        changeAutoScroll(false);
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.setTimeCursor", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // The pixel is converted inside the task, so it uses the display data as they stand
            // when the task runs, after any zoom or scroll queued earlier.
            chartGroup.getChartGroupData().setCursorPosition(ChartUtil.convertXPixelToTimestamp(newPositionInPixel, chartGroup.getChartGroupData().getDisplayData()));
            chartGroup.refreshTimeInStatusBar();
        }));
        // The complete redraw is queued after the cursor task on the same scheduler.
        chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.notifyTimeCursors", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData()));
    }
    
    /**
     * shiftTimeCursors
     * @param value
     */
    public void shiftTimeCursors(int value) {
        changeAutoScroll(false);
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.shiftTimeCursors", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // Copies the displayed range before the cursor moves, because the scroll below can
            // replace the displayed range and the edge tests must use the range the user saw.
            TimeRange oldRange = new TimeRange(chartGroup.getChartGroupData().getDisplayedHorizontalRange().getFromTime(), chartGroup.getChartGroupData().getDisplayedHorizontalRange().getToTime());
            
            // value is a step in time units and may be negative.
            long newCursorPosition = chartGroup.getChartGroupData().getCursorPosition() + value;
            
            // A difference cursor still at the -1000 hidden marker means only the main cursor is
            // shown, so the main cursor moves; otherwise the difference cursor moves. A new
            // position is stored only if it is not negative and lies before the end of the whole
            // range, but the scroll checks below use the computed position either way.
            if (chartGroup.getChartGroupData().getDifferenceCursorPosition() == -1000L) {
                if (chartGroup.getChartGroupData().getWholeHorizontalRange().getToTime() > newCursorPosition && newCursorPosition >= 0) {
                    chartGroup.getChartGroupData().setCursorPosition(newCursorPosition);
                }
            } else {
                newCursorPosition = chartGroup.getChartGroupData().getDifferenceCursorPosition() + value;
                if (chartGroup.getChartGroupData().getWholeHorizontalRange().getToTime() > newCursorPosition && newCursorPosition >= 0) {
                    chartGroup.getChartGroupData().setDifferenceCursorPosition(newCursorPosition);
                }
            }
            
            chartGroup.refreshTimeInStatusBar();
            
            // (!) scrolling
            
            // cursor comes in from the left side
            if ((value < 0 && oldRange.getFromTime() > 0 && newCursorPosition < oldRange.getFromTime() + oldRange.getTimeRange() * TIMECURSOR_SCROLL_START) || (newCursorPosition < oldRange.getFromTime())) {
                // Left scroll happens on a step to the left into the edge band, unless the view
                // already starts at 0, or whenever the cursor is left of the view. Example: view
                // 1000..2000, cursor moves to 1040 (the band ends at 1050); the preferred delta is
                // 70, newMin is 970, scrollDelta is 30 and the new view is 970..1970, so the
                // cursor sits 70 from the edge. newMin is clamped at 0: a view of 50..1050 with
                // the cursor at 30 becomes 0..1000.
                double preferredScrollDelta = oldRange.getTimeRange() * TIMECURSOR_SCROLL_AMOUNT;
                long newMin = (long)Math.max(0, newCursorPosition - preferredScrollDelta);
                long scrollDelta = oldRange.getFromTime() - newMin;
                // Called from inside a scheduler task; doHorizontalScroll queues its own task and
                // records an undo step for the shift.
                doHorizontalScroll(new TimeRange(oldRange.getFromTime() - scrollDelta, oldRange.getToTime() - scrollDelta), true);
            }
            
            // cursor comes in from the right side
            if ((value > 0 && newCursorPosition > oldRange.getToTime() - oldRange.getTimeRange() * TIMECURSOR_SCROLL_START) || (newCursorPosition > oldRange.getToTime())) {
                // Right scroll happens on a step to the right into the band before the end, or
                // whenever the cursor is past the view. Example: view 1000..2000, cursor moves to
                // 1960; scrollDelta is 70, newTo is 2030 and newFrom is 1030. No clamp is applied
                // on this side.
                long scrollDelta = (long)(oldRange.getTimeRange() * TIMECURSOR_SCROLL_AMOUNT);
                long newTo = newCursorPosition + scrollDelta;
                long newFrom = newTo - oldRange.getTimeRange();
                
                TimeRange newTimeRange = new TimeRange(newFrom, newTo);
                doHorizontalScroll(newTimeRange, true);
            }
        }));        
        // Queued after the cursor task so it draws the moved cursor; the scroll's own redraw is
        // queued separately by doHorizontalScroll.
        chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.notifyTimeCursors", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData()));
    }
    
    /**
     * performSynchronizedDDAccess
     * @param task
     */
    public void performSynchronizedDDAccess(IKBSchedulerTask task) {
        // Runs the given task on the same draw scheduler that all display-data changes made by
        // this handler go through.
        chartGroup.getDrawScheduler().submit(task);
    }

    /**
     * set the timeCursor to the Difference mode
     * @param newPositionInPixel
     * @param cpd
     */
    public void setDifferenceTimeCursors(final int newPositionInPixel, ChartPlotData cpd) {
        changeAutoScroll(false);
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.setDifferenceMode", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {            
            // -1000 is the hidden marker that hideTimeCursor writes; in that case the click sets
            // the main cursor and the difference cursor keeps its value.
            if (chartGroup.getChartGroupData().getCursorPosition() == -1000L) {
                // the previous timecursor is no more avalible, a new time cursor is created
                chartGroup.getChartGroupData().setCursorPosition(ChartUtil.convertXPixelToTimestamp(newPositionInPixel, chartGroup.getChartGroupData().getDisplayData()));
            } else {
                chartGroup.getChartGroupData().setDifferenceCursorPosition(ChartUtil.convertXPixelToTimestamp(newPositionInPixel, chartGroup.getChartGroupData().getDisplayData()));
            }
            
            chartGroup.refreshTimeInStatusBar();
        }));        
        // The end task runs after the redraw and refreshes every plot's channel table with both
        // cursor positions; plots without a table are skipped.
        chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.notifyDifferenceTimeCursors", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
            chartGroup.getChartPlots().stream().forEach(cp -> {
                if(cp.getCtp().getTable() != null){
                    cp.getCtp().getTable().setChannelData(chartGroup.getChartGroupData().getDisplayData(), chartGroup.getChartGroupData().getCursorPosition(), chartGroup.getChartGroupData().getDifferenceCursorPosition());
                }
            });
        }));
    }
    
    /**
     * hideTimeCursor
     */
    public void hideTimeCursor() {
        // Resets both cursors to the -1000 hidden marker and the mode to a single cursor;
        // existingCursor and the -1000 tests elsewhere read this as "no cursor shown".
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.hideTimeCursor", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            chartGroup.getChartGroupData().setCursorPosition(-1000L);
            chartGroup.getChartGroupData().setDifferenceCursorPosition(-1000L);
            chartGroup.getChartGroupData().setTimeCursorMode(TimeCursorMode.SINGLE_TIME_CURSOR_MODE);
            chartGroup.getChartPlots().stream().forEach(cp -> cp.getCtp().setDifferenceMode(false));
            
            // Menu-state listeners receive false; this is the only place in the class that fires
            // them.
            fireAutoMenuStateChange(false);
            chartGroup.getChartPlots().stream().forEach(cp -> {
                if(cp.getCtp().getTable() != null){
                    cp.getCtp().getTable().clearData();
                }
            });
        }));
        
        // Queues a single draw with an empty end task rather than a complete redraw.
        chartGroup.getDrawScheduler().submit(new DrawOnceTask("ChartHandler.notifyTimeCursors", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
            // do nothing here
        }));
    }
    
    /**
     * refreshUIContent
     * @param doList
     */
    public void refreshUIContent(List<IDrawableObject> doList){
        // Delegates with an empty end task.
        refreshUIContent(doList, () -> {});
    }
    
    /**
     * refreshUIContent
     * @param doList
     * @param endTask
     */
    public void refreshUIContent(List<IDrawableObject> doList, Runnable endTask) {
        // Draws only the listed objects, with no scales and no display data, and uses a listener
        // adaptor instead of the chart group's redraw listener; endTask runs after the draw.
        chartGroup.getDrawScheduler().submit(new DrawOnceTask("ChartHandler.refreshUIContent", null, doList, new RedrawTaskListenerAdaptor(), chartGroup.getDrawScheduler(), null, endTask));
    }
    
    /**
     * close
     */
    public void close() {
        // Statistics are cleared and the data handler is stopped before the scheduler is stopped;
        // after that the frame window is disposed and detached and the undo list is emptied.
        measStat.clear();
        if (ddh != null)
            ddh.stop();
        
        chartGroup.getDrawScheduler().stop();
        chartGroup.clearStatusBar();
        chartGroup.getMeasurementFrameWindow().dispose();
        chartGroup.setMeasurementFrameWindow(null);
        chartGroup.getUndoableListHandler().clearList();
        chartGroup.getChartHandler().setUndoableList(null);
    }
    
    /**
     * displayWindow
     * @param autoFitto
     */
    void displayWindow(boolean autoFitto) {
        // (!) draw the scales at the beginning
        calculateAllScaleGridsOnTheWindow();
        
        // Runs only when data are present; with a last timestamp of 0 or less the whole range is
        // left as it is.
        if (measStat.getLastTS() > 0) {
            // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
            // -> firstly will be updated with 0 != toTime and then with lastTS that could create a problem with the mouse position for which should be lastTS (but we have toTime)
            updateChartGroupWithNewMaxTime(measStat.getLastTS());
        }
        // Runs the resize logic for the current plot width. It re-samples and queries when the
        // display data's pixel count differs from that width; otherwise it only redraws.
        chartGroupResized(chartGroup);
        // Each plot is fitted with its own new FitToPlotStartStopHandler rather than the shared
        // fitToHandler, so stopFitTo and the zoom paths do not finish these fits; autoFitto also
        // makes their redraws non-interruptible.
        if (autoFitto && measStat.getLastTS() > 0) {
            for (ChartPlot cp : chartGroup.getChartPlots())
                fitToPlot(cp.getChartGraphic(), new FitToPlotStartStopHandler(this), autoFitto);
        }
    }

    /**
     * calculate the grids of all scales on the ChartGroupWindow
     */
    public void calculateAllScaleGridsOnTheWindow() {
        // Queues one grid task per plot.
        for (ChartPlot cp : chartGroup.getChartPlots())
            calculateAllScaleGrids(cp.getChartGraphic());
    }
    
    /**
     * calculate the grids of all scales on the plot
     * @param cg
     */
    private void calculateAllScaleGrids(final ChartGraphic cg) {
        // The height is read when the task runs, so a graphic resized in the meantime gets grids
        // for its newest height.
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doCalculateGrids", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList())
                ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cg.getChartPlotData().getType());
            
        }));
    }
    
    /**
     * calculate resize of the ComponentEvent
     * @param cg
     * @param oldSize
     */
    void doComponentResize(ChartGraphic cg, Dimension oldSize) {
        // Grids depend on the height, so they are always recomputed.
        calculateAllScaleGrids(cg);
        // With no previous size, or when only the height changed, the pixel count of the data
        // still fits and a redraw of this graphic is enough. A width change goes through
        // chartGroupResized, which may re-sample the data.
        if (oldSize == null || cg.getWidth() == oldSize.width) {
            redraw(cg);
        } else {
            chartGroupResized(chartGroup);
        }
    }
    
    /**
     * redraw
     * @param cg
     */
    public void redraw(ChartGraphic cg) {
        chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.redraw", cg.getScales(), cg.getGraphic(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData()));
    }
    
    /**
     * stopFitTo
     * @param cg
     */
    public void stopFitTo(ChartGraphic cg) {
        // Finishes the fit with the currently displayed range, but only when the shared fit
        // handler reports a fit running for cg.
        if (fitToHandler.isRunning(cg)) {
            fitToHandler.finish(chartGroup.getChartGroupData().getDisplayedHorizontalRange());
        }
    }
    
    /**
     * updateAndDisplayData
     */
    public void updateAndDisplayData() {
        
        // we have to wait until query has a new data AND new data will be displayed on the plot
        final ChartLock lock = new ChartLock();
        
        // Blocks the caller for at most UI_TIMEOUT. The lock is released at the start of the query
        // callback, before the redraw is queued, so the caller resumes once the data are queried.
        // Vertical scroll bars are adjusted both when the redraw finishes and in its end task.
        ddh.query(chartGroup.getChartGroupData().getDisplayData(), () -> {
            lock.release();
            chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.chartGroupResized updateAndDisplayData", chartGroup.getScales(), chartGroup.getDrawableObject(), new IRedrawTaskListener() {
                @Override
                public void started() {
                    chartGroup.getRedrawTaskListener().started();
                }
    
                @Override
                public void finished() {
                    chartGroup.getRedrawTaskListener().finished();
                    
                    // **** VERTICAL SCROLL + REDRAW ****\\
                    adjustVerticalScrollBars(false);
                }
            }, chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
                adjustVerticalScrollBars(false);
            }));
        });
        
        lock.waitForRelease(UI_TIMEOUT);
    }
    
    /**
     * do manual zoom
     * @param cg
     * @param oldTimeRange
     * @param newTimeRange
     * @param newVerticalRangePercent
     */
    void doManualZoom(ChartGraphic cg, final TimeRange oldTimeRange, TimeRange newTimeRange, DoubleRange newVerticalRangePercent) {
        // Manual zooms are recorded for undo.
        doManualZoom(cg, oldTimeRange, newTimeRange, newVerticalRangePercent, true);
    }
    
    /**
     * do manual zoom
     * @param cg
     * @param oldTimeRange
     * @param newTimeRange
     * @param newVerticalRangePercent
     * @param undoable
     */
    private void doManualZoom(ChartGraphic cg, final TimeRange oldTimeRange, TimeRange newTimeRange, DoubleRange newVerticalRangePercent, boolean undoable) {
        // A null graphic makes the call do nothing.
        if (cg != null) {
            // Any fit in progress on the shared handler is finished first, with the range the zoom
            // starts from.
            fitToHandler.finish(oldTimeRange);
            // The result tells whether auto scroll was actually switched off, which decides the
            // table clearing below.
            boolean stateChanged = changeAutoScroll(false);
            
            //*****************TIME*********************
            chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doManualZoom", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
                // The manipulator may adjust the requested range to the pixel count; from here on
                // only the adjusted range is used, except in the undo command.
                TimeRangeManipulatorResult trmr = trm.zoom(oldTimeRange, newTimeRange, chartGroup.getChartGroupData().getDisplayData().getPixel());
                chartGroup.getChartGroupData().setDisplayedHorizontalRange(trmr.getNewTR());
                
                // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
                // -> firstly will be updated with 0 != toTime and then withlastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
                long newTime = Math.max(trmr.getNewTR().getToTime(), measStat.getLastTS());
                // Example: zooming to 200..400 while the last timestamp is 900 sets the whole
                // range's end to 900, not 400.
                updateChartGroupWithNewMaxTime(newTime);
                
                // update the measStat!!!
                chartGroup.setDisplayedTimeRange(trmr.getNewTR());
                // Channel tables are cleared only when this zoom switched auto scroll off.
                if (stateChanged) {
                    chartGroup.getChartPlots().stream().forEach(cp -> {
                        if(cp.getCtp().getTable() != null){
                            cp.getCtp().getTable().clearData();
                        }
                    });
                }
                
                // Released by the redraw runnable below, on both the fetch path and the direct
                // path.
                final ChartLock lock = new ChartLock();
                
                //*****************VERTICAL*********************
                // change vertical size of 1 or all scales
                ArrayList<ScaleAdjustment> scaleAdjustments = new ArrayList<>();
                
                // If the helper returns a scale, only that scale is zoomed; if it returns null,
                // every scale of the plot is zoomed.
                VerticalScaleData arrowXVSD = ScaleHandler.getArrowXorOnlyVerticaScalelData(cg.getChartPlotData().getVerticalScaleDataList());
                for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
                    if (arrowXVSD != null && arrowXVSD != vsd)
                        continue;
                    
                    // current scale range computation
                    DoubleRange oldScaleRange = vsd.getDisplayedRange();
                    // The percentages are fractions of the current scale height, measured from its
                    // lower value. Example: a scale of 0..10 with percentages 0.2..0.6 becomes
                    // 2..6.
                    DoubleRange newScaleRange = new DoubleRange(oldScaleRange.getLowerValue() + oldScaleRange.getRangeHeight() * newVerticalRangePercent.getLowerValue(), 
                                                                oldScaleRange.getLowerValue() + oldScaleRange.getRangeHeight() * newVerticalRangePercent.getUpperValue());
                    
                    // Old and new range are kept for each scale so the zoom can be undone.
                    ScaleAdjustment sa = new ScaleAdjustment(cg, vsd, oldScaleRange, newScaleRange);
                    scaleAdjustments.add(sa);
                    vsd.setDisplayedRange(newScaleRange);                    
                    ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cg.getChartPlotData().getType());
                    
                    // stop manipulation with free curves, they hav eto be fixed back to the scale after the scale is changed!
                    if (vsd.isSpreadCurves() && (ScaleHandler.getVerticalScaleByVerticalScaleData(cg, vsd) instanceof SpreadCurvesScale)) {
                        ((SpreadCurvesScale)ScaleHandler.getVerticalScaleByVerticalScaleData(cg, vsd)).getReorderHandler().releaseCurves();
                    }
                }
                
                // Scroll bars are adjusted right away and again when the redraw finishes.
                adjustVerticalScrollBars(false);
                
                if (undoable) {
                    // The command stores the requested newTimeRange, not the manipulator's
                    // adjusted range, together with the scale adjustments.
                    undoableList.add(new ZoomCommand(cg, oldTimeRange, newTimeRange, scaleAdjustments));
                }
                                    
                //*****************ACTUAL REDRAW*********************
                // the drawing of the vertical and horiontal axes is part of the standard redraw of the coordinates scale
                // redraw already set up plot
                Runnable futureCompleteRedrawTask = () -> {
                    lock.release();
                    chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doManualZoom", chartGroup.getScales(), chartGroup.getDrawableObject(), new IRedrawTaskListener() {
                        @Override
                        public void started() {
                            chartGroup.getRedrawTaskListener().started();
                        }

                        @Override
                        public void finished() {
                            chartGroup.getRedrawTaskListener().finished();
                            adjustVerticalScrollBars(false);
                        }
                    }, chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
                        adjustVerticalScrollBars(false);
                    }));
                };
                
                // New samples are fetched only if the time range really changed; a purely vertical
                // zoom skips the data handler and redraws at once.
                if (!trmr.getNewTR().equals(trmr.getOldTR())) {
                    // The pixel delta comes from the zoom result, and the full-pixel shift is
                    // always passed as false.
                    ddh.scrollAndUpdateData(chartGroup.getChartGroupData().getDisplayData(), trmr.getNewTR().getFromTime(), trmr.getNewTR().getToTime(), trmr.getDeltaPixel(), false, futureCompleteRedrawTask);
                } else {
                    futureCompleteRedrawTask.run();
                }
                               
                // Holds this scheduler task until the runnable has released the lock or
                // RESTORE_TIMEOUT passes.
                lock.waitForRelease(RESTORE_TIMEOUT);
            }));
        }
    }
    
    /**
     * doMouseWheelZoom
     * @param cg
     * @param cgd
     * @param cpd
     * @param newTimeRange
     * @param newVerticalRangePercent
     * @param bothAxis
     */
    void doMouseWheelZoom(ChartGraphic cg, ChartGroupData cgd, ChartPlotData cpd, TimeRange newTimeRange, DoubleRange newVerticalRangePercent, boolean bothAxis) {
        // Wheel zooms are recorded for undo.
        doMouseWheelZoom(cg, cgd, cpd, newTimeRange, newVerticalRangePercent, bothAxis, true);
    }
    
    /**
     * doMouseWheelZoom
     * @param cg
     * @param cgd
     * @param cpd
     * @param suggestedNewTimeRange
     * @param newVerticalRangePercent
     * @param bothAxis
     * @param undoable
     */
    private void doMouseWheelZoom(ChartGraphic cg, ChartGroupData cgd, ChartPlotData cpd, TimeRange suggestedNewTimeRange, DoubleRange newVerticalRangePercent, boolean bothAxis, boolean undoable) {
        if (cg != null) {
            // The fit is finished with the displayed range read at call time.
            fitToHandler.finish(cgd.getDisplayedHorizontalRange());
            boolean stateChanged = changeAutoScroll(false);
            
            //*****************TIME*********************
            chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doMouseWheelZoom", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
                // The starting range is read when the task runs, so several queued wheel steps
                // each start from the range the previous step stored.
                TimeRange oldTimeRange = cgd.getDisplayedHorizontalRange();
                
                // the suggestedNewTimeRange could be approved or changed!
                TimeRange newTimeRange = suggestedNewTimeRange;
    
                TimeRangeManipulatorResult trmr = trm.zoom(oldTimeRange, newTimeRange, chartGroup.getChartGroupData().getDisplayData().getPixel());
                // The suggested range is replaced by the manipulator's result, and this adjusted
                // range is also what the undo command stores.
                newTimeRange = trmr.getNewTR();
                                
                chartGroup.getChartGroupData().setDisplayedHorizontalRange(newTimeRange);
                
                // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
                // -> firstly updateMaxTime will be updated with 0 != toTime and then with lastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
                long newTime = Math.max(trmr.getNewTR().getToTime(), measStat.getLastTS());                
                updateChartGroupWithNewMaxTime(newTime);
                
                // update the measStat!!!
                chartGroup.setDisplayedTimeRange(newTimeRange);
                if (stateChanged) {
                    chartGroup.getChartPlots().stream().forEach(cp -> {
                        if(cp.getCtp().getTable() != null){
                            cp.getCtp().getTable().clearData();
                        }
                    });
                }
                                
                final ChartLock lock = new ChartLock();
                               
                //*****************VERTICAL*********************
                // change vertical size of 1 or all scales
                DoubleRange realNewVerticalRangePercent = newVerticalRangePercent;
                // With both axes, the vertical percentages are rescaled so the vertical zoom
                // factor equals the horizontal factor actually applied. Example: old span 1000,
                // adjusted new span 400 (ratio 0.4), percentages 0.25..0.75 (height 0.5); the
                // correction is 0.8, giving 0.2..0.6 with height 0.4. Both bounds are multiplied,
                // so the window also moves toward the lower end of the scale.
                if (bothAxis) {
                    double correction = (double)trmr.getNewTR().getTimeRange() / oldTimeRange.getTimeRange() / newVerticalRangePercent.getRangeHeight();
                    realNewVerticalRangePercent = new DoubleRange(newVerticalRangePercent.getLowerValue() * correction, 
                                                                  newVerticalRangePercent.getUpperValue() * correction);
                }
               
                ArrayList<ScaleAdjustment> scaleAdjustments = new ArrayList<>();
                VerticalScaleData arrowXVSD = ScaleHandler.getArrowXorOnlyVerticaScalelData(cg.getChartPlotData().getVerticalScaleDataList()); 
                for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {                            
                    if (arrowXVSD != null && arrowXVSD != vsd)
                        continue;
                    
                    // current scale range computation
                    DoubleRange oldScaleRange = vsd.getDisplayedRange();
                    // Applied as in doManualZoom, but with the corrected percentages, and the
                    // grids use the type of the passed plot data.
                    DoubleRange newScaleRange = new DoubleRange(oldScaleRange.getLowerValue() + oldScaleRange.getRangeHeight() * realNewVerticalRangePercent.getLowerValue(), 
                            oldScaleRange.getLowerValue() + oldScaleRange.getRangeHeight() * realNewVerticalRangePercent.getUpperValue());
                                            
                    ScaleAdjustment sa = new ScaleAdjustment(cg, vsd, oldScaleRange, newScaleRange);
                    scaleAdjustments.add(sa);
                    vsd.setDisplayedRange(newScaleRange);                
                    ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cpd.getType());
                    
                    // stop manipulation with free curves, they hav eto be fixed back to the scale after the scale is changed!
                    if (vsd.isSpreadCurves() && (ScaleHandler.getVerticalScaleByVerticalScaleData(cg, vsd) instanceof SpreadCurvesScale)) {
                        ((SpreadCurvesScale)ScaleHandler.getVerticalScaleByVerticalScaleData(cg, vsd)).getReorderHandler().releaseCurves();
                    }
                }
                
                adjustVerticalScrollBars(false);
                
                if (undoable) {
                    undoableList.add(new ZoomCommand(cg, oldTimeRange, newTimeRange, scaleAdjustments));
                }
                                
                //*****************ACTUAL REDRAW*********************
                // the drawing of the vertical and horiontal axes is part of the standard redraw of the coordinates scale
                // redraw already set up plot
                Runnable futureCompleteRedrawTask = () -> {
                    lock.release();
                    // Unlike the other zoom paths, this listener does not forward started or
                    // finished to the chart group's redraw listener; it only adjusts the scroll
                    // bars.
                    chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doMouseWheelZoom", chartGroup.getScales(), chartGroup.getDrawableObject(), new IRedrawTaskListener() {
                        @Override
                        public void started() {  }
    
                        @Override
                        public void finished() {  
                            adjustVerticalScrollBars(false);
                        }
                    }, chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
                        adjustVerticalScrollBars(false);
                    }));
                };
                
                // Only a real time change goes through the data handler.
                if (!trmr.getNewTR().equals(trmr.getOldTR())) {
                    ddh.scrollAndUpdateData(chartGroup.getChartGroupData().getDisplayData(), newTimeRange.getFromTime(), newTimeRange.getToTime(), trmr.getDeltaPixel(), false, futureCompleteRedrawTask);
                } else {
                    futureCompleteRedrawTask.run();
                }
                
                // Waits up to RESTORE_TIMEOUT for the runnable.
                lock.waitForRelease(RESTORE_TIMEOUT);
            }));
        }
    }
    
    /**
     * doVerticalScroll
     * @param cg
     * @param scaleAdjustments
     * @param undoable
     */
    void doVerticalScroll(ChartGraphic cg, ArrayList<ScaleAdjustment> scaleAdjustments, boolean undoable) {
        
        // The fit is finished with the whole horizontal range of the graphic's group data.
        fitToHandler.finish(cg.cgd.getWholeHorizontalRange());
        // auto scroll disable for vertical plot!
        if (cg.getChartPlotData().isAutoVerticalScroll()) {
            changeVASonPlot(cg.getChartPlotData(), false, cg);
        }
        
        // The new ranges are applied and the grids recomputed inside a scheduler task, after
        // anything queued before it.
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doCalculateGrids", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            for (ScaleAdjustment sa : scaleAdjustments) {
                sa.vsd.setDisplayedRange(sa.newRange);
                ScaleHandler.calculateGridsForScale(sa.vsd, cg.getHeight(), cg.getChartPlotData().getType());
            }            
            adjustVerticalScrollBars(false);
        }));
        
        // The undo command is added on the calling thread, before the task that applies the ranges
        // has run.
        if (undoable) {
            undoableList.add(new VerticalScrollCommand(cg, scaleAdjustments));
        }
        
        // The holder is advanced and handed to a queue-holder task, which then queues a complete
        // redraw of just this graphic.
        chartGroup.getDrawScheduler().submit(new KBSchedulerQueueHolderTask("ChartHandler.doVerticalScrollShecdule", (verticalScrollQueueHolder = verticalScrollQueueHolder.next()), () -> {
            chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doVerticalScroll", cg.getScales(), cg.getGraphic(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
            }));
        }));
    }
    
    /**
     * doVerticalScroll
     * @param chartGraphic
     * @param changePercent
     * @param undoable
     */
    void doVerticalScroll(ChartGraphic chartGraphic, double changePercent, boolean undoable) {
        // Shifts each scale by changePercent of its own height. Example: 0..10 with 0.1 becomes
        // 1..11, and with -0.1 becomes -1..9. When the helper returns a scale, only that one is
        // shifted; otherwise every scale of the plot moves by the same fraction.
        ArrayList<ScaleAdjustment> scaleAdjustments = new ArrayList<>();
        
        VerticalScaleData arrowXorOnlyVSD = ScaleHandler.getArrowXorOnlyVerticaScalelData(chartGraphic.getChartPlotData().getVerticalScaleDataList());
        if (arrowXorOnlyVSD != null) {
            DoubleRange oldScaleRange = arrowXorOnlyVSD.getDisplayedRange();
            DoubleRange newScaleRange = new DoubleRange(oldScaleRange.getLowerValue() + changePercent * oldScaleRange.getRangeHeight(), 
                                                        oldScaleRange.getUpperValue() + changePercent * oldScaleRange.getRangeHeight());
            ScaleAdjustment sa = new ScaleAdjustment(chartGraphic, arrowXorOnlyVSD, oldScaleRange, newScaleRange);
            scaleAdjustments.add(sa);
        } else {
            for (VerticalScaleData vsd : chartGraphic.getChartPlotData().getVerticalScaleDataList()) {
                DoubleRange oldScaleRange = vsd.getDisplayedRange();
                DoubleRange newScaleRange = new DoubleRange(oldScaleRange.getLowerValue() + changePercent * oldScaleRange.getRangeHeight(), 
                                                            oldScaleRange.getUpperValue() + changePercent * oldScaleRange.getRangeHeight());
                
                ScaleAdjustment sa = new ScaleAdjustment(chartGraphic, vsd, oldScaleRange, newScaleRange);
                scaleAdjustments.add(sa);                
            }
        }
        
        doVerticalScroll(chartGraphic, scaleAdjustments, undoable);
    }
    
    /**
     * doHorizontalScroll
     * @param newRange
     */
    void doHorizontalScroll(TimeRange newRange) {
        // Horizontal scrolls default to undoable.
        doHorizontalScroll(newRange, true);
    }
    
    /**
     * doHorizontalScroll
     * @param newRange
     * @param undoable
     */
    void doHorizontalScroll(TimeRange newRange, boolean undoable) {
        // Switched off on the calling thread; the result later decides whether the tables are
        // cleared.
        boolean stateChanged = changeAutoScroll(false);
        
        chartGroup.getDrawScheduler().submit(new KBSchedulerQueueHolderTask("ChartHandler.doHorizontalScrollSchedule", (horizontalScrollQueueHolder = horizontalScrollQueueHolder.next()), () -> {
            TimeRange oldRange = new TimeRange(chartGroup.getChartGroupData().getDisplayedHorizontalRange().getFromTime(), chartGroup.getChartGroupData().getDisplayedHorizontalRange().getToTime());
            
            // The manipulator fits the shift to the pixel grid; the pixel delta and the full-pixel
            // flag describe what the data handler has to move.
            TimeRangeManipulatorResult trmr = trm.shiftTimeRange(oldRange, newRange, chartGroup.getChartGroupData().getDisplayData().getPixel());
            
            // An undo step is stored only if the view moves by at least one pixel or the shift is
            // not a whole-pixel shift, so a scroll that moves nothing leaves no entry; the step
            // stores the requested range.
            if (undoable && (trmr.getDeltaPixel() != 0 || !trmr.isFullPixelShift())) {
                undoableList.add(new HorizontalScrollCommand(this, oldRange, newRange));
            }
            
            chartGroup.getChartGroupData().setDisplayedHorizontalRange(trmr.getNewTR());
            
            // update the measStat!!!
            chartGroup.setDisplayedTimeRange(trmr.getNewTR());
            // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
            // -> firstly will be updated with 0 != toTime and then withlastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
            updateChartGroupWithNewMaxTime(Math.max(measStat.getLastTS(), trmr.getNewTR().getToTime()));
                            
            if (stateChanged) {
                chartGroup.getChartPlots().stream().forEach(cp -> {
                    if(cp.getCtp().getTable() != null){
                        cp.getCtp().getTable().clearData();
                    }
                });
            }
            
            // redraw
            if (trmr.getDeltaPixel() != 0) {
                final ChartLock lock = new ChartLock();
                ddh.scrollAndUpdateData(chartGroup.getChartGroupData().getDisplayData(), trmr.getNewTR().getFromTime(), trmr.getNewTR().getToTime(), trmr.getDeltaPixel(), trmr.isFullPixelShift(), () -> {
                    lock.release();
                    chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doHorizontalScroll", chartGroup.getScales(), chartGroup.getDrawableObject(), new IRedrawTaskListener() {
                        @Override
                        public void started() {
                            chartGroup.getRedrawTaskListener().started();
                        }

                        @Override
                        public void finished() {
                            chartGroup.getRedrawTaskListener().finished();
                            
                            adjustVerticalScrollBars(false);
                        }
                    }, chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
                        adjustVerticalScrollBars(false);
                    }));
                });
                lock.waitForRelease(UI_TIMEOUT);
            } else {
                chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doHorizontalScroll last redraw", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData()));
            }
        }));
    }
    
    /**
     * doHorizontalZoom
     * @param oldTimeRange
     * @param newTimeRange
     */
    void doHorizontalZoom(final TimeRange oldTimeRange, TimeRange newTimeRange) {
        // Zooms the time axis only. Unlike doManualZoom, it does not switch auto scroll off,
        // finish a fit, clear tables, touch vertical scales or record an undo step.
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doHorizontalZoom", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            TimeRangeManipulatorResult trmr = trm.zoom(oldTimeRange, newTimeRange, chartGroup.getChartGroupData().getDisplayData().getPixel());
            chartGroup.getChartGroupData().setDisplayedHorizontalRange(trmr.getNewTR());
            
            // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
            // -> firstly will be updated with 0 != toTime and then withlastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
            long newTime = Math.max(trmr.getNewTR().getToTime(), measStat.getLastTS());
            updateChartGroupWithNewMaxTime(newTime);
            
            // update the measStat!!!            
            chartGroup.setDisplayedTimeRange(trmr.getNewTR());
            
            final ChartLock lock = new ChartLock();
            
            Runnable futureCompleteRedrawTask = () -> {
                lock.release();
                chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doHorizontalZoom", chartGroup.getScales(), chartGroup.getDrawableObject(), new IRedrawTaskListener() {
                    @Override
                    public void started() {  
                        chartGroup.getRedrawTaskListener().started();
                    }

                    @Override
                    public void finished() { 
                        chartGroup.getRedrawTaskListener().finished();
                        
                        adjustVerticalScrollBars(false);
                    }
                }, chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
                    adjustVerticalScrollBars(false);
                }));
            };
            
            // Data are fetched only for a real range change; otherwise the runnable redraws at
            // once.
            if (!trmr.getNewTR().equals(trmr.getOldTR())) {
                ddh.scrollAndUpdateData(chartGroup.getChartGroupData().getDisplayData(), trmr.getNewTR().getFromTime(), trmr.getNewTR().getToTime(), trmr.getDeltaPixel(), false, futureCompleteRedrawTask);
            } else {
                futureCompleteRedrawTask.run();
            }
            
            // Waits up to RESTORE_TIMEOUT for the runnable.
            lock.waitForRelease(RESTORE_TIMEOUT);
        }));
    }
    
    /**
     * chartGroupResized
     * @param cg
     */
    synchronized void chartGroupResized(ChartGroup cg) {
        TimeRange ddTR = new TimeRange(chartGroup.getChartGroupData().getDisplayedHorizontalRange().getFromTime(), chartGroup.getChartGroupData().getDisplayedHorizontalRange().getToTime());
        // On the first call, the current range is both the base and the last produced range.
        if (changeResolutionTimeRangeHolder == null) {
            changeResolutionTimeRangeHolder = new TimeRangeHolder(ddTR);
            changeResolutionTimeRangeHolder.setOwnTR(ddTR);
        } else {
            // if not equal- there was a change in 
            // 1.ZOOM and SCROLL since the last 'changeResolution'
            // 2.OR in AUTO_UPDATE mode                        
            if (!changeResolutionTimeRangeHolder.getOwnTR().equals(ddTR)) {
                // Keeping the base otherwise means repeated resizes start from the same range.
                // Example: with a base of 0..1000, resizing to 400 pixels and back computes both
                // results from 0..1000.
                changeResolutionTimeRangeHolder.setOriginalTR(ddTR);
            }
        }
        
        // The first plot's graphic area width is used as the pixel count for the whole group; with
        // no plots nothing is queued.
        ChartPlot cp = cg.getChartPlots().isEmpty() ? null : cg.getChartPlots().get(0);
        if(null != cp){//(!!!) only with at leats one plot
            // Clamped to at least 1 pixel, so a collapsed graphic still gives a positive width.
            final int newWidth = Math.max(1, cp.getChartGraphic().getGraphicArea().getWidth());
            
            chartGroup.getDrawScheduler().submit(new KBSchedulerQueueHolderTask("ChartHandler.chartGroupResized", changeResolutionQueueHolder = changeResolutionQueueHolder.next(), () -> {
                
                adjustVerticalScrollBars(false);
                
                final DisplayData dd = cg.getChartGroupData().getDisplayData();
                // A different pixel count means the samples must be recomputed; otherwise the data
                // still fit and only a redraw is queued.
                if (dd.getPixel() != newWidth) {
                    // The group data take the chart group's overall size, not the plot's graphic
                    // area.
                    chartGroup.getChartGroupData().setWidth(cg.getWidth());
                    chartGroup.getChartGroupData().setHeight(cg.getHeight());
                    
                    // setWidth of the ChartGroupData will change the TimeRange of the time slider component, but will have no effect on the DisplayDataHandler and belows!
                    // we can compute a correct TR for out new component
                    TimeRangeManipulatorResult trmr = trm.changeResolution(changeResolutionTimeRangeHolder.getOriginalTR(), newWidth);
                    changeResolutionTimeRangeHolder.setOwnTR(trmr.getNewTR());
                    
                    final ChartLock changeLock = new ChartLock();                
                    // The data handler must finish changing resolution before the displayed range
                    // is updated and the data are queried again; the lock waits for at most UI_TIMEOUT.
                    ddh.changeResolution(dd, newWidth, trmr.getNewTR().getFromTime(), trmr.getNewTR().getToTime(), () -> {
                        changeLock.release();
                    });
                    changeLock.waitForRelease(UI_TIMEOUT);
                    
                    // The displayed range is set only after the data handler has changed
                    // resolution, or after the timeout.
                    chartGroup.getChartGroupData().setDisplayedHorizontalRange(trmr.getNewTR());
                    chartGroup.setDisplayedTimeRange(trmr.getNewTR());
                    
                    final ChartLock lock = new ChartLock();
                    // Queries the re-sampled data and waits up to UI_TIMEOUT before the task ends;
                    // the redraw uses the scheduler and listeners of the passed chart group.
                    ddh.query(dd, () -> {
                        lock.release();
                        chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.chartGroupResized redraw", cg.getScales(), cg.getDrawableObject(), new IRedrawTaskListener() {
                            @Override
                            public void started() {
                                cg.getRedrawTaskListener().started();
                            }

                            @Override
                            public void finished() {
                                cg.getRedrawTaskListener().finished();
                                
                                adjustVerticalScrollBars(false);
                            }
                        }, cg.getDrawScheduler(), cg.getChartGroupData().getDisplayData(), () -> {
                            adjustVerticalScrollBars(false);
                        }));
                    });
                    lock.waitForRelease(UI_TIMEOUT);
                } else {
                    chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.chartGroupResized redraw", cg.getScales(), cg.getDrawableObject(), cg.getRedrawTaskListener(), cg.getDrawScheduler(), cg.getChartGroupData().getDisplayData()));                
                }
            }));
        }
    }
        
    /**
     * Runs only when auto scroll is enabled: it switches auto scroll on, hides both cursors and
     * starts the self-rescheduling update loop.
     */
    public synchronized void startAutoUpdate() {
        if (chartGroup.getChartGroupData().getDisplayData().isAutoScrollEnabled()) {
            changeAutoScroll(true);
            hideTimeCursor();
            
            doAutoUpdate(AUTO_UPDATE_FREQUENCY);
        }
    }
    
    public void hideDifferenceCursor() {
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.hideDifferenceCursor", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // The difference cursor becomes the main cursor and the difference slot goes back to
            // the -1000 hidden marker; if the difference cursor was already hidden, the main
            // cursor ends up hidden too.
            chartGroup.getChartGroupData().setCursorPosition(chartGroup.getChartGroupData().getDifferenceCursorPosition());
            chartGroup.getChartGroupData().setDifferenceCursorPosition(-1000L);
            
            chartGroup.refreshTimeInStatusBar();
            chartGroup.getChartPlots().stream().forEach(cp -> {
                if(cp.getCtp().getTable() != null){
                    cp.getCtp().getTable().clearData();
                }
            });
        }));
        chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.notifyTimeCursors", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData()));
    }
    
    /**
     * Builds a new task on each call; the null end task means nothing runs after the draw.
     */
    private DrawOnceTask createDrawOnceTaskForDoAutoUpdate(){
        return new DrawOnceTask("ChartHandler.Auto update: draw once", 
                                chartGroup.getScales(), 
                                chartGroup.getDrawableObject(), 
                                chartGroup.getRedrawTaskListener(), 
                                chartGroup.getDrawScheduler(), 
                                chartGroup.getChartGroupData().getDisplayData(), 
                                null);
    }
    
    private void doAutoUpdate(int delay) {
        // Moves the measurement start time forward to the first data timestamp when it lies
        // earlier.
        if(chartGroup.getMeasurement().getStartTime() < TimeManager.get().getFirstDataAbsoluteTS()){
            chartGroup.getMeasurement().setStartTime(TimeManager.get().getFirstDataAbsoluteTS());
        }
        
        // Each round reschedules itself from its callbacks. Once auto scroll is disabled, for
        // example by stopMeasurement, the next call queues nothing and the loop ends.
        if (chartGroup.getChartGroupData().getDisplayData().isAutoScrollEnabled()) {
            // The holder is advanced and its period set to the delay requested for this round.
            updateAutoScrollQueueHolder = updateAutoScrollQueueHolder.next();
            updateAutoScrollQueueHolder.getTimeHolder().setPeriod(delay);
            
            chartGroup.getDrawScheduler().submit(new KBSchedulerQueueHolderTask("ChartHandler.Auto update", updateAutoScrollQueueHolder, () -> {
                final ChartLock lock = new ChartLock();
                
                // The status bar time is refreshed while auto scroll is on or no cursor is shown.
                if (chartGroup.getChartGroupData().getDisplayData().isAutoScroll() || chartGroup.getChartGroupData().getCursorPosition() == -1000L) {
                    chartGroup.refreshTimeInStatusBar();
                }
                
                // queryToEnd reports one of four outcomes through four callbacks; each one
                // releases the lock and calls doAutoUpdate again. In this first one the data and
                // statistics are updated: scales are auto-scaled, scroll bars adjusted, the range
                // end moved to at least the last timestamp, and one draw queued.
                ddh.queryToEnd(chartGroup.getChartGroupData().getDisplayData(), () -> {
                    // the stat and the model data are updated now                    
                        
                    // DO VERTICAL AUTOSCALE
                    doVerticalAutoScales();
                    
                    // DO ADJUST VERTICAL SCROLLBARS
                    adjustVerticalScrollBars(false);
                    
                    // Released before the range update and the draw, so the waiting task does not
                    // wait for those.
                    lock.release();
                    // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
                    // -> firstly will be updated with 0 != toTime and then withlastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
                    updateChartGroupWithNewMaxTime(Math.max(measStat.getLastTS(), chartGroup.getChartGroupData().getDisplayedHorizontalRange().getToTime()));
                    
                    chartGroup.getDrawScheduler().submit(createDrawOnceTaskForDoAutoUpdate());     
                    
                    doAutoUpdate(AUTO_UPDATE_FREQUENCY);
                }, () -> { 
                    // Second outcome: the display data's own from and to become the displayed
                    // range, so the view follows the data, and the whole range's end is set to
                    // that range's end.
                    doVerticalAutoScales();
                    adjustVerticalScrollBars(false);
                    
                    lock.release();
                    
                    TimeRange newTimeRange = new TimeRange(chartGroup.getChartGroupData().getDisplayData().getFrom(), chartGroup.getChartGroupData().getDisplayData().getTo());
                    updateChartGroupWithNewMaxTime(newTimeRange.getToTime());
                    chartGroup.getChartGroupData().setDisplayedHorizontalRange(newTimeRange);    
                    
                    // update the measStat!!!            
                    chartGroup.setDisplayedTimeRange(newTimeRange);
                    
                    chartGroup.getDrawScheduler().submit(createDrawOnceTaskForDoAutoUpdate());
                    
                    doAutoUpdate(AUTO_UPDATE_FREQUENCY);                            
                }, () -> {
                    // Third outcome: only the range end and the status bar are refreshed, and the
                    // next round uses the longer AUTO_SCROLL_FREQUENCY period.
                    lock.release();
                    
                    updateChartGroupWithNewMaxTime(measStat.getLastTS());
                    chartGroup.refreshTimeInStatusBar();
                    doAutoUpdate(AUTO_SCROLL_FREQUENCY);         
                }, () -> { 
                    // no more data to display
                    lock.release();
                    // Reschedules with the normal period, so the loop keeps polling even when
                    // nothing new was shown.
                    doAutoUpdate(AUTO_UPDATE_FREQUENCY);                            
                });
                
                // The scheduler task waits up to UI_TIMEOUT for whichever callback fires.
                lock.waitForRelease(UI_TIMEOUT);
            }));
        }
    }
    
    private void doVerticalAutoScales() {
        // Nothing is auto-scaled while auto scroll is off, even on plots that have auto vertical
        // scroll set.
        if (chartGroup.getChartGroupData().getDisplayData().isAutoScroll()) {
            // the stat and the model data are updated now                    
            
            chartGroup.getChartPlots().stream().forEach(cp -> {
                ChartPlotData cpd = cp.getPlotData();
                ChartGraphic cg = cp.getChartGraphic();
                // Only plots with auto vertical scroll get a task, one queued per plot.
                if (cpd.isAutoVerticalScroll()) {
                    chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doVerticalAutoScales", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
                        if (cg.getChartPlotData().getType() == ChartPlotData.TYPE.ANALOG) {
                            // we have map: channelID to scaleID (only drawn channels)
                            HashMap<Integer, Integer> channelIDs2ScaleIDs = new HashMap<Integer, Integer>();
                            // The channel ID is the key, so a channel found on several scales
                            // keeps only the last scale.
                            for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
                                for (ChartChannelData ccd : ScaleHandler.getDrawnNonTriggerChannelsOnScale(cpd, vsd)) {
                                    channelIDs2ScaleIDs.put(ccd.getSourceId(), vsd.getId());
                                }
                            }
    
                            // scroll the vertical axes of plots
                            for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
                                // Scales without any drawn non-trigger channel are left as they
                                // are.
                                if (channelIDs2ScaleIDs.containsValue(vsd.getId())) {
    
                                    // get channelsID informations for only 1 scale
                                    HashSet<Integer> currentScaleChannels = new HashSet<Integer>();
                                    for (Map.Entry<Integer, Integer> chIDEntry : channelIDs2ScaleIDs.entrySet()) {
                                        if (chIDEntry.getValue() == vsd.getId()) {
                                            currentScaleChannels.add(chIDEntry.getKey());
                                        }
                                    }
                                    if (vsd.isSpreadCurves()) {
                                        // Spread-curve scales grow to cover all their curves; no
                                        // grid recalculation follows in this branch.
                                        vsd.setDisplayedRange(vsd.getDisplayedRange().union(vsd.getSpreadCurvesData().getAllCurvesRange()));
                                    } else {
    
                                        MeasurementStatistics.ChannelArrayStat stat = measStat.getStatForChannelArray(currentScaleChannels, cpd);
                                        // stat can be empty for updateAndDisplayData(!)
                                        if (stat.getLastTS() != 0) {
                                            DoubleRange newScaleStatRange = new DoubleRange(stat.getMinVal().getDoubleValue(), stat.getMaxVal().getDoubleValue()).addEmptyRange();
                                            // auto scroll/scale shows parts of curves, but we want to increase the dimension of the scale always if needed!
                                            vsd.setDisplayedRange(vsd.getDisplayedRange().union(newScaleStatRange));
                                            ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cpd.getType());
                                        }
                                    }
                                }
                            }
                        } else {
                            // Logical plots: the scale of the first channel gets the default
                            // logical range for the number of drawn non-trigger channels; with no
                            // such channel it is not changed.
                            int channelsNum = cpd.getDrawnNonTriggerChannels().size();
                            if (channelsNum != 0) {
                                VerticalScaleData vsd = ScaleHandler.getVerticalScaleById(cpd, cpd.getChannels().get(0).getScaleId());
                                vsd.setDisplayedRange(ScaleHandler.getDefaultLogicalRange(channelsNum));
                            }
                        }
                    }));
                }
            });
        }
    }

    /**
     * fitToPlot
     * @param cg
     */
    public void fitToPlot(ChartGraphic cg) {
        // Uses the shared fit handler and interruptible redraws.
        fitToPlot(cg, fitToHandler, false);
    }
    
    /**
     * fitToPlot
     * @param cg
     * @param fitToPlotStartStopHandler
     * @param autoFitto
     */
    private void fitToPlot(ChartGraphic cg, FitToPlotStartStopHandler fitToPlotStartStopHandler, boolean autoFitto) {        
        HashMap<Integer, Integer> chIDsToFit = new HashMap<Integer, Integer>();
                
        // If the helper returns a scale, only its drawn non-trigger channels are fitted; otherwise
        // all drawn channels of the plot are.
        VerticalScaleData vsdWithArrowX = ScaleHandler.getArrowXorOnlyVerticaScalelData(cg.getChartPlotData().getVerticalScaleDataList());
                
        List<ChartChannelData> channels = null;
        if (vsdWithArrowX == null) {
            channels = cg.getChartPlotData().getDrawnChannels();
        } else {
            channels = ScaleHandler.getDrawnNonTriggerChannelsOnScale(cg.getChartPlotData(), vsdWithArrowX);
        }
        
        // CHANNELS FROM THE PLOT
        for (ChartChannelData ccd : channels) {
            // The map goes from source channel ID to scale ID; a repeated source ID keeps the last
            // scale.
            chIDsToFit.put(ccd.getSourceId(), ccd.getScaleId());
        }
        
        fitToChannels(cg, chIDsToFit, vsdWithArrowX, fitToPlotStartStopHandler, autoFitto);
    }
    
    /**
     * fitToChannels
     * @param cg
     * @param channelIDToScaleID
     * @param arrowXVSD
     */
    public void fitToChannels(ChartGraphic cg, HashMap<Integer, Integer> channelIDToScaleID, VerticalScaleData arrowXVSD) {
        // Public form using the shared handler, with autoFitto false.
        fitToChannels(cg, channelIDToScaleID, arrowXVSD, fitToHandler, false);
    }
    
    /**
     * fitToChannels
     * @param cg
     * @param channelIDToScaleID
     * @param arrowXVSD
     * @param fitToPlotStartStopHandler
     * @param autoFitto
     */
    private void fitToChannels(ChartGraphic cg, HashMap<Integer, Integer> channelIDToScaleID, VerticalScaleData arrowXVSD, FitToPlotStartStopHandler fitToPlotStartStopHandler, boolean autoFitto) {
        // The time axis is always fitted to 0 up to the last timestamp, whichever channels are
        // passed; with a last timestamp of 0 the request is 0..0.
        TimeRange newRange = new TimeRange(0, measStat.getLastTS());
        
        boolean stateChanged = changeAutoScroll(false);
        // The old range comes from the display data at call time, not from the displayed range.
        final TimeRange oldRange = new TimeRange(chartGroup.getChartGroupData().getDisplayData().getFrom(), 
                chartGroup.getChartGroupData().getDisplayData().getTo());
        
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.doFitToChannels", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // The zoom result's end is written to the whole range as it is, without the max with
            // the last timestamp that the zoom and scroll paths take; the same update is made
            // again after the displayed range is set.
            TimeRangeManipulatorResult trmr = trm.zoom(oldRange, newRange, chartGroup.getChartGroupData().getDisplayData().getPixel());
            // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
            // -> firstly updateMaxTime will be updated with 0 != toTime and then withlastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
            updateChartGroupWithNewMaxTime(trmr.getNewTR().getToTime());
            
            chartGroup.getChartGroupData().setDisplayedHorizontalRange(trmr.getNewTR());
            
            // update the measStat!!!            
            chartGroup.setDisplayedTimeRange(trmr.getNewTR());
            
            // the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical grid line positions will be shifted) 
            // -> firstly updateMaxTime will be updated with 0 != toTime and then withlastTS that could create a problem with the mouse position for wich should be lastTS (but we have toTime)
            updateChartGroupWithNewMaxTime(trmr.getNewTR().getToTime());
            
            if (stateChanged) {
                // Here the tables are cleared through executeOnSwing instead of directly in the
                // scheduler task.
                chartGroup.getDrawScheduler().executeOnSwing(() -> {
                   chartGroup.getChartPlots().stream().forEach(cp -> {
                    if(cp.getCtp().getTable() != null){
                        cp.getCtp().getTable().clearData();
                    }});  
                });                
            }
            
            final ChartLock lock = new ChartLock();
            
            // Any fit already running on this handler is finished before a new one is started for
            // cg with the old range.
            fitToPlotStartStopHandler.finish(oldRange);
            fitToPlotStartStopHandler.start(oldRange, cg);
            
            // Unlike the zoom paths, the pixel delta and the full-pixel flag come straight from
            // the zoom result, and the data handler is called even if the range did not change.
            ddh.scrollAndUpdateData(chartGroup.getChartGroupData().getDisplayData(), trmr.getNewTR().getFromTime(), trmr.getNewTR().getToTime(), trmr.getDeltaPixel(), trmr.isFullPixelShift(), () -> {
                // The redraw is non-interruptible for automatic fits on display and interruptible
                // for user fits; its listener forwards only the started event.
                chartGroup.getDrawScheduler().submit(new CompleteRedrawTask("ChartHandler.doFitToChannels.scrollAndUpdate", chartGroup.getScales(), chartGroup.getDrawableObject(), new IRedrawTaskListener() {
                    @Override
                    public void started() {
                        chartGroup.getRedrawTaskListener().started();
                    }

                    @Override
                    public void finished() { }
                }, chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
                    // The end task fits the scales only if the fit is still running for cg; a zoom
                    // or scroll that finished it in between leaves the scales as they are.
                    if (fitToPlotStartStopHandler.isRunning(cg)) {
                        fitSyncScalesToChannels(cg, channelIDToScaleID, arrowXVSD);
                    }
                    
                    // The scroll bars use fitto true, so their whole range is the statistics range
                    // alone.
                    adjustVerticalScrollBars(true);
                    // Draws once directly on the thread running the end task instead of queuing
                    // the draw.
                    createDrawOnceTaskForDoAutoUpdate().run();
                    fitToPlotStartStopHandler.finish(trmr.getNewTR());
                }, 
                autoFitto ? AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE : AbstractKBSchedulerTask.TYPE.INTERRUPTABLE
                ));
                
                // Here the lock is released only after the redraw has been queued.
                lock.release();
            });
            
            // Waits up to UI_TIMEOUT.
            lock.waitForRelease(UI_TIMEOUT);
        }));
    }
    
    private void fitSyncScalesToChannels(ChartGraphic cg, HashMap<Integer, Integer> chIDs, VerticalScaleData arrowXVSD) {
        if (cg.getChartPlotData().getType() == ChartPlotData.TYPE.ANALOG) {
            // Exactly one selected channel: its min and max, or its curve range on a spread-curve
            // scale, are expressed as fractions of its own scale's displayed range, and that crop
            // is applied.
            if (chIDs.size() == 1) {
                // 1 CHANNEL IS SELECTED
                // get channelsID informations for only 1 scale
                HashSet<Integer> currentScaleChannels = new HashSet<Integer>();
                // The only key of the map is the channel; its value, used below, is the scale ID.
                int chID = (int)chIDs.keySet().toArray()[0];
                currentScaleChannels.add(chID);
                
                // get values for scale
                MeasurementStatistics.ChannelArrayStat scaleStat = measStat.getStatForChannelArray(currentScaleChannels, cg.getChartPlotData());
                // A negative last timestamp means no data, and the scales are left unchanged.
                if (scaleStat.getLastTS() >= 0) {
                    // OK, we ave found min/max values of the channel, we can fit the channel to the scale now!
                    VerticalScaleData channelVSD = ScaleHandler.getVerticalScaleById(cg.getChartPlotData(), (int)chIDs.values().toArray()[0]);
                    
                    // Example: scale displayed 0..100, channel min 20 and max 60 give
                    // minDisplayPercent 0.2 and maxDisplayPercent 0.6.
                    double maxDisplayPercent = channelVSD.isSpreadCurves() ? (channelVSD.getSpreadCurvesData().getCurveRange(chID).getUpperValue() - channelVSD.getDisplayedRange().getLowerValue()) / channelVSD.getDisplayedRange().getRangeHeight() :
                        (scaleStat.getMaxVal().getDoubleValue() - channelVSD.getDisplayedRange().getLowerValue()) / channelVSD.getDisplayedRange().getRangeHeight();
                    double minDisplayPercent = channelVSD.isSpreadCurves() ? (channelVSD.getSpreadCurvesData().getCurveRange(chID).getLowerValue() - channelVSD.getDisplayedRange().getLowerValue()) / channelVSD.getDisplayedRange().getRangeHeight() :
                        (scaleStat.getMinVal().getDoubleValue() - channelVSD.getDisplayedRange().getLowerValue()) / channelVSD.getDisplayedRange().getRangeHeight();
                    
                    // With a scale from the helper, only that scale gets the crop: a range of
                    // 10..30 with 0.2..0.6 becomes 14..22 before addEmptyRange.
                    if (arrowXVSD != null) {
                        // arrow X on the plot
                        DoubleRange originalVsdDisplayedrange = arrowXVSD.getDisplayedRange();
                        arrowXVSD.setDisplayedRange(new DoubleRange(originalVsdDisplayedrange.getLowerValue() + originalVsdDisplayedrange.getRangeHeight() * minDisplayPercent, 
                                                                    originalVsdDisplayedrange.getLowerValue() + originalVsdDisplayedrange.getRangeHeight() * maxDisplayPercent).addEmptyRange());
                        ScaleHandler.calculateGridsForScale(arrowXVSD, cg.getHeight(), cg.getChartPlotData().getType());
                    } else {
                       // no Arrow X 
                       for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
                            // Every scale of the plot gets the same fractions, so all scales keep
                            // their alignment to each other.
                            DoubleRange originalVsdDisplayedrange = vsd.getDisplayedRange();
                            vsd.setDisplayedRange(new DoubleRange(originalVsdDisplayedrange.getLowerValue() + originalVsdDisplayedrange.getRangeHeight() * minDisplayPercent, 
                                                                  originalVsdDisplayedrange.getLowerValue() + originalVsdDisplayedrange.getRangeHeight() * maxDisplayPercent).addEmptyRange());
                            ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cg.getChartPlotData().getType());
                        }
                    }
                }  
            } else {
                // MULTIPLE CHANNELS ARE SELECTED
                double maxDisplayPercent = Double.NEGATIVE_INFINITY;
                // Several channels: for each scale holding selected channels the fractions are
                // computed as above, and the smallest lower and largest upper fraction over all
                // those scales are kept so every selected channel fits. The starting infinities
                // stay in place when no scale has data.
                double minDisplayPercent = Double.POSITIVE_INFINITY;
                
                // we have to find the max percent and min percent of all vertical scales, we will change all vertical scales to the same!                    
                for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
                    
                    if (chIDs.containsValue(vsd.getId())) {
                        
                        // get channelsID informations for only 1 scale
                        HashSet<Integer> currentScaleChannels = new HashSet<Integer>();
                        for (Map.Entry<Integer, Integer> chIDEntry : chIDs.entrySet()) {
                            if (chIDEntry.getValue() == vsd.getId()) {
                                currentScaleChannels.add(chIDEntry.getKey());
                            }
                        }
                        
                        // get values for scale
                        MeasurementStatistics.ChannelArrayStat scaleStat = measStat.getStatForChannelArray(currentScaleChannels, cg.getChartPlotData());
                        if (scaleStat.getLastTS() >= 0) {
                            double upperDisplayScalePercent = vsd.isSpreadCurves() ? 
                                    (vsd.getSpreadCurvesData().getAllCurvesRange().getUpperValue() - vsd.getDisplayedRange().getLowerValue()) / vsd.getDisplayedRange().getRangeHeight() :
                                    (scaleStat.getMaxVal().getDoubleValue() - vsd.getDisplayedRange().getLowerValue()) / vsd.getDisplayedRange().getRangeHeight();
                            
                            double lowerDisplayScalePercent = vsd.isSpreadCurves() ? 
                                    (vsd.getSpreadCurvesData().getAllCurvesRange().getLowerValue() - vsd.getDisplayedRange().getLowerValue()) / vsd.getDisplayedRange().getRangeHeight() :
                                    (scaleStat.getMinVal().getDoubleValue() - vsd.getDisplayedRange().getLowerValue()) / vsd.getDisplayedRange().getRangeHeight();
                            
                            // Example: scale A 0..100 with data 20..60 gives 0.2..0.6, and scale B
                            // 0..10 with data 1..9 gives 0.1..0.9. The combined crop is 0.1..0.9,
                            // so A becomes 10..90 and B becomes 1..9 before padding.
                            maxDisplayPercent = Math.max(maxDisplayPercent, upperDisplayScalePercent);
                            minDisplayPercent = Math.min(minDisplayPercent, lowerDisplayScalePercent);
                        }
                    }                                
                }
                
                // False while the infinities are untouched, that is when no scale had statistics,
                // and then nothing is changed.
                if (minDisplayPercent <= maxDisplayPercent) {
                    // OK, we found min/max values of all channels that are on the same vertical cursor, we can fit the sync scales to all channels now.!!!!!!
                    // perform the fitToChannels
                    for (VerticalScaleData vsd : cg.getChartPlotData().getVerticalScaleDataList()) {
                        // Only scales holding selected channels change; the other scales keep
                        // their ranges.
                        if (chIDs.containsValue(vsd.getId())) {
                            DoubleRange originalVsdDisplayedrange = vsd.getDisplayedRange();
                            vsd.setDisplayedRange(new DoubleRange(originalVsdDisplayedrange.getLowerValue() + originalVsdDisplayedrange.getRangeHeight() * minDisplayPercent, 
                                                                  originalVsdDisplayedrange.getLowerValue() + originalVsdDisplayedrange.getRangeHeight() * maxDisplayPercent).addEmptyRange());
                            ScaleHandler.calculateGridsForScale(vsd, cg.getHeight(), cg.getChartPlotData().getType());
                        }
                    }
                }
            }
        } else {
            // fit the selected scale to the drawing order range of the selected channels
            VerticalScaleData vsd = ScaleHandler.getSelectedVerticalScaleData(cg.getChartPlotData());          
                                               
            // Logical plots: finds the minimum and maximum drawing order of the selected channels,
            // starting from count-1 and 0; these start values remain if no channel of the plot is
            // in the map.
            int minDrawIndex = cg.getChartPlotData().getChannels().size() - 1;
            int maxDrawIndex = 0;
            for(ChartChannelData ccd : cg.getChartPlotData().getChannels()) {
                if ( chIDs.containsKey( ccd.getSourceId() ) ) {
                    minDrawIndex = Math.min( minDrawIndex, ChartUtil.getDrawingOrder( cg.getChartPlotData(), ccd ) );
                    maxDrawIndex = Math.max( maxDrawIndex, ChartUtil.getDrawingOrder( cg.getChartPlotData(), ccd ) );
                }
            }
            // Example: drawing orders 0..2 give a lower bound of 0 + 0.5*0.5 = 0.25 and an upper
            // bound of 3 + 3.5*0.5 = 4.75.
            vsd.setDisplayedRange( new DoubleRange( minDrawIndex + (minDrawIndex + 0.5) * 0.5 , maxDrawIndex + 1 + (maxDrawIndex + 1.5) * 0.5 ) );
        }
    }    
    /**
     * 
     * @param fitto
     *      in case of fitto auto vertical we have to show all data now, because there are no compensation data for channel we use display range for arrow Y, when auto fitto we will you sd whole range because of it
     *      it is necessary to set fitto param, because the auto vertical on time cursor will work same as auto fitto. 
     */
    public void adjustVerticalScrollBars(final boolean fitto) {
        chartGroup.getChartPlots().stream().forEach(cp -> {
            ChartPlotData cpd = cp.getPlotData();
            ChartGraphic cg = cp.getChartGraphic();
            if (cpd.getType() == ChartPlotData.TYPE.ANALOG) {
                // use the scale with arrow X or the only vertical scale, if there is one
                VerticalScaleData arrowXorOnlyVSD = ScaleHandler.getArrowXorOnlyVerticaScalelData(cpd.getVerticalScaleDataList());
                // With such a scale, the bars follow that scale alone, using the statistics of its
                // drawn non-trigger channels.
                if(arrowXorOnlyVSD != null){
                    // get channelsID informations
                    HashSet<Integer> chIDsOnScale = new HashSet<Integer>();
                    for (ChartChannelData ccd : ScaleHandler.getDrawnNonTriggerChannelsOnScale(cg.getChartPlotData(), arrowXorOnlyVSD)) {
                        chIDsOnScale.add(ccd.getSourceId());
                    }

                    MeasurementStatistics.ChannelArrayStat scaleStat = measStat.getStatForChannelArray(chIDsOnScale, cpd);
                    DoubleRange scaleRange = arrowXorOnlyVSD.getDisplayedRange();
                    // The displayed part of the bar is the scale range for spread curves, and the
                    // bar's current displayed range otherwise.
                    DoubleRange sbDisplRange = arrowXorOnlyVSD.isSpreadCurves() ? arrowXorOnlyVSD.getDisplayedRange() : cg.getVerticalSBDisplRange();
                    // The whole range extends the data range by one displayed height on each side.
                    // Example: scale 0..10 with data 2..8 gives -8..18. Unless fitto is set, it is
                    // widened further to include the displayed part of the bar.
                    DoubleRange sbWholeRange = arrowXorOnlyVSD.isSpreadCurves() ? 
                            new DoubleRange(arrowXorOnlyVSD.getSpreadCurvesData().getAllCurvesRange().getLowerValue() - scaleRange.getRangeHeight(),
                                            arrowXorOnlyVSD.getSpreadCurvesData().getAllCurvesRange().getUpperValue() + scaleRange.getRangeHeight()) :
                                new DoubleRange(scaleStat.getMinVal().getDoubleValue() - scaleRange.getRangeHeight(), 
                                                scaleStat.getMaxVal().getDoubleValue() + scaleRange.getRangeHeight());
                    
                    chartGroup.getDrawScheduler().executeOnSwing(() -> {
                        // With fitto the whole range is the data range alone, so the bar can
                        // shrink to it.
                        cg.setVerticalScrollBarWholeRange(fitto ? sbWholeRange : sbWholeRange.union(sbDisplRange));
                        cg.setVerticalScrollBarDisplayedRange(scaleRange);
                    });
                } else{
                    // Without such a scale, the bars combine all scales of the plot, using the
                    // per-scale min and max from the plot statistics.
                    MeasurementStatistics.ChannelArrayStat plotStat = measStat.getPlotStat(cpd);
                    
                    VerticalScaleData maxScaleData = null;
                    VerticalScaleData minScaleData = null;
                    
                    // Very low start values, so the first scale with statistics becomes the
                    // reference; a scale missing from the statistics is skipped for that bound.
                    double upPercent = -9999999999999.0;
                    double downPercent = -9999999999999.0;
                    for (VerticalScaleData vsd : cpd.getVerticalScaleDataList()) {
                        
                        Value scaleMaxVal = vsd.isSpreadCurves() ? new DoubleValue(vsd.getSpreadCurvesData().getAllCurvesRange().getUpperValue(), 0) : plotStat.getScalesMax().get(vsd.getId());
                        double scaleUpPercent = 0;
                        if (scaleMaxVal != null) {
                            // Number of scale heights the data top lies above the scale bottom;
                            // the scale with the largest value defines the top of the bar.
                            scaleUpPercent = (scaleMaxVal.getDoubleValue() - vsd.getDisplayedRange().getLowerValue()) / vsd.getDisplayedRange().getRangeHeight();
                            if ( scaleUpPercent > upPercent) {
                                upPercent = scaleUpPercent;
                                maxScaleData = vsd;
                            }
                        }
                        
                        Value scaleMinVal = vsd.isSpreadCurves() ? new DoubleValue(vsd.getSpreadCurvesData().getAllCurvesRange().getLowerValue(), 0) : plotStat.getScalesMin().get(vsd.getId());
                        double scaleDownPercent = 0;
                        if (scaleMinVal != null) {
                            // Number of scale heights the scale top lies above the data bottom;
                            // the scale with the largest value defines the bottom of the bar.
                            scaleDownPercent = (vsd.getDisplayedRange().getUpperValue() - scaleMinVal.getDoubleValue()) / vsd.getDisplayedRange().getRangeHeight();
                            if (scaleDownPercent > downPercent) {
                                downPercent = scaleDownPercent;
                                minScaleData = vsd;
                            }
                        }
                    }
                    // If either reference scale is missing, the bars are left unchanged.
                    if (maxScaleData != null && minScaleData != null) {
                                                
                        DoubleRange statRange = new DoubleRange(minScaleData.isSpreadCurves() ? minScaleData.getSpreadCurvesData().getAllCurvesRange().getLowerValue() - minScaleData.getDisplayedRange().getRangeHeight() : plotStat.getScalesMin().get(minScaleData.getId()).getDoubleValue() - minScaleData.getDisplayedRange().getRangeHeight(), 
                                                                maxScaleData.isSpreadCurves() ? maxScaleData.getSpreadCurvesData().getAllCurvesRange().getUpperValue() + maxScaleData.getDisplayedRange().getRangeHeight() : plotStat.getScalesMax().get(maxScaleData.getId()).getDoubleValue() + maxScaleData.getDisplayedRange().getRangeHeight());
                        
                        // The visible part is the whole range divided into 1 + up + down heights.
                        // Example: one scale 0..10 with data 2..8 gives up 0.8 and down 0.8, a
                        // whole range of -8..18 (26 wide), a height of 26 / 2.6 = 10 and a minimum
                        // of -8 + 0.8*10 = 0, so the bar shows 0..10.
                        double newDisplSDRangeHeight = statRange.getRangeHeight() / (1 + upPercent + downPercent);
                        double newDisplSBMinValue = Math.min(statRange.getLowerValue(), minScaleData.getDisplayedRange().getLowerValue()) + downPercent * newDisplSDRangeHeight;
                                               
                        // the displayedRange of the scroll bar should include both its rectangle of the scrollBar(new!) and of the plot
                        final DoubleRange sbWholeRange = fitto ? statRange : statRange.union(cg.getVerticalSBDisplRange());
                        
                        chartGroup.getDrawScheduler().executeOnSwing(() -> { 
                            cg.setVerticalScrollBarWholeRange(sbWholeRange);
                            cg.setVerticalScrollBarDisplayedRange(new DoubleRange(newDisplSBMinValue, newDisplSBMinValue + newDisplSDRangeHeight));
                        });
                    }
                }
            } else {
                // ********************************* LOGICAL PLOTS *************************************\\
                
                VerticalScaleData vsd = ScaleHandler.getSelectedVerticalScaleData(cg.getChartPlotData());
                // Logical plots: the data range is the default logical range for the count of
                // drawn non-trigger channels, extended by the scale's displayed height on each
                // side; the visible part is the selected scale's displayed range.
                DoubleRange defaultLogicalRange = ScaleHandler.getDefaultLogicalRange(cpd.getDrawnNonTriggerChannels().size());
                double minVal = defaultLogicalRange.getLowerValue();
                double maxVal = defaultLogicalRange.getUpperValue();
                // A copy of the displayed range is handed to the Swing task.
                DoubleRange vsdDisplRange = new DoubleRange(vsd.getDisplayedRange().getLowerValue(), vsd.getDisplayedRange().getUpperValue());
                final double displayedRangeHeight = vsdDisplRange.getRangeHeight();
                                
                final DoubleRange sbWholeRange = fitto ? 
                        new DoubleRange(minVal - displayedRangeHeight, maxVal + displayedRangeHeight) : 
                        new DoubleRange(minVal - displayedRangeHeight, maxVal + displayedRangeHeight).union(vsdDisplRange);
                                
                chartGroup.getDrawScheduler().executeOnSwing(() -> { 
                    cg.setVerticalScrollBarWholeRange(sbWholeRange);
                    cg.setVerticalScrollBarDisplayedRange(vsdDisplRange);                    
                });
            }
        });
    }
    
    /**
     * plotHasMeasuredAndDrawnData
     * @param cpd
     * @return true if data were received and stored for the plot AND the time stamp of the received data is NOT negative, else false
     */
    public boolean plotHasMeasuredAndDrawnData(ChartPlotData cpd) {
        // True once statistics with a non-negative timestamp exist for the plot.
        return measStat.getPlotStat(cpd).getLastTS() >= 0;
    }
    
    public boolean channelHasMeasuredAndDrawnData(ChartChannelData ccd) {
        // True only for channels drawn as a curve, alone or together with a table, that have
        // channel info with a non-negative latest timestamp.
        ChannelInfo ci = measStat.getChannelInfo(ccd.getSourceId());
        DisplayedChannel.DisplayMode displMode = ccd.getDisplayMode();        
        return (displMode == DisplayedChannel.DisplayMode.CURVE || displMode == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) && ci != null && ci.getLatestTimeStamp() >= 0;
    }
    
    /**
     * chartGroupHide
     */
    public void chartGroupHide() {
        
    }
    
    /**
     * chartGroupDisplay
     */
    public void chartGroupDisplay() {
        
    }

    /**
     * setAutoScrollEnabled 
     * @param isEnabled
     */
    public void setAutoScrollEnabled(boolean isEnabled) {
        // Only the enabled flag changes; listeners are not told, and the current auto-scroll state
        // is kept.
        chartGroup.getChartGroupData().getDisplayData().setAutoScrollEnabled(isEnabled);
    }

    /**
     * return true or false
     * @return boolean
     */
    public boolean isAutoScrollEnabled() {
        return chartGroup.getChartGroupData().getDisplayData().isAutoScrollEnabled();
    }

    /**
     * stopAutoUpdate
     */
    public synchronized void stopAutoUpdate() {
        // Switches auto scroll off if it is enabled; the tables are cleared in a scheduler task
        // only when auto scroll was actually on.
        if (chartGroup.getChartGroupData().getDisplayData().isAutoScrollEnabled()) {
            boolean stateChanged = changeAutoScroll(false);
            if (stateChanged) {
                                
                chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.stopAutoUpdate", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
                    chartGroup.getChartPlots().stream().forEach(cp -> {
                        if(cp.getCtp().getTable() != null){
                            cp.getCtp().getTable().clearData();
                        }
                     });
                }));
            }
        }
    }

    /**
     * getDisplayDataHandler 
     * @return DisplayDataHandler
     */
    public DisplayDataHandler getDisplayDataHandler() {
        return ddh;
    }
    
    /**
     * the updateMaxTime should be always equal or bigger the the toTime of the wholeHorizontalRange (otherwise vertical 
     * grid line positions will be shifted)<br>
     * -> firstly updateMaxTime will be updated with 0 != toTime and then withlastTS that could create a problem with the 
     * mouse position for wich should be lastTS (but we have toTime) 
     * @param newTime
     */
    private void updateChartGroupWithNewMaxTime(long newTime) {
        // Keeps the whole range's start and sets its end to newTime as given, even if that is
        // smaller; callers take the max with the last timestamp where they need it. The max time
        // is read back from the stored range, so both agree.
        getChartGroup().getChartGroupData().setWholeHorizontalRange(new TimeRange(getChartGroup().getChartGroupData().getWholeHorizontalRange().getFromTime(), newTime));
        getChartGroup().setUpdateMaxTime(getChartGroup().getChartGroupData().getWholeHorizontalRange().getToTime());
    }

    /**
     * inform the chartGroupChangeListeners that auto update is enabled or disabled 
     * @param newValue
     */
    private void fireAutoUpdateChange(boolean newValue) {
        // Called by changeAutoScroll on every call made while auto scroll is enabled, whether the
        // state changed or not.
        chartGroupChangeListeners.forEach(l -> l.changeAutoUpdate(newValue));
    }
    
    /**
     * saveDividerData
     */
    public void saveDividerData() {
        // Clears the stored divider positions, then stores each plot's size and one divider per
        // split pane, in the order the chart group returns them.
        chartGroup.getChartGroupData().clearDividerLocations();
        for (ChartPlot cp : chartGroup.getChartPlots())  {
            cp.getPlotData().setHeight(cp.getHeight());
            cp.getPlotData().setGraphicAreaWidth(cp.getGraphicAreaWidth());
            cp.getPlotData().setWidth(cp.getWidth());
        }
        
        for(JSplitPane jsp : chartGroup.getSplitPanes()) {
            chartGroup.getChartGroupData().addDividerLocation(jsp.getDividerLocation());
        }
    }
    
    /**
     * fireAutoMenuStateChange
     * @param newValue
     */
    private void fireAutoMenuStateChange(boolean newValue) {
        menuStateListeners.forEach(l -> l.changeState(newValue));
    }

    /**
     * change time cursors and difference time cursors between them
     */
    public void changeTimeCursors() {
        // Swaps the main and difference cursors on the calling thread, not in a scheduler task,
        // then queues one draw; a hidden difference cursor turns into a hidden main cursor.
        long tc = chartGroup.getChartGroupData().getDifferenceCursorPosition();
        long fTc = chartGroup.getChartGroupData().getCursorPosition();
        chartGroup.getChartGroupData().setCursorPosition(tc);
        chartGroup.getChartGroupData().setDifferenceCursorPosition(fTc);
        
        chartGroup.getDrawScheduler().submit(new DrawOnceTask("ChartHandler.notifyTimeCursors", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), () -> {
            // do nothing here
        }));
        
    }
    
    /**
     * stopMeasurement
     */
    public void stopMeasurement() {
        // Clearing the enabled flag ends the auto-update loop at its next round, since
        // doAutoUpdate checks that flag.
        setAutoScrollEnabled(false);
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.stopMeasurement", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
           
            chartGroup.getChartPlots().stream().forEach(cp -> {
                if(cp.getCtp().getTable() != null){
                    // Tables are cleared only when no time cursor is shown, so the values at a
                    // placed cursor stay visible.
                    if(!existingCursor(chartGroup.getChartGroupData())){
                        cp.getCtp().getTable().clearData();
                    }
                }
            });
        }));
    }

    /**
     * existingCursor
     * @param cgd
     * @return true if the cursor position isn't -1000, else false
     */
    private boolean existingCursor(ChartGroupData cgd){
        return cgd.getCursorPosition() != -1000L;
    }
    
    /**
     * prepareForMeasurement
     */
    public void prepareForMeasurement() {        
        // The error label is cleared on the Swing thread only if the container has a last chart
        // group; exceptions from it are ignored.
        chartGroup.getDrawScheduler().executeOnSwing(() -> {
            if(cdc.getLastChartGroup() != null){
                try {
                    errorLabel.clearError();
                } catch (Exception e) {}
            }
        });
        
         // The caller blocks for up to 5000 until ddh.clear reports completion.
         final ChartLock lock = new ChartLock();
        // NOW RESTORE DEFAULT DISPLAY DATA WINDOW
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.restoreView", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {            
            // The clearing task is submitted from inside another scheduler task rather than
            // directly.
            chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.restoreView", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {  
                
                // now clear display data -> clear whole
                ddh.clear(() -> {
                    lock.release();
                });
            }));
        }));
        lock.waitForRelease(5000L);
    }
    
    /**
     * startMeasurement
     */
    public void startMeasurement() {
        
        // Enables auto scroll before the task runs; the loop itself starts later, inside the task,
        // through startAutoUpdate.
        setAutoScrollEnabled(true);
        
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.startMeasurement", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // Pushes the group data's displayed and whole ranges to the chart group before
            // fetching data.
            chartGroup.setDisplayedTimeRange(chartGroup.getChartGroupData().getDisplayedHorizontalRange());
            chartGroup.setTimeRange(chartGroup.getChartGroupData().getWholeHorizontalRange());
            
            final ChartLock lock = new ChartLock();            
            // Reloads the displayed range with a zero pixel delta and waits up to RESTORE_TIMEOUT;
            // the draw is queued from the callback.
            ddh.scrollAndUpdateData(chartGroup.getChartGroupData().getDisplayData(), chartGroup.getChartGroupData().getDisplayedHorizontalRange().getFromTime(), chartGroup.getChartGroupData().getDisplayedHorizontalRange().getToTime(), 0, false, () -> {
                lock.release();
                chartGroup.getDrawScheduler().submit(new DrawOnceTask("ChartHandler.restoreView restoreView", chartGroup.getScales(), chartGroup.getDrawableObject(), chartGroup.getRedrawTaskListener(), chartGroup.getDrawScheduler(), chartGroup.getChartGroupData().getDisplayData(), null));
            });
            
            lock.waitForRelease(RESTORE_TIMEOUT);
  
            // Called from the scheduler thread; it switches auto scroll on, hides the cursors and
            // queues the first update round.
            startAutoUpdate();            
            
            removeTextualNotes();
            // Notes and statistics from the previous run are dropped after the loop has been
            // started.
            measStat.clear();
        }));       
    }       

    //******************************* ERROR HANDLING ****************************************
    /**
     * handleError
     * @param errorData
     */
    public void handleError(ErrorData errorData) {
        // The error is shown on the Swing thread only if the container has a last chart group;
        // exceptions from the label or the tooltip are ignored.
        chartGroup.getDrawScheduler().executeOnSwing(() -> {
            if(cdc.getLastChartGroup() != null){
                try {
                    errorLabel.handleError(errorData);
                    cdc.getLastChartGroup().showToolTip();
                } catch (Exception e) {}
            }
        });
    }
    
    /**
     * getErrorListDialog
     * @return ErrorListDialog
     */
    public ErrorListDialog getErrorListDialog(){
        return errorListDialog;
    }
    
    /**
     * getErrorLabel
     * @return ErrorLabel
     */
    public ErrorLabel getErrorLabel(){
        return errorLabel;
    }
    
    /**
     * remove textual notes
     */
    private void removeTextualNotes(){
        // Notes are removed from every plot of the group data.
        for (ChartPlotData cpd : chartGroup.getChartGroupData().getPlots()) {
            cpd.removeNotes();
        }
    }
    
    /**
     * change value of auto vertical scroll for the selected plot
     * @param cpd
     * @param vas
     * @param cg
     */
    public void changeVASonPlot(ChartPlotData cpd, boolean vas, ChartGraphic cg) {
        // Stops at the first configuration plot whose ID matches and sets the flag in both the
        // chart model and that configuration plot; without a match neither is changed.
        boolean found = false;
        
        Iterator<MeasurementWindow> mwiterator = mc.getMcd().getDisplayConfiguration().getWindows().iterator();
        while (!found && mwiterator.hasNext()) {
            MeasurementWindow mw = mwiterator.next();
            
            Iterator<MeasurementPlot> mpiterator = mw.getPlots().iterator();
            while(!found && mpiterator.hasNext()) {
                MeasurementPlot mp = mpiterator.next();
                
                if (mp.getId() == cpd.getId()) { 
                    found = true;
                    cpd.setAutoVerticalScroll(vas);
                    mp.setVerticalAutoScrollEnabled(vas);
                }
            }
        }
    }
    
    /**
     * return a ChartPlotData
     * @param plotID
     * @return ChartPlotData
     */
    private ChartPlotData getChartPlotData(int plotID) {
        ChartPlotData chartPlotData = null;
        
        // Returns the first plot with the ID, or null.
        for(ChartPlotData cpd : chartGroup.getChartGroupData().getPlots()) {
           if (cpd.getId() == plotID) {
               return cpd;
           }
        }
        
        return chartPlotData;
    }
    
    public DisplayedChannel getDisplayedChannelByMeasChID(int chId, ChartPlot cp) {
        DisplayedChannel dch = null;
        
        for(MeasurementWindow mw : mc.getMcd().getDisplayConfiguration().getWindows()){
            for(MeasurementPlot mp : mw.getPlots()){
                // Searches only configuration plots with the chart plot's ID and returns the first
                // displayed channel whose displayable channel has chId, or null if there is none.
                if(cp.getPlotData().getId() == mp.getId()){
                    for(DisplayedChannel dCh : mp.getDisplayedChannels()){
                        if(dCh.getDisplayableChannel().getId() == chId){
                            dch = dCh;
                            return dch;
                        }
                    }
                }
            }
        }     
        return dch;
    }
    
    public MeasurementWindow getMeasurementWindow(int windowId) {
        MeasurementWindow ret  = null;
        // Returns the first window with the ID, or null.
        for(MeasurementWindow mw : mc.getMcd().getDisplayConfiguration().getWindows()){
            if(mw.getId() == windowId){
                ret = mw;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Scales data always have to contains their channels as data! Removing a channel from the scale means removing
     * the scale as well  
     * @param table
     * @param ccd
     * @param cp
     */
    public void removeMeasuredChannel(ChartChannelsTable table, ChartChannelData ccd, ChartPlot cp) {
        
        // Any fit on this graphic is finished before the channel goes away.
        stopFitTo(cp.getChartGraphic());
        
        // remove Measured channel from the model: from displayed channels
        Iterator<MeasurementWindow> mwiterator = mc.getMcd().getDisplayConfiguration().getWindows().iterator();
        
        boolean found = false;
        while (!found && mwiterator.hasNext()) {
            MeasurementWindow mw = mwiterator.next();
            
            Iterator<MeasurementPlot> mpiterator = mw.getPlots().iterator();
            while(!found && mpiterator.hasNext()) {
                MeasurementPlot mp = mpiterator.next();
                
                Iterator<DisplayedChannel> dChiterator = mp.getDisplayedChannels().iterator();
                // Every displayed channel of the matching plot with that ID is removed before the
                // search stops at plot level; each removal updates the order of the remaining
                // channels using the removed channel's order.
                while(dChiterator.hasNext()) {
                    DisplayedChannel dCh = dChiterator.next();
                    
                    // The configuration is matched by the chart channel's ID, while the notes
                    // below are matched by its source ID.
                    if(dCh.getId() == ccd.getId()){
                        //removeing
                        dChiterator.remove();                        
                        mc.getProperties().getMcc().getDisplayConfigurationHandler().updateOrderAfterChannelRemoved(mp, dCh.getOrder());
                        found = true;
                    }
                }
            }
        }

        // Model, scale and table changes happen in a scheduler task; the table and label updates
        // then go to Swing.
        chartGroup.getDrawScheduler().submit(new KBSchedulerTask("ChartHandler.removeMeasuredChannel", AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE, () -> {
            // remove Chart Data from chart model
            cp.getPlotData().removeChartChannelData(ccd);
            // NOTE: the GUID example:
            // plotID(guid): 12 - source_channelID(guid): 1
            // guid: 3 - textual note
            // measurement_channelID(id): 5 - textual note (after the first measStartData)
            // plotID(guid): 12 - source_channelID(guid): 1 - textual note
            // guid: 9 - textual note
            // plotID(guid): 12 - source_channelID(guid): 2
            // the textual note is assigned to the channel, that was removed but then created! => we have to remove Notes on this location from the plot!
            
            // without removing the note, the textual note will be shifted (but we can perform some recalculation with regarding measureStartStopData)
            // => remove textual notes from the location:
            List<TextualNoteData> newNotes = new ArrayList<>();
            List<TextualNoteData> oldNotes = cp.getPlotData().getNotes();
            for (TextualNoteData tnd : oldNotes) {
                // Keeps only notes whose channel ID differs from the removed channel's source ID.
                if (tnd.getChannelID() != ccd.getSourceId()) {
                    newNotes.add(tnd);
                }
            }
            cp.getPlotData().setNotes(newNotes);
            
            // Read before the channel is detached from its scale, because that step can remove the
            // scale.
            int scaleID = ccd.getScaleId();
            
            // remove Chart Channel from scale model
            // this function alos will remove empty scale which was spawned on MouseDown
            ScaleHandler.removeChartChannel(cp, ccd);
    
            // now body of chart is updated -> redraw
            // remove table presentation of this channel
            TableData td = table.getTableDataByChartChannelData(ccd);
            // Table rows are removed only if the channel had a row.
            chartGroup.getDrawScheduler().executeOnSwing(() -> {
                if (td != null) {
                    table.removeTableData(td);
                    chartGroup.getChartTableHandler().handleTableStructureChange();
                    table.repaint();
                }
                
                // update labels
                ScaleHandler.performUpdateContentOfVerticalScaleContainerOnThePlot(this, cp);
                if (cp.getPlotData().getType() == ChartPlotData.TYPE.LOGICAL) {
                    // The channel is already removed, so the current drawn count plus one is
                    // passed as the count before removal.
                    adjustLogicalVSDIfNeeded(cp.getPlotData(), cp.getPlotData().getDrawnNonTriggerChannels().size() + 1, cp.getPlotData().getDrawnNonTriggerChannels().size());
                } else {
                    // perform redraw!
                    VerticalScaleData vsdToRedraw = ScaleHandler.getVerticalScaleById(cp.getPlotData(), scaleID);
                    // The former scale may be gone by now, so grids are recomputed only if it
                    // still exists.
                    if (vsdToRedraw != null) {
                        ScaleHandler.calculateGridsForScale(vsdToRedraw, cp.getChartGraphic().getHeight(), cp.getPlotData().getType());
                    }
                }
                redraw(cp.getChartGraphic());
                // The measurement channel list window is redrawn as well.
                mc.getProperties().getMcc().getMcChartHandler().getMeasChannelListWindowHandler().redraw();
            });
        }));
    }
    
    /**
     * the Logical displayed range kind of depend on number of channels on the plot
     * @param cpd
     * @param oldChannelNum
     * @param newChannelNum
     */
    public void adjustLogicalVSDIfNeeded(ChartPlotData cpd, int oldChannelNum, int newChannelNum) {
        VerticalScaleData currentVSD = ScaleHandler.getSelectedVerticalScaleData(cpd);
        if (currentVSD != null) { 
            // The range is replaced only if it still equals the default for the old count, so a
            // range the user changed stays. Example: with an old count of 3 and a new count of 2,
            // the default range for 3 becomes the default range for 2.
            if (currentVSD.getDisplayedRange().equals(ScaleHandler.getDefaultLogicalRange(oldChannelNum))) {
                currentVSD.setDisplayedRange(ScaleHandler.getDefaultLogicalRange(newChannelNum));
            }
        }        
    }
    
    /**
     * return the value type. 
     * @param dsChannel
     */
    public Value.TYPE getValeType(IDSChannel dsChannel) {
        Value.TYPE t = Value.TYPE.LONG; 
        // Type 1 maps to DOUBLE, types 2 and 3 to BOOLEAN, and any other value to LONG.
        switch (dsChannel.getChannelType()) {
        case 1 :
            t = Value.TYPE.DOUBLE; 
            break;
        
        case 2 :
        case 3 :
            t = Value.TYPE.BOOLEAN; 
            break;
            
        default:
            break;
        }
        
        return t;
    }
    
    /**
     * @param mp
     *      the Measurement Plot
     * @param dc
     *      the channel whose channel type gives the chartChannelData.type
     * @return
     *      the new creating ChartChannelData.type
     */
    public ChartChannelData.TYPE getType(MeasurementPlot mp, DisplayedChannel dc) {
        // For data-source channels, types 0 and 1 give ANALOG, 2 gives LOGICAL and 3 gives
        // TRIGGER; other types and other channel kinds give ANALOG.
        if (dc.getDisplayableChannel().getChannel() instanceof IDSChannel) {
            switch (dc.getDisplayableChannel().getChannel().getChannelType()) {
            case 0 :
            case 1 :
                return ChartChannelData.TYPE.ANALOG; 
    
            case 2 :
                return ChartChannelData.TYPE.LOGICAL;
                
            case 3 :
                return ChartChannelData.TYPE.TRIGGER;
                
            default :
                break;
            }
        }
        return ChartChannelData.TYPE.ANALOG;
    }
    
    /**
     * get the ChartChannelData
     * @param chId
     * @return ChartChannelData
     */
    public ChartChannelData getChartChannelData(int chId) {
        ChartChannelData chartChannelData = null;
        int plotId = -1;
        
        // First finds the configuration plot holding a displayable channel with chId, then looks
        // for a chart channel with that source ID in the chart plot with the same ID; returns null
        // when either step finds nothing.
        boolean found = false;
        Iterator<MeasurementWindow> mwiterator = mc.getMcd().getDisplayConfiguration().getWindows().iterator();
        while (!found && mwiterator.hasNext()) {
            MeasurementWindow mw = mwiterator.next();
            
            Iterator<MeasurementPlot> mpiterator = mw.getPlots().iterator();
            while(!found && mpiterator.hasNext()) {
                MeasurementPlot mp = mpiterator.next();
                
                for(DisplayedChannel dCh : mp.getDisplayedChannels()){
                    if(dCh.getDisplayableChannel().getId() == chId){
                        plotId = mp.getId();
                        found = true;
                        break;
                    }
                }
            }
        }
        
        if(found){
            for(ChartChannelData ccd : getChartChannelDataByPlotId(plotId)){
                if(ccd.getSourceId() == chId){
                    return ccd;
                }
            }
        }
        
        return chartChannelData;
    }
    
    /**
     * getChartChannelData
     * @param chId
     * @param plotId
     * @return ChartChannelData
     */
    public ChartChannelData getChartChannelData(int chId, int plotId){
        ChartChannelData chartChannelData = null;
        
        // Returns the first chart channel of the plot with the source ID, or null; an unknown plot
        // yields an empty list and therefore null.
        for(ChartChannelData ccd : getChartChannelDataByPlotId(plotId)){
            
            if(ccd.getSourceId() == chId){
                return ccd;
            }
        }

        return chartChannelData;
    }
    
    /**
     * get the ChartPlot
     * @param plotID
     * @return ChartPlot
     */
    public ChartPlot getChartPlot(int plotID){
        ChartPlot cp = null;
        
        // Returns the first chart plot with the ID, or null.
        for (ChartPlot chartPlot : chartGroup.getChartPlots()) {
            if (chartPlot.getPlotData().getId() == plotID) {
                return chartPlot;
            }
        }
        
        return cp;
    }
    
    /**
     * getWindowId
     * @param plotID
     * @return Id of the window , if the plotID isn't found -1
     */
    public int getWindowId(int plotID){
        // Returns the window holding the first plot with the ID.
        Iterator<MeasurementWindow> mwiterator = mc.getMcd().getDisplayConfiguration().getWindows().iterator();
        while(mwiterator.hasNext()) {
            MeasurementWindow mw = mwiterator.next();
            
            Iterator<MeasurementPlot> mpiterator = mw.getPlots().iterator();
            while(mpiterator.hasNext()) {
                MeasurementPlot mp = mpiterator.next();
                
                if(mp.getId() == plotID){
                    return mw.getId();
                }
            }
        }
        return -1;
    }
        
    /**
     * getChartGroupHashCode
     * @return ChartGroup.HashCode
     */
    public int getChartGroupHashCode() {
        // Returns the chart group's hashCode.
        return chartGroup.hashCode();
    }
    
    /**
     * get the ChartChannelData List fro the plotId from the chartGroup()
     * @param plotId
     * @return List<ChartChannelData>
     */
    private List<ChartChannelData> getChartChannelDataByPlotId(int plotId){
        // An unknown plot gives a new empty list; a known plot gives the list from its plot data.
        List<ChartChannelData> channelList = new ArrayList<ChartChannelData>();
        
        for(ChartPlot cp : chartGroup.getChartPlots()){
            if(plotId == cp.getPlotData().getId())
                return cp.getPlotData().getChannels();
        }
        
        return channelList;
    }
    
    /**
     * getFirstMeasurementAction
     * @param <E> a implements of the interface <B>MeasurementAction</B>
     * @param t the <b>Class</b> of an <b>MeasurementAction</b>
     * @return e a MeasurementCommandAction which is contained of the actions List, if this List is null null
     */
    public <E extends MeasurementAction> E getFirstMeasurementAction(Class<E> t) {
        // Returns the first action that is an instance of t, so a subclass also matches; returns
        // null when the frame has no actions or none matches.
        if (chartGroup.getMeasurementFrameWindow().getActions() != null) {
            for(MeasurementAction act : chartGroup.getMeasurementFrameWindow().getActions()){
                if (t.isInstance(act)) {
                    return (E) act;
                }
            }
        }
        return null;
    }    
}
