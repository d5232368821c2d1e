package com.dradara.esra.winst.dlg.visualization;

import java.util.Date;

/**
 * Base for any coordinate mapper implementation. Contains basic functions to
 * transform to/from pixel (which implies that linear relation is assumed for
 * values).
 */
public class TimeTransformer {
  //attributes
  // width of the graphical component
  private double width;

  // visible time range
  private TimeRange timeRange;
  
  private final double pixelsPerMillisecond;
  private final double millisecondsPerPixel;

  /**
   * Create a new time transformer with the given time range and width of the
   * graphical component.
   *
   * @param newTimeRange A time range to transform.
   * @param newWidth Width of the graphical component.
   */
  public TimeTransformer(TimeRange newTimeRange, double newWidth) {
    timeRange = newTimeRange;
    width = newWidth;
    // Scale is width over the window span; 1000 px over 10000 ms gives 0.1 px/ms. A zero span
    // yields an infinite or NaN scale in double arithmetic, not an exception.
    pixelsPerMillisecond = width / ( timeRange.getToTime().getTime() -  timeRange.getFromTime().getTime());
    millisecondsPerPixel = 1.0 / pixelsPerMillisecond;
  }
  
  /**
   * Transformation time -> x
   *
   * @param time the time to transform
   * @return the pixel coordinate corresponding to the given time
   */
  public int timeToPixel( Date time) {
    // The window start maps to 0 and the window end to width; times outside the window give pixels
    // outside that range.
    return (int) Math.round(( time.getTime() - timeRange.getFromTime().getTime() ) * pixelsPerMillisecond);
  }
  
 /**
  * 
  * @param timeInLong time value, which should be transferred to pixel
  * @return the pixel coordinate corresponding to the given time
  */
  public int durationToPixel(long timeInLong)
  {
    // Same mapping as timeToPixel, but for a raw epoch-millisecond value.
    return (int) Math.round(( timeInLong - timeRange.getFromTime().getTime() ) * pixelsPerMillisecond);
  }
    
  /**
   * Transformation x -> time
   * @param x Pixel value to transform
   * @return Time corresponding to given pixel coordinate
   */
  public Date pixelToTime(int x) {
    // Inverse of timeToPixel, rounded to the nearest millisecond.
    return new Date( Math.round(x * millisecondsPerPixel + timeRange.getFromTime().getTime() ));
  }

}
