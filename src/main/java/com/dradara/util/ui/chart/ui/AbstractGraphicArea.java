/*
 * Double-buffered Swing panel that renders one plot's channel curves, trigger marks, grid and plot
 * name into an off-screen image, and paints that image with overlay layers on top. prepareDrawings
 * draws a complete frame into the back buffer. activateDrawings then swaps it to the front and
 * requests a repaint, so paint only copies a finished image; a new frame appears only after both
 * calls, in that order. drawGraphs sends each displayed channel either to drawTrigger or to
 * drawChannelGraph. drawChannelGraph maps each value slot to x and each value to y through
 * ChartUtil, and bridges to the ranges just before and after the visible span. Mouse movement
 * schedules a delayed tooltip, and printing repeats the same pipeline into a fresh image of a
 * requested size.
 */
package com.dradara.util.ui.chart.ui;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.AbstractKBSchedulerTask;
import com.dradara.util.ui.chart.data.ChannelDisplayData;
import com.dradara.util.ui.chart.data.ChannelRangeData;
import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;
import com.dradara.util.ui.chart.ui.scales.TimeRange;
import com.dradara.util.ui.chart.ui.table.ChartChannelsTable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The Class AbstractGraphicArea.
 * 
 */
public abstract class AbstractGraphicArea extends JPanel implements IDrawableObject {
    
    /** The cpd. */
    protected ChartPlotData cpd;
    
    /** The cgd. */
    protected ChartGroupData cgd;
    
    /** The grid drawer. */
    protected GridDrawer gridDrawer;
    
    /** The active buffered image. */
    protected BufferedImage activeBufferedImage;
    
    /** The tmpbuffered image. */
    protected BufferedImage tmpbufferedImage;
    
    /** The graphic layers. */
    private List<GraphicLayer> graphicLayers = new ArrayList<GraphicLayer>();
    
    /** The table. */
    protected ChartChannelsTable table;
    
    /** The tool tip timer. */
    private Timer toolTipTimer = null;
    
    /** The tool tip text. */
    private String toolTipText = null;
    
    /** The cg. */
    protected ChartGraphic cg;
    
    /** The ch. */
    protected ChartHandler ch;
    
    /** The texual note line graphic layer. */
    protected TextualNoteLineGraphicLayer texualNoteLineGraphicLayer;
    
    /**
     * Instantiates a new abstract graphic area.
     * 
     * @param cgd the cgd
     * @param cpd the cpd
     * @param gridDrawer the grid drawer
     * @param cg the cg
     * @param ch the ch
     */
    public AbstractGraphicArea(ChartGroupData cgd, ChartPlotData cpd, GridDrawer gridDrawer, ChartGraphic cg, ChartHandler ch) {
        this.gridDrawer = gridDrawer;
        this.cpd = cpd;
        this.cgd = cgd;
        this.cg = cg;
        this.ch = ch;
        
        // The listener is installed once, from the constructor, so each panel has exactly one
        // tooltip mouse handler.
        initComponentListener();
        setOpaque(false);
        // Prunes the plot's note list in place before the note layer is built, keeping only notes
        // whose channel id matches a channel of this plot.
        removeUnusedNotes();
        // With a null layout no layout manager positions child components; the panel draws
        // everything itself.
        setLayout(null);
        // The note layer is kept in a field as well as in the layer list, because prepareDrawings
        // refreshes it and prepareDrawingsForPrint draws it directly.
        addGraphicLayer(texualNoteLineGraphicLayer = new TextualNoteLineGraphicLayer(this, cgd, cpd, ch));
    }
    
