/*
 * Contract for a timestamped sample holding a long, double or boolean reading, tagged by TYPE and
 * comparable to other samples.
 */
package com.dradara.util.ui.chart.data;

public interface Value extends Comparable  {
  public static enum TYPE {
    LONG,
    DOUBLE,
    BOOLEAN
  } 

  public long getTimestamp();
  public void setTimestamp(long timestamp);
  public TYPE getType();
  public long getLongValue();
  public double getDoubleValue();
  public boolean getBooleanValue();
  public String toString();

}
