package com.dradara.measurement.ui.mcp.tabs.display;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for main display table under currently selected plot. This main
 * display table is providing display options per channel (displayed) and
 * selection of measured channels for currently selected plot.
 */
public class PlotPropertiesTableModel
		extends
		AbstractTableModel {

	
	/**
	 * The displayed channels of this plot are fetched from the mediator on every call and never
	 * cached here.
	 */
	private MeasurementPlot mPlot;
	/**
	 * These rows come after all displayed channels. setMeasuredChannels keeps the caller's list
	 * itself, so a removal here also changes that list.
	 */
	private List<IDisplayableChannel> measuredChannels = new ArrayList<IDisplayableChannel>();

	/** Reference to mediator between model and view */
	private IPlotUsedInterface mediator;

	/** The number of columns is mainTable. */
	public static final int NUM_OF_COLUMNS = 13;

	/** Titles of columns of main table. */
	public String[] COLUMNS = {
			"", //$NON-NLS-1$
			"", //$NON-NLS-1$
			"", //$NON-NLS-1$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Name"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Display_mode"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Drawing_mode"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Drawing_option"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Filling"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("MinMax_mode"), //$NON-NLS-1$ //$NON-NLS-2$
			"", //$NON-NLS-1$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Filtering"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Text_mode"), //$NON-NLS-1$ //$NON-NLS-2$
			KBResourceBundle.getBundle("com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle").getString("Scales") }; //$NON-NLS-1$ //$NON-NLS-2$

	/** The index of order column in the table */
	public static final int ORDER_COLUMN = 0;

	/** The index of active column in the table */
	public static final int ACTIVATE_COLUMN = 1;

	/** The index of color column in the table */
	public static final int COLOR_COLUMN = 2;

	/** The index of name column in the table */
	public static final int NAME_COLUMN = 3;

	/** The index of display mode column in the table */
	public static final int DISPLAY_COLUMN = 4;

	/** The index of drawing mode column in the table */
	public static final int DRAWING_COLUMN = 5;

	/** The index of drawing option column in the table */
	public static final int DRAWING_OPTION_COLUMN = 6;

	/** The index of filling mode column in the table */
	public static final int FILLING_COLUMN = 7;

	/** The index of min/max mode column in the table */
	public static final int MIN_MAX_COLUMN = 8;

	/**
	 * This is the index of the min/max color column, whose title is empty.
	 */
	public static final int MIN_MAX_COLOR_COLUMN = 9;

	/** The index of filtering mode column in the table */
	public static final int FILTERING_COLUMN = 10;

	/** The index of text mode column in the table */
	public static final int TEXT_COLUMN = 11;

	/**
	 * This is the index of the scales column, the last one. NUM_OF_COLUMNS (13) must match the
	 * length of COLUMNS, because getColumnName indexes it directly.
	 */
	public static final int SCALES = 12;

	/** The default row height */
	public static final int ICON_ROW_HEIGHT = 21;

	/**
	 * Creates new table model for specified measurement plot.
	 * 
	 * @param mPlot
	 *            Measurement plot whose displayed channels are shown
	 * @param type
	 *            Type of the plot
	 * @param mediator
	 *            Reference to mediator between model and view
	 */
	public PlotPropertiesTableModel(
			MeasurementPlot mPlot,
			MeasurementPlot.PlotType type,
			IPlotUsedInterface mediator) {
		this.mPlot = mPlot;
		this.mediator = mediator;
	}

	

	

	public void setMeasuredChannels(List<IDisplayableChannel> measuredChannels) {
		this.measuredChannels = measuredChannels;
	}
	

	public void removeMeasuredChannels(IDisplayableChannel measuredChannel) {
		this.measuredChannels.remove(measuredChannel);
	}
	

	@Override
	public int getRowCount() {
		// Displayed channels come first, then measured channels. For example, 3 displayed and 2
		// measured channels give 5 rows, and rows 3 and 4 map to measuredChannels 0 and 1.
		return getDisplayedChannels().size() + measuredChannels.size();
	}

	@Override
	public int getColumnCount() {
		return NUM_OF_COLUMNS;
	}

	@Override
	public Object getValueAt(
			int rowIndex,
			int columnIndex) {
		// The column is ignored: every cell of a row returns the channel object, and each renderer
		// or editor reads its own property from it. A row at or beyond getRowCount throws
		// IndexOutOfBoundsException.
		if (getDisplayedChannels().size() > rowIndex) {
			return getDisplayedChannels().get(rowIndex);
		} else {
			return measuredChannels.get(rowIndex - getDisplayedChannels().size());
		}
	}
	
	public boolean isDisplayedChannel(int rowIndex) {
		// Any column index gives the same result here, because getValueAt ignores it.
		return getValueAt(rowIndex, rowIndex) instanceof DisplayedChannel;
	}

	@Override
	public void setValueAt(
			Object aValue,
			int rowIndex,
			int columnIndex) {
		// On a displayed row, each column reaches its mediator setter only when the value has that
		// column's type. Any other pairing is ignored.
		if (isDisplayedChannel(rowIndex)) {
			DisplayedChannel dispChannel = (DisplayedChannel) getValueAt(
					rowIndex,
					columnIndex);
			// Unchecking the active cell removes the channel from the plot. Checking it on a
			// displayed row does nothing.
			if (columnIndex == ACTIVATE_COLUMN
					&& aValue instanceof Boolean && !((Boolean) aValue)) {
				mediator.pp_removeDisplayedChannelFromPlot(dispChannel);
			} else if (columnIndex == DISPLAY_COLUMN
					&& aValue instanceof DisplayedChannel.DisplayMode) {
				mediator.pp_setDisplayMode(dispChannel, (DisplayedChannel.DisplayMode) aValue);
			} else if (columnIndex == DRAWING_COLUMN
					&& aValue instanceof DisplayedChannel.DrawingMode) {
				mediator.pp_setDrawingMode(dispChannel, (DisplayedChannel.DrawingMode) aValue);
			} else if (columnIndex == DRAWING_OPTION_COLUMN
					&& aValue instanceof DisplayedChannel.DrawingOption) {
				mediator.pp_setDrawingOption(dispChannel, (DisplayedChannel.DrawingOption) aValue);
			} else if (columnIndex == FILLING_COLUMN
					&& aValue instanceof Boolean) {
				// The filling and min/max columns carry Boolean values, not the mode enums.
				mediator.pp_setFillingMode(dispChannel, (Boolean) aValue);
			} else if (columnIndex == MIN_MAX_COLUMN
					&& aValue instanceof Boolean) {
				mediator.pp_setMinMaxMode(dispChannel, (Boolean) aValue);
			} else if (columnIndex == FILTERING_COLUMN
					&& aValue instanceof DisplayedChannel.FilteringMode) {
				mediator.pp_setFilteringMode(dispChannel, (DisplayedChannel.FilteringMode) aValue);
			} else if (columnIndex == TEXT_COLUMN
					&& aValue instanceof DisplayedChannel.TextMode) {
				mediator.pp_setTextMode(dispChannel, (DisplayedChannel.TextMode) aValue);
			} else if (columnIndex == SCALES
					&& aValue instanceof DisplayedChannel.VerticalScale) {
				// The scale is passed on by its index, not as the VerticalScale object.
				mediator.pp_setScaleIndex(dispChannel, ((DisplayedChannel.VerticalScale) aValue).getIndex());
			}

		} else {
			// A measured row reacts only to its active cell being checked.
			IDisplayableChannel measuredChannel = (IDisplayableChannel) getValueAt(
					rowIndex,
					columnIndex);
			if (columnIndex == ACTIVATE_COLUMN
					&& aValue instanceof Boolean && ((Boolean) aValue)) {
				// The channel is taken out of the measured list before the mediator adds it.
				// Without this, it would be counted both as a displayed and as a measured row.
				removeMeasuredChannels(measuredChannel);
				mediator.pp_addMeasuredChannelToPlot(measuredChannel);
				mediator.refreshCurrentPlotTable();
				
			}
		}
	}

	@Override
	public String getColumnName(
			int column) {
		// column must be between 0 and 12.
		return COLUMNS[column];
	}

	/**
	 * Returns displayed channel with specified index.
	 * 
	 * @param index
	 *            Index of requested displayed channel 0, 1, 2...
	 * @return Displayed channel with specified index
	 */
	public DisplayedChannel getDisplayedChannel(int index) {
		// index counts displayed channels only, so it is a model index below
		// getDisplayedChannels().size(), not any table row.
		return getDisplayedChannels().get(index);
	}

	/**
	 * Gets list of displayed channels for currently selected measurement
	 * plot.
	 * 
	 * @return List of currently displayed channels for currently selected
	 *         measurement plot
	 */
	public List<DisplayedChannel> getDisplayedChannels() {
		return mediator
				.getDisplayedChannels(mPlot);
	}


	public void setChannelSelectionMode(
			ChannelVisibilityMode chSelectionMode)
	{
	}

	public ChannelVisibilityMode getChannelSelectionMode(
			List<IDisplayableChannel> allMeasuredChannels)
	{
		// An empty measured list always gives SELECT_ALL, even when no channel is displayed. No
		// displayed channels gives DESELECT_ALL. Everything else gives DIFFERENT.
		if (allMeasuredChannels.isEmpty())
		{
			return ChannelVisibilityMode.SELECT_ALL;
		}
		else if (getDisplayedChannels().isEmpty()
				&& !allMeasuredChannels.isEmpty())
		{
			return ChannelVisibilityMode.DESELECT_ALL;
		}
		else
		{
			return ChannelVisibilityMode.DIFFERENT;
		}

	}
}
