/*
 * Describes one group of plots shown together: the plots themselves, position and size,
 * full-screen and note-hiding flags, time cursors and divider positions. It holds two horizontal
 * time ranges, the whole range and the displayed window. Whichever range setter runs last, the
 * whole range is made to end no earlier than the displayed window. Both cursor positions start at
 * a sentinel meaning no cursor is placed. The plot and divider lists are returned live, so callers
 * can change them through the getters.
 */
package com.dradara.util.ui.chart.displaydata;

import com.dradara.util.ui.chart.data.DisplayData;
import com.dradara.util.ui.chart.ui.TimeCursorMode;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class ChartGroupData {
  /**
   * Sentinel for both cursor fields meaning no cursor is set; a real cursor at -1000 could not be
   * told apart from it.
   */
  public final static long NO_TIME_CURSOR_POSITION = -1000l;
  private List<ChartPlotData> plots = new ArrayList<ChartPlotData>();
  private int id;
  private int width;
  private int height;
  private int x;
  private int y;

  private boolean fullScreen;
  /**
   * Null until setWholeHorizontalRange runs; setDisplayedHorizontalRange only adjusts it once it
   * exists.
   */
  private TimeRange wholeHorizntalRange; 
  private TimeRange displayedHorizntalRange;
  private DisplayData dd;
  private long cursorPosition = NO_TIME_CURSOR_POSITION;
  private long differenceCursorPosition = NO_TIME_CURSOR_POSITION;
  private String name;
  /**
   * Starts in single-cursor mode until setTimeCursorMode changes it.
   */
  private TimeCursorMode timeCursorMode = TimeCursorMode.SINGLE_TIME_CURSOR_MODE;
  /**
   * Filled in call order by addDividerLocation and emptied by clearDividerLocations; duplicate
   * positions are kept.
   */
  private List<Integer> dividerLocations = new ArrayList<Integer>();
  private boolean hideNotes;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public List<ChartPlotData> getPlots() {
    return plots;
  }
  
  public boolean isFullScreen() {
    return fullScreen;
  }
  
  public void setFullScreen(boolean fullScreen) {
    this.fullScreen = fullScreen;
  }
  
  public void setPlots(List<ChartPlotData> plots) {
    this.plots = plots;
  }
  
  public void addPlot(ChartPlotData plot) {
    plots.add(plot);
  }

  public DisplayData getDisplayData() {
    return dd;    
  }

  public void setDisplayData(DisplayData dd) {
    this.dd = dd;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }
  
  public void setHeight(int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getX() {
    return x;
  }
  
  public void setX(int x) {
    this.x = x;
  }  

  public int getY() {
    return y;
  }

  public void setY(int y) {
    this.y = y;
  }

  public TimeRange getWholeHorizontalRange() {
    return wholeHorizntalRange;
  }
  
  public void setWholeHorizontalRange(TimeRange range) {
    // Displayed range can extend whole range
    long displayedCorrection = (displayedHorizntalRange ==null) ? 0 : displayedHorizntalRange.getToTime(); 
    // Example: the displayed window ends at 12000 and range is 0..10000, so the whole range
    // becomes 0..12000. With no displayed window the correction is 0, so a range ending before 0
    // is stretched to end at 0. The passed object is not stored, since a new TimeRange is built.
    wholeHorizntalRange = new TimeRange(range.getFromTime(), Math.max(range.getToTime(), displayedCorrection));
  }

  public TimeRange getDisplayedHorizontalRange() {
    return displayedHorizntalRange;
  }
  
  public void setDisplayedHorizontalRange(TimeRange range) {
    // Stored as given; the window may start before the whole range, and only its end is reconciled
    // below.
    displayedHorizntalRange = range;
    // Without a whole range nothing happens here, and a later setWholeHorizontalRange applies the
    // same stretch. Example: whole 0..10000 with displayed 8000..12000 gives whole 0..12000, and
    // the whole start never moves. Once a whole range exists, range must not be null.
    if (wholeHorizntalRange != null) {
      // Displayed range can extend whole range
      wholeHorizntalRange = new TimeRange(wholeHorizntalRange.getFromTime(), Math.max(wholeHorizntalRange.getToTime(), displayedHorizntalRange.getToTime()));
    }
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public long getCursorPosition() {
    return cursorPosition;
  }

  public void setCursorPosition(long cursorPosition) {
    this.cursorPosition = cursorPosition;
  }

  public long getDifferenceCursorPosition() {
    return differenceCursorPosition;
  }

  public void setDifferenceCursorPosition(long differenceCursorPosition) {
    this.differenceCursorPosition = differenceCursorPosition;
  }
  
  public List<Integer> getDividerLocations() {
    return dividerLocations;
  }

  public void addDividerLocation(int dividerLocation) {
    dividerLocations.add(dividerLocation);
  }

  public void clearDividerLocations() {
    this.dividerLocations.clear();
  }

  public void setTimeCursorMode(TimeCursorMode timeCursorMode) {
    this.timeCursorMode = timeCursorMode;
  }
 
  public TimeCursorMode getTimeCursorMode() {
    return timeCursorMode;
  }

  public boolean isHideNotes() {
    return hideNotes;
  }

  public void setHideNotes(boolean hideNotes) {
    this.hideNotes = hideNotes;
  }
}