    /**
     * Inits the component listener.
     */
    private void initComponentListener() {
        // The adapter stores the latest mouse position in its own fields; the timer task reads
        // them when it fires, so the tooltip uses the position at that moment rather than at the
        // first move.
        MouseAdapter ma = new MouseAdapter() {
            
            int screenX;
            int screenY;
            
            @Override
            public void mouseMoved(MouseEvent e) {
                this.screenX = e.getX();
                this.screenY = e.getY();
                // Only one timer exists at a time: further moves while it is pending only update
                // the coordinates, so a burst of movement yields one tooltip lookup about 200 ms
                // after its first move.
                if (toolTipTimer == null) {
                    // Swing's Timer fires its action on the event dispatch thread; the tooltip
                    // text is not built here but inside a task handed to
                    // ch.performSynchronizedDDAccess.
                    toolTipTimer = new Timer(200, (ae) -> {
                        ch.performSynchronizedDDAccess(new AbstractKBSchedulerTask("Show tooltip", false, AbstractKBSchedulerTask.TYPE.NON_INTERRUPTABLE) {
                            
                            @Override
                            public void run() {
                                
                                // getTooltip returns null when there is no display data or no
                                // nearby channel; Swing treats a null tooltip text as turning the
                                // tooltip off.
                                setToolTipText(getTooltip(screenX, screenY));
                            }
                        });
                        
                        // A Swing Timer repeats by default, so it is stopped after the first
                        // firing, and the field is cleared so that the next mouse move starts a
                        // new one.
                        toolTipTimer.stop();
                        toolTipTimer = null;
                    });
                    
                    toolTipTimer.start();
                }
            }
        };
        
        addMouseMotionListener(ma);
    }
    
    /**
     * Prepare drawings.
     */
    @Override
    public void prepareDrawings() {
        // BufferedImage rejects a zero or negative width or height, so nothing is drawn until the
        // panel has a real size.
        if (getHeight() > 0 && getWidth() > 0) {
            Graphics imageGraphics = null;
            // The back buffer is reused only when its size still matches the panel. After a swap
            // it holds the previous front image, or it is null on the first call; otherwise a new
            // image of the current size is allocated.
            if (tmpbufferedImage != null && tmpbufferedImage.getHeight() == getHeight() && tmpbufferedImage.getWidth() == getWidth()) {
                imageGraphics = tmpbufferedImage.getGraphics();
            } else {
                tmpbufferedImage = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
                imageGraphics = tmpbufferedImage.createGraphics();
            }
            // The clear is needed because a reused buffer still holds an older frame.
            imageGraphics.setColor(Color.white);
            imageGraphics.fillRect(0, 0, getWidth(), getHeight());
            
            // Background
            drawBackground(imageGraphics, getWidth(), getHeight());
            
            // Grid Lines
            gridDrawer.draw(imageGraphics);
            
            // Graphs are drawn at the panel's current size; the plot name is drawn after them so
            // it stays on top.
            drawGraphs(imageGraphics);
            imageGraphics.setColor(Color.BLACK);
            imageGraphics.drawString(cpd.getName(), 10, 20);
            // Disposing releases only the graphics context; the image keeps its pixels for
            // activateDrawings.
            imageGraphics.dispose();
            // Note data is refreshed once the frame is ready; the note layer itself is drawn later
            // by paintLayers.
            texualNoteLineGraphicLayer.updateData();
        }
    }
    
    /**
     * Prepare drawings for print.
     * 
     * @param width the width
     * @param height the height
     * @return the buffered image
     */
    public BufferedImage prepareDrawingsForPrint(int width, int height) {
        // Printing always uses a new image of the requested size, independent of both panel
        // buffers and of the panel's own size; width and height must be positive or BufferedImage
        // throws.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics imageGraphics = image.createGraphics();
        
        imageGraphics.setColor(Color.white);
        imageGraphics.fillRect(0, 0, width, height);
        
        // Background
        drawBackground(imageGraphics, width, height);
        
        // Grid Lines
        gridDrawer.draw(imageGraphics, width, height);
        
        ((Graphics2D) imageGraphics).setStroke(new BasicStroke(1f));
        
        // Without display data the print still contains the background, grid, name and notes, but
        // no curves.
        if (cgd.getDisplayData() != null) {
            drawGraphs(imageGraphics, cgd.getDisplayData(), cpd, width, height);
        }
        
        imageGraphics.setColor(Color.BLACK);
        imageGraphics.drawString(cpd.getName(), 10, 20);
        
        // Of all the graphic layers, only the note layer goes into the printed image, because
        // paintLayers is not used here.
        texualNoteLineGraphicLayer.draw(imageGraphics, width, height);
        
        return image;
    }
    
    /**
     * Draw the background.
     * 
     * @param imageGraphics the image graphics
     * @param width the width
     * @param height the height
     */
    protected void drawBackground(Graphics imageGraphics, int width, int height) {
        
    }
    
