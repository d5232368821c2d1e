/*
 * Holds the settings of one plot in a measurement configuration: its id, the channels it displays,
 * a separate list of channels taken out of it, its plot type, its drawing, filling, min/max and
 * filtering modes, and vertical auto-scroll. Callers either change the live channel list in place
 * through the add and remove methods or swap the whole list. Withdrawn channels go into a toggling
 * list that can later be searched by channel id. The optional connection name, empty by default,
 * prefixes the plot name in the full name.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeasurementPlot implements Serializable, IMeasurementElement {

  /**
   * Each constant carries the attribute string used to store it, and getById maps that string back
   * to the constant.
   */
  public static enum PlotType {
    ANALOG("analog"), LOGICAL("logical"), UNDEFINED("undefined");

    private final String attribute;

    private PlotType(String attribute) {
      this.attribute = attribute;
    }

    public String getAttribute() {
      return attribute;
    }

    /**
     * Scans the constants in declaration order and returns the one whose attribute equals the
     * argument exactly, case included. An unknown value or null falls through to the
     * IllegalArgumentException, so callers reading stored text must expect it.
     */
    public static PlotType getById(String attribute) {
      for (PlotType pt : PlotType.values()) {
        if (pt.getAttribute().equals(attribute)) {
          return pt;
        }
      }
      throw new IllegalArgumentException("Invalid plot type: " + attribute);
    }
  }

  private int id;
  private List<DisplayedChannel> displayedChannels;
  /**
   * Kept apart from displayedChannels: replacing or editing the displayed list never touches it.
   */
  private List<DisplayedChannel> removedDisplayedChannels = new ArrayList<DisplayedChannel>();
  private String name;
  private PlotType plotType;

  private DrawingMode drawingMode;
  private DrawingOption drawingOption;
  private FillingMode fillingMode;
  private MinMaxMode minMaxMode;
  private FilteringMode filteringMode;

  private Boolean verticalAutoScrollEnabled;
  private String connectionName = "";


  /**
   * The name stays null and the connection name empty until they are set, so getFullName on a
   * fresh plot takes the empty-connection branch and returns null.
   */
  public MeasurementPlot() {
    super();
    this.id = -1;
    this.displayedChannels = new ArrayList<>();
    this.plotType = PlotType.UNDEFINED;

    this.drawingMode = DrawingMode.LINEAR;
    this.drawingOption = DrawingOption.NONE;
    this.fillingMode = FillingMode.NORMAL;
    this.minMaxMode = MinMaxMode.MIN_MAX;
    this.filteringMode = FilteringMode.FILTER;
    this.verticalAutoScrollEnabled = true;
  }

  /**
   * Returns the live list, not a copy, so changes a caller makes show up in the plot.
   */
  public List<DisplayedChannel> getDisplayedChannels() {
    return displayedChannels;
  }

  /**
   * Replaces the list reference, so later add and remove calls work on the list passed here. The
   * removed-channel list is left as it was.
   */
  public void setDisplayedChannels(List<DisplayedChannel> displayedChannels) {
    this.displayedChannels = displayedChannels;
  }

  public void addDisplayedChannel(DisplayedChannel displayedChannel) {
    this.displayedChannels.add(displayedChannel);
  }

  /**
   * Inserts before the element at position and shifts later ones back. The position must be
   * between 0 and the current size, as List.add(int, E) requires.
   */
  public void addDisplayedChannel(int position, DisplayedChannel displayedChannel) {
    this.displayedChannels.add(position, displayedChannel);
  }

  /**
   * Removes only the first element equal to the argument and does nothing if none matches.
   */
  public void removeDisplayedChannel(DisplayedChannel displayedChannel) {
    this.displayedChannels.remove(displayedChannel);
  }

  /**
   * Toggles membership: a channel not yet recorded is added, and recording an equal channel again
   * takes it out. Two calls in a row therefore leave the list unchanged.
   */
  public void addRemovedDisplayedChannel(DisplayedChannel displayedChannel) {
    if (removedDisplayedChannels.contains(displayedChannel)) {
      removedDisplayedChannels.remove(displayedChannel);
    } else {
      removedDisplayedChannels.add(displayedChannel);
    }
  }

  /**
   * Returns the first recorded channel whose displayable channel has the given id, or null when
   * none does. Each entry checked before a match must have a non-null displayable channel, or the
   * call throws NullPointerException.
   */
  public DisplayedChannel getRemovedDisplayedChannel(int id) {
    DisplayedChannel displayedCh = null;
    for (DisplayedChannel displayedChannel : removedDisplayedChannels) {
      if (displayedChannel.getDisplayableChannel().getId() == id) {
        return displayedChannel;
      }
    }
    return displayedCh;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public PlotType getType() {
    return plotType;
  }

  public void setType(PlotType plotType) {
    this.plotType = plotType;
  }

  public DrawingMode getDrawingMode() {
    return drawingMode;
  }

  public void setDrawingMode(DrawingMode drawingMode) {
    this.drawingMode = drawingMode;
  }

  public DrawingOption getDrawingOption() {
    return drawingOption;
  }

  public void setDrawingOption(DrawingOption drawingOption) {
    this.drawingOption = drawingOption;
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

  public FilteringMode getFilteringMode() {
    return filteringMode;
  }

  public void setFilteringMode(FilteringMode filteringMode) {
    this.filteringMode = filteringMode;
  }

  public Boolean isVerticalAutoScrollEnabled() {
    return verticalAutoScrollEnabled;
  }

  /**
   * A null argument becomes true, so this setter never stores null and auto-scroll falls back to
   * on.
   */
  public void setVerticalAutoScrollEnabled(Boolean verticalScrollEnabled) {
    if (verticalScrollEnabled == null) {
      verticalScrollEnabled = true;
    }

    this.verticalAutoScrollEnabled = verticalScrollEnabled;
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }

  /**
   * Joins connection and plot name with a dot when a connection name is set, e.g. connection
   * "rig1" and name "temp" give "rig1.temp". With the default empty connection name it returns the
   * bare name.
   */
  public String getFullName() {
    if (!getConnectionName().isEmpty())
      return getConnectionName() + "." + getName();
    else
      return getName();
  }

  public void setConnectionName(String connectionName) {
    this.connectionName = connectionName;
  }

  public String getConnectionName() {
    return connectionName;
  }

}
