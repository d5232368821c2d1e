/*
 * Draws each channel's measurements as a step line: every new point adds a horizontal run at the
 * previous value up to its time, then a vertical run at its time to the new value. Both runs are
 * painted on the screen and on the backing image. update rebuilds the time/value mapper, and each
 * segment maps through the channel's display transformer set to delegate to it. With checking on,
 * a value near the vertical bounds widens the range instead of being drawn.
 */
package com.dradara.esra.winst.dlg.visualization;

import com.dradara.data.Data;
import com.dradara.esra.winst.dlg.channelselection.DisplayProperties;
import com.dradara.esra.winst.dlg.channelselection.DisplayableChannel;
import com.dradara.measurement.data.DrawableData;
import com.dradara.measurement.data.NoData;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Vector;

/**
 * Chart panel for line chart display
 */
public class LineChartPanel extends DisplayUpdater implements Resettable, Repaintable {

    /**
     * Ctor of LineChartPanel
     */
    public LineChartPanel(GraphicArea gArea, ChannelListPanel channelPanel, 
                          DisplayProperties newDP, DisplayTransmitter transmitter) {
        super(gArea, channelPanel, newDP, transmitter);
    }
    
    @Override
    public void update() {
        // Nothing can be drawn until the cursor graphics, image, image graphics and both grids
        // exist, so update is skipped silently until then.
        if (graphicArea.getCursorGraphics() == null ||
            graphicArea.getGraphicImage() == null ||
            graphicArea.getImageGraphics() == null ||
            verticalGrid == null || horizontalGrid == null) {
            return;    
        }
        TimeRange tProp = myTransmitter.getWindowProperties().getTimeRange();
        // A fresh mapper on each update picks up the current vertical range, window time range and
        // panel size for the segments drawn afterwards.
        transformer = new TimeRangeTransformer(displayProperties.getVerticalRange(), tProp, graphicArea.getSize());  
        super.update();
    }
    
    @Override
    protected boolean drawChannelSegmentAutoScale(DrawableData measData,
                                                  DisplayableChannel dCh,
                                                  int indexOfChannels,
                                                  int indexOfVisibleChannel,
                                                  boolean check) {
        // The margin is 3% of the range height, so for a range of 0..100 a value within 3 of
        // either bound counts as touching it.
        double diff = displayProperties.getVerticalRange().getRangeHeight() * 0.03;
        DelegatingTransformer delegatingTransformer = displayProperties.getDisplayTransformer(dCh);
        delegatingTransformer.setDelegate(transformer);
        double dispMeasData = delegatingTransformer.toDisplayValue(measData.getValueAsDouble());
        
        if (check && ((dispMeasData - diff <= displayProperties.getVerticalRange().getLowerValue()) || (dispMeasData + diff >= displayProperties.getVerticalRange().getUpperValue()))  ) {
            // Widens the range to about 5% past the value while keeping the existing bounds.
            // Example: range 0..100 and value 99 gives 99+3 >= 100, so lower stays min(0,
            // 103.95-5) = 0 and upper becomes max(100, 103.95-0) = 103.95. The method then returns
            // true without drawing.
            displayProperties.setVerticalRange(new Range(Math.min(displayProperties.getVerticalRange().getLowerValue(), 1.05*dispMeasData - displayProperties.getVerticalRange().getUpperValue()*0.05), 
                                                         Math.max(displayProperties.getVerticalRange().getUpperValue(), 1.05*dispMeasData - displayProperties.getVerticalRange().getLowerValue()*0.05))); 
            return true;
        }
        
        
        Graphics screen = graphicArea.getGraphics();
        Graphics drawing = graphicArea.getImageGraphics();
        if(screen == null || drawing == null) {
            if (screen != null) {
                screen.dispose();
            }
            return false;
        }
        screen.setPaintMode();
        drawing.setPaintMode();
        drawing.setColor(dCh.getColor());
        screen.setColor(dCh.getColor());
        //For drawing later:
        Date time = measData.getTimeStamp();

        // A NoData or null entry leaves lastData null, so the first point draws as a single dot at
        // its own position.
        DrawableData lastData = null;
        Data lastDataObject = lastDataByChannel.get(dCh.getChannel());
        if (!(lastDataObject instanceof NoData)) {
            lastData = (DrawableData) lastDataObject;
        }
        
        int xLastTime = 0;
        int xTime = delegatingTransformer.timeToPixel(time);
        int yLastVal = 0;
        int yValue = DrawableDataConverter.toPixel(delegatingTransformer, measData);

        if(lastData == null) {
            xLastTime = xTime;
            yLastVal = yValue;
        }
        else {
            // The previous point uses the same time mapping as the current point.
            xLastTime = delegatingTransformer.timeToPixel(lastData.getTimeStamp());
            yLastVal = DrawableDataConverter.toPixel(delegatingTransformer, lastData);
        }
        // Sorted copies bound the two runs: x0..x1 spans the old and new time, and y0..y1 spans
        // the old and new value, both in pixels.
        int x0 = xTime;
        int x1 = xLastTime;
        if (x0 > x1 ) {
            int t = x1;
            x1 = x0;
            x0 = t;
        }
        int y0 = yLastVal;
        int y1 = yValue;
        if (y0 > y1) {
            int t = y1;
            y1 = y0;
            y0 = t;
        }
        
        // The horizontal run at the previous y is drawn only if the segment's bounding box touches
        // the image. x is clamped to 0..width, and pixels still outside the image are dropped one
        // by one.
        if(x1 >= 0 &&  x0 <= graphicArea.getGraphicImage().getWidth() &&
           y1 >= 0 && y0 <= graphicArea.getGraphicImage().getHeight()) {
              x0 = Math.max(0,x0);
              x1 = Math.min(graphicArea.getGraphicImage().getWidth(), x1);
              // The screen pass goes first, so both passes test the image pixels as they were
              // before this segment was added to it.
              drawHorizontalRun(graphicArea.getGraphicImage(),screen, x0, yLastVal,x1,indexOfChannels);
              drawHorizontalRun(graphicArea.getGraphicImage(),drawing, x0, yLastVal,x1,indexOfChannels);
        }
        
        if (y0 <= graphicArea.getGraphicImage().getHeight() &&
            y1 >= 0 && x0 <= graphicArea.getGraphicImage().getWidth() && x0 >= 0) {
            y0 = Math.max(0,y0);
            y1 = Math.min(graphicArea.getGraphicImage().getHeight(), y1);
            // The vertical run sits at the new point's time and spans the two values clamped to
            // 0..height.
            drawVerticalRun(graphicArea.getGraphicImage(), screen, xTime, y0, y1,indexOfChannels);
            drawVerticalRun(graphicArea.getGraphicImage(), drawing, xTime, y0, y1,indexOfChannels);
            }
        screen.dispose();
        return false;
    }
    
