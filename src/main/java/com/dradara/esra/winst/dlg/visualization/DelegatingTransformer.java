package com.dradara.esra.winst.dlg.visualization;

import java.util.Date;

/**
 * Coordinate mapper that forwards to a delegate mapper and converts values
 * with toDisplayValue and fromDisplayValue on the way.
 */
public abstract class DelegatingTransformer implements CoordinateMapper {
  //attributes
  protected CoordinateMapper delegate = null;
  
  public CoordinateMapper getDelegate() {
    return delegate;
  }
  
  /**
   * Until a delegate is set, every mapping returns 0 or null instead of failing.
   */
  public void setDelegate(CoordinateMapper transformer)
  {
    delegate = transformer;
  }

  @Override
  public double getHeight() {
    return  null == delegate ? 0.0 : delegate.getHeight();
  }

  @Override
  public Date pixelToTime( int x) {
    return null == delegate ? null : delegate.pixelToTime(x);
  }

  /* (non-Javadoc)
   * @see com.dradara.esra.winst.dlg.visualization.CoordinateMapper#timeToPixel(java.util.Date)
   */
  @Override
  public int timeToPixel( Date time) {
    // Times pass through unchanged; only values go through the display conversion.
    return null == delegate ? 0 : delegate.timeToPixel(time);
  }
    
  /* (non-Javadoc)
 * @see com.dradara.esra.winst.dlg.visualization.CoordinateMapper#durationToPixel(long)
 */
  @Override
  public int durationToPixel(long time) {
    return null == delegate ? 0 : delegate.durationToPixel(time);
  }
  
      
  /**
   * Transformation value -> y
   * @param value the value to transform
   * @return Y coordinate
   */
  @Override
  public int toPixel( double value) {
    // The value is converted to its display form first, then mapped by the delegate.
    return null == delegate ? 0 : delegate.toPixel(toDisplayValue(value));
  }
  
  /**
   * Transformation y -> value
   * @param y the y coordinate
   * @return the corresponding value
   */
  @Override
  public double toValue( int y) {
    // Reverse order of toPixel: the delegate yields a display value, which is then converted back.
    return null == delegate ? 0.0 : fromDisplayValue(delegate.toValue(y));
  }
  
  public abstract double toDisplayValue(double value);
  public abstract double fromDisplayValue(double displayValue);
}
