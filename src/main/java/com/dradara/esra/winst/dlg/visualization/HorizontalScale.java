/*
 * Draws the time scale under a graph and, in time-cursor mode 2, two cursor markers: red for the
 * moving cursor and black for the fixed one. Most listener callbacks (data reload, tick, view
 * change, resize, pause, seek) end in refresh, which reloads the range and reruns computeScale.
 * After the inherited labels and ticks are drawn, the markers are placed, clamped to the visible
 * area. The tick coordinates are then passed to the transmitter. Releasing the mouse nearer the
 * fixed marker swaps the two cursor times.
 */
package com.dradara.esra.winst.dlg.visualization;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

/**
 * This component displays time scale on graph.
 */
public class HorizontalScale extends HorizontalScaleCommon 
                              implements VisualizationListener,QtListener,Refreshable,Resizable,TimeResetListener,
                                         TimeCursor,ViewRangeTarget,ViewChangeListener {

  /**
   * Constructs class, creates gui.
   * 
   * @param tr pointer to transmitter
   */
  public HorizontalScale(DisplayWindowTransmitter tr) {
    super(tr);
    addMouseListener(new MarkerMouseListener());
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void onDataReloaded() {
    refresh();
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void onTickUpdated() {
    refresh();
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void viewChanged() {
    refresh();
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void updateView() {
    refresh();
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void setView(Range verticalRange, TimeRange timeRange,
      boolean containsOnlyTriggers) {
    refresh();
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void redraw() {
    // Goes through updateView, so a redraw ends in refresh like the other callbacks.
    updateView();
  }

  /**
   * Implementation of vis. component method.
   */
  @Override
  public void resize() {
    refresh();
  }
  
  /**
   * Compute the scale's coordinates.
   * 
   */
  @Override
  protected void computeScale() {
    // The parent first sets range, xDifference and scaleWidth, which timeToX needs, and fills
    // coords before publishCoords sends them.
    super.computeScale();
    int lp = transmitter.getProperties().getTimeCursorMode();
    // mode 2: cursor mode
    if (lp == 2)
      drawTimeMarkers();
    
    publishCoords();
  }

  /**
   * Draws time markers.
   * 
   */
  private void drawTimeMarkers() {
    // The mode is checked again, so calling this outside cursor mode draws nothing.
    if (transmitter.getProperties().getTimeCursorMode() != 2)
      return;
    int tcX = timeToX(transmitter.getProperties().getTimeCursor().getTime());
    int fixedTcX = timeToX(transmitter.getProperties().getFixedTimeCursor());
    int maxX = Math.max(tcX, fixedTcX);
    int minX = Math.min(tcX, fixedTcX);
    
    // Both cursors on the same pixel and within 4 pixels (the up arrow's half-width) of the area:
    // one red up arrow.
    if (tcX == fixedTcX && tcX + 4 > 0 && tcX - 4 < scaleWidth && fixedTcX + 4 > 0 && fixedTcX - 4 < scaleWidth) 
      drawMarker(RED_COLOR, UP, tcX);
    else if (minX > xDifference + scaleWidth - LABEL_OFFSET) {
      if (minX == tcX) 
        drawMarker(RED_COLOR, RIGHT, (int)(xDifference + scaleWidth - 1 - LABEL_OFFSET));
      else
        drawMarker(BLACK_COLOR, RIGHT, (int)(xDifference + scaleWidth - 1 - LABEL_OFFSET));
    } else if (maxX < xDifference + LABEL_OFFSET) {
      if (maxX == tcX)
        drawMarker(RED_COLOR, LEFT, (int)xDifference + LABEL_OFFSET);
      else
        drawMarker(BLACK_COLOR, LEFT, (int)xDifference + LABEL_OFFSET);
    }
    else {
      // The lower cursor lies left of the scale. Both arrows are drawn only if the upper one
      // leaves room, else just the upper one.
      if (minX < xDifference) {
        if (xDifference + LABEL_OFFSET < maxX - LABEL_OFFSET) {
          if (maxX == tcX) {
            drawMarker(RED_COLOR, LEFT, (int)Math.min(maxX, xDifference + scaleWidth - 1));
            drawMarker(BLACK_COLOR, RIGHT, (int)xDifference);
          } else {
            drawMarker(BLACK_COLOR, LEFT, (int)Math.min(maxX, xDifference + scaleWidth - 1));
            drawMarker(RED_COLOR, RIGHT, (int)xDifference);
          }
        } else {
          if (maxX == tcX)
            drawMarker(RED_COLOR, LEFT, (int)Math.min(maxX, xDifference + scaleWidth - 1));
          else
            drawMarker(BLACK_COLOR, LEFT, (int)Math.min(maxX, xDifference + scaleWidth - 1));
        }
      } else if (maxX > xDifference + scaleWidth) {
        if (xDifference + scaleWidth - LABEL_OFFSET > minX + LABEL_OFFSET) {
          if (maxX == tcX) {
            drawMarker(RED_COLOR, LEFT, (int)(xDifference + scaleWidth - 1));
            drawMarker(BLACK_COLOR, RIGHT, (int)Math.max(xDifference, minX));
          } else {
            drawMarker(BLACK_COLOR, LEFT, (int)(xDifference + scaleWidth - 1));
            drawMarker(RED_COLOR, RIGHT, (int)Math.max(xDifference, minX));
          }
        } else {
          if (minX == tcX)
            drawMarker(RED_COLOR, RIGHT, (int)Math.max(xDifference, minX));
          else
            drawMarker(BLACK_COLOR, RIGHT, (int)Math.max(xDifference, minX));
        }
      } else {
      // Both inside. The arrows point toward each other, so they need more than 2 * LABEL_OFFSET
      // pixels. At minX 100 and maxX 110 (gap 10) a joined span is drawn instead.
      if (Math.abs(maxX - minX) > LABEL_OFFSET * 2) {
        if (maxX == tcX) {
          drawMarker(RED_COLOR, LEFT, maxX);
          drawMarker(BLACK_COLOR, RIGHT, minX);
        } else {
          drawMarker(BLACK_COLOR, LEFT, maxX);
          drawMarker(RED_COLOR, RIGHT, minX);
        }
      } else if (maxX == tcX) 
        drawMarkerSpan(maxX, minX);
      else
        drawMarkerSpan(minX, maxX);
      }
    }
  }
  
  /**
   * Transform time (long) to position value (X coordinate).
   * 
   * @param time time value
   * @return position value
   */
  private int timeToX(long time) {
    time -= range.getFromTime().getTime();
    // Pixel offset from the range start. With range 60000 ms, scaleWidth 600 and xDifference 20, a
    // time 30000 ms after the start gives 20 + 0.01 * 30000 - 1 = 319.
    return (int)(xDifference + (scaleWidth / rangeWidth * time)) - 1;
  }

  /**
   * Draws marker span.
   * 
   * @param x1 x position of the red marker
   * @param x2 x position of the black marker
   */
  private void drawMarkerSpan(int x1, int x2) {
    // The marker band spans from the label baseline down to the unit-text baseline.
    int upY = longTallySize + textTalleyDistance + (int) (1.0f * fontHeight);
    int lowY = longTallySize + textTalleyDistance + (int) (2.0f * fontHeight);
    int midY = upY + ((lowY - upY) / 2);
    g2.setColor(RED_COLOR);
    g2.drawLine(x1, upY, x1, lowY);
    // The cursors are too close for arrows, so a horizontal line joins the red and black bars.
    g2.drawLine(x1, midY, x2, midY);
    g2.setColor(BLACK_COLOR);
    g2.drawLine(x2, upY, x2, lowY);
  }

  /**
   * Draws one marker.
   * 
   * @param color marker color
   * @param shape LEFT, RIGHT or UP
   * @param x x position of the marker
   */
  private void drawMarker(Color color, int shape, int x) {
    g2.setColor(color);
    int upY = longTallySize + textTalleyDistance + (int) (1.0f * fontHeight);
    int lowY = longTallySize + textTalleyDistance + (int) (2.0f * fontHeight);
    int midY = upY + ((lowY - upY) / 2);
    // LEFT and RIGHT are triangles whose tip lies LABEL_OFFSET from the vertical edge at x. UP is
    // 8 pixels wide with its apex at upY. Any other shape only sets the color.
    switch (shape) {
    case LEFT:
      g2.drawLine(x, upY, x - LABEL_OFFSET, midY);
      g2.drawLine(x - LABEL_OFFSET, midY, x, lowY);
      g2.drawLine(x, upY, x, lowY);
      break;
    case RIGHT:
      g2.drawLine(x, upY, x + LABEL_OFFSET, midY);
      g2.drawLine(x + LABEL_OFFSET, midY, x, lowY);
      g2.drawLine(x, upY, x, lowY);
      break;
    case UP:
      g2.drawLine(x, upY, x - 4, lowY);
      g2.drawLine(x - 4, lowY, x + 4, lowY);
      g2.drawLine(x, upY, x + 4, lowY);
      break;
    default:
      break;
    }
  }

  /**
   * Passes the x-coordinates of the scale to the transmitter.
   */
  public void publishCoords() {
    if (transmitter != null) {
      // coords holds the tick positions from computeScale, measured from xDifference.
      transmitter.onChannelsRemoved(coords);
    }
  }

  /**
   * A time reset needs no action here.
   */
  @Override
  public void onReset() {
  }
  
  /**
   * Reacts on time changing in current cursor mode.
   * Sets changes in transmitter.
   */
  @Override
  public void onTimeSet(Date t) {
    // Only in cursor mode 2 does a time set from outside move the moving cursor. In other modes it
    // is ignored.
    if (transmitter.getProperties().getTimeCursorMode() == 2) {
      transmitter.getProperties().setTimeCursor(t);
      refresh();
    }
  }
   
  @Override
  public void pause() {
    refresh();
  }
  
  @Override
  public void seek(long msec) {
    refresh();
  }

  /**
   * Allow user to interact with controller and cursors.
   */
  private class MarkerMouseListener extends MouseAdapter {
    @Override
    public synchronized void mouseReleased(MouseEvent e) {
      if (transmitter.getProperties().getTimeCursorMode() != 2)
        return;
      int tcX = timeToX(transmitter.getProperties().getTimeCursor().getTime());
      int fixedTcX = timeToX(transmitter.getProperties().getFixedTimeCursor());
      // Each cursor's x is clamped to the component width before measuring, so off-screen cursors
      // count as being at the edge.
      int diffTcX = Math.abs(Math.min(Math.max(0, tcX), getSize().width) - e.getX());
      int diffFixedTcX = Math.abs(Math.min(Math.max(0, fixedTcX), getSize().width) - e.getX());
      if (diffFixedTcX < diffTcX)
        swapMarkers();
      else if (diffFixedTcX == diffTcX) {
        // A tie is settled with unclamped distances. Example: tcX -50, fixedTcX -200, click at 5.
        // Both clamped distances are 5, but 205 > 55, so nothing is swapped.
        if (Math.abs(fixedTcX - e.getX()) < Math.abs(tcX - e.getX()))
          swapMarkers();
      }
    }
    /**
     * Exchanges the two cursor times in the properties before notifying. The transmitter receives
     * the new moving time through onTimeSet and the old one through seek.
     */
    private void swapMarkers() {
      Date tc = transmitter.getProperties().getTimeCursor();
      long fTc = transmitter.getProperties().getFixedTimeCursor();
      transmitter.getProperties().setTimeCursor(new Date(fTc));
      transmitter.getProperties().setFixedTimeCursor(tc.getTime());
      transmitter.onTimeSet(new Date(fTc));
      transmitter.seek(tc.getTime());
    }
  }
}