    /**
     * activate the drawn on the screen if needed.
     */
    @Override
    public void activateDrawings() {
        // Swap: the finished back buffer becomes the front, and the old front becomes the next
        // back buffer. paint reads only activeBufferedImage, so it shows a complete frame rather
        // than one being drawn.
        BufferedImage tmp = activeBufferedImage;
        activeBufferedImage = tmpbufferedImage;
        tmpbufferedImage = tmp;
        
        if (SwingUtilities.isEventDispatchThread()) {
            repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                
                @Override
                public void run() {
                    repaint();
                }
            });
        }
    }
    
    /**
     * Adds the graphic layer.
     * 
     * @param newLayer the new layer
     */
    public void addGraphicLayer(GraphicLayer newLayer) {
        // Inserting at index 0 makes the newest layer first in the list. Because paintLayers draws
        // in list order, layers added after the constructor are painted beneath the note layer.
        graphicLayers.add(0, newLayer);
    }
    
    /**
     * Removes the graphic layer.
     * 
     * @param newLayer the new layer
     */
    public void removeGraphicLayer(GraphicLayer newLayer) {
        // Removes the first equal entry; it does nothing if the layer is not in the list.
        graphicLayers.remove(newLayer);
    }
    
    /**
     * Paint.
     * 
     * @param g the g
     */
    @Override
    public final void paint(Graphics g) {
        // activeBufferedImage is null until the first activateDrawings, and a white area is shown
        // instead.
        if (activeBufferedImage != null) {
            g.drawImage(activeBufferedImage, 0, 0, this);
        } else {
            g.setColor(Color.white);
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // Layers are painted over the image on every paint, so overlays can change without
        // re-rendering the buffer. Because this final paint does not call super.paint, Swing does
        // not paint child components or borders here.
        paintLayers(g);
    }
    
    /**
     * Paint layers.
     * 
     * @param g the g
     */
    protected void paintLayers(Graphics g) {
        if (graphicLayers != null) {
            for (GraphicLayer gl : graphicLayers) {
                gl.draw(g);
            }
        }
    }
    
    /**
     * Gets the active buffered image.
     * 
     * @return the active buffered image
     */
    public BufferedImage getActiveBufferedImage() {
        return activeBufferedImage;
    }
    
    /**
     * Gets the cgd.
     * 
     * @return the cgd
     */
    public ChartGroupData getCgd() {
        return cgd;
    }
    
    /**
     * Gets the cg.
     * 
     * @return the cg
     */
    public ChartGraphic getCg() {
        return cg;
    }
    
    /**
     * Gets the ch.
     * 
     * @return the ch
     */
    public ChartHandler getCh() {
        return ch;
    }
    
    /**
     * Draw trigger for a single channel in a single plot.
     * 
     * @param imageGraphics the image graphics
     * @param ccd the ccd
     * @param cdd the cdd
     * @param chg the chg
     * @param cpd the cpd
     * @param width the width
     * @param height the height
     */
    protected void drawTrigger(Graphics imageGraphics, ChartChannelData ccd, ChannelDisplayData cdd, ChartGroupData chg, ChartPlotData cpd, int width, int height) {
        // Spreads the entries evenly across the width; for example, width 800 with 200 entries
        // gives rateX 4.0, so entry 3 lands at x = 12.
        double rateX = (double) width / cdd.getValues().length;
        
        int counter = 0;
        
        for (ChannelRangeData crd : cdd.getValues()) {
            int x = (int) (counter * rateX);
            
            // Only entries that are complete or have finished step 1 are drawn; a trigger is drawn
            // when the value or the max value is boolean true.
            if (crd.isComplete() || crd.isStep1Finished()) {
                
                if ((crd.getValue() != null && crd.getValue().getBooleanValue()) || (crd.getMaxValue() != null && crd.getMaxValue().getBooleanValue())) {
                    ch.getSampleDrawer().drawTriggerSample(imageGraphics, ccd, x, height, crd);
                }
            }
            counter++;
            
            // The loop ends at the first entry that has not finished step 1. That entry is still
            // counted, and still drawn if it is complete, but later entries are never examined.
            if (!crd.isStep1Finished()) {
                break;
            }
        }
    }
    
    /**
     * Draw line.
     * 
     * @param imageGraphics the image graphics
     * @param cpd the cpd
     * @param ccd the ccd
     * @param x the x
     * @param y the y
     * @param prePixelX the pre pixel X
     * @param prePixelY the pre pixel Y
     * @param height the height
     */
    protected void drawLine(Graphics imageGraphics, ChartPlotData cpd, ChartChannelData ccd, int x, int y, int prePixelX, int prePixelY, int height) {
        // The channel colour is set for both modes; modes other than HOLD and LINEAR draw nothing.
        imageGraphics.setColor(ccd.getColor());
        
        switch (ccd.getDrawingMode()) {
        // HOLD draws a step: a horizontal line at the previous y, then a vertical one. For
        // example, (10,50) to (14,30) draws (10,50)-(14,50) and then (14,50)-(14,30).
        case HOLD:
            imageGraphics.drawLine(prePixelX, prePixelY, x, prePixelY);
            imageGraphics.drawLine(x, prePixelY, x, y);
            
            break;
        case LINEAR:
            imageGraphics.drawLine(prePixelX, prePixelY, x, y);
            break;
        }
    }
    
    /**
     * Draw graphs.
     * 
     * @param imageGraphics the image graphics
     */
    public void drawGraphs(Graphics imageGraphics) {
        // Nothing is drawn without display data; the stroke is reset to 1 pixel before drawing.
        if (cgd.getDisplayData() != null) {
            ((Graphics2D) imageGraphics).setStroke(new BasicStroke(1f));
            drawGraphs(imageGraphics, cgd.getDisplayData(), cpd, getWidth(), getHeight());
            
        }
    }
    
    /**
     * Draw graphs.
     * 
     * @param imageGraphics the image graphics
     * @param dd the dd
     * @param cpd the cpd
     * @param width the width
     * @param height the height
     */
    public void drawGraphs(Graphics imageGraphics, DisplayData dd, ChartPlotData cpd, int width, int height) {
        
        // drawingOrder counts only non-trigger channels that have data, and is passed to
        // transformValueToPixel as the channel index.
        int drawingOrder = 0;
        
        // Channels are walked from last to first, so the first channel in the list is drawn last
        // and ends up on top.
        for (int i = cpd.getChannels().size() - 1; i >= 0; i--) {
            ChartChannelData ccd = cpd.getChannels().get(i);
            // Only the CURVE and TABULAR_AND_CURVE display modes are drawn; any other mode skips
            // the channel.
            switch (ccd.getDisplayMode()) {
            case CURVE:
            case TABULAR_AND_CURVE:
                
                // A channel with no data for its source id is skipped and does not consume a
                // drawingOrder value.
                ChannelDisplayData cdd = dd.getData(ccd.getSourceId());
                if (cdd != null) {
                    if (ccd.getType() == ChartChannelData.TYPE.TRIGGER) {
                        drawTrigger(imageGraphics, ccd, cdd, cgd, cpd, width, height);
                    } else {
                        drawChannelGraph(imageGraphics, ccd, cdd, drawingOrder++, cgd, cpd, width, height);
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Draw channel graph.
     * 
     * @param imageGraphics the image graphics
     * @param ccd the ccd
     * @param cdd the cdd
     * @param drawingOrder the drawing order
     * @param chg the chg
     * @param cpd the cpd
     * @param width the width
     * @param height the height
     */
    protected void drawChannelGraph(Graphics imageGraphics, ChartChannelData ccd, ChannelDisplayData cdd, int drawingOrder, ChartGroupData chg, ChartPlotData cpd, int width, int height) {
        // preValue is taken from the range just before the visible span, preferring its last value
        // over its aggregate value. It gives the curve a start point so the first segment can
        // enter from the left.
        Value preValue = null;
        Value nextValue = null;
        
        if (cdd.getPreCRD() != null) {
            
            if (cdd.getPreCRD().getLastValue() != null) {
                preValue = cdd.getPreCRD().getLastValue();
            }
            
            else if (cdd.getPreCRD().getValue() != null) {
                preValue = cdd.getPreCRD().getValue();
            }
        }
        
        // nextValue is taken from the range just after the span, preferring its first value; it is
        // used for the trailing segment after the loop.
        if (cdd.getNextCRD() != null) {
            if (cdd.getNextCRD().getFirstValue() != null) {
                nextValue = cdd.getNextCRD().getFirstValue();
            }
            
            else if (cdd.getNextCRD().getValue() != null) {
                nextValue = cdd.getNextCRD().getValue();
                
            }
        }
        
        // rateT is pixels per time unit, used only for preValue and nextValue, which lie outside
        // the value slots. For example, width 1000 over a range of 10000 gives 0.1, so a value 500
        // before fromTime maps to x = -50, left of the panel.
        double rateT = width / (double) chg.getDisplayedHorizontalRange().getTimeRange();
        
        double rateX = width / (double) cdd.getValues().length;
        
        boolean hasPrePixel = (preValue != null);
        boolean hasNextPixel = (nextValue != null);
        // Without a preValue both coordinates are 0, but they are unused because hasPrePixel is
        // false.
        int prePixelY = hasPrePixel ? transformValueToPixel(drawingOrder, ccd.getSourceId(), preValue.getDoubleValue(), cpd, height, ccd.getScaleId()) : 0;
        
        int prePixelX = hasPrePixel ? transformTimeToPixel(preValue, cpd, chg.getDisplayedHorizontalRange(), rateT) : 0;
        int counter = 0;
        // drawn records whether at least one connecting segment was drawn; if so, the last point's
        // marker is drawn again after the loop.
        boolean drawn = false;
        for (ChannelRangeData crd : cdd.getValues()) {
            int x = (int) (counter * rateX);
            
            // MIN MAX IS NEEDED
            if (crd.isComplete() && ccd.getMinMaxMode() == DisplayedChannel.MinMaxMode.MIN_MAX) {
                Value minVal = crd.getMinValue();
                Value maxVal = crd.getMaxValue();
                if (minVal != null && maxVal != null) {
                    imageGraphics.setColor(ccd.getMinMaxColor());
                    imageGraphics.drawLine(x, transformValueToPixel(drawingOrder, ccd.getSourceId(), minVal.getDoubleValue(), cpd, height, ccd.getScaleId()), x, transformValueToPixel(drawingOrder, ccd.getSourceId(),
                            maxVal.getDoubleValue(), cpd, height, ccd.getScaleId()));
                }
            }
            
            // An entry that is neither complete nor step-1-finished breaks the curve: the next
            // valid point is not connected back across it.
            if (crd.isComplete() || crd.isStep1Finished()) {
                Value val = crd.getValue();
                // An entry with a null value changes nothing, so hasPrePixel is kept and the line
                // bridges over it.
                if (val != null) {
                    double dValue = 0;
                    switch (ccd.getFilteringMode()) {
                    case AVERAGE:
                        // AVERAGE falls back to the plain value when no samples were averaged.
                        dValue = crd.getAverageCount() > 0 ? crd.getAverageValue() : val.getDoubleValue();
                        break;
                    case FILTER:
                        dValue = val.getDoubleValue();
                        break;
                    }
                    int valY = transformValueToPixel(drawingOrder, ccd.getSourceId(), dValue, cpd, height, ccd.getScaleId());
                    
                    // In MIN_MAX mode the incoming segment ends at the entry's first value and the
                    // outgoing one starts at its last value, while the marker sits at valY. In
                    // other modes all three are valY.
                    int firstY;
                    if (crd.getFirstValue() != null && ccd.getMinMaxMode() == DisplayedChannel.MinMaxMode.MIN_MAX) {
                        firstY = transformValueToPixel(drawingOrder, ccd.getSourceId(), crd.getFirstValue().getDoubleValue(), cpd, height, ccd.getScaleId());
                    }
                    else {
                        firstY = valY;
                    }
                    
                    int lastY;
                    if (crd.getLastValue() != null && ccd.getMinMaxMode() == DisplayedChannel.MinMaxMode.MIN_MAX) {
                        lastY = transformValueToPixel(drawingOrder, ccd.getSourceId(), crd.getLastValue().getDoubleValue(), cpd, height, ccd.getScaleId());
                    } else {
                        lastY = valY;
                    }
                    
                    imageGraphics.setColor(ccd.getColor());
                    // The marker is drawn before the incoming segment, so that line can cover it;
                    // this is why the final point gets its marker again after the loop.
                    ch.getSampleDrawer().drawSample(ccd, imageGraphics, x, valY);
                    
                    // hasFirstDataNoData suppresses only the incoming segment, leaving a gap; the
                    // point still becomes the start of the next segment.
                    if (hasPrePixel && !crd.hasFirstDataNoData()) {
                        
                        drawLine(imageGraphics, cpd, ccd, x, firstY, prePixelX, prePixelY, height);
                        
                        // For filled logical channels the rectangle spans from the previous x to
                        // this x, and from the previous y to the zero line; for example, prePixelY
                        // 40 and yZero 100 give a height of 60.
                        if (ccd.getType() == ChartChannelData.TYPE.LOGICAL && ccd.getFillingMode() == DisplayedChannel.FillingMode.FILL) {
                            int yZero = transformValueToPixel(drawingOrder, ccd.getSourceId(), 0, cpd, height, ccd.getScaleId());
                            imageGraphics.fillRect(prePixelX, prePixelY, x - prePixelX, yZero - prePixelY);
                        }
                        
                        drawn = true;
                    }
                    
                    // The next segment starts from lastY, not valY.
                    prePixelY = lastY;
                    prePixelX = x;
                    
                    hasPrePixel = true;
                }
            } else {
                hasPrePixel = false;
            }
            counter++;
            
        }
        if (drawn) {
            ch.getSampleDrawer().drawSample(ccd, imageGraphics, prePixelX, prePixelY);
            
        }
        
        // The trailing segment to the following range is drawn only if a next value exists and the
        // curve was not broken at the final entry.
        if (hasNextPixel && hasPrePixel) {
            
            int valY = transformValueToPixel(drawingOrder, ccd.getSourceId(), nextValue.getDoubleValue(), cpd, height, ccd.getScaleId());
            
            // x comes from the next value's timestamp, not from a slot index.
            int x = transformTimeToPixel(nextValue, cpd, chg.getDisplayedHorizontalRange(), rateT);
            
            // A gap flag on the next range suppresses the segment and fill, but the marker below
            // is still drawn.
            if (!cdd.getNextCRD().hasFirstDataNoData()) {
                
                drawLine(imageGraphics, cpd, ccd, x, valY, prePixelX, prePixelY, height);
                
                if (ccd.getType() == ChartChannelData.TYPE.LOGICAL && ccd.getFillingMode() == DisplayedChannel.FillingMode.FILL) {
                    int yZero = transformValueToPixel(drawingOrder, ccd.getSourceId(), 0, cpd, height, ccd.getScaleId());
                    imageGraphics.fillRect(prePixelX, prePixelY, x - prePixelX, yZero - prePixelY);
                }
            }
            ch.getSampleDrawer().drawSample(ccd, imageGraphics, x, valY);
        }
        
    }
    
    /**
     * wrapper function to transformValueToPixel.
     * 
     * @param channelIndex the channel index
     * @param chID the ch ID
     * @param dValue the d value
     * @param cpd the cpd
     * @param graphicHeight the height
     * @param scaleId the scale id
     * @return transform value to pixel
     */
    protected int transformValueToPixel(int channelIndex, int chID, double dValue, ChartPlotData cpd, int graphicHeight, int scaleId) {
        // Adds the handler's measurement status to the arguments and delegates the scaling to
        // ChartUtil.
        return ChartUtil.transformValueToPixel(channelIndex, chID, dValue, cpd, graphicHeight, scaleId, ch.getMeasStat());
    }
    
    /**
     * Transform time to pixel.
     * 
     * @param v the v
     * @param cpd the cpd
     * @param tr the tr
     * @param rate the rate
     * @return transform time to pixel
     */
    private int transformTimeToPixel(Value v, ChartPlotData cpd, TimeRange tr, double rate) {
        // For example, fromTime 1000, timestamp 1500 and rate 0.2 give x = 100; earlier timestamps
        // give negative x.
        return (int) ((v.getTimestamp() - tr.getFromTime()) * rate);
    }
    
    /**
     * Gets the table.
     * 
     * @return the table
     */
    public ChartChannelsTable getTable() {
        return table;
    }
    
    /**
     * Sets the table.
     * 
     * @param table the new table
     */
    public void setTable(ChartChannelsTable table) {
        this.table = table;
    }
    
    /**
     * Gets the tooltip.
     * 
     * @param mouseX the mouse X
     * @param mouseY the mouse Y
     * @return the tooltip
     */
    private String getTooltip(int mouseX, int mouseY) {
        String text = null;
        // Without display data, or with no nearby channel, the method returns null and the tooltip
        // is cleared.
        if (cgd.getDisplayData() != null) {
            ArrayList<ChartUtil.ChannelInfo> chList = ChartUtil.getNearestChannelsToPixel(10, cgd.getDisplayData(), cpd, getHeight(), mouseX, mouseY, 50, ch.getMeasStat());
            
            String min = "";
            String max = "";
            String minmaxHeader = "";
            String minmaxRow = "";
            String channelWithColor = "";
            // One row per nearby channel is appended, then the table is closed.
            if (!chList.isEmpty()) {
                for (ChartUtil.ChannelInfo ch : chList) {
                    
                    channelWithColor += createChannelText(ch);
                }
                channelWithColor += "</table>";
                // The header's five cells (a two-column channel cell, Value, Min, Max) match the
                // five cells each createChannelText row produces.
                minmaxHeader = "<td align=\"center\">Min</td><td align=\"center\">Max</td>";
                
                // System.nanoTime() in the table id makes each generated string differ from the
                // previous one, even when the rows are the same.
                String channelWithColorHeader = "<html><table id=\"" + System.nanoTime() + "\" style='border:0px;' cellpadding=\"0\" cellspacing=\"1\" bgcolor=\"#FFF2E0\" >" + "<tr><td colspan=\"2\">Channel</td><td align=\"center\">Value</td>" + minmaxHeader + "</tr>";
                text = channelWithColorHeader + channelWithColor + "</html>";
                
            }
            else {
                text = null;
            }
        }
        return text;
    }
    
    /**
     * Creates the channel text.
     * 
     * @param chI the chI
     * @return the string
     */
    private String createChannelText(ChartUtil.ChannelInfo chI) {
        
        String chUnit = chI.getChartChannelData().getUnit();
        // The value's timestamp is converted to a slot index, which chooses the range whose min
        // and max are shown.
        int chTooltipXPixel = ChartUtil.convertTimeStampToXPixel(chI.getValue().getTimestamp(), cgd.getDisplayData());
        
        ChannelRangeData tooltipCRD;
        // When the info carries no range, the index chooses one. A negative index uses the range
        // before the span, an index below getPixel() uses that slot, and any other uses the range
        // after it. For example, with 500 slots, -3 gives pre, 120 gives slot 120 and 500 gives
        // next.
        if (chI.getCrd() == null) {
            tooltipCRD = (chTooltipXPixel >= 0) ? ((chTooltipXPixel < cgd.getDisplayData().getPixel()) ? cgd.getDisplayData().getData(chI.getChartChannelData().getSourceId()).getValues()[chTooltipXPixel] : cgd.getDisplayData()
                    .getData(chI.getChartChannelData().getSourceId()).getNextCRD()) : cgd.getDisplayData().getData(chI.getChartChannelData().getSourceId()).getPreCRD();
        } else {
            tooltipCRD = chI.getCrd();
        }
        
        // The unit is appended after a non-breaking space only when it is not null.
        String min = ChartUtil.getValueAsString(tooltipCRD.getMinValue(), chI.getChartChannelData().getTextMode()) + "&nbsp;" + (chUnit != null ? chUnit : "");
        String max = ChartUtil.getValueAsString(tooltipCRD.getMaxValue(), chI.getChartChannelData().getTextMode()) + "&nbsp;" + (chUnit != null ? chUnit : "");
        // The shown value is the info's own value when it had no range, otherwise the chosen
        // range's value.
        String val = ChartUtil.getValueAsString(chI.getCrd() == null ? chI.getValue() : tooltipCRD.getValue(), chI.getChartChannelData().getTextMode()) + "&nbsp;" + (chUnit != null ? chUnit : "");
        
        String minmaxRow = "<td align=\"center\">&nbsp;" + min + "&nbsp;</td><td align=\"center\">&nbsp;" + max + "&nbsp;</td>";
        
        // The swatch colour is written as hex; for example, Color(255,128,0) becomes #FF8000.
        return "<tr><td style='width:13px;height:12px;border-width: 0px;border-style: solid;background-color:"
                + String.format("#%02X%02X%02X", chI.getChartChannelData().getColor().getRed(), chI.getChartChannelData().getColor().getGreen(), chI.getChartChannelData().getColor().getBlue())
                + ";'></td><td>&nbsp;" + chI.getChartChannelData().getName() + "</td><td align=\"right\">&nbsp;" + val + "</td>" + minmaxRow + "</tr>";
    }
    
    /**
     * Removes the unused notes.
     */
    private void removeUnusedNotes() {
        // found is reset after each note. A note is kept only if some channel of this plot has its
        // id.
        boolean found = false;
        for (Iterator<TextualNoteData> it = cpd.getNotes().iterator(); it.hasNext();) {
            TextualNoteData lab = it.next();
            for (ChartChannelData ccd : cpd.getChannels()) {
                if (lab.getChannelID() == ccd.getSourceId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                
                // Removing through the iterator avoids a ConcurrentModificationException, and it
                // changes the plot's own note list, not a copy.
                it.remove();
            }
            found = false;
        }
    }
}
