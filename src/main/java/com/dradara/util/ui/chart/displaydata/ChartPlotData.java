/*
 * Holds the state of one chart plot: its channels, vertical scales, textual notes, table
 * information, size, mode, type and divider position. Lookups and filters walk the channel list in
 * order, matching the source id for single lookups and the display mode for the drawn subsets.
 * Getters return the live lists, and the add and remove methods work on whichever list the
 * matching setter last installed. Only the notes list tolerates null: adding recreates it, and
 * removing or clearing skips it.
 */
package com.dradara.util.ui.chart.displaydata;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.util.ui.chart.ui.ChartUtil;
import com.dradara.util.ui.chart.ui.TextualNoteData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChartPlotData {
  public enum TYPE {ANALOG, LOGICAL};
  public enum MODE {TABLE, DRAWING, TABLE_AND_DRAWING};

  public static final int DEFAULT_TIME_RANGE_END_TIME = 20000;
  public static final double DEFAULT_VALUE_RANGE_MAX = 300.0;
  public static final double DEFAULT_VALUE_RANGE_MIN = 0.0;
  public static final double LOGICAL_RANGE_GAP = 0.5;
  /**
   * Sentinel held in dividerLocation until setDividerLocation stores a real position.
   */
  public static final int INVALID_DIVIDER_LOCATION = -1000;
  private List<ChartChannelData> channels = new ArrayList<>();
  /**
   * Starts at 0, independent of width; only setGraphicAreaWidth changes it.
   */
  private int graphicAreaWidth = 0;
  private int width = 400;
  private int height = 300;
  private ChartPlotData.MODE mode;
  private TYPE type;
  private ChartTableInformation tableData = new ChartTableInformation();
  private String name;
  private int id;
  private int dividerLocation = INVALID_DIVIDER_LOCATION;
  private boolean autoVerticalScroll = true;
  private List<TextualNoteData> textualNoteDataList = new ArrayList<>();
  private List<VerticalScaleData> verticalScales = new ArrayList<VerticalScaleData>();

  public List<ChartChannelData> getChannels() {
    return channels;
  }

  /**
   * Linear scan that compares chID with each channel's source id, not its id, and returns the
   * first match in list order, or null when none matches.
   */
  public ChartChannelData getChannel(int chID) {
    for (ChartChannelData ccd : channels) {
      if (ccd.getSourceId() == chID) {
        return ccd;
      }
    }
    return null;
  }

  /**
   * Builds a new list on each call holding the channels whose display mode is CURVE or
   * TABULAR_AND_CURVE, in list order; any other mode, including null, is left out.
   */
  public List<ChartChannelData> getDrawnChannels() {
    List<ChartChannelData> ret = new ArrayList<ChartChannelData>();
    for (ChartChannelData ccd : channels) {
      if (ccd.getDisplayMode() == DisplayedChannel.DisplayMode.CURVE ||
          ccd.getDisplayMode() == DisplayedChannel.DisplayMode.TABULAR_AND_CURVE) {
        ret.add(ccd);
      }
    }

    return ret;
  }
  /**
   * Same scan, but the test belongs to ChartUtil.isDrawnNonTriggerChannel, so that method decides
   * which channels are included.
   */
  public List<ChartChannelData> getDrawnNonTriggerChannels() {
    List<ChartChannelData> ret = new ArrayList<ChartChannelData>();
    for (ChartChannelData ccd : channels) {
      if (ChartUtil.isDrawnNonTriggerChannel(ccd)) {
        ret.add(ccd);
      }
    }
    return ret;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return height;
  }

  public ChartPlotData.MODE getMode() {
    return mode;
  }

  public ChartPlotData.TYPE getType() {
    return type;
  }

  public ChartTableInformation getTableData() {
    return tableData;
  }

  public String getName() {
    return name;
  }

  public void setChannels(List<ChartChannelData> channels) {
    this.channels = channels;
  }

  public void setGraphicAreaWidth(int graphicAreaWidth) {
    this.graphicAreaWidth = graphicAreaWidth;
  }

  public int getGraphicAreaWidth() {
    return graphicAreaWidth;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public void setMode(MODE mode) {
    this.mode = mode;
  }

  public void setType(TYPE type) {
    this.type = type;
  }
  
  /**
   * Null is turned into an empty string, so getName returns null only before the first setName
   * call.
   */
  public void setName(String name) {
    this.name = (name != null) ? name : "";
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getDividerLocation() {
    return dividerLocation;
  }

  public void setDividerLocation(int dividerLocation) {
    this.dividerLocation = dividerLocation;
  }

  public boolean isAutoVerticalScroll() {
    return autoVerticalScroll;
  }

  public void setAutoVerticalScroll(boolean autoVerticalScroll) {
    this.autoVerticalScroll = autoVerticalScroll;
  }

  /**
   * Recreates the list when setNotes left it null, so adding works even after a null was
   * installed.
   */
  public void addNote(TextualNoteData textualNoteData) {
    if (textualNoteDataList == null) {
      textualNoteDataList = new ArrayList<TextualNoteData>();
    }
    textualNoteDataList.add(textualNoteData);
  }

  /**
   * Removes the first element equal to note; a null list or a note that is absent is ignored.
   */
  public void removeNote(TextualNoteData note) {
    if (textualNoteDataList != null) {
      textualNoteDataList.remove(note);
    }
  }

  public List<TextualNoteData> getNotes() {
    return textualNoteDataList;
  }

  /**
   * Installs the given list itself, which may be null; addNote, removeNote and removeNotes then
   * work on it.
   */
  public void setNotes(List<TextualNoteData> textualNoteDataList) {
    this.textualNoteDataList = textualNoteDataList;
  }

  public void addVerticalScale(VerticalScaleData vsd) {
    verticalScales.add(vsd);
  }
  
  /**
   * Walks the whole list through the iterator so that every occurrence can be removed during the
   * loop. ChartChannelData does not override equals, so only this exact instance matches.
   */
  public void removeChartChannelData(ChartChannelData selectedChartChannel) {
    Iterator<ChartChannelData> iterator = channels.iterator();
    while (iterator.hasNext()) {
      ChartChannelData ccd = iterator.next();
      if (ccd.equals(selectedChartChannel)) {
        iterator.remove();
      }
    }
  }

  public void addChartChannelData(ChartChannelData selectedChartChannel) {
    channels.add(selectedChartChannel);
  }

  /**
   * Inserts at position and shifts later channels one place right; position must lie between 0 and
   * the current list size.
   */
  public void addChartChannelData(int position, ChartChannelData selectedChartChannel) {
    channels.add(position, selectedChartChannel);
  }

  public void removeNotes() {
    if (textualNoteDataList != null) {
      textualNoteDataList.clear();
    }
  }

  public List<VerticalScaleData> getVerticalScaleDataList() {
    return verticalScales;
  }

  public void setVerticalScales(List<VerticalScaleData> verticalScales) {
    this.verticalScales = verticalScales;
  }

  /**
   * Removes the first entry equal to vsd; channels whose scaleId referred to it are left
   * unchanged.
   */
  public void removeVerticalScale(VerticalScaleData vsd) {
    verticalScales.remove(vsd);
  }

}
