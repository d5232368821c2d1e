package com.dradara.esra.winst.dlg.visualization;

import com.dradara.esra.winst.dlg.channelselection.DisplayTransformer;

import java.awt.Dimension;

/**
 * Implementastion of coordinate mapper to calculate X and Y for given time and value
 * and other way around as well as the given time range and range. 
 *
 * Algorithm expects a timerange as well as a range which have a non vanishing range height,
 * otherwise it is obvious that a zero division would take place.
 */
public class TimeRangeTransformer extends TimeTransformer implements CoordinateMapper {

  /*
   * The Range member specifies the range of the scaled axis.
   */
      
  private Range range;
  private TimeRange timeRange;
  private double height;
  /**
   * The field timeRange is separate from the one held in TimeTransformer.
   */
  private final double pixelsPerValue;
  private final double valuePerPixel;


  public TimeRangeTransformer(Range newRange,
                              TimeRange newTimeRange,
                              Dimension newSize) {
    super(newTimeRange, newSize.getWidth());
    height = newSize.getHeight();
    range = newRange;
    // For height 200 and range -10..10, pixelsPerValue is 10. Equal bounds give an infinite scale.
    pixelsPerValue = height / ( range.getUpperValue() - range.getLowerValue() );
    valuePerPixel = 1.0 / pixelsPerValue;
  }

  
  /**
   * transformation value -> y
   * 
   * @param value the value, which should be transferred to a y coordinate
   * @return Y coordinate 
   */
  @Override
  public int toPixel( double value) {
    // The y axis is inverted: the lower bound maps to height and the upper bound to 0; with the
    // numbers above, 0 maps to 200 - 10*10 = 100.
    return (int) Math.round( height - (value - range.getLowerValue() ) * pixelsPerValue );
  }
  
  /**
   * transformation value -> y, with the range bounds taken back through the
   * given display transformer
   * 
   * @param value the value, which should be transferred to a y coordinate
   * @return Y coordinate 
   */
  @Override
  public int toPixelWith(double value, DisplayTransformer displayTransformer) {
    if (displayTransformer == null) {
      return toPixel(value);
    } else {
      // Range bounds are taken back to raw values so the raw value is placed linearly between
      // them; if the display value is twice the raw value, a range of 0..100 becomes 0..50.
      double unTransformedLowerValue = displayTransformer.fromDisplayValue(range.getLowerValue());
      double unTransformedValueToYConst = height / (displayTransformer.fromDisplayValue(range.getUpperValue()) - unTransformedLowerValue);
      return (int) Math.round( height - (value - unTransformedLowerValue) * unTransformedValueToYConst);
    }
  }
  

  
  /**
   * Transformation y -> value
   * 
   * @param y the y coordinate, which should be transferred to a value
   * @return the corresponding value
   */
  @Override
  public double toValue(int y) {
    // Inverse of toPixel, without rounding.
    return (height - y) * valuePerPixel + range.getLowerValue();
  }
  
  
  @Override
  public double getHeight()
  {
    return height;
  }


}