    @Override
    protected void drawBackground(Graphics gridGr)
    {
        StyledCoordinate grid = null;
        gridGr.setPaintMode();        
        gridGr.setColor(light);
        Vector horizontalGridCopy, verticalGridCopy;
        int aWidth, aHeight;
        synchronized(gridLock) {
          // The grids and the size are copied under gridLock, so the drawing below runs without
          // the lock and on a consistent snapshot.
          horizontalGridCopy = new Vector(horizontalGrid);
          verticalGridCopy = new Vector(verticalGrid);
          aWidth = graphicArea.getWidth();
          aHeight = graphicArea.getHeight();
        }
        int vertS = verticalGridCopy.size();
        int horS = horizontalGridCopy.size();
        // verticalGrid coordinates are y positions drawn as full-width lines. Styled entries use
        // the dark color, and then light is restored.
        for (int i = 0; i < vertS; i++)
        {
            grid = (StyledCoordinate)verticalGridCopy.elementAt(i);
            if (grid.getStyle())
            {
                gridGr.setColor(dark);
                gridGr.drawLine(0,grid.getCoord(),aWidth,grid.getCoord());
                gridGr.setColor(light);
            }
            else
            {
                gridGr.drawLine(0,grid.getCoord(),aWidth,grid.getCoord());
            }

        }
        
        for(int i = 0; i < horS; i++)
        {
            grid = (StyledCoordinate)horizontalGridCopy.elementAt(i);
            if(grid.getStyle())
            {
                gridGr.setColor(dark);
                gridGr.drawLine(grid.getCoord(),0,grid.getCoord(),aHeight);
                gridGr.setColor(light);
            }
            else
            {
                gridGr.drawLine(grid.getCoord(),0,grid.getCoord(),aHeight);
            }
        }
    }
    
    /**
     * Draws the inclusive run x0..x1 at row y one pixel at a time. It skips pixels outside the
     * image and pixels whose image color matches any channel listed after index, so those channels
     * stay visible. Example: with width 500 and x1 = 500, getRGB(500, y) throws and that pixel is
     * skipped.
     */
    protected void drawHorizontalRun(BufferedImage image, Graphics graphics, int x0, int y, int x1,int index) {
        int imageColor = 0;
        for(int i = x0;i <= x1; i++) {
            boolean notFound = true;
            try {
                imageColor = image.getRGB(i, y);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                notFound = false;
            }
            for(int j = index + 1;j < displayProperties.getChannels().size() && notFound;j++) {
                if(displayProperties.getChannels().get(j).getColor().getRGB() == imageColor) {
                    notFound = false;
                }
            }
            if(notFound) {
                graphics.drawLine(i, y, i, y);
            }
        }
    }

    
    /**
     * Column counterpart of drawHorizontalRun: it covers the inclusive run y0..y1 at column x,
     * with the same bounds check and later-channel color test.
     */
    protected void drawVerticalRun(BufferedImage image, Graphics graphics, int x, int y0, int y1,int index) {
        int imageColor = 0;
        for(int i = y0;i <= y1; i++) {
            boolean notFound = true;
            try {
                imageColor = image.getRGB(x, i);
            }
            catch (ArrayIndexOutOfBoundsException e) {
                notFound = false;
            }
            for(int j = index + 1;j < displayProperties.getChannels().size() && notFound;j++) {
              if(displayProperties.getChannels().get(j).getColor().getRGB() == imageColor) {
                notFound = false;
              }
            }
            if(notFound) {
                graphics.drawLine(x, i, x, i);
            }
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.dradara.esra.winst.dlg.visualization.AbstractGraphPanel#drawChannelSegment(com.dradara.measurement.data.DrawableData, com.dradara.esra.winst.dlg.channelselection.DisplayableChannel, int, int)
     */
    @Override
    protected boolean drawChannelSegment(DrawableData measData,
                                         DisplayableChannel dCh,
                                         int indexOfChannels,
                                         int indexOfVisbleChannels) {
        // With check false the bounds are never tested, so the range is never widened and every
        // path returns false.
        return drawChannelSegmentAutoScale(measData, dCh, indexOfChannels, indexOfVisbleChannels, false);
    }
    
    @Override
    public void reset() {
      refresh();
    }
  
  @Override
  public void repaint2() {
    refresh();
  }
}
