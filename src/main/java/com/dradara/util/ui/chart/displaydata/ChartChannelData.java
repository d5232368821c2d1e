/*
 * Mutable holder for how one channel is shown in a chart: its ids, colors, labels, unit, kind, its
 * drawing, filtering, filling, min/max, display and text modes, and the vertical scale it belongs
 * to. The constructor supplies every value except the free-form properties map, which starts
 * empty. Any value can be read back later, and all but the text mode can be replaced through
 * setters. Nothing is validated or derived, so null colors or modes pass straight through to
 * whatever renders the channel.
 */
package com.dradara.util.ui.chart.displaydata;

import com.dradara.measurement.configurationdata.DisplayedChannel.DisplayMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.TextMode;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class ChartChannelData {

  private int id;
  /**
   * Key that ChartPlotData.getChannel matches against, separate from id; when two channels in one
   * plot share it, that lookup only ever finds the earlier one.
   */
  private int sourceId;
  private java.awt.Color color;
  private java.awt.Color minMaxColor;
  private String name;
  private String tooltip; 
  private String unit;
  /**
   * Holds one of the three values of the nested TYPE enum below, TRIGGER included.
   */
  private TYPE type;

  private DrawingMode drawingMode;
  private DrawingOption drawingOption;
  private FilteringMode filteringMode;
  private FillingMode fillingMode;
  private MinMaxMode minMaxMode;
  private DisplayMode displayMode;
  private TextMode textMode;
  private int scaleId; // id of a vertical scale in which channels y range should be visible
  /**
   * Kinds stored in type; TRIGGER has no counterpart in DATA_TYPE, which has only the two data
   * kinds.
   */
  public enum TYPE  {ANALOG, LOGICAL, TRIGGER};
	public enum DATA_TYPE {ANALOG,LOGICAL};
	/**
	 * Extra string pairs not covered by the constructor; getProperties returns this map itself, so
	 * callers edit it in place.
	 */
	private Map<String, String> properties = new HashMap<String, String>();

  /**
   * Parameter order differs from field order: minMaxColor comes after minMaxMode, and the drawing
   * option arrives as option near the end and is stored in drawingOption.
   */
  public ChartChannelData(int id,
      int sourceId,
      Color color,
      String name,
      String tooltip,
      String unit,
      TYPE type,
      DrawingMode drawingMode,
      FilteringMode filteringMode,
      FillingMode fillingMode,
      MinMaxMode minMaxMode,
      Color minMaxColor,
      DisplayMode displayMode,
      TextMode textMode,
      DrawingOption option,
      int scaleId) {
    super();
    this.id = id;
    this.sourceId = sourceId;
    this.color = color;
    this.name = name;
    this.tooltip = tooltip;
    this.unit = unit;
    this.type = type;
    this.drawingMode = drawingMode;
    this.filteringMode = filteringMode;
    this.fillingMode = fillingMode;
    this.minMaxMode = minMaxMode;
    this.minMaxColor = minMaxColor;
    this.displayMode = displayMode;
    this.textMode = textMode;
    this.drawingOption = option;
    this.scaleId = scaleId;
  }

  public void setId(int id) {
    this.id = id;
  }

  public Map<String, String> getProperties() {
    return properties;
  }

  /**
   * Stores the reference instead of copying entries, so later edits to the passed map show up
   * here; passing null makes getProperties return null.
   */
  public void setProperties(Map<String, String> properties) {
    this.properties = properties;
  }

  public DrawingOption getDrawingOption() {
    return drawingOption;
  }

  public void setDrawingOption(DrawingOption drawingOption) {
    this.drawingOption = drawingOption;
  }

  /**
   * Text mode is fixed at construction, because no setter exists for it.
   */
  public TextMode getTextMode() {
    return textMode;
  }
  
  public DisplayMode getDisplayMode() {
    return displayMode;
  }

  public Color getMinMaxColor() {
    return minMaxColor;
  }
  
  public void setMinMaxColor(Color minMaxColor) {
    this.minMaxColor = minMaxColor;
  }

  public void setDisplayMode(DisplayMode displayMode) {
    this.displayMode = displayMode;
  }

  public DrawingMode getDrawingMode() {
    return drawingMode;
  }
  
  public void setDrawingMode(DrawingMode drawingMode) {
    this.drawingMode = drawingMode;
  }
  
  public FilteringMode getFilteringMode() {
    return filteringMode;
  }
  
  public void setFilteringMode(FilteringMode filteringMode) {
    this.filteringMode = filteringMode;
  }
  
  public FillingMode getFillingMode() {
    return fillingMode;
  }
  
  public void setFillingMode(FillingMode fillingMode) {
    this.fillingMode = fillingMode;
  }
  
  public MinMaxMode getMinMaxMode() {
    return minMaxMode;
  }
  
  public void setMinMaxMode(MinMaxMode minMaxMode) {
    this.minMaxMode = minMaxMode;
  }

  public int getScaleId() {
    return scaleId;
  }

  public void setScaleId(int scaleId) {
    this.scaleId = scaleId;
  }
  
  public int getSourceId() {
    return sourceId;
  }

  public Color getColor() {
    return color;
  }

  /**
   * Returns the value given to the constructor or the last setTooltip call.
   */
  public String getToolTip() {
    return tooltip; 
  }

  public String getName() {
    return name;
  }

  public String getUnit() {
    return unit;
  }

  public ChartChannelData.TYPE getType() {
    return type;
  }

  public void setSourceId(int sourceId) {
    this.sourceId = sourceId;
  }

  public int getId() {
    return id;
  }

  public void setColor(Color color) {
    this.color = color;    
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTooltip(String tooltip) {
    this.tooltip = tooltip;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public void setType(TYPE type) {
	  this.type = type;
  }

}
