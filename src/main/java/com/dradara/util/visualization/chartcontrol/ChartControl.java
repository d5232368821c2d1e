/*
 * Draws a vertical bar chart panel. A background image with the title, white plot area, rounded
 * value axis, grid and unit is cached and rebuilt only on request or resize. Each paint copies
 * that image and then lets every ChartControlSignal draw its column over it. createChartScale sets
 * the geometry (t_x0 to t_y1, signalWidth, higherBoundD, signControl) that signals and mouse
 * listeners read. getHeightPosition, getZeroPosition and calcSignalValue convert between values
 * and pixel heights within that geometry.
 */
package com.dradara.util.visualization.chartcontrol;

import com.dradara.util.AbsoluteLayout;
import com.dradara.util.visualization.VisualControl;
import com.dradara.util.visualization.VisualSignal;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.Vector;

/**
 * Graphical control to show values of signal in some manner of chart. 
 */
public class ChartControl extends VisualControl {
  double d;
  DecimalFormat df = new DecimalFormat("###0.#####");
  double x, y;
  double x0, x1, y0, y1;
  /**
   * Value axis in pixels: t_y1 is the baseline that heights are measured up from, t_y0 is the top
   * of the scale, t_x0 is the axis line and t_x1 is the right end of the grid lines.
   */
  double t_y1, t_y0, t_x1, t_x0;
  double signalWidth = 0;
  public final static int SIGNAL_DISTANCE =20;
  int precision = 0;
  int w, h;
  int lw=0, lh=0;
  private BufferedImage background = null;
  ChartControlSignal selectedSignal;
  /**
   * Axis top after createChartScale rounds the range up. It can exceed higherBound, and every
   * value-to-pixel mapping uses it instead.
   */
  double higherBoundD = 0;
  /**
   * True when lowerBound and higherBoundD are not both positive nor both negative, so zero lies on
   * the axis and bars grow from the zero line.
   */
  boolean signControl = false;

  public ChartControl(String title, String _unit, int lowerBound, int higherBound) {
    super(title);
    forcingChannel = false;
    this.lowerBound = lowerBound;
    this.higherBound = higherBound;
    this.unit = _unit;
    setLayout(new AbsoluteLayout());
    addMouseListener(new ChartControlMouseListener(this));
    addMouseMotionListener(new ChartControlMouseMotionListener(this));
  }

  /**
   * The background is rebuilt only when requested, resized or missing. g2 is then pointed at the
   * panel's graphics, so drawSignals paints on screen rather than into the cached image.
   */
  public void paintComponent(Graphics gp) {
    super.paintComponent(gp);
    w = getWidth();
    h = getHeight();
    if (!haveToReDraw) {
      haveToReDraw = ((lw != w) || (lh != h));
    }
    if (haveToReDraw || background == null) {
      background = (BufferedImage) this.createImage(w, h);
      g2 = background.createGraphics();
      g2.setColor(view.getBackground());
      g2.fillRect(0,0,w,h);
      createBackground();
      g2.dispose();
      lw = w;
      lh = h;
    }
    g2  = (Graphics2D) gp;
    g2.drawImage(background, 0, 0, this);
    drawSignals();
    haveToReDraw = false;
  }

  private void drawSignals() {
      for (int i=0; i<orderedSignalList.size();
          i++)
          ( (ChartControlSignal) orderedSignalList.get(i)).paintComponent(g2, i);
  }
  private void createbound() {
    g2.setColor(Color.RED);
    g2.drawLine(0, 0, w, 0);
    g2.drawLine(w - 1, 0, w - 1, h);
    g2.drawLine(0, h - 1, w, h - 1);
    g2.drawLine(0, 0, 0, h);
  }
  private void createBackground() {
    createTitle();
    createChartBackground();
    createChartScale();
    createChartUnit();
    signControl = !(higherBoundD > 0 && lowerBound > 0 || higherBoundD < 0 && lowerBound < 0);
  }

