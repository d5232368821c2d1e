/*
 * Holds the settings of one measurement window: the plots it contains, whether it is activated,
 * where its channel list sits, its name and cursor position, and window-wide drawing, min/max,
 * filtering and vertical auto-scroll settings. Plots are added without duplicates, removed one at
 * a time or replaced as a whole list. The channel list position enum maps stored attribute text to
 * its constant and to a localized label. As with plots, an optional connection name prefixes the
 * window name in its full name.
 */
package com.dradara.measurement.configurationdata;

import com.dradara.measurement.configurationdata.DisplayConfiguration.VerticalAScrollType;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;
import com.dradara.util.KBResourceBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeasurementWindow implements Serializable, IMeasurementElement {

  private String connectionName = "";
  private List<MeasurementPlot> plots;
  /**
   * activated starts false and cursorPosition 0, because the constructor leaves both at their Java
   * defaults.
   */
  private boolean activated;
  private ChannelListPosition channelListPosition;
  private String name;
  private DrawingMode drawingMode;
  private DrawingOption drawingOption;
  private MinMaxMode minMaxMode;
  private FilteringMode filteringMode;
  private VerticalAScrollType verticalAScrollType;
  private long cursorPosition;

  public static enum ChannelListPosition {
    TOP("top"), RIGHT("right");

    private final String attribute;

    private ChannelListPosition(String attribute) {
      this.attribute = attribute;
    }

    public String getAttribute() {
      return attribute;
    }

    /**
     * Uses the attribute as a key into the configuration data resource bundle to get a display
     * label. The stored attribute itself stays the unlocalized value.
     */
    public String getMlsAttribute() {
      return KBResourceBundle.getBundle("com/dradara/measurement/configurationdata/ConfigurationDataBundle")
          .getString(attribute);
    }

    /**
     * Matches the exact attribute text in declaration order and throws IllegalArgumentException
     * for any other value, null included.
     */
    public static ChannelListPosition getById(String attribute) {
      for (ChannelListPosition clp : ChannelListPosition.values()) {
        if (clp.getAttribute().equals(attribute)) {
          return clp;
        }
      }
      throw new IllegalArgumentException("Invalid channel list position: " + attribute);
    }
  }

  /**
   * Stays -1 until setId is called.
   */
  private int id = -1;

  /**
   * The position is taken as given, null included. The name stays null and the plot list starts
   * empty.
   */
  public MeasurementWindow(ChannelListPosition channelListPosition) {
    super();
    this.channelListPosition = channelListPosition;
    this.plots = new ArrayList<MeasurementPlot>();

    this.drawingMode = DrawingMode.LINEAR;
    this.drawingOption = DrawingOption.NONE;
    this.minMaxMode = MinMaxMode.MIN_MAX;
    this.filteringMode = FilteringMode.FILTER;
    this.verticalAScrollType = VerticalAScrollType.ON;
  }

  /**
   * Returns the live list, so edits made by the caller bypass the duplicate check in addPlot.
   */
  public List<MeasurementPlot> getPlots() {
    return plots;
  }

  public void setPlots(List<MeasurementPlot> plots) {
    this.plots = plots;
  }

  /**
   * Skips a plot already in the list. MeasurementPlot does not override equals, so the check
   * compares references, and two separate plots with identical settings are both kept.
   */
  public void addPlot(MeasurementPlot plot) {
    if (!this.plots.contains(plot)) {
      this.plots.add(plot);
    }
  }

  /**
   * Removes the first occurrence by reference and ignores a plot that is absent.
   */
  public void removePlot(MeasurementPlot plot) {
    this.plots.remove(plot);
  }

  public boolean isActivated() {
    return activated;
  }

  public void setActivated(boolean activated) {
    this.activated = activated;
  }

  public ChannelListPosition getChannelListPosition() {
    return channelListPosition;
  }

  public void setChannelListPosition(ChannelListPosition channelListPosition) {
    this.channelListPosition = channelListPosition;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public DrawingOption getDrawingOption() {
    return drawingOption;
  }

  public void setDrawingOption(DrawingOption drawingOption) {
    this.drawingOption = drawingOption;
  }

  public DrawingMode getDrawingMode() {
    return drawingMode;
  }

  public void setDrawingMode(DrawingMode drawingMode) {
    this.drawingMode = drawingMode;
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

  @Override
  public int getId() {
    return id;
  }

  @Override
  public void setId(int id) {
    this.id = id;
  }

  public long getCursorPosition() {
    return cursorPosition;
  }

  public void setCursorPosition(long cursorPosition) {
    this.cursorPosition = cursorPosition;
  }

  public VerticalAScrollType getVerticalAScrollType() {
    return verticalAScrollType;
  }

  public void setVerticalAScrollType(VerticalAScrollType verticalAScrollType) {
    this.verticalAScrollType = verticalAScrollType;
  }

  /**
   * Gives "connection.name" when a connection name is set and the bare window name otherwise, e.g.
   * connection "c" and name "w" give "c.w".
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
