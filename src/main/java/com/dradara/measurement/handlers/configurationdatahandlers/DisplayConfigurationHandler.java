package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayConfiguration.VerticalAScrollType;
import com.dradara.measurement.configurationdata.DisplayConfiguration.WindowMode;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.DrawingOption;
import com.dradara.measurement.configurationdata.DisplayedChannel.FillingMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.FilteringMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.MinMaxMode;
import com.dradara.measurement.configurationdata.DisplayedChannel.TextMode;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasuredChannelWrapper;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions.AutoDisplayMode;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementPlot.PlotType;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.MeasurementWindow.ChannelListPosition;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.ChartDataContainer;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Display configuration related operations.
 *
 */
public class DisplayConfigurationHandler {
	
	/**
	 * Caps the plots per window. Plot search returns null for a full window, which makes callers
	 * move on to another window. It also bounds changePlotIndex.
	 */
	private final int MAX_NUMBER_OF_PLOTS = 4;

	protected final String WINDOW_NAME = "Window ";

	private final String PLOT_NAME = "Plot ";

	protected final static ChannelListPosition DEFAULT_CHANNEL_LIST_POSITION = ChannelListPosition.TOP;

	/**
	 * Palette order is the order of assignment: getLeastRecentlyUsedColorIndex picks the lowest
	 * index among the least-used colors. The list is static and shared by all handlers.
	 */
	private final static List<Color> colors = new ArrayList<>();

	static {
		colors.add(new Color(102, 51, 51)); // red
		colors.add(new Color(0, 153, 51)); // green1
		colors.add(new Color(255, 51, 0)); // red2
		colors.add(new Color(204, 153, 0)); // yellow
		colors.add(new Color(153, 0, 255)); // purple
		colors.add(new Color(51, 204, 204)); // light blue
		colors.add(new Color(153, 51, 0)); // brown
		colors.add(new Color(153, 153, 153)); // grey
		colors.add(new Color(255, 204, 0)); // yellow2
		colors.add(new Color(204, 0, 204)); // purple2
		colors.add(new Color(0, 102, 255)); // blue
		colors.add(new Color(153, 204, 0)); // green light
		colors.add(new Color(204, 102, 102)); // salmon
		colors.add(new Color(255, 51, 153)); // pink
		colors.add(new Color(0, 0, 204)); // dark blue
		colors.add(new Color(204, 204, 204)); // silver
	}

	/**
	 * Retrieve list of displayed channels belonging to a measured/expression channel
	 * in all windows of the configuration data.
	 * 
	 * @param mcd measured measurement configuration data object
	 * @param dc the measured/expression channel
	 * @return List of displayed channel belonging to a channel in all windows of
	 *         the measurement configuration data
	 */
	public List<DisplayedChannel> findDisplayedChannels(MeasurementConfigurationData mcd, IDisplayableChannel dc) {
		List<DisplayedChannel> result = new ArrayList<>();

		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
		for (MeasurementWindow window : dispConf.getWindows()) {
			result.addAll(findDisplayedChannels(mcd, window, dc));
		}

		return result;
	}
	

	/**
	 * Retrieve list of displayed channels belonging to a measured/expression channel
	 * in a specific window.
	 * 
	 * @param mcd measured measurement configuration data object
	 * @param mw the window to be searched through
	 * @param dc the measured/expression channel
	 * @return List of displayed channel belonging to a given measured or expression
	 *         channel in the given window
	 */
	public List<DisplayedChannel> findDisplayedChannels(MeasurementConfigurationData mcd, MeasurementWindow mw, IDisplayableChannel dc) {
		// dc must be a MeasuredChannelWrapper, or this cast throws. Displayed channels that do not
		// wrap a measured channel are skipped. The match is by reference to the wrapped
		// MeasuredChannel, not by wrapper.
		MeasuredChannel mc = ((MeasuredChannelWrapper)dc).getMeasuredChannel();
		List<DisplayedChannel> result = new ArrayList<>();
		for (MeasurementPlot plot : mw.getPlots()) {
			for (DisplayedChannel dch : plot.getDisplayedChannels()) {
				if (dch.getDisplayableChannel() instanceof MeasuredChannelWrapper) {
					if (((MeasuredChannelWrapper) dch.getDisplayableChannel()).getMeasuredChannel() == mc) {
						result.add(dch);
					}
				}
			}
		}
		return result;
	}
	

	/**
	 * Places a measured channel to the first applicable plot in the configuration.
	 * 
	 * @param mcd a measured MeasurementConfigurationData object
	 * @param mc the measured channel to place
	 * @return The DisplayedChannel added to the configuration
	 */
	public DisplayedChannel addChannelToDisplay(MeasurementConfigurationData mcd, MeasuredChannel mc) {
		return addChannelToDisplay(mcd, mc, isLogical(mc.getChannel()));
	}


	/**
	 * Places a measured channel to the first applicable plot in the configuration.
	 * 
	 * @param mcd a measured MeasurementConfigurationData object
	 * @param mc the measured channel to place
	 * @param isLogical set if this channel should be placed on a logical plot
	 * @return The DisplayedChannel added to the configuration
	 */
	protected DisplayedChannel addChannelToDisplay(MeasurementConfigurationData mcd, MeasuredChannel mc, boolean isLogical) {
		// Returns null when there is no display configuration. The displayed channel is registered
		// even when no plot is found, for example in mode NONE. It is then returned without being
		// in any plot.
		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
		MeasuredChannelWrapper mcw = new MeasuredChannelWrapper(mc);
		DisplayedChannel dispChannel = null;
		if (dispConf != null) {
			MeasurementPlot plot = null;
			IDSChannel ch = mc.getChannel();	
			boolean newChannel = true;
			dispChannel = new DisplayedChannel(mcw, isLogical, getTextMode(ch));
			mcd.registerMeasurementElement(dispChannel);

			plot = findAutoDisplayPlot(mcd, dispConf, dispChannel, isLogical, mc);
			if (plot != null) {
				addDisplayedChannelToPlot(dispChannel, plot, newChannel);
				updateConnectionNames(mcd);
			}
		}
		return dispChannel;
	}
	
	protected MeasurementPlot findAutoDisplayPlot(MeasurementConfigurationData mcd, DisplayConfiguration dispConf, DisplayedChannel dispChannel,
			boolean isLogical, MeasuredChannel mc) {
		MeasurementPlot plot = null;
		switch (mcd.getOptions().getAutoDisplayMode()) {
		case ADD_TO_FIRST:
			plot = getPlotAddToFirst(mcd, dispConf, dispChannel, isLogical);
			break;
		case SEPARATED_WINDOWS:
			plot = getPlotSeparatedWindows(mcd, dispConf, dispChannel, isLogical, mc);
			break;
		case SEPARATED_PLOTS:
			plot = getPlotSeparatedPlots(mcd, dispConf, dispChannel, isLogical, mc);
			break;
		// NONE yields no plot, so callers leave the new displayed channel unplaced.
		case NONE:
			break;
		default:
			break;
		}
		
		return plot;
	}
	
	/**
	 * Gets a Measurement Window in the Measurement configuration based on its ID
	 * 
	 * @param mcd the measured measurement configuration data
	 * @param mwId the number ID of the required window
	 * @return the Measurement Window with the given ID
	 */
	public MeasurementWindow getMeasurementWindow(MeasurementConfigurationData mcd, int mwId) {
		// Returns the first window with the id, or null if there is none or no display
		// configuration.
		MeasurementWindow mw = null;
		if (mcd.getDisplayConfiguration() != null) {
			for (MeasurementWindow w : mcd.getDisplayConfiguration().getWindows()) {
				if (mwId == w.getId()) {
					mw = w;
					break;
				}
			}
		}
		return mw;
	}
	
