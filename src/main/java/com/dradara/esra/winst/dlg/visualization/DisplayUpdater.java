/*
 * Draws measurement channels into a graphic area as data arrives, and keeps a channel panel
 * showing each channel's value at the time cursor. Containers from setData are queued under this
 * object's monitor, then handed as a batch to the Swing thread. There drawBatch draws incremental
 * segments, or time markers, onto the backing image. View, zoom, range and reload events call
 * update(), which schedules a throttled full repaint through the static drawAll. Until init() has
 * seen the coordinate mapper and the graphics objects and has subscribed the displayed channels,
 * batches are dropped. lastDataByChannel and lastTime carry drawing progress between incremental
 * draws, full repaints and time cursor moves.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.data.DataList;
import com.dradara.esra.winst.dlg.LogicalDrawingStyle;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.measurement.data.BooleanData;
import com.dradara.measurement.data.DoubleData;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.LongData;
import com.dradara.measurement.data.NoData;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Subclasses supply the per-sample drawing (drawChannelSegment, drawChannelSegmentAutoScale) and
 * the grid (drawBackground). This base class handles batching, subscriptions, cursor handling and
 * panel values. Channel data type 3 is always drawn as "T" markers, and drawAll treats type 2 as
 * boolean traces.
 */
public abstract class DisplayUpdater implements QtListener, StartStopListener, TextualNoteListener, OnlineListener, Refreshable, Resizable, TimeListener, TimeResetListener, RangeChangeListener, ZoomListener, ViewChangeListener,
    VisualizationListener, DataViewer, VisualizationRefresher, ChannelSelectionListener, ViewRangeTarget, TimeCursor, ChannelListListener
{
    protected static final Color light = new Color(230, 230, 230);
    protected static final Color dark = new Color(210, 210, 210);
    /**
     * Fills the whole backing image at the start of every full repaint in update(), before the
     * grid and the channels are drawn.
     */
    protected static final Color background = Color.white;

    /**
     * Keyed by the Channel's hashCode. A null value means the channel is registered but nothing
     * has been drawn yet; a missing key means it was deactivated. drawBatch reads it in offline
     * mode to skip samples already drawn at the range end, and drawAll refreshes it when given an
     * updater.
     */
    protected HashMap<Integer, Data> lastDataByChannel = new HashMap<>();

    /**
     * Monitor for swapping the verticalGrid and horizontalGrid references in onChannelsAdded and
     * onChannelsRemoved.
     */
    protected final Object gridLock = new Object();
    /**
     * Starts true and is set true again whenever setOnline(true) is called.
     */
    protected boolean pendingRedraw = true;

    protected DisplayProperties displayProperties;
    /**
     * Supplies per-channel ChannelInfo (last processed data) and the addEntry/removeEntry
     * subscriptions; refresh() fetches it again from the configuration.
     */
    protected MeasuredDataOutputStream dataStream;

    /**
     * Maps times and durations to pixel columns. It stays null until assigned elsewhere, and the
     * init() thread polls until it is non-null.
     */
    protected CoordinateMapper transformer = null;

    protected GraphicArea graphicArea;
    protected ChannelListPanel channelPanel;
    protected DisplayTransmitter myTransmitter;

    /**
     * Both grid vectors are replaced by reference, never edited in place here; the assignments
     * happen under gridLock.
     */
    protected Vector verticalGrid;
    protected Vector horizontalGrid;

    /**
     * Set true once the time cursor has been placed on the graphic area (offline repaint,
     * onTimeSet). setOnline(true) hides the cursor and clears it, and drawBatch only redraws the
     * cursor while it is true.
     */
    protected boolean timeCursorHidden = false;
    /**
     * Set when onTimeSet runs in cursor mode 2; setOnline(true) hides the fixed cursor and clears
     * the flag.
     */
    protected boolean fixedTimeCursorActive = false;
    /**
     * While true, drawBatch returns at once, so every batch handed to it before init() finishes is
     * discarded.
     */
    private boolean initializing = true;
    /**
     * Runs the throttled full-repaint tasks created by update(); onZoomed stops it.
     */
    private TaskScheduler updateThread;

    /**
     * Shows every effectively displayed channel in the panel with an empty value, marks each as
     * not yet drawn, and loads drawing style 0 into the static lineWidth and fillBelowHigh.
     * Because those fields are static, the most recently constructed updater sets them for all
     * instances. It then starts the repaint scheduler and the asynchronous init().
     */
    public DisplayUpdater(GraphicArea graphicArea, ChannelListPanel channelPanel, DisplayProperties properties, DisplayTransmitter transmitter)
    {
        this.graphicArea = graphicArea;
        this.channelPanel = channelPanel;
        this.displayProperties = properties;
        this.myTransmitter = transmitter;
        dataStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

        List<DisplayableChannel> newChList = new ArrayList<DisplayableChannel>();
        List<NoData> dataList = new ArrayList<NoData>();
        for (DisplayableChannel dispCh : displayProperties.getChannels()) {
            if (dispCh.isDisplayedEffective()) {
                newChList.add(dispCh);
                // A NoData stamped at epoch zero is the placeholder value, so each channel's panel
                // entry starts with no measured value.
                dataList.add(new NoData(new Date(0)));
                // The null value registers the channel as displayed but not yet drawn.
                lastDataByChannel.put(dispCh.getChannel().hashCode(), null);
            }
        }
        channelPanel.setChannels(newChList, dataList, true, true);

        LogicalDrawingStyle style = LogicalDrawingStyle.fromId(0);
        lineWidth = style.getLineWidth();
        fillBelowHigh = style.isFilled();
        updateThread = new TaskScheduler("Display updater");
        updateThread.start();
        // Called last because its thread reads myTransmitter, displayProperties and graphicArea,
        // which are all assigned above.
        init();
    }

    public CoordinateMapper getTransformer()
    {
        return transformer;

    }

    /**
     * Runs on its own thread so the constructor never blocks. It forces online mode, then polls
     * every 200 ms until the mapper, the graphic image, the image graphics and the cursor graphics
     * all exist. Only then does it subscribe the displayed channels and release drawBatch. An
     * InterruptedException is swallowed, and polling simply continues.
     */
    private void init()
    {
        new Thread("DisplayUpdater init()")
        {
            @Override
            public void run()
            {
                initializing = true;
                MeasuredDataOutputStream dataStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
                myTransmitter.getWindowProperties().onlineMode = true;
                while (transformer == null || graphicArea.getGraphicImage() == null || (graphicArea.getGraphicImage() != null && graphicArea.getImageGraphics() == null) || graphicArea.getCursorGraphics() == null) {
                    try {
                        sleep(200);
                    } catch (InterruptedException ie) {
                    }
                }
                for (DisplayableChannel dispCh : displayProperties.getChannels()) {
                    if (dispCh.isDisplayedEffective()) {
                        // DisplayUpdater.this is needed because, inside the anonymous Thread
                        // subclass, a bare this would be the thread.
                        dataStream.addEntry(DisplayUpdater.this, dispCh.getChannel());
                    }
                }
                // From here on drawBatch processes batches; anything delivered earlier has already
                // been dropped.
                initializing = false;
            }
        }.start();

    }

    private DisplayUpdater self()
    {
        return this;
    }

    /**
     * Resets the channel to "nothing drawn", so the next sample for it is treated like a first
     * sample.
     */
    @Override
    public void stop(int chID)
    {
        lastDataByChannel.put(chID, null);
    }

    @Override
    public void activate(int chID)
    {
        // Only adds the entry when it is absent, so re-activating a channel keeps the data it last
        // drew.
        if (!lastDataByChannel.containsKey(chID)) {
            lastDataByChannel.put(chID, null);
        }
    }

    @Override
    public void deactivate(int chID)
    {
        // Removing the key stops drawBatch from finding any last-drawn data for this channel until
        // it is activated again.
        lastDataByChannel.remove(chID);
    }

    /**
     * lastQueueTime and lastDrawTime are wall-clock milliseconds that throttle scheduling and
     * drawing. drawScheduled ensures at most one Swing task from setData is pending at a time.
     */
    long lastQueueTime = 0; // the last time at which a task was queued for redrawing
    long lastDrawTime = 0;
    boolean drawScheduled = false;
    /**
     * Double buffer: producers append to pendingContainers under the monitor, while the Swing task
     * swaps it with spareContainers and draws the swapped-out list. swapContainers is only the
     * temporary for that swap.
     */
    List<DataContainer> pendingContainers = new ArrayList<>();
    List<DataContainer> spareContainers = new ArrayList<>();
    List<DataContainer> swapContainers;

    /**
     * Queues the container, then schedules a Swing draw only when no draw is pending and more than
     * 10 ms have passed since the last scheduling. For example, with containers arriving every 2
     * ms, the one at 0 ms schedules a task and those at 2–10 ms are only appended. The task itself
     * draws only if more than 20 ms have passed since the last draw. Otherwise it leaves the
     * containers pending until a later setData schedules another task.
     */
    @Override
    public synchronized void setData(DataContainer dataContainer)
    {
        if (isRunning) {
            if (dataContainer != null) {

                pendingContainers.add(dataContainer);
            }
            long ts = System.currentTimeMillis();
            if (ts - lastQueueTime > 10 && !drawScheduled) {
                drawScheduled = true;
                // Inside the lambda, this is still the DisplayUpdater, so the synchronized block
                // below uses the same monitor as setData.
                SwingUtilities.invokeLater(() -> {
                    try {
                        long drawts = System.currentTimeMillis();
                        if (drawts - lastDrawTime > 20) {
                            synchronized (this) { // edit in same lock as in setData()
                                swapContainers = pendingContainers;
                                pendingContainers = spareContainers;
                                spareContainers = swapContainers;
                                // After the swap, pendingContainers is the list drawn last time;
                                // clearing it empties it for new input, while spareContainers
                                // holds the batch to draw.
                                pendingContainers.clear();
                            }
                            // drawBatch is itself synchronized on this object, so producers
                            // calling setData wait while a batch is being drawn.
                            drawBatch(spareContainers);
                            lastDrawTime = drawts;
                        }

                    } finally {
                        // Cleared in finally so that a skipped draw or an exception still lets the
                        // next setData schedule a task.
                        drawScheduled = false;
                    }
                });
                // Updated only when a task is actually scheduled, so the 10 ms gap is measured
                // between schedulings, not between arrivals.
                lastQueueTime = ts;
            }
        }
    }

    /**
     * setData accepts containers only while this is true; onStarted sets it false and onStopped
     * sets it true.
     */
    private boolean isRunning = true;

    @Override
    public void onStarted()
    {
        // Zeroing the throttle state and calling setData(null) while still accepting guarantees
        // one more Swing task. With lastQueueTime 0 and drawScheduled false, the 10 ms check
        // passes, so the already pending containers get flushed before input is refused. The
        // nested synchronized call is reentrant.
        synchronized (this) {
            lastQueueTime = 0;
            lastDrawTime = 0;
            drawScheduled = false;
            setData(null);
            isRunning = false;
        }
    }

    @Override
    public void onStopped()
    {
        isRunning = true;
    }

    /**
     * Runs on the Swing thread, under this object's monitor and the graphicArea lock. Each
     * container is first reported to the transmitter. In online mode the sample is drawn with
     * vertical auto-scaling and the panel shows it. In offline mode the sample is drawn without
     * auto-scaling, the time cursor is hidden and redrawn around it, and panel values follow the
     * cursor. Samples at or past the range end that were already drawn are skipped.
     */
    private synchronized void drawBatch(List<DataContainer> dataContainerList)
    {
        if (initializing) {
            return; // Too early. Waiting for init() to release this.
        }
        boolean autoScaleNeeded = false;
        // The same lock is taken by the repaint task in update() and by onTimeSet, so incremental
        // drawing never interleaves with those.
        synchronized (graphicArea) {
            Data offlineHorizontalScrollingWithMaxData = null;
            for (DataContainer dataContainer : dataContainerList) {
                Data measData = dataContainer.getData();
                TimeRange timeRange = myTransmitter.getWindowProperties().getTimeRange();
                Channel measChannel = (Channel) dataContainer.getObject();

                myTransmitter.onDataReceived(dataContainer);

                Data lastDrawnChannelData = lastDataByChannel.get(measChannel.hashCode());

                DisplayWindowProperties displayWindowProperties = myTransmitter.getWindowProperties();
                // Offline, and both this sample and the channel's last drawn sample are at or
                // beyond the range end, so the range end is already covered.
                if (!displayWindowProperties.onlineMode && measData.getTimeStamp().getTime() >= timeRange.getToTime().getTime() && lastDrawnChannelData != null
                        && lastDrawnChannelData.getTimeStamp().getTime() >= timeRange.getToTime().getTime())
                {
                    // we already displayed data for the max region
                    if (!(lastDrawnChannelData instanceof NoData)) {
                        // Only the last such sample in the batch survives; it is passed to
                        // onEndTime after the loop.
                        offlineHorizontalScrollingWithMaxData = measData;
                    }
                    continue;
                }
                if (graphicArea.getGraphicImage() == null) {
                    // Before the image exists nothing is drawn; only forward time movement is
                    // forwarded, so lastTime never decreases here.
                    if (dataContainer.getData() != null && lastTime < dataContainer.getData().getTimeStamp().getTime()) {
                        myTransmitter.getTransmitter().onTimeChanged(measData.getTimeStamp());
                        lastTime = dataContainer.getData().getTimeStamp().getTime();
                    }
                    continue; /* components not initialized yet */
                }
                /* find the displayed channel that equals the measured channel */
                DisplayableChannel displayableChannel = null;
                int index = 0; // index in displayed channels
                int indexOfVisibleChannel = 0; // index among visible non-time-marker channels
                // Linear scan over all channels. On a match it breaks with displayableChannel set;
                // with no match, displayableChannel ends as the last element.
                // indexOfVisibleChannel counts effectively displayed non-marker channels before
                // the match. For example, with A shown type 0, B hidden, C shown type 3 and D
                // shown type 1, D gets 1.
                for (DisplayableChannel candidateChannel : displayProperties.getChannels()) {
                    displayableChannel = candidateChannel;
                    if (displayableChannel.getChannel().equals(measChannel) && displayableChannel.isDisplayedEffective()) {
                        break;
                    } else {
                        if (displayableChannel.isDisplayedEffective() && displayableChannel.getChannel().getDataType() != 3) {
                            indexOfVisibleChannel++;
                        }

                    }
                }

                if (displayWindowProperties.onlineMode) {
                    long newLastTime = measData.getTimeStamp().getTime();
                    // Compared in pixels, so lastTime advances only when the new sample maps to
                    // the same or a later column.
                    if (transformer.durationToPixel(newLastTime) >= transformer.durationToPixel(lastTime)) {
                        lastTime = newLastTime;
                    }
                    if (!(measData instanceof NoData)) {

                        if (measChannel.getDataType() == 3) {
                            drawTimeMarkers(measData, displayableChannel);
                        } else {

                            // The non-short-circuit OR still draws every segment after one has
                            // already reported a scale change; the resize waits until the whole
                            // batch is drawn.
                            autoScaleNeeded = autoScaleNeeded | drawChannelSegmentAutoScale((DrawableData) measData, displayableChannel, index, indexOfVisibleChannel, myTransmitter.getWindowProperties().isVerticalAutoScale()); // if scale has changed, refresh all time-series
                            channelPanel.updateChannelValue(displayableChannel, measData);
                        }
                    }
                    // Recorded even for NoData, so a gap still counts as the channel's latest
                    // drawn sample.
                    lastDataByChannel.put(displayableChannel.getChannel().hashCode(), measData);
                } else {
                    if (lastDrawnChannelData != null && lastDrawnChannelData.getTimeStamp().getTime() >= timeRange.getToTime().getTime()) {
                        continue;
                    }
                    boolean redrawTimeCursor = false;
                    // Applies only when the cursor is shown and the sample maps at or after
                    // lastTime; lastTime is then moved to the cursor time.
                    if (transformer.durationToPixel(measData.getTimeStamp().getTime()) >= transformer.durationToPixel(lastTime) && timeCursorHidden) { // The differences indicates if new data points
                                                                                                                                                      // can be mapped on the screen.
                        lastTime = displayWindowProperties.getTimeCursor().getTime();
                        int measDataX = transformer.durationToPixel(measData.getTimeStamp().getTime());
                        // Hides the cursor when the sample lies closer to it than the pixel span
                        // up to 500 ms after the sample. For example, with the cursor at 97, the
                        // sample at 100 and the +500 ms point at 110, 3 < 10 and the cursor is
                        // hidden, then redrawn below.
                        if (measDataX - transformer.durationToPixel(lastTime) < transformer.durationToPixel(measData.getTimeStamp().getTime() + 500) - measDataX) {
                            redrawTimeCursor = true;
                            graphicArea.hideTimeCursor();
                        }
                    }
                    if (!(measData instanceof NoData)) {
                        if (measChannel.getDataType() == 3) {
                            drawTimeMarkers(measData, displayableChannel);
                        } else {
                            drawChannelSegment((DrawableData) measData, displayableChannel, index, indexOfVisibleChannel);
                        }
                        Data lastData = dataStream.getChannelInfo(measChannel).getLastProcessedData();
                        long timeCursor = myTransmitter.getWindowProperties().getTimeCursor().getTime();
                        // The panel value changes only when the last processed sample lies left of
                        // the cursor. If the new sample is right of the cursor, the earlier value
                        // still holds at the cursor; if it lands exactly on the cursor, the new
                        // sample is shown.
                        if (lastData != null && lastData.getTimeStamp().getTime() < timeCursor) { // the time cursor can be on a segment between two data values (left or right movement)
                            if (measData.getTimeStamp().getTime() > timeCursor) { // the last data value to be processed is on the left
                                                                                  // of the two values enclosing the time cursor
                                channelPanel.updateChannelValue(displayableChannel, lastData);
                            } else if (measData.getTimeStamp().getTime() == timeCursor) { // the last data value processed is on the right of the two
                                                                                          // values enclosing the time cursor
                                channelPanel.updateChannelValue(displayableChannel, measData);
                            }
                        }
                    }
                    lastDataByChannel.put(displayableChannel.getChannel().hashCode(), measData);
                    // Redrawn after the segment, so the cursor is painted over the freshly drawn
                    // data.
                    if (redrawTimeCursor && timeCursorHidden) {
                        graphicArea.drawTimeCursor(lastTime);
                    }

                }
            }
            if (offlineHorizontalScrollingWithMaxData != null) {
                myTransmitter.getTransmitter().onEndTime(offlineHorizontalScrollingWithMaxData.getTimeStamp());
            }
        }

        // Runs after both locks are released, and only when some segment reported a changed value
        // range while vertical auto-scaling is on.
        if (autoScaleNeeded && myTransmitter.getWindowProperties().isVerticalAutoScale()) {
            myTransmitter.resize();
        }

    }

    protected abstract boolean drawChannelSegment(DrawableData measData, DisplayableChannel displayableChannel, int index, int indexOfVisibleChannel); // if the channel has changed value range

    protected abstract boolean drawChannelSegmentAutoScale(DrawableData measData, DisplayableChannel displayableChannel, int index, int indexOfVisibleChannel, boolean b); // if the channel has changed value range


    /**
     * Draws a "T" centred on the sample's time on the bottom row, both on the cursor graphics and
     * on the backing image. The cursor graphics is taken on the calling thread; the image graphics
     * is fetched inside the task.
     */
    protected void drawTimeMarkers(Data measData, final DisplayableChannel dCh)
    {
        Graphics screen = graphicArea.getCursorGraphics();
        KBSwingExecutor.execute(() -> {
            Graphics drawing = graphicArea.getImageGraphics();
            drawing.setColor(dCh.getColor());
            screen.setColor(dCh.getColor());
            final int x = transformer.timeToPixel(measData.getTimeStamp())
                    - (int) (graphicArea.getFontMetrics(drawing.getFont()).getStringBounds("T", drawing).getWidth() / 2);
            screen.drawString("T", x, graphicArea.getHeight() - 1);
            drawing.drawString("T", x, graphicArea.getHeight() - 1);
        });
    }

    /**
     * Shared by every DelayedTask that update() schedules; it is built with a 100 ms period timer.
     */
    private TimeHolderCursor updateThrottle = new TimeHolderCursor(new PeriodTimer(100));

    /**
     * Repaints the whole backing image: background fill, the grid when enabled, all channels via
     * drawAll, then the notes. Offline, it also repositions the time cursor, and it refreshes the
     * screen once cursor graphics exist. The graphicArea lock covers the hand-off to
     * KBSwingExecutor.
     */
    protected synchronized void update()
    {
        updateThread.schedule(new DelayedTask("Update", updateThrottle, () -> {
            synchronized (graphicArea) {
                KBSwingExecutor.execute(() -> {
                    TimeRange timeRange = myTransmitter.getWindowProperties().getTimeRange();
                    BufferedImage drwImage = graphicArea.getGraphicImage();
                    Graphics drawing = graphicArea.getImageGraphics();
                    drawing.setColor(background);
                    drawing.fillRect(0, 0, drwImage.getWidth(), drwImage.getHeight());
                    if (displayProperties.isGridEnabled()) {
                        drawBackground(drawing);
                    }
                    // Passing this lets drawAll update lastDataByChannel and the graphic area's
                    // display mode.
                    drawAll(this, drawing, displayProperties, transformer, timeRange);
                    collectNotes(displayProperties.getChannels(), timeRange, displayProperties.getVerticalRange());
                    if (!myTransmitter.getWindowProperties().onlineMode) {
                        // Offline, the repaint places the time cursor at the window's cursor time
                        // and marks it shown, so drawBatch manages it afterwards.
                        timeCursorHidden = true;
                        graphicArea.moveTimeCursor(myTransmitter.getWindowProperties().getTimeCursor());
                    }
                    if (graphicArea.getCursorGraphics() != null) {
                        graphicArea.refresh();
                    }
                });
            }
        }));

    }

    /**
     * Latest time in milliseconds the display has advanced to; drawBatch, onTimeChanged, onTimeSet
     * and onReset all read or write it.
     */
    protected long lastTime = 0;

    @Override
    public void onTimeChanged(Date date)
    {
        // Only followed in online mode; offline, the time is driven by onTimeSet.
        if (myTransmitter.getWindowProperties().onlineMode && lastTime != date.getTime()) {
            lastTime = date.getTime();
        }
    }

    @Override
    public void onTimeSet(Date time)
    {
        // Cursor mode 2 shows differences against the fixed cursor and marks the fixed cursor
        // active. Every other mode shows each channel's plain value at the new time.
        if (myTransmitter.getWindowProperties().getTimeCursorMode() == 2) {
            synchronized (graphicArea) {
                graphicArea.moveTimeCursor(time);
                fixedTimeCursorActive = true;
                myTransmitter.getWindowProperties().setTimeCursor(time);
                redrawDifference();
                lastTime = time.getTime();
            }
        } else {
            synchronized (graphicArea) {
                graphicArea.moveTimeCursor(time);
                timeCursorHidden = true;
                myTransmitter.getWindowProperties().setTimeCursor(time);
                for (DisplayableChannel dispCh : displayProperties.getChannels()) {
                    if (dispCh.isDisplayedEffective() && dataStream.getChannelInfo(dispCh.getChannel()) != null) {
                        Data data = dataStream.getChannelInfo(dispCh.getChannel()).getLastProcessedData();
                        // Data processed up to or past the time: the channel's stored value at
                        // that time is shown.
                        if (data != null && data.getTimeStamp().getTime() >= time.getTime()) {
                            channelPanel.updateChannelValue(dispCh, dispCh.getChannel().getDataAt(time));
                        } else {
                            // With no processed data at all, the channel is asked directly.
                            // Processed data ending before the time yields null.
                            if (data == null) {
                                data = dispCh.getChannel().getDataAt(time);
                            } else {
                                data = null; // this will make the channel panel display NoData
                            }
                            channelPanel.updateChannelValue(dispCh, data);
                        }
                    }
                }
                lastTime = time.getTime();
            }
        }
    }

    @Override
    public void onReset()
    {
        // Re-applies the last known time through onTimeSet, which refreshes the cursor and every
        // panel value.
        onTimeSet(new Date(lastTime));
    }

    /**
     * For each displayed channel that has data processed up to or past the cursor, types 0 and 1
     * show the value at the cursor minus the value at the fixed cursor. The result is stamped with
     * the fixed cursor's time; for example, long values 15 and 10 give LongData(5). Mixed or other
     * data classes give null. Other types show the plain value at the cursor, and channels without
     * data that far show null.
     */
    private void redrawDifference()
    {
        Date time = myTransmitter.getWindowProperties().getTimeCursor();
        for (DisplayableChannel dispCh : displayProperties.getChannels()) {
            if (dispCh.isDisplayedEffective()) {
                Data data = dataStream.getChannelInfo(dispCh.getChannel()) != null ? dataStream.getChannelInfo(dispCh.getChannel()).getLastProcessedData() : null;
                if (data != null && data.getTimeStamp().getTime() >= time.getTime()) {
                    if (dispCh.getChannel().getDataType() == 0 || dispCh.getChannel().getDataType() == 1) {
                        Data atFixedTC = dispCh.getChannel().getDataAt(new Date(myTransmitter.getWindowProperties().getFixedTimeCursor()));
                        Data atTC = dispCh.getChannel().getDataAt(time);
                        if (atFixedTC instanceof LongData && atTC instanceof LongData) {
                            channelPanel.updateChannelValue(dispCh,
                                    new LongData(((LongData) atTC).getLongValue() - ((LongData) atFixedTC).getLongValue(), atFixedTC.getTimeStamp()));
                        } else if (atFixedTC instanceof DoubleData && atTC instanceof DoubleData) {
                            channelPanel.updateChannelValue(dispCh,
                                    new DoubleData(((DoubleData) atTC).getDoubleValue() - ((DoubleData) atFixedTC).getDoubleValue(), atFixedTC.getTimeStamp()));
                        } else {
                            channelPanel.updateChannelValue(dispCh, null);
                        }
                    } else {
                        channelPanel.updateChannelValue(dispCh, dispCh.getChannel().getDataAt(time));
                    }
                } else {
                    channelPanel.updateChannelValue(dispCh, null);
                }
            }
        }

    }

    @Override
    public void onDataReloaded()
    {
        // In mode 2 only the differences are recomputed; otherwise the panel is rebuilt with each
        // channel's value at the cursor. Either way a full repaint follows.
        if (myTransmitter.getWindowProperties().getTimeCursorMode() == 2) {
            redrawDifference();
        } else {
            List<DisplayableChannel> chList = new ArrayList<DisplayableChannel>();
            List<Data> dataList = new ArrayList<Data>();
            for (DisplayableChannel dispCh : displayProperties.getChannels()) {
                // FIXME: One day, the try - catch block in the
                // following two lines needs to be replaced with a proper
                // control mechanism for the channels panel:
                if (dispCh.isDisplayedEffective()) {
                    Data data = dataStream.getChannelInfo(dispCh.getChannel()) != null ? dataStream.getChannelInfo(dispCh.getChannel()).getLastProcessedData() : null;
                    chList.add(dispCh);
                    try {
                        dataList.add(dispCh.getChannel().getDataAt(myTransmitter.getWindowProperties().getTimeCursor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed lookup still adds null, so the data list stays index-aligned
                        // with chList.
                        dataList.add(null);
                    }
                }
            }
            channelPanel.setChannels(chList, dataList, false, false);
        }
        update();
    } // onDataReloaded

    @Override
    public void setView(Range verticalRange, TimeRange timeRange, boolean containsOnlyTriggers)
    {
        // The arguments are ignored; any view change simply schedules a full repaint.
        update();
    }

    @Override
    public void updateView()
    {
        update();
    }

    @Override
    public void redraw()
    {
        updateView();
    }

    @Override
    public void resize()
    {
        // Repaints only once a graphic image exists.
        if (graphicArea.getGraphicImage() != null && graphicArea.getGraphicImage() != null) {
            update();
        }
    }

    @Override
    public void onTickUpdated()
    {
        update();
    }

    @Override
    public void onVerticalRangeChanged()
    {
        update();
    }

    @Override
    public void viewChanged()
    {
    }

    @Override
    public void removeNote(TextualNote note)
    {
        graphicArea.removeNote(note);
    }

    @Override
    public void addNote(TextualNote note)
    {
        graphicArea.addNote(note);
    }

    /**
     * Subscribes the shown channels when online and unsubscribes the hidden ones. It then repaints
     * and rebuilds the panel, with a value only where processed data reaches the cursor.
     */
    @Override
    public void channelsChanged(Vector<DisplayableChannel> channels)
    {
        List<DisplayableChannel> chList = new ArrayList<DisplayableChannel>();
        List<Data> dataList = new ArrayList<Data>();
        for (DisplayableChannel dispCh : channels) {
            if (dispCh.isDisplayedEffective()) {
                if (myTransmitter.getWindowProperties().onlineMode) {
                    dataStream.addEntry(this, dispCh.getChannel());
                }
                chList.add(dispCh);
                Data data = dataStream.getChannelInfo(dispCh.getChannel()) != null ? dataStream.getChannelInfo(dispCh.getChannel()).getLastProcessedData() : null;
                if (data != null && data.getTimeStamp().getTime() >= myTransmitter.getWindowProperties().getTimeCursor().getTime()) {
                    dataList.add(dispCh.getChannel().getDataAt(myTransmitter.getWindowProperties().getTimeCursor()));

                } else {
                    dataList.add(null);
                }

            } else {
                dataStream.removeEntry(this, dispCh.getChannel());
            }
        }
        update();
        channelPanel.setChannels(chList, dataList, true, false);
        // Runs after setChannels, so in mode 2 the difference values replace the plain ones just
        // set.
        if (myTransmitter.getWindowProperties().getTimeCursorMode() == 2) {
            redrawDifference();
        }

    }

    @Override
    public void channelChanged(DisplayableChannel channel)
    {
        // A single-channel change is handled by re-evaluating the whole channel list.
        channelsChanged(displayProperties.getChannels());
    }

    @Override
    public void onChannelsAdded(Vector newVerticalGrid)
    {
        synchronized (gridLock) {
            // Stores the caller's vector itself under gridLock; later changes to it by the caller
            // are visible here.
            verticalGrid = newVerticalGrid;
        }
    }

    @Override
    public void onChannelsRemoved(Vector newHorizontalGrid)
    {
        synchronized (gridLock) {
            horizontalGrid = newHorizontalGrid;
        }
    }

    @Override
    public void refresh()
    {
        // Fetched again because the configuration's data stream may now be a different object than
        // the one held.
        dataStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();

        Vector<DisplayableChannel> newChList = new Vector<DisplayableChannel>();
        Vector dataList = new Vector<>();

        for (DisplayableChannel dispCh : displayProperties.getChannels()) {
            if (dispCh.isDisplayedEffective()) {
                dataStream.addEntry(this, dispCh.getChannel());
                newChList.add(dispCh);
                dataList.add(null);
            }
        }

        // The panel update and the repaint are deferred to the KBSwingExecutor. The subscriptions
        // above happen immediately on the calling thread.
        KBSwingExecutor.execute(() -> {
            channelPanel.setChannels(newChList, dataList, true, false);
            if (myTransmitter.getWindowProperties().getTimeCursorMode() == 2) {
                redrawDifference();
            }
            update();
        });
    }

    /**
     * Collects notes of the effectively displayed channels that fall within the time and vertical
     * ranges, and hands them to the graphic area in one call.
     */
    protected void collectNotes(Vector<DisplayableChannel> myCh, TimeRange timeRange, Range vertRange)
    {
        int noteNum;
        Vector notes = new Vector();
        for (DisplayableChannel dispChannel : myCh) {
            if (dispChannel.isDisplayedEffective()) {
                Vector vec = dispChannel.getNotesInRange(timeRange, vertRange, transformer);
                if (vec != null) {
                    for (noteNum = 0; noteNum < vec.size(); noteNum++) {
                        notes.add(vec.elementAt(noteNum));
                    }
                }
            }
        }
        graphicArea.updateNotes(notes, vertRange, timeRange);
    }

    @Override
    public void refresh2()
    {
        // Same panel refresh as channelsChanged, but with no subscription changes and no repaint.
        if (myTransmitter.getWindowProperties().getTimeCursorMode() == 2) {
            redrawDifference();
        } else {
            Vector chList = new Vector();
            Vector dataList = new Vector();

            Vector channels = displayProperties.getChannels();
            for (int channelIndex = 0; channelIndex < channels.size(); channelIndex++) {
                DisplayableChannel dispCh = (DisplayableChannel) channels.get(channelIndex);

                if (dispCh.isDisplayedEffective()) {

                    chList.addElement(dispCh);
                    Data data = dataStream.getChannelInfo(dispCh.getChannel()) != null ? dataStream.getChannelInfo(dispCh.getChannel()).getLastProcessedData() : null;
                    if (data != null && data.getTimeStamp().getTime() >= myTransmitter.getWindowProperties().getTimeCursor().getTime()) {
                        dataList.addElement(dispCh.getChannel().getDataAt(myTransmitter.getWindowProperties().getTimeCursor()));
                    } else {
                        dataList.addElement(null);

                    }
                }
            }
            channelPanel.setChannels(chList, dataList, false, false);
        }
    }

    @Override
    public void onZoomed()
    {
        // Unsubscribes every shown channel and stops the repaint scheduler.
        Vector ch = displayProperties.getChannels();
        for (int channelIndex = 0; channelIndex < ch.size(); channelIndex++) {
            DisplayableChannel dispCh = (DisplayableChannel) ch.elementAt(channelIndex);
            if (dispCh.isDisplayedEffective()) {
                dataStream.removeEntry(this, dispCh.getChannel());
            }
        }
        updateThread.stop();
    }

    @Override
    public void setOnline(boolean online)
    {
        // Only switching to online clears the cursors; switching offline just sets the mode.
        myTransmitter.getWindowProperties().onlineMode = online;
        if (online) {
            pendingRedraw = true;
            if (timeCursorHidden) {
                graphicArea.hideTimeCursor();
                timeCursorHidden = false;
            }
            if (fixedTimeCursorActive) {
                graphicArea.hideFixedTimeCursor();
                fixedTimeCursorActive = false;
            }
        }
    }

    /**
     * Without an updater, drawAll changes neither lastDataByChannel nor any graphic area's display
     * mode.
     */
    public static void drawAll(Graphics drawableArea, DisplayProperties dispProperties, CoordinateMapper transformer, TimeRange timeRange)
    {
        drawAll(null, drawableArea, dispProperties, transformer, timeRange);
    }

    /**
     * Draws every effectively displayed channel whose stream has processed data past the range
     * start. Data is fetched from the start to the earlier of the last processed time and the
     * range end. Each channel gets its own DelegatingTransformer pointed at the requested mapper.
     * The result is drawn as "T" markers, boolean traces or lines. fullRes ends true only if every
     * returned DataList is in MODE_FIRST.
     */
    public static void drawAll(DisplayUpdater updater, Graphics drawableArea, DisplayProperties dispProperties, CoordinateMapper requestedTransformation,
            TimeRange timeRange)
    {
        MeasuredDataOutputStream dStream = MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream();
        Vector myCh = dispProperties.getChannels();
        int xTime = 0, yLastValue = 0;
        int drawingOrder = 0;
        Data lastData;
        DisplayableChannel dispChannel;
        ChannelInfo info = null;
        boolean fullRes = true;
        for (int chNum = 0; chNum < myCh.size(); chNum++) {
            dispChannel = (DisplayableChannel) myCh.elementAt(chNum);
            DelegatingTransformer transformer = dispProperties.getDisplayTransformer(dispChannel);
            // Mutates the transformer held by dispProperties, so it delegates to the requested
            // mapper after this call.
            transformer.setDelegate(requestedTransformation);
            if (dispChannel.isDisplayedEffective() && dStream.getChannelInfo(dispChannel.getChannel()) != null) {
                drawableArea.setPaintMode();
                drawableArea.setColor(dispChannel.getColor());

                info = dStream.getChannelInfo(dispChannel.getChannel());
                List data;
                lastData = info.getLastProcessedData();
                if (lastData != null) {
                    if (lastData.getTimeStamp().getTime() <= timeRange.getFromTime().getTime()) // data drawn already
                    {

                        if (dispChannel.getChannel().getDataType() == 2) {
                            // drawingOrder counts boolean channels skipped here, and every
                            // non-marker channel drawn below. A skipped non-boolean channel does
                            // not advance it.
                            drawingOrder++;
                        }
                        continue;
                    }
                    // Data is only fetched up to what has been processed; a channel with nothing
                    // processed yet fetches the whole range.
                    if (lastData.getTimeStamp().getTime() <= timeRange.getToTime().getTime()) {
                        data = dispChannel.getChannel().getDataBetween2(timeRange.getFromTime(), lastData.getTimeStamp());
                    } else {
                        data = dispChannel.getChannel().getDataBetween2(timeRange.getFromTime(), timeRange.getToTime());
                    }
                } else {
                    data = dispChannel.getChannel().getDataBetween2(timeRange.getFromTime(), timeRange.getToTime());
                }

                if (data != null && data instanceof DataList) {
                    fullRes = fullRes && ((DataList) data).getMode() == DataList.MODE_FIRST;
                }

                if (dispChannel.getChannel().getDataType() == 3) {

                    if (data.size() != 0) {
                        int size = data.size();
                        for (int dataIndex = 0; dataIndex < size; dataIndex++)
                        {
                            Data myData = (Data) data.get(dataIndex);
                            if (!(myData instanceof NoData)) {
                                final int x = transformer.timeToPixel(myData.getTimeStamp())
                                        - (int) (drawableArea.getFontMetrics(drawableArea.getFont()).getStringBounds("T", drawableArea).getWidth() / 2);
                                drawableArea.drawString("T", x, (int) Math.round(transformer.getHeight() - 1));
                            }
                        }
                        // The list's last element becomes the channel's processed mark, but only
                        // when it is newer and a mark already exists.
                        Data drawableData = (Data) data.get(size - 1);
                        if (lastData != null && lastData.getTimeStamp().getTime() < drawableData.getTimeStamp().getTime())
                            info.setLastProcessedData(drawableData);
                        if (updater != null) {
                            updater.lastDataByChannel.put(dispChannel.getChannel().hashCode(), drawableData);
                        }

                    }
                } else {
                    if (data.size() != 0) {
                        DrawableData lastDrawableData = null;
                        int xPrevTime = transformer.timeToPixel(((Data) data.get(0)).getTimeStamp());
                        int size = data.size();
                        Data drawableData = (Data) data.get(size - 1);
                        if (lastData != null && lastData.getTimeStamp().getTime() < drawableData.getTimeStamp().getTime())
                            info.setLastProcessedData(drawableData);

                        if (updater != null) {
                            updater.lastDataByChannel.put(dispChannel.getChannel().hashCode(), drawableData);
                        }

                        if (dispChannel.getChannel().getDataType() == 2) {

                            ((ChannelScale) transformer.getDelegate()).setChannelOrder(drawingOrder);
                            final int yBase = DrawableDataConverter.toPixel(transformer, new BooleanData(false));
                            // yBase is the pixel row for false, and yWidth the pixel height from
                            // false up to true.
                            final int yWidth = yBase - DrawableDataConverter.toPixel(transformer, new BooleanData(true));

                            for (int dataIndex = 0; dataIndex < size; dataIndex++) {

                                Data dataObject = (Data) data.get(dataIndex);
                                if (!(dataObject instanceof NoData)) {
                                    DrawableData dispData = (DrawableData) dataObject;
                                    xTime = transformer.timeToPixel(dispData.getTimeStamp());
                                    // The first sample after a gap has no predecessor, so its
                                    // segment starts and ends at its own column.
                                    if (lastDrawableData == null) {
                                        xPrevTime = xTime;
                                    }
                                    drawBooleanMode(dispProperties.getOfflineDrawingMode(), drawableArea, xPrevTime,
                                            lastDrawableData == null ? false : (((BooleanData) lastDrawableData).getBooleanValue()),
                                            ((BooleanData) dataObject).getBooleanValue(), xTime, yBase, yWidth, dispChannel.getColor());
                                    lastDrawableData = dispData;
                                    xPrevTime = xTime;
                                } else {
                                    // NoData breaks the trace; the next sample starts over with
                                    // false as its previous value.
                                    lastDrawableData = null; // start all over

                                }
                            }
                        } else {

                            for (int dataIndex = 0; dataIndex < size; dataIndex++) {
                                Data dataObject = (Data) data.get(dataIndex);
                                if (!(dataObject instanceof NoData)) {
                                    DrawableData dispData = (DrawableData) dataObject;
                                    xTime = transformer.timeToPixel(dispData.getTimeStamp());
                                    int yCurrentValue = DrawableDataConverter.toPixel(transformer, dispData);

                                    // The first sample after a gap draws a zero-length segment, so
                                    // only the mode's marker shows.
                                    if (lastDrawableData == null) {
                                        yLastValue = yCurrentValue;
                                        xPrevTime = xTime;
                                    } else {
                                        yLastValue = DrawableDataConverter.toPixel(transformer, lastDrawableData);

                                    }
                                    drawLineMode(dispProperties.getOfflineDrawingMode(), drawableArea, xPrevTime, yLastValue, xTime, yCurrentValue);
                                    lastDrawableData = dispData;
                                    xPrevTime = xTime;
                                } else {
                                    lastDrawableData = null;
                                }
                            }
                        }
                    }
                    // Every non-marker channel processed here, even with an empty list, takes the
                    // next drawing slot.
                    drawingOrder += 1;
                }
            }
        }
        if (updater != null && updater.graphicArea != null) {
            updater.graphicArea.setDisplayMode(fullRes ? DataList.MODE_FIRST : DataList.MODE_THIRD);
        }

    }

    /**
     * Static drawing style shared by every instance; each constructor overwrites it from style 0.
     */
    private static int lineWidth = 1;
    private static boolean fillBelowHigh = false;

    /**
     * @param mode
     * @param drawableArea
     * @param oldX
     *            ,Y is the last data point
     * @param newX
     *            ,Y is current data point
     */
    private static void drawLineMode(int mode, Graphics drawableArea, int oldX, int oldY, int newX, int newY)
    {
        // Half the size of the cross marker: 2 gives an X spanning five pixels. Mode 0 draws only
        // the cross, 2 a step plus cross, 3 a straight line and 4 a line plus cross. Every other
        // mode, 1 included, draws a step: horizontal at the old value, then vertical to the new
        // one.
        int length = 2;
        switch (mode) {
        case 0:
            drawableArea.drawLine(newX - length, newY - length, newX + length, newY + length);
            drawableArea.drawLine(newX - length, newY + length, newX + length, newY - length);

            break;
        case 2:
            drawableArea.drawLine(newX - length, newY - length, newX + length, newY + length);
            drawableArea.drawLine(newX - length, newY + length, newX + length, newY - length);
            drawableArea.drawLine(oldX, oldY, newX, oldY);
            drawableArea.drawLine(newX, oldY, newX, newY);

            break;
        case 3:
            drawableArea.drawLine(oldX, oldY, newX, newY);
            break;
        case 4:
            drawableArea.drawLine(oldX, oldY, newX, newY);
            drawableArea.drawLine(newX - length, newY - length, newX + length, newY + length);
            drawableArea.drawLine(newX - length, newY + length, newX + length, newY - length);
            break;
        default:
            drawableArea.drawLine(oldX, oldY, newX, oldY);
            drawableArea.drawLine(newX, oldY, newX, newY);
            break;
        }
    }

    /**
     * @param mode
     *            : Lines display mode
     * @param drawableArea
     *            : Painting component
     * @param oldX
     *            : last time value (X)
     * @param oldVal
     *            : Last boolean value
     * @param newVal
     *            : the new boolean value
     * @param newX
     *            : time of the new boolean value
     * @param baseY
     *            : horizontal Y-axis of LOW values
     * @param w
     *            : height
     * @param color
     *            : is the color to fill the High segment
     */
    private static void drawBooleanMode(int mode, Graphics drawableArea, int oldX, boolean oldVal, boolean newVal, int newX, int baseY, final int w, Color color)
    {
        // The stroke set here stays on the Graphics for all later drawing on it, line traces
        // included.
        int length = 2;
        ((Graphics2D) drawableArea).setStroke(new BasicStroke(lineWidth));
        // High is drawn yWidth above the base: with baseY 100 and w 20, true maps to row 80 and
        // false to 100.
        final int y = newVal ? baseY - w : baseY;
        final int oy = oldVal ? baseY - w : baseY;

        // When filling is on, the span after a high value is filled with a brighter shade from the
        // old column to the new one. The channel colour is then restored for the outline.
        if (fillBelowHigh && oldVal) {
            Color bgColor = color.brighter();
            drawableArea.setColor(bgColor);
            drawableArea.fillRect(oldX + 1, baseY - w, newX - oldX, w);
            drawableArea.setColor(color);
        }
        switch (mode) {
        case 0: // no hysterese correction here
            drawableArea.drawLine(newX - length, y - length, newX + length, y + length);
            drawableArea.drawLine(newX + length, y - length, newX - length, y + length);

            break;
        case 1: // no hysterese correction
            drawableArea.drawLine(oldX, oy, newX, oy);
            if (oldVal != newVal)
                drawableArea.drawLine(newX, oy, newX, y);
            break;
        case 2: // no hysterese correction
            drawableArea.drawLine(oldX, oy, newX, oy);
            drawableArea.drawLine(newX - length, y - length, newX + length, y + length);
            drawableArea.drawLine(newX + length, y - length, newX - length, y + length);
            if (oldVal != newVal)
                drawableArea.drawLine(newX, oy, newX, y);

            break;
        case 3:
            drawableArea.drawLine(oldX, oy, newX, y);
            break;
        case 4: // no hysterese correction
            drawableArea.drawLine(oldX, oy, newX, y);
            drawableArea.drawLine(newX - length, y - length, newX + length, y + length);
            drawableArea.drawLine(newX + length, y - length, newX - length, y + length);
            break;

        // Unknown modes draw nothing for boolean traces, unlike drawLineMode, which falls back to
        // a step.
        default:
            break;

        }

    }

    /**
     * Paints grid and axes
     */
    protected abstract void drawBackground(Graphics drawable);

    @Override
    public void seek(long time)
    {
        // Only moves the fixed cursor; fixedTimeCursorActive and panel values are left unchanged.
        graphicArea.moveFixedTimeCursor(time);

    }

    @Override
    public void pause()
    {
        // Both cursors are hidden on the KBSwingExecutor, in order with the drawing tasks already
        // queued there.
        KBSwingExecutor.execute(() -> {
            graphicArea.hideFixedTimeCursor();
            graphicArea.hideTimeCursor();
        });

    }
}
