/*
 * Draws the horizontal time axis under a printed plot. Setting the height reads the display's time
 * range and computes major and minor tick offsets, in milliseconds from the range start, using the
 * step from the printing properties. drawTimeScale then maps those offsets onto the layout's
 * available width, draws the ticks and labels into a PDF template, and ends with a time caption.
 * setHeight must run before drawing, because drawing relies on the computed points and on
 * timeFormat.
 */
package com.dradara.esra.winst.dlg.printpdf;

import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.util.InvalidTimeException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.TimeFormat;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;

import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/**
 * The horizontal time scale of a printed plot, implementing ScaledSizable.
 */
class PrintTimeScale implements ScaledSizable {

  private final float defaultMinSize = 20;
  
  private float width;

  private float height;

  private MultiPlotLayout template;

  private DisplayWindowProperties dwp;

  private TimeFormat timeFormat = null;

  private Vector scalePoints = new Vector();

  private Vector minorScalePoints = new Vector();

  public PrintTimeScale(MultiPlotLayout template, DisplayWindowProperties dwp) {
    this.template = template;
    this.dwp = dwp;
  }
  
  /*
   * implementation of ScaledSizable
   */

  @Override
  public float getScaleX() {
    return defaultMinSize;
  }

  @Override
  public float getScaleY() {
    return 0;
  }



  @Override
  public void setWidth(float size) {
    width = size;
  }
  
  @Override
  public void setHeight(float size) {
    height = size;
    TimeRange tr = dwp.getTimeRange();
    Date fromTime = tr.getFromTime();
    Date toTime = tr.getToTime();
    // The upper bound is the length of the range in milliseconds, so every scale point is an
    // offset from fromTime.
    computeScale(template.getAvailableWidth(), toTime.getTime() - fromTime.getTime());
  }

  /**
   * To get a copy of the scalePoints Vector
   * 
   * @return copy of scalePoints Vector
   */
  public Vector getScalePoints() {
    return new Vector(scalePoints);
  }

  /**
   * To get a copy of the minorScalePoints Vector
   * 
   * @return copy of minorScalePoints Vector
   */
  public Vector getMinorScalePoints() {
    return new Vector(minorScalePoints);
  }

  /**
   * To compute the scale.
   * 
   * @param horizontalSize
   *            available width
   * @param upperBound
   *            maximum value
   */
  private void computeScale(double horizontalSize, double upperBound) {
    PrintingUserProperties pp = dwp.getPrintingUserProperties();
    // There are five minor ticks per major step, and the division truncates: a step of 1003 ms
    // gives minor ticks 200 ms apart.
    double calcScalePointMinorDist = pp.getStepValue() / 5;
    double calcScalePointDist = pp.getStepValue();
    long offset = 0;
    long lowerBound = 0;

    long step = pp.getStepValue();

    Date fromTime = dwp.getTimeRange().getFromTime();
    // The offset moves the first major tick to the next multiple of step after fromTime, unless
    // the scale is zero-based or fromTime already lies on a multiple. For example, fromTime 1250
    // ms with step 1000 gives offset 750.
    if (pp.isZeroBased() || fromTime.getTime() % step == 0) {
      offset = 0;
    } else {
      offset = pp.getStepValue() - fromTime.getTime() % pp.getStepValue();
    }

    double temp;

    // handle values from lowerBound till offset
    scalePoints = new Vector();
    temp = offset;
    // Ticks between 0 and the offset are inserted at the front so the list stays ascending. With
    // offset 750 and step 1000 nothing is added, since 750 - 1000 is below zero.
    while (lowerBound < temp - calcScalePointDist) {
      scalePoints.add(0, new Double(temp - calcScalePointDist));
      temp -= calcScalePointDist;
    }
    scalePoints.add(new Double(lowerBound + offset));

    // This guard prevents an endless loop when the step is zero or negative.
    if (calcScalePointDist > 0) {
      // handle rest till upperBound
      for (double point = calcScalePointDist + offset; point <= upperBound; point += calcScalePointDist) {
        scalePoints.add(new Double(point));
      }
    }

    minorScalePoints = new Vector();
    temp = offset;
    // handle values from lowerBound till offset
    while (calcScalePointMinorDist > 0 && lowerBound < temp - calcScalePointMinorDist) {
      minorScalePoints.add(0, new Double(temp - calcScalePointMinorDist));
      temp -= calcScalePointMinorDist;
    }
    minorScalePoints.add(new Double(lowerBound + offset));

    if (calcScalePointMinorDist > 0) {
      // handle rest till upperBound
      for (double point = calcScalePointMinorDist + offset; point <= upperBound; point += calcScalePointMinorDist) {
        minorScalePoints.add(new Double(point));
      }
    }

    // create correct TimeFormat now
    timeFormat = new TimeFormat(pp.getTimeMode());
    timeFormat.setLength(TimeFormat.MILLISECOND, 3);

  }