  /**
   * Any forcible signal sets forcingChannel, which widens the margin below the axis for the text
   * fields. The cast means only ChartControlSignal instances can be added.
   */
  public void addSignal(VisualSignal signal, int initValue) {
    forcingChannel |= ( (ChartControlSignal) signal).isForcible();
    super.addSignal(signal, initValue);
  }
  /**
   * creates coordinate system and correct grade of signals
   */
  private void createChartScale() {
    // The range is scaled by powers of ten into 10..100 and rounded up to a multiple of 5. It is
    // then split into major ticks of 10 minor steps when it is a multiple of 10 or at least 50
    // (rounded up to a multiple of 10), otherwise into major ticks of 5. Example: bounds 0 and 37
    // give 37, rounded to 40, which yields 4 major ticks of 10, step 1 and higherBoundD 40. Bounds
    // 0 and 250 give 25 with multiple 10, which yields 5 major ticks of 5, step 10 and
    // higherBoundD 250.
    double scaleWidth = higherBound - lowerBound;
    //scaling scale in range 10 to 100
    double normalizedMultiple = 1;
    int mainpointnumber = 0;
    int minorPoinBetweenMainPoint = 0;
    while (! (10.0 <= scaleWidth && scaleWidth <= 100.0)) {
      if (scaleWidth > 100) {
        scaleWidth /= 10;
        normalizedMultiple *= 10;
      } else {    //this means scaleWidth<10.0
        scaleWidth *= 10;
        normalizedMultiple /= 10;
      }
    }
    int scaleWidthi = (int) scaleWidth;
    //normalized to multiple of 5.0
    if ( (scaleWidthi % 5) != 0)
      scaleWidthi = scaleWidthi + 5 - (scaleWidthi % 5);
    //normalized to multiple of 10.0
    if ( ( (scaleWidthi % 10) == 0) ||
        ( (scaleWidthi / 5) >= 10)) {
      if ( (scaleWidthi % 10) != 0)
        scaleWidthi = scaleWidthi + 10 - (scaleWidthi % 10);
      mainpointnumber = scaleWidthi / 10;
      minorPoinBetweenMainPoint = 10;
    } else { //this means ( ((scaleWidthi / 5) < 10))
      mainpointnumber = scaleWidthi / 5;
      minorPoinBetweenMainPoint = 5;
    }
    double step = scaleWidthi * normalizedMultiple
        / (mainpointnumber * minorPoinBetweenMainPoint);
    double titleHeight;
    //find max of number width 
    g2.setFont(new Font("lucida sans demibold", Font.BOLD, (int) (h * 0.03)));
    double titlewidth = g2.getFont().getStringBounds(unit,
        g2.getFontRenderContext()).getWidth();
    g2.setFont(new Font("monospaced", Font.PLAIN, (int) (h * 0.03)));
    higherBoundD = mainpointnumber * minorPoinBetweenMainPoint * step + lowerBound;
    df.getDecimalFormatSymbols().setDecimalSeparator('a');
    for (int i = 0; i <= mainpointnumber * minorPoinBetweenMainPoint; i++) {
      double titlewidthtemp =
          g2.getFont().getStringBounds(df.format( (lowerBound + step * i)),
                                       g2.getFontRenderContext()).getWidth();
      if (titlewidth < titlewidthtemp)
        titlewidth = titlewidthtemp;
    }
    // The baseline margin is 10% of the plot height but at least 38 px when any signal is
    // forcible. That leaves room for the 15 px value label, a 2 px gap and the 18 px text field
    // below t_y1. Otherwise the margin is at least 20 px.
    titleHeight = y1 - (y1 - y0) * 0.1;
    if (forcingChannel) {
      if (((y1 - y0) * 0.1) < 38) {
        titleHeight = y1 - 38;
      }
    } else {
      if ( ( (y1 - y0) * 0.1) < 20) {
        titleHeight = y1 - 20;
      }
    }
    t_y1 = titleHeight;
    t_y0 = y0 + (y1 - y0) * 0.1;

    t_x1 = x1 - (x1 - x0) * 0.1;
    t_x0 = x0 + titlewidth + 10;
    //create grade of scale
    double stepgraph = (t_y1 - t_y0) / (mainpointnumber * minorPoinBetweenMainPoint);
    for (int i = 0; i <= mainpointnumber * minorPoinBetweenMainPoint; i++) {
      if ( (i % minorPoinBetweenMainPoint) == 0) {
        g2.setColor(Color.blue);
        g2.drawLine( (int) t_x0,
                    (int) (t_y1 - i * stepgraph),
                    (int) t_x0 + 10,
                    (int) (t_y1 - i * stepgraph));
        g2.setColor( (new Color(143, 143, 143)));
        float[] dashpattern = {
            (float) 1, (float) 2};
        g2.setStroke(new BasicStroke( (float) 1, BasicStroke.CAP_SQUARE,
                                     BasicStroke.JOIN_MITER, (float) 10.0,
                                     dashpattern, (float) 0.0));
        g2.drawLine( (int) t_x0 + 15,
                    (int) (t_y1 - i * stepgraph),
                    (int) t_x1,
                    (int) (t_y1 - i * stepgraph));
        g2.setStroke(new BasicStroke());
        g2.setColor(Color.BLACK);
        // The label value is truncated toward zero to a multiple of step/scaleWidthi before
        // formatting. With step 1 and scaleWidthi 40, that multiple is 1/40.
        String label = df.format( ( (int) ( (lowerBound + step * i) *
                                           (scaleWidthi / step)) /
                                       (scaleWidthi / step)));
        titleHeight = g2.getFont().getLineMetrics(label,
            g2.getFontRenderContext()).getHeight();
        titlewidth = g2.getFont().getStringBounds(label,
            g2.getFontRenderContext()).getWidth();
        g2.drawString(label,
                      (int) (t_x0 - titlewidth - 2),
                      (int) (t_y1 - i * stepgraph + (titleHeight / 4)));
      } else {
        g2.setColor(Color.black);
        g2.drawLine( (int) (t_x0 + 2.5),
                    (int) (t_y1 - i * stepgraph),
                    (int) (t_x0 + 7.5),
                    (int) (t_y1 - i * stepgraph));
      }
    }
    g2.setColor(Color.blue);
    g2.drawLine( (int) t_x0, (int) t_y1, (int) t_x1, (int) t_y1);
    // Splits what remains of the axis width, after n+2 gaps of SIGNAL_DISTANCE, among the n
    // signals. For example, a 400 px axis with 3 signals gives (400 - 100) / 3 = 100 px per
    // column.
    signalWidth = (t_x1 - t_x0 -
                   + SIGNAL_DISTANCE * (orderedSignalList.size()+2)) /
        orderedSignalList.size();
  }