	/**
	 * Gets the Measurement Window in the Measurement configuration according to plotId
	 * 
	 * @param mcd the measured measurement configuration data
	 * @param plotId the number ID of the required plot
	 * @return the Measurement Window in which the Plot is located
	 */
	public MeasurementWindow getMeasurementWindowAccordingToPlot(MeasurementConfigurationData mcd, int plotId) {
		if (mcd.getDisplayConfiguration() != null) {
			for (MeasurementWindow w : mcd.getDisplayConfiguration().getWindows()) {
				for (MeasurementPlot mp : w.getPlots()) {
					if (mp.getId() == plotId) {
						return w;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets the Measurement Plot in the Measurement configuration based on its ID
	 * 
	 * @param mcd the measured measurement configuration data
	 * @param plotId the number ID of the required plot
	 * @return the Measurement Plot
	 */
	public MeasurementPlot getMeasurementPlot(MeasurementConfigurationData mcd, int plotId) {
		if (mcd.getDisplayConfiguration() != null) {
			for (MeasurementWindow w : mcd.getDisplayConfiguration().getWindows()) {
				for (MeasurementPlot mp : w.getPlots()) {
					if (mp.getId() == plotId) {
						return mp;
					}
				}
			}
		}
		return null;
	}

	
	/**
	 * Search order is the default plot if its type fits, then any fitting plot in the default
	 * plot's window, then the windows from first to last, appending new windows as needed. An
	 * UNDEFINED default plot passes the type check and takes the channel's type.
	 */
	private MeasurementPlot getPlotAddToFirst(MeasurementConfigurationData mcd, DisplayConfiguration dispConf, DisplayedChannel dispChannel,
			boolean isLogical) {
		MeasurementPlot plot = mcd.getDisplayConfiguration().getDefaultPlot();
		if (plot != null && (isLogical && plot.getType() == PlotType.ANALOG 
				|| !isLogical && plot.getType() == PlotType.LOGICAL)) {
			plot = null;
		}
		if (plot != null && plot.getType() == PlotType.UNDEFINED) {
			plot.setType(isLogical ? PlotType.LOGICAL : PlotType.ANALOG);
			if (isLogical) {
				plot.setDrawingMode(DrawingMode.HOLD);
			}
		}
		if (plot == null) {
			MeasurementWindow window = findWindow(dispConf, mcd.getDisplayConfiguration().getDefaultPlot());
			if (window != null) {
				plot = getPlotWithSameType(window, dispChannel.isLogical(), mcd);
			}
		}
		// The loop always ends: once i passes the last window, getWindow appends a new window
		// whose single plot is UNDEFINED and therefore accepted by getPlotWithSameType.
		if (plot == null) {
			int i = 0;
			while (plot == null) {
				// walk through the windows in order; a new window is created
				// once the index passes the last existing one
				MeasurementWindow window = getWindow(dispConf, i, mcd);
				plot = getPlotWithSameType(window, dispChannel.isLogical(), mcd);
				i++;
			}
		}
		return plot;
	}

	/**
	 * Picks the first window that is a single empty plot, or a plot of matching type whose
	 * channels all share mc's connection id. A same-connection plot of the other type instead
	 * selects its window, if that window has fewer than MAX_NUMBER_OF_PLOTS plots. If nothing
	 * matches, a new window is appended.
	 */
	private MeasurementPlot getPlotSeparatedWindows(MeasurementConfigurationData mcd, DisplayConfiguration dispConf,
			DisplayedChannel dispChannel, boolean isLogical, MeasuredChannel mc) {
		MeasurementWindow window = null;
		MeasurementPlot plot = null;
		for (MeasurementWindow w : dispConf.getWindows()) {
			for (MeasurementPlot mp : w.getPlots()) {
				// The empty single plot is retyped here at once, before the caller adds the
				// channel.
				if ((mp.getDisplayedChannels().isEmpty()) && (w.getPlots().size() == 1)) {
					window = w;
					plot = mp;
					mp.setType(isLogical ? PlotType.LOGICAL : PlotType.ANALOG);
				} else if (!mp.getDisplayedChannels().isEmpty()){
					boolean correctPlot = true;
					for (DisplayedChannel dCh : mp.getDisplayedChannels()) {
						// Every displayed channel in the configuration must wrap a
						// MeasuredChannel, or this cast throws.
						MeasuredChannel mch = ((MeasuredChannelWrapper) dCh.getDisplayableChannel()).getMeasuredChannel();
						if (mch.getConnection().getId() != mc.getConnection().getId()) {
							correctPlot = false;
							break;
						}
					}
					if ((correctPlot && (mp.getType() == PlotType.ANALOG && !isLogical
							|| mp.getType() == PlotType.LOGICAL && isLogical))) {
						plot = mp;
					} else if (correctPlot && (w.getPlots().size() < MAX_NUMBER_OF_PLOTS)) {
						window = w;
					}
				}
				if (window != null || plot != null) {
					break;
				}
			}
			// When a plot was found, window is set to the window that holds it, so no new window
			// is created below.
			if (window != null || plot != null) {
				if (plot != null) {
					window = w;
				}
				break;
			}
		}
		if (window == null) {
			window = addWindow(dispConf, DEFAULT_CHANNEL_LIST_POSITION, mcd);
			mcd.registerMeasurementElement(window);
		}
		if (plot == null) {
			plot = getPlotWithSameType(window, dispChannel.isLogical(), mcd);
		}
		return plot;
	}

	/**
	 * getPlotWithSameTypeAndConnection appends a plot to any window with room, so in practice the
	 * first window with fewer than MAX_NUMBER_OF_PLOTS plots is used. A new window is added only
	 * when every window is full and none fits.
	 */
	protected MeasurementPlot getPlotSeparatedPlots(MeasurementConfigurationData mcd, DisplayConfiguration dispConf,
			DisplayedChannel dispChannel, boolean isLogical, MeasuredChannel mc) {
		MeasurementWindow window = null;
		MeasurementPlot plot = null;
		for (MeasurementWindow w : dispConf.getWindows()) {
			plot = getPlotWithSameTypeAndConnection(w, dispChannel.isLogical(), mcd, mc.getConnection().getId());
			if (plot != null) {
				window = w;
				break;
			}
		}
		if (plot == null) {
			if (window == null) {
				window = addWindow(dispConf, DEFAULT_CHANNEL_LIST_POSITION, mcd);
			}
			mcd.registerMeasurementElement(window);
			plot = getPlotWithSameTypeAndConnection(window, dispChannel.isLogical(), mcd, mc.getConnection().getId());
			// Reached when even the new window's plot does not fit. A fresh window has one empty
			// plot, which always fits, so this covers only a window that was already present.
			if (plot == null && window.getPlots().size() < MAX_NUMBER_OF_PLOTS) {
				plot = addNewPlot(window, isLogical ? PlotType.LOGICAL : PlotType.ANALOG);
				mcd.registerMeasurementElement(plot);
			}
		}
		setConnectionNames(mcd, window, plot);
		return plot;
	}

	/**
	 * Only type 2 counts as logical; this decides plot type and drawing mode HOLD.
	 */
	public boolean isLogical(IDSChannel ch) {
		// channel type 2 is displayed on logical plots
		return (ch.getChannelType() == 2); 
	}
	
	protected TextMode getTextMode(IDSChannel ch) {
		TextMode textMode; 
		// Type 2 gives TRUE_FALSE, 1 FIXPOINT, 3 UNDEFINED, and 0 or any other code DECIMAL.
		switch (ch.getChannelType()) {
			case 2:
				textMode = TextMode.TRUE_FALSE;
				break;
			case 1:
				textMode = TextMode.FIXPOINT;
				break;
			case 3:
				textMode = TextMode.UNDEFINED;
				break;
			case 0:
				textMode = TextMode.DECIMAL;
				break;
			default:
				textMode = TextMode.DECIMAL;
		}
		
		return textMode;
	}
	

	/**
	 * Removes an IDS channel from the display. This involves cleaning up the object
	 * graph
	 * 
	 * @param mcd a measured MeasurementConfigurationData object
	 * @param mc the measured object to remove
	 */
	public void removeChannelFromDisplay(MeasurementConfigurationData mcd, MeasuredChannel mc) {
		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
		if (dispConf != null) {
			// If a configuration was loaded before
			List<MeasurementWindow> windowToBeDeleted = new ArrayList<>();
			for (MeasurementWindow window : dispConf.getWindows()) {
				List<MeasurementPlot> plotToBeDeleted = new ArrayList<>();
				for (MeasurementPlot plot : window.getPlots()) {
					List<DisplayedChannel> toRemove = new ArrayList<>();
					for (DisplayedChannel dc : plot.getDisplayedChannels()) {
						// remove every DisplayedChannel if it refers to the removed channel
						if (mc == ((MeasuredChannelWrapper) dc.getDisplayableChannel()).getMeasuredChannel()) {
							toRemove.add(dc);
						}
					}
					for (DisplayedChannel dc : toRemove) {
						plot.removeDisplayedChannel(dc);
						mcd.removeElement(dc);
						updateOrderAfterChannelRemoved(plot, dc.getOrder());
					}
					
					if (plot.getDisplayedChannels().isEmpty()) {
						// Empty plots are deleted only in an auto-display mode and only while the
						// window keeps another plot. Otherwise they are reset to UNDEFINED so they
						// can take either type.
						if (mcd.getOptions().getAutoDisplayMode() != AutoDisplayMode.NONE && window.getPlots().size() > 1) {
							plotToBeDeleted.add(plot);
						} else {
							plot.setType(PlotType.UNDEFINED);
						}
					}
				}
				
				if (!plotToBeDeleted.isEmpty()) {
					Collections.reverse(plotToBeDeleted);
					for (MeasurementPlot p : plotToBeDeleted) {
						// Re-checked for each plot so that every window keeps at least one plot.
						if (window.getPlots().size() > 1) {
							window.removePlot(p);
							updateDefaultPlot(mcd, window, p);
						} else {
							p.setType(PlotType.UNDEFINED);
						}
					}
				}
				
				// Checked after plot deletion. A window counts as empty when it is left with one
				// plot that has no channels. The last remaining window is never deleted.
				if (mcd.getOptions().getAutoDisplayMode() != AutoDisplayMode.NONE
						&& window.getPlots().size() == 1 && window.getPlots().get(0).getDisplayedChannels().isEmpty()
						&& dispConf.getWindows().size() > 1) {
						windowToBeDeleted.add(window);
				}
			}
			if (!windowToBeDeleted.isEmpty()) {
				Collections.reverse(windowToBeDeleted);
				for (MeasurementWindow w : windowToBeDeleted) {
					// Re-checked for each window so the configuration always keeps at least one
					// window.
					if (dispConf.getWindows().size() > 1) {
						dispConf.removeWindow(w);
						if (w.getPlots().contains(dispConf.getDefaultPlot())) {
							updateDefaultPlot(mcd, dispConf.getWindows().get(0), dispConf.getDefaultPlot());
						}
					}
				}
			}
		}

		// Runs even without a display configuration; updateConnectionNames does nothing in that
		// case.
		updateConnectionNames(mcd);
	}
	

	/**
	 * Retrieve list of displayed channels belonging to a measured/expression channel
	 * in all windows of the configuration data and updates all displayed channels
	 * for new channel type (if changed)
	 * 
	 * @param mcd      MeasurementConfigurationData
	 * @param mc       measured IDS channel
	 * @param oldType the former type of the channel (as a code)
	 */
	public void applyChannelChangeType(MeasurementConfigurationData mcd, IDSChannel mc, int oldType) {
		List<DisplayedChannel> result = new ArrayList<>();
		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();

		// Windows, plots and channels are iterated over copies, because removing and re-adding the
		// channel changes the live lists during the loop.
		List<MeasurementWindow> clonedWindows = new ArrayList<>();
		clonedWindows.addAll(dispConf.getWindows());
		for (MeasurementWindow window : clonedWindows) {
			List<MeasurementPlot> clonedPlots = new ArrayList<>();
			clonedPlots.addAll(window.getPlots());

			for (MeasurementPlot plot : clonedPlots) {
				List<DisplayedChannel> clonedDisplayedChannel = new ArrayList<>();
				clonedDisplayedChannel.addAll(plot.getDisplayedChannels());
				for (DisplayedChannel dch : clonedDisplayedChannel) {
					IDisplayableChannel disp = dch.getDisplayableChannel();
					if (disp.getChannel() == mc) {

						// A change to or from type 2 changes whether the channel is logical, so it
						// is moved through auto-display. Any other change only updates the text
						// mode. A channel that stays type 2 is still moved.
						if (oldType == 2 || mc.getChannelType() == 2) {
							// removing the channel from view
							// and adding it again
							removeDisplayedChannelFromPlot(mcd, dch, plot, window);
							if (mcd.getOptions().getAutoDisplayMode() != AutoDisplayMode.NONE
									&& plot.getDisplayedChannels().isEmpty() && window.getPlots().size() > 1) {
								window.removePlot(plot);
								updateDefaultPlot(mcd, window, plot);
							}
							// The channel is placed again from its new type, through the current
							// auto-display mode. With mode NONE it ends up in no plot.
							addChannelToDisplay(mcd, ((MeasuredChannelWrapper)dch.getDisplayableChannel()).getMeasuredChannel());
						} else if (mc.getChannelType() == 0) {
							dch.setTextMode(TextMode.DECIMAL);
						} else if (mc.getChannelType() == 3) {
							dch.setTextMode(TextMode.UNDEFINED);
						} else {
							dch.setTextMode(TextMode.FIXPOINT);
						}
						
						result.add(dch);
					}
				}
			}
		}
	}
	
	/**
	 * Checks if it is necessary to update the default plot
	 * @param mcd the measured measurement configuration data
	 * @param window the selected window to set the default plot
	 * @param plot the plot to check
	 */
	public void updateDefaultPlot(MeasurementConfigurationData mcd, MeasurementWindow window, MeasurementPlot plot) {
		// Must be called after the plot was removed from the window, so the new default, the
		// window's last plot, is never the removed one. With no plots left, the default stays
		// unchanged.
		if ((plot == mcd.getDisplayConfiguration().getDefaultPlot()) && !window.getPlots().isEmpty()) {
			mcd.getDisplayConfiguration().setDefaultPlot(window.getPlots().get(window.getPlots().size() - 1));
		}
	}

	/**
	 * Create a displayed channel with a given IDisplayable and add it to the plot
	 * 
	 * @param mcd    MeasuredConfigurationData
	 * @param dcCh   the IDisplayableChannel to add
	 * @param plot   the plot where to add the channel
	 * @param window the window to set the plot connection name
	 * @return the DisplayedChannel created
	 */
	public DisplayedChannel addDisplayabelChannelToPlot(MeasurementConfigurationData mcd, IDisplayableChannel dcCh, MeasurementPlot plot, MeasurementWindow window) {
		DisplayedChannel dispChannel = null;
		boolean newChannel = true;
		// The settings of a channel removed earlier are reused: first from this plot's removed
		// list, then from any plot in the window. The match is by displayable id.
		dispChannel = plot.getRemovedDisplayedChannel(dcCh.getId());
		if (dispChannel == null) {
			for (MeasurementPlot mp : window.getPlots()) {
				dispChannel = mp.getRemovedDisplayedChannel(dcCh.getId());
				if (dispChannel != null) {
					break;
				}
			}
		}
		if (dispChannel != null) {
			// The copy is a new object with order 0. addDisplayedChannelToPlot then overwrites the
			// order with the next position.
			dispChannel = new DisplayedChannel(0, dispChannel.getDisplayableChannel(), dispChannel.getColor(), 
					dispChannel.isLogical(), dispChannel.getDisplayMode(), dispChannel.getTextMode(),
					dispChannel.getDrawingMode(),dispChannel.getFilteringMode(), dispChannel.getFillingMode(), 
					dispChannel.getMinMaxMode(), dispChannel.getMinMaxColor(), 
					dispChannel.isModifiedMinMaxColor(), dispChannel.getDrawingOption());
			mcd.registerMeasurementElement(dispChannel);
		}
		
		
		if (plot.getType() == PlotType.UNDEFINED) {
			boolean logical = isLogical(dcCh.getChannel());
			plot.setType(logical ? PlotType.LOGICAL : PlotType.ANALOG);
			plot.setDrawingMode(logical ? DrawingMode.HOLD : DrawingMode.LINEAR);
		}
	
		if (dispChannel != null) {
			// A restored channel keeps its own color and modes. Only brand-new channels take the
			// plot's settings.
			newChannel = false;
		} else {
			// The logical flag follows the plot type, which was fixed just above if it was
			// UNDEFINED.
			dispChannel = new DisplayedChannel(dcCh, plot.getType() == PlotType.LOGICAL,
					getTextMode(dcCh.getChannel()));
			mcd.registerMeasurementElement(dispChannel);
		}
		addDisplayedChannelToPlot(dispChannel, plot, newChannel);
		setConnectionNames(mcd, window, plot);

		return dispChannel;
	}
	
	/**
	 * The name is shown only with at least two active connections and only if every channel shares
	 * it. For example, channels on A and A give "A", while A and B give "".
	 */
	private void setPlotConnectionName(MeasurementConfigurationData mcd, MeasurementPlot plot) {
		boolean showConnections = hasMoreActiveConnection(mcd);
		String connectionName = ""; 
		if (!plot.getDisplayedChannels().isEmpty() && showConnections) {
			connectionName = ((MeasuredChannelWrapper)plot.getDisplayedChannels().get(0).getDisplayableChannel()).getConnection().getName();
			for (DisplayedChannel dCh : plot.getDisplayedChannels()) {
				if (!connectionName.equals(((MeasuredChannelWrapper)dCh.getDisplayableChannel()).getConnection().getName())) {
					connectionName = "";
				}
			}
		}
		plot.setConnectionName(connectionName);

	}
	
	/**
	 * A window name that no longer matches its first plot is cleared. It is set again only when
	 * the window has no name and every plot carries the same non-empty name.
	 */
	private void setWindowConnectionName(MeasurementConfigurationData mcd, MeasurementWindow window) {
		boolean showConnections = hasMoreActiveConnection(mcd);
		String connectionName = "";
		if (!window.getPlots().isEmpty()) {
			connectionName = window.getPlots().get(0).getConnectionName();
		}
		if ((!window.getConnectionName().isEmpty() && !connectionName.equals(window.getConnectionName()))
				|| !showConnections) { 
			window.setConnectionName("");
		} else if (showConnections && window.getConnectionName().isEmpty() && window.getPlots() != null) {
			boolean hasSameConnection = true;
			for (MeasurementPlot p : window.getPlots()) {
				if (p.getConnectionName().isEmpty() 
						|| (!p.getConnectionName().isEmpty() && !p.getConnectionName().equals(connectionName))) {
					hasSameConnection = false;
				}
			}
			if (hasSameConnection) {
				window.setConnectionName(connectionName);
			}
		}
	}
	
	/**
	 * Does the work of setPlotConnectionName and setWindowConnectionName for one plot. Here names
	 * are shown whenever there is more than one channel group, active or not. The window is
	 * compared with this plot's name, not with its first plot's name.
	 */
	private void setConnectionNames(MeasurementConfigurationData mcd, MeasurementWindow window, MeasurementPlot plot) {
		boolean showConnections = mcd.getMeasuredChannelGroups().size() > 1;
		String connectionName = "";
		if (!plot.getDisplayedChannels().isEmpty() && showConnections) {
			connectionName = ((MeasuredChannelWrapper)plot.getDisplayedChannels().get(0).getDisplayableChannel()).getConnection().getName();
			for (DisplayedChannel dCh : plot.getDisplayedChannels()) {
				if (!connectionName.equals(((MeasuredChannelWrapper)dCh.getDisplayableChannel()).getConnection().getName())) {
					connectionName = "";
				}
			}
		}
		plot.setConnectionName(connectionName);
		if ((!window.getConnectionName().isEmpty() && !connectionName.equals(window.getConnectionName()))
				|| !showConnections) { 
			window.setConnectionName("");
		} else if (showConnections && window.getConnectionName().isEmpty() && window.getPlots() != null) {
			boolean hasSameConnection = true;
			for (MeasurementPlot p : window.getPlots()) {
				if (p.getConnectionName().isEmpty() 
						|| (!p.getConnectionName().isEmpty() && !p.getConnectionName().equals(connectionName))) {
					hasSameConnection = false;
				}
			}
			if (hasSameConnection) {
				window.setConnectionName(connectionName);
			}
		}
	}

	/**
	 * Remove a displayed channel from a plot
	 * 
	 * @param mcd    MeasuredConfigurationData
	 * @param dch    DisplayChannel to remove
	 * @param plot   plot from which to remove the channel
	 * @param window the window to set the plot connection name
	 */
	public void removeDisplayedChannelFromPlot(MeasurementConfigurationData mcd, DisplayedChannel dch, MeasurementPlot plot, MeasurementWindow window) {
		// Add the dch to the 'removedChannels' list...
		plot.addRemovedDisplayedChannel(dch);
		// ...and remove it from the DisplayedChannel list
		plot.removeDisplayedChannel(dch);
		// An emptied plot goes back to UNDEFINED so it accepts either type again.
		if (plot.getDisplayedChannels().isEmpty()) {
			plot.setType(PlotType.UNDEFINED);
		}
		// Orders above the removed one shift down by one so they stay contiguous.
		updateOrderAfterChannelRemoved(plot, dch.getOrder());
		setConnectionNames(mcd, window, plot);
	}

	/**
	 * Removes all displayed channels from a plot.
	 * @param mcd the measurement configuration
	 * @param plot the plot containing the displayed channels
	 */
	public void removeAllDisplayedChannelFromPlot(MeasurementConfigurationData mcd, MeasurementPlot plot) {
		if (plot != null) {
			// Cleared channels are not put in the removed list, so their settings are not restored
			// later.
			plot.getDisplayedChannels().clear();
			plot.setType(PlotType.UNDEFINED);
		}
		updateConnectionNames(mcd);
	}
	
	/**
	 * Add a displayedChannel to specified plot.
	 * 
	 * @param dispChannel DisplayedChannel channel to add
	 * @param plot        plot in which to add the channel
	 * @param newChannel  whether the plot settings should be applied to the channel
	 */
	protected void addDisplayedChannelToPlot(DisplayedChannel dispChannel, MeasurementPlot plot, boolean newChannel) {
		// Appends at the end: with orders 0..n-1 already present, the new channel gets n. For
		// example, three channels give order 3.
		dispChannel.setOrder(plot.getDisplayedChannels().size());
		boolean logical = ((dispChannel.getDisplayableChannel().getChannel().getChannelType() == 2));
		// The first channel fixes the plot type and drawing mode, whatever type the plot had.
		if (plot.getDisplayedChannels().isEmpty()) {
			plot.setType(logical ? PlotType.LOGICAL : PlotType.ANALOG);
			plot.setDrawingMode(logical ? DrawingMode.HOLD : DrawingMode.LINEAR);
		} 
		
		if(newChannel) {
			
			if (dispChannel.getColor() == null) { 
				dispChannel.setColor(colors.get(getLeastRecentlyUsedColorIndex(plot.getDisplayedChannels())));
			}
			if (plot.getDrawingMode() != DrawingMode.DIFFERENT) {
				// Logical channels always get HOLD, whatever the plot's drawing mode.
				if (logical) {
					dispChannel.setDrawingMode(DrawingMode.HOLD);
				} else {
					dispChannel.setDrawingMode(plot.getDrawingMode());
				}
			}
			IDSChannel channel = dispChannel.getDisplayableChannel().getChannel();			
			// Type 3 channels always get FULL_CIRCLE; they never inherit the plot's drawing
			// option.
			if (channel.getChannelType() == 3) {
				dispChannel.setDrawingOption(DrawingOption.FULL_CIRCLE);
			} else if (plot.getDrawingOption() != DrawingOption.DIFFERENT) { 
				dispChannel.setDrawingOption(plot.getDrawingOption());
			}
			if (plot.getFillingMode() != FillingMode.DIFFERENT) {
				dispChannel.setFillingMode(plot.getFillingMode());
			}
			if (plot.getMinMaxMode() != MinMaxMode.DIFFERENT) {
				dispChannel.setMinMaxMode(plot.getMinMaxMode());
			}
			if (plot.getFilteringMode() != FilteringMode.DIFFERENT) {
				dispChannel.setFilteringMode(plot.getFilteringMode());
			}	
		}
		
		
		// Duplicates are detected by displayable id. A duplicate is not added, but its order and
		// settings above were still changed on the passed object.
		boolean found = false;
		for (DisplayedChannel dCh : plot.getDisplayedChannels()) {
			if (dCh.getDisplayableChannel().getId() == dispChannel.getDisplayableChannel().getId()) {
				found = true;
				break;
			}
		}
		if (!found) {
			plot.addDisplayedChannel(dispChannel);
		}
	}

	/**
	 * Search the window that contains the given plot
	 * 
	 * @param dispConf the MeasurementConfiguration
	 * @param plot     the plot will be contained by the window
	 * @return MeasurementWindow the window containing the given plot
	 */
	private MeasurementWindow findWindow(DisplayConfiguration dispConf, MeasurementPlot plot) {
		MeasurementWindow result = null;
		for (MeasurementWindow window : dispConf.getWindows()) {
			if (window.getPlots().contains(plot)) {
				result = window;
				break;
			}
		}
		return result;
	}

	/**
	 * Looks for a window in the Configuration. If there is no window at the
	 * specified index, it create a new one in the configuration.
	 * @param mcd the measured measurement configuration data
	 * 
	 * @param dispConf the MeasurementConfiguration in which the window is located
	 * @param i        The index of the MeasurementWindow to search
	 * @return MeasurementWindow in the given index (Create one if not present)
	 */
	private MeasurementWindow getWindow(DisplayConfiguration dispConf, int i, MeasurementConfigurationData mcd) {
		// An index at or past the end appends one new window and returns it.
		if (dispConf.getWindows().size() <= i) {
			MeasurementWindow window = addWindow(dispConf, DEFAULT_CHANNEL_LIST_POSITION, mcd);
			mcd.registerMeasurementElement(window);
			return window;
		}
		return dispConf.getWindows().get(i);
	}
	
	/**
	 * UNDEFINED plots accept both logical and analog channels.
	 */
	protected boolean isPlotCompatible(MeasurementPlot mp, boolean logical) {
		return (mp.getType() == PlotType.UNDEFINED || 
				(mp.getType() == PlotType.ANALOG && !logical) || 
				(mp.getType() == PlotType.LOGICAL && logical));
	}

	/**
	 * Search an appropriate(empty) plot in the given window, in case that any plot
	 * is not found, create a new one for the window.
	 * 
	 * @param window    the window containing the list of all its plots
	 * @param logical   if the new plot is logical
	 * @return MeasurementPlot an empty measurement plot of the given type
	 *         isLogical of the given window
	 */
	protected MeasurementPlot getPlotWithSameType(MeasurementWindow window, boolean logical, MeasurementConfigurationData mcd) {
		// Returns the first compatible plot, which may already hold channels, and fixes an
		// UNDEFINED plot's type. A new plot is added only below MAX_NUMBER_OF_PLOTS. A full window
		// with no compatible plot yields null.
		MeasurementPlot plot = null;
		for (MeasurementPlot mp : window.getPlots()) {
			if (isPlotCompatible(mp, logical)) {
				plot = mp;
				if (mp.getType() == PlotType.UNDEFINED && logical) {
					plot.setDrawingMode(DrawingMode.HOLD);
				}
				plot.setType(logical ? PlotType.LOGICAL : PlotType.ANALOG);
				break;
			}
		}
		if (plot == null && window.getPlots().size() < MAX_NUMBER_OF_PLOTS) { 
			// Number of plots in window
			// can't be more than
			// MAX_NUMBER_OF_PLOTS
			plot = addNewPlot(window, logical ? PlotType.LOGICAL : PlotType.ANALOG);
			mcd.registerMeasurementElement(plot);
		}
		return plot;
	}
	
	/**
	 * Search an appropriate(empty) plot in the given window only considering a specific connection ID,
	 * in case that any plot is not found, create a new one for the window.
	 * 
	 * @param window    the window containing the list of all its plots
	 * @param logical   if the new plot is logical
	 * @return MeasurementPlot 1) an empty measurement plot of the given type isLogical of the given window
	 *         or 2) a plot containing only channels with the given connectionId
	 */
	private MeasurementPlot getPlotWithSameTypeAndConnection(MeasurementWindow window, boolean logical, MeasurementConfigurationData mcd, int connectionId) {
		// A plot qualifies if it is empty (any type, then retyped), or if it has the requested
		// type and all its channels have connectionId. The first qualifying plot in window order
		// wins.
		MeasurementPlot plot = null;
		for (MeasurementPlot mp : window.getPlots()) {
			if (!mp.getDisplayedChannels().isEmpty() && (mp.getType() == PlotType.ANALOG && !logical
					|| mp.getType() == PlotType.LOGICAL && logical)) {
				boolean correctPlot = true;
				for (DisplayedChannel dCh : mp.getDisplayedChannels()) {
					if (((MeasuredChannelWrapper) dCh.getDisplayableChannel()).getConnection().getId() != connectionId) {
						correctPlot = false;
						break;
					}
				}
				if (correctPlot) {
					plot = mp;
					break;
				}
			} else if (mp.getDisplayedChannels().isEmpty()) {
				plot = mp;
				plot.setType(logical ? PlotType.LOGICAL : PlotType.ANALOG);
				break;
			}
		}
		if (plot == null && window.getPlots().size() < MAX_NUMBER_OF_PLOTS) { // Number of plots in window
			// can't be more than
			// MAX_NUMBER_OF_PLOTS
			plot = addNewPlot(window, logical ? PlotType.LOGICAL : PlotType.ANALOG);
			mcd.registerMeasurementElement(plot);
		}
		return plot;
	}

	/**
	 * Create the default display configuration with the default Window mode
	 * 
	 * @return DisplayConfiguration
	 */
	public DisplayConfiguration createConfiguration() {
		return new DisplayConfiguration(WindowMode.DOCK);
	}

	/**
	 * Create the default display configuration with an empty Window
	 * 
	 * @param mcd the measurement configuration data needed with updated connections
	 * @return DisplayConfiguration a display configuration with an empty window
	 */
	public DisplayConfiguration createEmtpyConfiguration(MeasurementConfigurationData mcd) {
		DisplayConfiguration displayConfig = createConfiguration();
		addWindow(displayConfig, DEFAULT_CHANNEL_LIST_POSITION, mcd);
		return displayConfig;
	}

	/**
	 * Create a plot and add it to a specific Window
	 * 
	 * @param window   the window where the plot is added
	 * @param plotType the type of the plot that can be Undefined, Analog or Logical
	 *                 types
	 * @return MeasurementPlot the plot created
	 */
	public MeasurementPlot addNewPlot(MeasurementWindow window, PlotType plotType) {
		MeasurementPlot plot = new MeasurementPlot();
		// The name is chosen before the plot joins the window, so its own name is not counted.
		setPlotName(plot, window);
		plot.setType(plotType);
		window.addPlot(plot);
		// DIFFERENT window settings are not inherited; the plot keeps its own default.
		if (window.getDrawingMode() != DrawingMode.DIFFERENT) {
			plot.setDrawingMode(window.getDrawingMode());
		}
		if (window.getDrawingOption() != DrawingOption.DIFFERENT) {
			plot.setDrawingOption(window.getDrawingOption());
		}
		if (window.getMinMaxMode() != MinMaxMode.DIFFERENT) {
			plot.setMinMaxMode(window.getMinMaxMode());
		}
		if (window.getFilteringMode() != FilteringMode.DIFFERENT) {
			plot.setFilteringMode(window.getFilteringMode());
		}
		return plot;
	}

	/**
	 * Create a window and a plot assigned to it. Then add it to de DisplayConfiguration
	 * 
	 * @param dispConf DisplayConfiguration
	 * @param channelListPosition the channel list position in the window
	 * @return MeasurementWindow the new created window
	 */
	public MeasurementWindow addWindow(DisplayConfiguration dispConf, ChannelListPosition channelListPosition, MeasurementConfigurationData mcd) {
		MeasurementWindow window = new MeasurementWindow(channelListPosition);
		mcd.registerMeasurementElement(window);
		// The name number is computed before the window is added to the configuration.
		setWindowName(window, getFirstUniqueWindowNum(dispConf.getWindows(), getWindowName()));
		MeasurementPlot plot = addNewPlot(window, PlotType.UNDEFINED);
		mcd.registerMeasurementElement(plot);
		dispConf.addWindow(window);
		return window;
	}
	
	protected String getWindowName() {
		return WINDOW_NAME;
	}
	
	/**
	 * Sets a new name for a plot
	 * @param plot the plot to be renamed the plot
	 * @param newName the new name of the given plot
	 */
	public void renamePlot(MeasurementPlot plot, String newName) {
		plot.setName(newName);
	}
	
	/**
	 * Sets a new name for a window
	 * @param window the window to be renamed
	 * @param newName the new name of the given window
	 */
	public void renameWindow(MeasurementWindow window, String newName) {
		window.setName(newName);
	}
	
	/**
	 * Removes a plot from a specific window
	 * @param window the window from which the plot should be removed
	 * @param plot the plot to remove
	 */
	public void removePlot(MeasurementWindow window, MeasurementPlot plot) {
		window.removePlot(plot);
	}
	
	
	/**
	 * Removes a window from the display configuration
	 * @param dispConf the display configuration containing the list of the windows
	 * @param window the window to remove
	 */
	public void removeWindow(DisplayConfiguration dispConf, MeasurementWindow window) {
		dispConf.removeWindow(window);
	}

	protected void setWindowName(MeasurementWindow window, int firstUnique) {
		window.setName(getWindowName() + firstUnique);
	}

	private void setPlotName(MeasurementPlot plot, MeasurementWindow window) {
		plot.setName(PLOT_NAME + getFirstUniquePlotNum(window));
	}

	/**
	 * Return the position in the color list of the color less used. 
	 * In this way we can assign a new channel a color that is different from all 
	 * other displayed channels in the plot
	 * @param displayedChannels list of channels in a plot
	 * @return position in the color list of the lease used color
	 */
	private int getLeastRecentlyUsedColorIndex(List<DisplayedChannel> displayedChannels) {
		// Example: channels colored with palette entries 0, 0 and 1 give index 2, the first unused
		// one. With all 16 used once, index 0 is returned. An empty plot gets 0. Colors not in the
		// palette are not counted.
		int min = 100000;
		int minElement = 0;
		if (!displayedChannels.isEmpty()) {
			// weight of all colors
			Map<Integer, Integer> colorWeight = new HashMap<>();
			// for each color
			for (int j = 0; j < colors.size(); j++) {
				//weight of a color set to 0
				colorWeight.put(j, 0);
			}
			// for each color in channel display list increase the related weight
			for (DisplayedChannel dCh : displayedChannels) {
				if (colors.contains(dCh.getColor())) {
					int element = colors.indexOf(dCh.getColor());
					colorWeight.replace(element, colorWeight.get(element) + 1);
				}
			}
			// calculate min color weight
			for (int j = 0; j < colors.size(); j++) {
				if (min > colorWeight.get(j)) {
					min = colorWeight.get(j);
					minElement = j;
				}
				if (min == 0) {
					// first unused color found
					break;
				}
			}
			
		}
		return minElement;
	}
	
	/**
	 * Define the channel order according to the order of addition of 
	 * a channel in a specific plot.
	 * @param plot
	 * @return int - the order of the channel
	 */
	public int getOrderForNewChannel(MeasurementPlot plot) {
		// Returns 0 for an empty plot, and max+1 otherwise. For example, orders 0 and 2 give 3.
		int maxOrder = -1;
		for (DisplayedChannel dc : plot.getDisplayedChannels()) {
			maxOrder = Integer.max(maxOrder, dc.getOrder());
		}
		return maxOrder + 1;
	}
	
	/**
	 * Updates the order of each channel on a plot after a channel order was deleted 
	 * @param measurementPlot
	 * @param orderOfRemovedDisplayedChannel
	 */	
	public void updateOrderAfterChannelRemoved(MeasurementPlot measurementPlot, int orderOfRemovedDisplayedChannel) {
		for(DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if(dc.getOrder() > orderOfRemovedDisplayedChannel) {
				dc.setOrder(dc.getOrder() - 1);
			}
		}
	}

	/**
	 * Sorts the channels of a plot by their order and renumbers them from 0
	 * @param plot the plot containing the channels
	 */
	public void updateOrder(MeasurementPlot plot) {
		// Sorts by order and renumbers from 0. For example, orders 3,7,5 become 0,1,2 in that
		// sorted sequence.
		Collections.sort(plot.getDisplayedChannels(), new Comparator<DisplayedChannel>() {
			@Override
			public int compare(DisplayedChannel o1, DisplayedChannel o2) {
				return o1.getOrder() > o2.getOrder() ? 1 : -1;
			}
		});
		int i = 0;
		for(DisplayedChannel dc : plot.getDisplayedChannels()) {
			dc.setOrder(i++);
		}
	}

	/**
	 * Adjusts the text mode of a displayed channel to one that fits its channel type
	 * @param dc the displayed channel to check
	 */
	public void adjustTextModeType(DisplayedChannel dc) {
		// Only types 0 and 1 are adjusted. Text modes that do not fit are replaced, and other text
		// modes and types are left alone.
		switch (dc.getDisplayableChannel().getChannel().getChannelType()) {
		case 0:
			switch (dc.getTextMode()) {
			case ENGINEERING_NOTATION:
			case FIXPOINT:
			case STANDARD:
				dc.setTextMode(TextMode.DECIMAL);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (dc.getTextMode()) {
			case HEXADECIMAL:
			case DECIMAL:
			case BINARY:
				dc.setTextMode(TextMode.FIXPOINT);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Updates the order of each channel on a plot after add a channel to the plot list 
	 * @param plot
	 * @param orderOfNewDisplayedChannel
	 * @param addedChannel
	 */	
	public void updateOrderAfterChannelAdded(MeasurementPlot plot, int orderOfNewDisplayedChannel, DisplayedChannel addedChannel) {
		for(DisplayedChannel dc : plot.getDisplayedChannels()) {
			if(!dc.equals(addedChannel) && dc.getOrder() >= orderOfNewDisplayedChannel) {
				dc.setOrder(dc.getOrder() + 1);
			}
		}
	}
	
	/**
	 * Update the order of the channels once we have decided to alter the
	 * order of a selected channel
	 * @param measurementPlot measurement plot containing the list of the channels
	 * @param displayedChannel the channel from which to change the order
	 * @param order the order that the selected channel will acquire
	 */
	public void setOrder(MeasurementPlot measurementPlot, DisplayedChannel displayedChannel, int order) {
		// Swaps with the channel that holds the target order, then re-sorts. Example: A0 B1 C2
		// with setOrder(C, 0) gives C0 B1 A2. If no channel has the target order, only this
		// channel changes.
		DisplayedChannel mDisplayedChannel = null;
		int mOrder = displayedChannel.getOrder();
		for(DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if(dc.getOrder() == order) {
				mDisplayedChannel = dc;
				break;
			}
		}
		if(mDisplayedChannel != null) {
			mDisplayedChannel.setOrder(mOrder);
		}
		displayedChannel.setOrder(order);
		Collections.sort(measurementPlot.getDisplayedChannels(), new Comparator<DisplayedChannel>() {
			@Override
			public int compare(DisplayedChannel o1, DisplayedChannel o2) {
				return o1.getOrder() > o2.getOrder() ? 1 : -1;
			}
		});
	}
	
	/**
	 * Create a new plot with all original data
	 * @param measurementWindow the window where to add the new cloned plot
	 * @param measurementPlot the plot be cloned
	 * @param mcd the measured measurement configuration data
	 */
	public void clonePlot(MeasurementWindow measurementWindow, MeasurementPlot measurementPlot, MeasurementConfigurationData mcd) {
		// addNewPlot gives a fresh unique name, which is then replaced by the source's name, so
		// clones share names with their source.
		MeasurementPlot newPlot = addNewPlot(measurementWindow, measurementPlot.getType());
		newPlot.setName(measurementPlot.getName());
		newPlot.setConnectionName(measurementPlot.getConnectionName());
		newPlot.setDrawingMode(measurementPlot.getDrawingMode());
		newPlot.setDrawingOption(measurementPlot.getDrawingOption());
		newPlot.setFilteringMode(measurementPlot.getFilteringMode());
		newPlot.setMinMaxMode(measurementPlot.getMinMaxMode());
		newPlot.setVerticalAutoScrollEnabled(measurementPlot.isVerticalAutoScrollEnabled());
		mcd.registerMeasurementElement(newPlot);
		for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			// Copies keep order and scale index. They are added directly, so no duplicate check or
			// plot defaults apply. Removed channels are not copied.
			DisplayedChannel dispChannel = new DisplayedChannel(dc.getOrder(), dc.getDisplayableChannel(), dc.getColor(), 
					dc.isLogical(), dc.getDisplayMode(), dc.getTextMode(),
					dc.getDrawingMode(),dc.getFilteringMode(), dc.getFillingMode(), 
					dc.getMinMaxMode(), dc.getMinMaxColor(), dc.getDrawingOption());
			mcd.registerMeasurementElement(dispChannel);
			dispChannel.setScaleIndex(dc.getScaleIndex());
			newPlot.addDisplayedChannel(dispChannel);
		}
	}
	
	/**
	 * Clone a window in the display configuration with all the plots it contains
	 * @param dispConf the display configuration that will contain the new window
	 * @param measurementWindow the window to be cloned
	 * @param mcd the measured measurement configuration data
	 * @return the cloned MeasurementWindow
	 */
	public MeasurementWindow cloneWindow(DisplayConfiguration dispConf, MeasurementWindow measurementWindow, MeasurementConfigurationData mcd) {
		// The name number is replaced below by the source window's name.
		MeasurementWindow newWindow = addWindow(dispConf, measurementWindow.getChannelListPosition(), mcd);
		newWindow.setActivated(measurementWindow.isActivated());
		newWindow.setName(measurementWindow.getName());
		newWindow.setConnectionName(measurementWindow.getConnectionName());
		newWindow.setDrawingMode(measurementWindow.getDrawingMode());
		newWindow.setDrawingOption(measurementWindow.getDrawingOption());
		newWindow.setFilteringMode(measurementWindow.getFilteringMode());
		newWindow.setMinMaxMode(measurementWindow.getMinMaxMode());
		newWindow.setVerticalAScrollType(measurementWindow.getVerticalAScrollType());
		// Discards the default plot that addWindow created, so the new window holds only the
		// cloned plots.
		newWindow.setPlots(new ArrayList<>());
		for (MeasurementPlot plot : measurementWindow.getPlots()) {
			clonePlot(newWindow, plot, mcd);
		}
		return newWindow;
	}
	
	/**
	 * Propagate the selected drawing mode to all channels in a plot
	 * except the channels able to view trigger messages
	 * @param measurementPlot the selected plot
	 * @param drawingMode the selected drawing mode
	 */
	public void setPlotDrawingMode(MeasurementPlot measurementPlot, DrawingMode drawingMode) {
		// DIFFERENT only marks the plot and leaves the channels alone. Trigger channels keep their
		// own drawing mode.
		if (drawingMode != DrawingMode.DIFFERENT) {
			for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
				if (!isTriggerChannel(dc)) {
					dc.setDrawingMode(drawingMode);
				}
			}
		}
		measurementPlot.setDrawingMode(drawingMode);
	}
	
	/**
	 * Propagate the selected drawing option to all channels in the selected plot
	 * @param measurementPlot the selected plot
	 * @param drawingOption the selected drawing option
	 */
	public void setPlotDrawingOption(MeasurementPlot measurementPlot, DrawingOption drawingOption) {
		// Unlike the other plot setters, this one also changes trigger channels.
		if (drawingOption != DrawingOption.DIFFERENT) {
			for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
				dc.setDrawingOption(drawingOption);
			}
		}
		measurementPlot.setDrawingOption(drawingOption);
	}
	
	/**
	 * Propagate the selected filling mode to all channel in the plot
	 * except trigger channels
	 * @param measurementPlot the selected plot
	 * @param fillingMode the selected filling mode
	 */
	public void setPlotFillingMode(MeasurementPlot measurementPlot, FillingMode fillingMode) {
		if (fillingMode != FillingMode.DIFFERENT) {
			for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
				if (!isTriggerChannel(dc)) {
					dc.setFillingMode(fillingMode);
				}
			}
		}
		measurementPlot.setFillingMode(fillingMode);
	}
	
	/**
	 * Propagate the selected min max mode to all channels in a plot
	 * except trigger channels
	 * @param measurementPlot the selected plot
	 * @param minMaxMode the selected Min Max mode
	 */
	public void setPlotMinMaxMode(MeasurementPlot measurementPlot, MinMaxMode minMaxMode) {
		if (minMaxMode != MinMaxMode.DIFFERENT) {
			for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
				if (!isTriggerChannel(dc)) {
					dc.setMinMaxMode(minMaxMode);
				}
			}
		}
		measurementPlot.setMinMaxMode(minMaxMode);
	}
	
	/**
	 * Checks if a channel is able to present trigger messages
	 * @param dc the given channel to check
	 * @return true if the channel is able to view trigger messages
	 */
	public boolean isTriggerChannel(DisplayedChannel dc) {
		// Only expression channels of type 3 count; measured channels of type 3 do not.
		return dc.getDisplayableChannel().getChannel() instanceof ExpressionChannel &&
			((ExpressionChannel) dc.getDisplayableChannel().getChannel()).getChannelType() == 3;
	}
	
	/**
	 * Propagate the selected filtering mode to all channel in the plot
	 * except trigger channels
	 * @param measurementPlot the selected plot
	 * @param filteringMode the selected filtering mode
	 */
	public void setPlotFilteringMode(MeasurementPlot measurementPlot, FilteringMode filteringMode) {
		if (filteringMode != FilteringMode.DIFFERENT) {
			for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
				if (!isTriggerChannel(dc)) {
					dc.setFilteringMode(filteringMode);
				}
			}
		}
		measurementPlot.setFilteringMode(filteringMode);
	}
	
	/**
	 * Propagate the selected drawing option to all the plot in the selected window
	 * @param measurementWindow the selected Window contained the list of plot
	 * @param drawingOption the selected drawing option
	 */
	public void setWindowDrawingOption(MeasurementWindow measurementWindow, DrawingOption drawingOption) {
		if (drawingOption != DrawingOption.DIFFERENT) {
			for (MeasurementPlot plot : measurementWindow.getPlots()) {
				setPlotDrawingOption(plot, drawingOption);
			}
		}
		measurementWindow.setDrawingOption(drawingOption);
	}
	
	/**
	 * Propagate the selected drawing mode to all the plot in the selected window
	 * @param measurementWindow the selected Window contained the list of plot
	 * @param drawingMode the selected drawing mode
	 */
	public void setWindowDrawingMode(MeasurementWindow measurementWindow, DrawingMode drawingMode) {
		if (drawingMode != DrawingMode.DIFFERENT) {
			for (MeasurementPlot plot : measurementWindow.getPlots()) {
				setPlotDrawingMode(plot, drawingMode);
			}
		}
		measurementWindow.setDrawingMode(drawingMode);
	}
	
	/**
	 * Propagate the selected min max mode to all the plot in the selected window
	 * @param measurementWindow the selected Window contained the list of plot
	 * @param minMaxMode the selected min max mode
	 */
	public void setWindowMinMaxMode(MeasurementWindow measurementWindow, MinMaxMode minMaxMode) {
		if (minMaxMode != MinMaxMode.DIFFERENT) {
			for (MeasurementPlot plot : measurementWindow.getPlots()) {
				setPlotMinMaxMode(plot, minMaxMode);
			}
		}
		measurementWindow.setMinMaxMode(minMaxMode);
	}
	
	/**
	 * Propagate the selected filtering mode to all plot in the selected window
	 * @param measurementWindow the selected Window contained the list of plot
	 * @param filteringMode the selected filtering mode
	 */
	public void setWindowFilteringMode(MeasurementWindow measurementWindow, FilteringMode filteringMode) {
		if (filteringMode != FilteringMode.DIFFERENT) {
			for (MeasurementPlot plot : measurementWindow.getPlots()) {
				setPlotFilteringMode(plot, filteringMode);
			}
		}
		measurementWindow.setFilteringMode(filteringMode);
	}
	
	/**
	 * Sets the DrawingMode of the MeasurementPlot to DIFFERENT if a different 
	 * DrawingMode from that of the plot is available on any of its displayed channels
	 * @param measurementPlot the selected plot
	 * @return the drawing mode of the plot
	 */
	public DrawingMode getPlotDrawingMode(MeasurementPlot measurementPlot) {
		// Compares every channel with the first one, not with the plot's value. A mix sets the
		// plot, but not its channels, to DIFFERENT, so this getter changes state. An empty plot
		// returns its stored value.
		DrawingMode plotDrawingMode = measurementPlot.getDrawingMode();
		DrawingMode ret = null;
		for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if (ret == null) {
				ret = dc.getDrawingMode();
			}
			if (ret != dc.getDrawingMode()) {
				plotDrawingMode = DrawingMode.DIFFERENT;
				setPlotDrawingMode(measurementPlot, plotDrawingMode);
				break;
			}
		}
		return plotDrawingMode;
	}
	
	/**
	 * Sets the DrawingOption of the MeasurementPlot to different if a different 
	 * DrawingOption from that of the plot is available on any of its displayed channels 
	 * @param measurementPlot the selected plot
	 * @return the drawing option of the plot 
	 */
	public DrawingOption getPlotDrawingOption(MeasurementPlot measurementPlot) {
		DrawingOption plotDrawingOption = measurementPlot.getDrawingOption();
		DrawingOption ret = null;
		for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if (ret == null) {
				ret = dc.getDrawingOption();
			}
			// Trigger channels do not make the option DIFFERENT. They can still be the first
			// channel the others are compared against.
			if (ret != dc.getDrawingOption() && !isTriggerChannel(dc)) {
				plotDrawingOption = DrawingOption.DIFFERENT;
				setPlotDrawingOption(measurementPlot, plotDrawingOption);
				break;
			}
		}
		return plotDrawingOption;
	}
	
	/**
	 *  Sets the FillingMode of the MeasurementPlot to different if a different 
	 * FillingMode from that of the plot is available on any of its displayed channels 
	 * @param measurementPlot the selected plot
	 * @return the filling mode of the plot
	 */
	public FillingMode getPlotFillingMode(MeasurementPlot measurementPlot) {
		FillingMode plotFillingMode = measurementPlot.getFillingMode();
		FillingMode ret = null;
		for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if (ret == null) {
				ret = dc.getFillingMode();
			}
			if (ret != dc.getFillingMode() && !isTriggerChannel(dc)) {
				plotFillingMode = FillingMode.DIFFERENT;
				setPlotFillingMode(measurementPlot, plotFillingMode);
				break;
			}
		}
		return plotFillingMode;
	}
	