  PdfTemplate drawTimeScale(PdfContentByte cb, BaseFont bf) {
    PrintingUserProperties pp = dwp.getPrintingUserProperties();
    // create the scale template
    PdfTemplate timeScale = cb.createTemplate(width, height);

    TimeFormat tFormat = new TimeFormat(TimeFormat.SECOND);
    
    TimeRange tr = dwp.getTimeRange();

    Date fromTime = tr.getFromTime();
    Date toTime = tr.getToTime();

    // Units per millisecond: the available width divided by the range length. A point then lies at
    // transfX times its offset plus the plot's right edge, where the drawing part starts.
    float transfX = (template.getAvailableWidth()
        / (toTime.getTime() - fromTime.getTime()));

    // Zero-based axes take a format suited to the first major step value; otherwise the format
    // follows the configured time mode.
    if (pp.isZeroBased()) {
      if (scalePoints.size() > 1) {
        tFormat.setMode(TimeFormat.getPreferredFormat(((Double) scalePoints
            .get(1)).longValue()));
      }
    } else {
      tFormat = new TimeFormat(pp.getTimeMode());
    }
    tFormat.setBeginningZeros(true);

    for (int i = 0; i < minorScalePoints.size(); i++) {
      double doubleValue = ((Double) minorScalePoints.get(i)).doubleValue();
      float newX = transfX * (float) doubleValue + template.getPlotRight();

      // A minor point that equals a major point gets a 5-unit tick of width 1; the others get a
      // 3-unit tick of width 0.5. When step is not a multiple of 5, the two lists share only the
      // points at and before the offset.
      if (scalePoints.contains(minorScalePoints.get(i))) {
        timeScale.setLineWidth(1);
        timeScale.moveTo(newX, height);
        timeScale.lineTo(newX, height - 5);
      } else {
        timeScale.setLineWidth(0.5f);
        timeScale.moveTo(newX, height);
        timeScale.lineTo(newX, height - 3);
      }
      timeScale.stroke();
    }

    timeScale.setLineWidth(1);
    String scaleTxt;
    boolean isFirst = true;
    for (int i = 0; i < scalePoints.size(); i++) {
      double doubleValue = ((Double) scalePoints.get(i)).doubleValue();
      float newX = transfX * (float) doubleValue + template.getPlotRight();

      timeScale.beginText();

      // Without zero-basing, labels show absolute times because fromTime is added back to the
      // offset.
      if (!pp.isZeroBased()) {
        doubleValue += fromTime.getTime();
      }

      try {
        timeScale.setFontAndSize(bf, 6.5f);
        // The first label is written in full, in a format chosen for its own value, and in a
        // larger size when absolute. Later labels go through timeFormat after getCutTime.
        if (isFirst) {
          isFirst = false;
          scaleTxt = new TimeFormat(TimeFormat.getPreferredFormat(
              (long) doubleValue))
              .toString((long) doubleValue);
          if (!pp.isZeroBased()) {
          	timeScale.setFontAndSize(bf, 7.5f);
          }
        } else {
          scaleTxt = timeFormat.toString(timeFormat.getCutTime((long) doubleValue));
        }
      } catch (InvalidTimeException e) {
        scaleTxt = "";
      }
      
      // Labels are centered on their tick at baseline 9, above the caption at baseline 2.
      timeScale.showTextAligned(PdfContentByte.ALIGN_CENTER, scaleTxt , newX,
          9, 0);

      timeScale.endText();
    
    }
    
    // draw time string at the end
    
    String timeString = KBResourceBundle.getBundle(
		    "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
		    .getString("Time");
    // The caption's unit comes from timeFormat's current mode, which computeScale sets.
    String timeUnit = timeFormat.getTimeString(timeFormat.getCMode());

    timeScale.beginText();
    timeScale.setFontAndSize(bf, 6.5f);
    timeScale.showTextAligned(PdfContentByte.ALIGN_CENTER, timeString.toLowerCase(Locale.ENGLISH) + " ["
            + timeUnit + "]", template.getPlotRight() + template.getAvailableWidth()*0.5f,
        2, 0);
    timeScale.endText();

    return timeScale;

  }
  
}