  private void createChartUnit() {
    g2.setColor(Color.BLACK);
    g2.setFont(new Font("lucida sans demibold", Font.BOLD, (int) (h * 0.03)));
    double titleHeight = g2.getFont().getStringBounds(unit,
        g2.getFontRenderContext()).getHeight();
    double titlewidth = g2.getFont().getStringBounds(unit,
        g2.getFontRenderContext()).getWidth();
    g2.drawString(unit,
                  (int) (t_x0 - (titlewidth)),
                  (int) (y0 + (y1 - y0) * 0.1 - titleHeight));
  }

  private void createChartBackground() {
    x0 = w * 0.03;
    y0 = h * 0.1;
    x1 = w * 0.97;
    y1 = h * 0.97;
    g2.setColor(Color.WHITE);
    g2.fillRect( (int) x0, (int) y0, (int) (x1 - x0), (int) (y1 - y0));
  }

  private void createTitle() {
    g2.setColor(Color.BLACK);
    g2.setFont(new Font("lucida sans demibold", Font.PLAIN, (int) (h * 0.06)));
    double titleHeight = g2.getFont().getStringBounds(title,
        g2.getFontRenderContext()).getHeight();
    g2.drawString(title,
                  (int) (w / 2 -
                         g2.getFont().getStringBounds(title,
                      g2.getFontRenderContext()).getWidth() / 2),
                  (int) (titleHeight));
  }

  public VisualSignal createSignal(String name, Color col, boolean forcible,
                                   Object channel, boolean isNotDefaultNorTemporaryOperatorLicense) {
    return new ChartControlSignal(name, col, forcible, channel, this);
  }
  
  public VisualSignal createSignal(String name, Color col, boolean forcible,
                                   Object channel) {
    return new ChartControlSignal(name, col, forcible, channel, this);
  }


  /**
   * Pixel height of the value zero above t_y1. Example: bounds -20 and 20 on a 200 px scale give
   * 20 / 40 * 200 = 100.
   */
  int getZeroPosition() {
    return (int) ( (Math.abs(lowerBound) / (higherBoundD - lowerBound)) * (t_y1 - t_y0));
  }

  /**
   * Clamps the value to the axis range and scales it linearly to a pixel height above t_y1. With
   * bounds 0 and 40 on a 200 px scale, 10 maps to 50 and 55 maps to 200.
   */
  int getHeightPosition(double value) {
    if (value < lowerBound)
      value = lowerBound;
    if (value > higherBoundD)
      value = higherBoundD;
    value -= (double) lowerBound;
    return (int) ( (value / ( higherBoundD -
                              (double) lowerBound) * (t_y1 - t_y0)));
  }

  /**
   * Inverse of getHeightPosition for a mouse y coordinate. Points at or below the baseline give
   * lowerBound and points above the top give higherBoundD. Example: with t_y0 50, t_y1 250 and
   * bounds 0 and 40, y 150 gives (1 - 0.5) * 40 = 20.
   */
  double calcSignalValue(int x, int y) {
    double ret;
    if (y >= t_y1)
      ret = lowerBound;
    else if (y < t_y0)
      ret = higherBoundD;
    else {
      ret = (1 - ( (y - t_y0) / ( t_y1 - t_y0))) *
          ( higherBoundD - (double) lowerBound);
      ret += (double) lowerBound;
    }
    return ret;
  }

  boolean ishaveToReDraw() {
    return haveToReDraw;
  }

  Vector<VisualSignal> getChartSignalList() {
    return orderedSignalList;
  }

  void indicateGUIupdate() {
    haveToUpdateUI = true;
  }

}