	/**
	 * Sets the MinMaxMode of the MeasurementPlot to different if a different 
	 * MinMaxMode from that of the plot is available on any of its displayed channels
	 * @param measurementPlot the selected plot
	 * @return the min max mode of the plot
	 */
	public MinMaxMode getPlotMinMaxMode(MeasurementPlot measurementPlot) {
		MinMaxMode plotMinMaxMode = measurementPlot.getMinMaxMode();
		MinMaxMode ret = null;
		for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if (ret == null) {
				ret = dc.getMinMaxMode(); 
			}
			if (ret != dc.getMinMaxMode() && !isTriggerChannel(dc)) {
				plotMinMaxMode = MinMaxMode.DIFFERENT;
				setPlotMinMaxMode(measurementPlot, plotMinMaxMode);
				break;
			}	
		}
		return plotMinMaxMode;
	}
	

	/**
	 * Sets the FilteringMode of the MeasurementPlot to different if a different 
	 * FilteringMode from that of the plot is available on any of its displayed channels
	 * @param measurementPlot the selected plot
	 * @return the filtering mode of the plot
	 */
	public FilteringMode getPlotFilteringMode(MeasurementPlot measurementPlot) {
		FilteringMode plotFilteringMode = measurementPlot.getFilteringMode();
		FilteringMode ret = null;
		for (DisplayedChannel dc : measurementPlot.getDisplayedChannels()) {
			if (ret == null) {
				ret = dc.getFilteringMode();
			}
			if (ret != dc.getFilteringMode() && !isTriggerChannel(dc)) {
				plotFilteringMode = FilteringMode.DIFFERENT;
				setPlotFilteringMode(measurementPlot, plotFilteringMode);
				break;
			}
		}
		return plotFilteringMode;
	}
	
	/**
	 * Sets the DrawingMode of the MeasurementWindow to different if a different 
	 * DrawingMode from that of the window is available on any of its plots
	 * @param measurementWindow the selected MeasurementWindow
	 * @return the drawing mode of the window
	 */
	public DrawingMode getWindowDrawingMode(MeasurementWindow measurementWindow) {
		DrawingMode windowDrawingMode = measurementWindow.getDrawingMode();
		DrawingMode ret = null;
		for (MeasurementPlot plot : measurementWindow.getPlots()) {
			if (ret == null) {
				ret = plot.getDrawingMode();
			}
			// The window is also DIFFERENT when its plots agree with each other but not with the
			// window. For example, a LINEAR window whose plots are all HOLD.
			if (ret != plot.getDrawingMode() || ret != windowDrawingMode) {
				windowDrawingMode = DrawingMode.DIFFERENT;
				setWindowDrawingMode(measurementWindow, windowDrawingMode);
				break;
			}
		}
		return windowDrawingMode;
	}
	
	/**
	 * Sets the DrawingOption of the MeasurementWindow to different if a different 
	 * DrawingOption from that of the window is available on any of its plots
	 * @param measurementWindow the selected MeasurementWindow
	 * @return the drawing option of the window
	 */
	public DrawingOption getWindowDrawingOption(MeasurementWindow measurementWindow) {
		DrawingOption windowDrawingOption = measurementWindow.getDrawingOption();
		DrawingOption ret = null;
		for (MeasurementPlot plot : measurementWindow.getPlots()) {
			if (ret == null) {
				ret = plot.getDrawingOption();
			}
			if (ret != plot.getDrawingOption() || ret != windowDrawingOption) {
				windowDrawingOption = DrawingOption.DIFFERENT;
				setWindowDrawingOption(measurementWindow, windowDrawingOption);
				break;
			} 
		}
		return windowDrawingOption;
	}
	
	/**
	 * Sets the MinMaxMode of the MeasurementWindow to different if a different 
	 * MinMaxMode from that of the window is available on any of its plots
	 * @param measurementWindow the selected MeasurementWindow
	 * @return the min max mode of the window
	 */
	public MinMaxMode getWindowMinMaxMode(MeasurementWindow measurementWindow) {
		MinMaxMode windowMinMaxMode = measurementWindow.getMinMaxMode();
		MinMaxMode ret = null;
		for (MeasurementPlot plot : measurementWindow.getPlots()) {
			if (ret == null) {
				ret = plot.getMinMaxMode();
			}
			if (ret != plot.getMinMaxMode() || ret != windowMinMaxMode) {
				windowMinMaxMode = MinMaxMode.DIFFERENT;
				setWindowMinMaxMode(measurementWindow, windowMinMaxMode);
				break;
			}
		}
		return windowMinMaxMode;
	}
		
	/**
	 * Sets the FilteringMode of the MeasurementWindow to different if a different 
	 * FilteringMode from that of the window is available on any of its plots
	 * @param measurementWindow the selected MeasurementWindow
	 * @return the filtering mode of the window
	 */
	public FilteringMode getWindowFilteringMode(MeasurementWindow measurementWindow) {
		FilteringMode windowFilteringMode = measurementWindow.getFilteringMode();
		FilteringMode ret = null;
		for (MeasurementPlot plot : measurementWindow.getPlots()) {
			if (ret == null) {
				ret = plot.getFilteringMode();
			}
			if (ret != plot.getFilteringMode() || ret != windowFilteringMode) {
				windowFilteringMode = FilteringMode.DIFFERENT;
				setWindowFilteringMode(measurementWindow, windowFilteringMode);
				break;
			}
		}
		return windowFilteringMode;
	}
	
	/**
	 * Retrieve a list of displayed channels of specified vertical scale
	 * @param channels the array to filter from
	 * @param verticalScaleIndex the given vertical scale
	 * @return a list of displayed channels with same index
	 */
	public List<DisplayedChannel> getDisplayedChannelOnVerticalScale(List<DisplayedChannel> channels, int verticalScaleIndex) {
				
		List<DisplayedChannel> ret = new ArrayList<>();
		// A null list gives an empty result.
		if (channels != null) {
			for (DisplayedChannel cd : channels) {
				if (cd.getScaleIndex() == verticalScaleIndex) {
					ret.add(cd);
				}
			}
			
		}
		return ret;
	}
	
	/**
	 * Assigns a specific list positions to a MeasurementWindow.
	 * Moreover resets the divider location of the window's plots in the chart data
	 * @param window the selected measurement window
	 * @param channelListPosition the new position of the channel list
	 * @param chartDataContainer Data structure containing the data to display in the chart
	 */
	public void setWindowChannelListPosition(MeasurementWindow window, ChannelListPosition channelListPosition, ChartDataContainer chartDataContainer) {
		if (window.getChannelListPosition() != channelListPosition && (chartDataContainer != null && chartDataContainer.getChartGroupDataList() != null)) {
			for (ChartGroupData cgd : chartDataContainer.getChartGroupDataList()) {
				if (cgd.getId() == window.getId()) {
					if (cgd.getPlots() != null) {
						for (ChartPlotData cpd : cgd.getPlots()) {
							// Divider locations are reset only when the position actually changes,
							// and only in the first chart group with the window's id.
							cpd.setDividerLocation(-1000);
						}
					}
					break;
				}
			}
		}
		window.setChannelListPosition(channelListPosition);
	}
	
	public void setWindowMode(DisplayConfiguration displayConfiguration, WindowMode windowMode) {
		displayConfiguration.setWindowMode(windowMode);
	}
	
	/**
	 * Sets the MeasurementWindow activated/deactivated
	 * depending on the selected state
	 * @param measurementWindow the selected MeasurementWindow 
	 * @param selected the new activation state
	 */
	public void setActivated(MeasurementWindow measurementWindow, boolean selected) {
		measurementWindow.setActivated(selected);
	}
	
	/**
	 * Sets a new type for an automatic vertical scrolling for a MeasurementWindow
	 * @param window the MeasurementWindow for which the VerticalAutoScroll should be set
	 * @param verticalAScrollType The new VerticalAutoScroll that should be set for a MeasurementWindow
	 */
	public void setVerticalAutoScrollType(MeasurementWindow window, VerticalAScrollType verticalAScrollType) {
		window.setVerticalAScrollType(verticalAScrollType);
	}

	/**
	 * Sets an automatic vertical scroll for a specific MeasurementPlot
	 * @param measurementPlot the MeasurementPlot for which the VerticalAutoScroll should be set
	 * @param verticalAScrollType the new automatic vertical scroll; only ON and OFF change the plot
	 */
	public void setPlotVerticalAutoScroll(MeasurementPlot measurementPlot, VerticalAScrollType verticalAScrollType) {
		// Values other than ON and OFF leave the plot unchanged.
		switch (verticalAScrollType) {
		case ON:
			measurementPlot.setVerticalAutoScrollEnabled(true);
			break;
		case OFF:
			measurementPlot.setVerticalAutoScrollEnabled(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Changes the index of the MeasurementPlot in the MeasurementWindow
	 * @param measurementWindow the MeasurementWindow that contains the list of plot
	 * @param actualIndex the index of the selected MeasurementPlot
	 * @param targetIndex the index to which the selected MeasurementPlot is moved
	 */
	public void changePlotIndex(MeasurementWindow measurementWindow, int actualIndex, int targetIndex) {
		// A target outside 0..MAX_NUMBER_OF_PLOTS-1 is ignored; actualIndex must be valid. After
		// removal, a target past the end appends. For example, with three plots, moving 0 to 3
		// puts it last.
		if (targetIndex > -1 && targetIndex < MAX_NUMBER_OF_PLOTS) {
			MeasurementPlot measurementPlot = measurementWindow.getPlots().get(actualIndex);
			measurementWindow.getPlots().remove(actualIndex);
			if (targetIndex > measurementWindow.getPlots().size()) {
				measurementWindow.getPlots().add(measurementPlot);
			} else {
				measurementWindow.getPlots().add(targetIndex, measurementPlot);
			}
		}
	}
	

	/**
	 * Search for the first not used name in list of MeasurementPlots
	 * 
	 * @param measurementWindow the window whose plots are searched for a name not used
	 * @return number for new plot name
	 */
	private int getFirstUniquePlotNum(MeasurementWindow measurementWindow) {
		// get the max number in plot names
		int max = 0;
		// for each plot in window
		for (MeasurementPlot plot : measurementWindow.getPlots()) {
			// check plot name if the keyword "Plot " is found
			String actname = plot.getName();
			// Names containing "Plot " that do not parse after removing it, such as "My Plot 5",
			// are ignored.
			if (actname != null && actname.contains(PLOT_NAME)) {
				try {
					// get digit in name -> is used as number for new variable
					int num = Integer.parseInt(actname.replace(PLOT_NAME, ""));
					if (num > max) {
						max = num;
					}
				} catch (NumberFormatException e) {

				}
			}
		}
		// search for the first not used number in Name
		int value = 0;
		// (first not used name)
		// for each number
		for (int i = 1; i < max; i++) {
			boolean notFound = true;
			// check all plots
			for (MeasurementPlot plot : measurementWindow.getPlots()) {
				// name found in list
				if ((PLOT_NAME + i).equals(plot.getName())) {
					notFound = false;
					break;
				}
			}
			if (notFound) {
				value = i;
				break;
			}
		}
		// no free number found...
		if (value == 0) {
			value = ++max;
		}
		return value;
	}
	
	/**
	 * Allows the displaying of a list of MeasurementChannels in the ChannelTable
	 * pointing to not displayed yet channels or channels with same type
	 * @param displayConfig the actual display configuration
	 * @param allMeasuredChannels a list of all channels in the configuration
	 * @param window the current measurement window
	 * @param plot the current measurement plot
	 * @return the list of MeasurementChannels to be displayed 
	 */
	public List<IDisplayableChannel> getNonDisplayedMeasuredChannels(DisplayConfiguration displayConfig, 
			List<MeasuredChannel> allMeasuredChannels, 
			MeasurementWindow window, MeasurementPlot plot) {
		
		List<MeasuredChannel> usedMeasuredChannels = new ArrayList<>();
		List<IDisplayableChannel> measuredChannels = new ArrayList<>();
		
		//for each displayed channel in plot
		for (DisplayedChannel dCh : plot.getDisplayedChannels()) {
			// add measured channel to channel list
			usedMeasuredChannels.add(((MeasuredChannelWrapper) dCh.getDisplayableChannel()).getMeasuredChannel());
		}
		for (MeasuredChannel mCh : allMeasuredChannels) {
			IDSChannel ch = mCh.getChannel();
			// Channels without an IDSChannel and channels already in this plot are left out.
			// Non-analog plots take types 2 and 3. Non-logical plots take every type but 2, so
			// type 3 is offered to both and UNDEFINED plots take all.
			if (!usedMeasuredChannels.contains(mCh) && ch != null) {
				if(plot.getType() != PlotType.ANALOG && (ch.getChannelType() == 2 
						|| ch.getChannelType() == 3)) {			
					measuredChannels.add(new MeasuredChannelWrapper(mCh));
				} else if(plot.getType() != PlotType.LOGICAL && (ch.getChannelType() != 2
						|| ch.getChannelType() == 3)) {
					measuredChannels.add(new MeasuredChannelWrapper(mCh));
				}	
			}
		}
		return measuredChannels;
	}
	
	public void renameConnection(MeasurementConfigurationData mcd, String oldName, String newName) {
		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
		if (dispConf != null) {
			for (MeasurementWindow window : dispConf.getWindows()) {
				if (!window.getConnectionName().isEmpty() && window.getConnectionName().equals(oldName)) {
					window.setConnectionName(newName);
				}
				for (MeasurementPlot plot : window.getPlots()) {
					// Plots without channels keep their old connection name.
					if (!plot.getConnectionName().isEmpty() 
							&& !plot.getDisplayedChannels().isEmpty()
							&& plot.getConnectionName().equals(oldName)) {
						plot.setConnectionName(newName);
					}
				}
			}
		}
	}

	/**
	 * Modifies the connection names of the plot and window
	 * depending on the insertion/removal of a specific connection based
	 * on a displayed channel
	 * @param mcd the measured configuration data to retrieve the configuration
	 */
	public void updateConnectionNames(MeasurementConfigurationData mcd) {
		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
		if (dispConf != null) {
			for (MeasurementWindow window : dispConf.getWindows()) {
				for (MeasurementPlot plot : window.getPlots()) {
					setPlotConnectionName(mcd, plot);
				}
				setWindowConnectionName(mcd, window);
			}
		}
	}
	
	/**
	 * Checks if there are at least 2 active connections in the configuration
	 * @param mcd the measured configuration data to retrieve the configuration
	 * @return true if there is more than one active connection in the configuration
	 */
	private boolean hasMoreActiveConnection(MeasurementConfigurationData mcd) {
		boolean ret = false;
		// True only if at least two of the connection keys are active.
		if (mcd.getMeasuredChannelGroups().size() > 1) {
			int activeConnectionCounter = 0;
			for (Entry<Connection, MeasuredChannelGroup> entry : mcd.getMeasuredChannelGroups().entrySet()) {
				if (entry.getKey().isActive()) {
					activeConnectionCounter++;
					if (activeConnectionCounter > 1) {
						ret = true;
						break;
					}
				}
			}
		}
		return ret;
	}
	
	public int getMAX_NUMBER_OF_PLOTS() {
		return MAX_NUMBER_OF_PLOTS;
	}
	
	/**
	 * Checks whether a DisplayConfiguration is defined or not
	 * @param mcd the measurement configuration data that should store the DisplayConfiguration
	 * @return true if there is a DisplayConfiguration in which a MeasurementPlot with Displayed Channels is defined 
	 */
	public boolean hasActiveDisplayConfiguration(MeasurementConfigurationData mcd) {
		// A null mcd or configuration gives false. Otherwise true only if some plot has at least
		// one channel.
		if (mcd != null && mcd.getDisplayConfiguration() != null) {
			DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
			for (MeasurementWindow window : dispConf.getWindows()) {
				for (MeasurementPlot plot : window.getPlots()) {
					if (!plot.getDisplayedChannels().isEmpty()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Creates the list of MeasuredChannel to be displayed in the channel table
	 * @param mc the measurement container
	 * @param configuration the actual measurement configuration data
	 * @param controller the measurement configuration controller
	 * @return the list of  MeasuredChannelWrapper to be displayed in the channel table
	 */
	public List<IDisplayableChannel> collectDisplayableChannels(MeasurementContainer mc, MeasurementConfigurationData configuration, MeasurementConfigurationController controller) {
		List<IDisplayableChannel> result = new ArrayList<>();
		// Every call creates new wrappers, so the results compare by wrapped channel, not by
		// wrapper.
		for (MeasuredChannel measch : controller.getChannelHandler().collectMeasuredChannels(configuration)) {
			result.add(new MeasuredChannelWrapper(measch));
		}
		return result;
	}
	
	/**
	 * Update all plots (and displayed channels) of the IDS channel
	 * @param source the original IDS channel
	 * @param target the transformed IDS channel
	 * @param mc the measurement container
	 */
	public void updateDisplayedChannels(IDSChannel source, IDSChannel target, MeasurementContainer mc) {
		// The source's data-store type code is passed as the old type, and target is matched by
		// reference.
		applyChannelChangeType(mc.getMcd(), target, source.getChannelTypeForDataStore());
	}
	
	/**
	 * Search for the first not used name in list of MeasurementWindows
	 * 
	 * @param windows list for search a name not used
	 * @param name the name prefix of the windows
	 * @return number for new window name
	 */
	public int getFirstUniqueWindowNum(List<MeasurementWindow> windows, String name) {
		// get the max number in window names
		int max = 0;
		// for each measurement window
		for (MeasurementWindow actWindow : windows) {
			// check window name if the given name prefix is found
			String actname = actWindow.getName();
			// Window names must not be null. For example, "Window 1", "Window 2" and "Window 4"
			// give 3.
			if (actname.contains(name)) {
				try {
					// get digit in name -> is used as number for new variable
					int num = Integer.parseInt(actname.replace(name, ""));
					if (num > max) {
						max = num;
					}
				} catch (NumberFormatException e) {

				}
			}
		}
		// search for the first not used number in Name
		int value = 0;
		// (first not used name)
		// for each number
		for (int i = 1; i < max; i++) {
			boolean notFound = true;
			// check all windows
			for (MeasurementWindow window : windows) {
				// name found in list
				if ((name + i).equals(window.getName())) {
					notFound = false;
					break;
				}
			}
			if (notFound) {
				value = i;
				break;
			}
		}
		// no free number found...
		if (value == 0) {
			value = ++max;
		}
		return value;
	}
	
	/**
	 * Removes a MeasurementWindow based on its id
	 * @param displayConfiguration the MeasurementConfiguration in which the window is located
	 * @param id of the MeasurementWindow to check
	 */
	public void removeWindowById(DisplayConfiguration displayConfiguration, int id) {
		MeasurementWindow window = null;
		// Only the first window with the id is removed; no match changes nothing.
		for (MeasurementWindow w : displayConfiguration.getWindows()) {
			if (w.getId() ==  id) {
				window = w;
				break;
			}
		}
		if (window != null) {
			removeWindow(displayConfiguration, window);
		}
	}
}
