/*
 * Maintains a display configuration in which each trigger channel owns its own list of measurement
 * windows, held in the configuration's trigger-window map alongside its flat window list.
 * Registering a trigger creates a first window with one untyped plot. Channels are then placed
 * into plots chosen by whether the plot suits a logical or analog channel, reusing settings from
 * an earlier displayed channel of the same channel when the configuration holds one. Channel lists
 * offered for display are a trigger plus its assigned channels, optionally filtered by visibility.
 * The removal and type-change paths walk every window and plot, and prune plots and windows left
 * empty when the auto-display mode is not NONE.
 */
package com.dradara.esra.handlers;

import com.dradara.esra.configurationdata.datasource.projectdatasource.Assignment;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementConfigurationOptions;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.DisplayConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DlgDisplayConfigurationHandler extends DisplayConfigurationHandler {

	/**
	 * Compares underlying channels with equals across every plot of the one window, so a channel
	 * shown in several plots yields several entries.
	 */
	public List<DisplayedChannel> findDisplayedChannels(MeasurementConfigurationData mcd, MeasurementWindow mw, IDisplayableChannel dc) {
		IDSChannel dsCh = dc.getChannel();
		List<DisplayedChannel> result = new ArrayList<DisplayedChannel>();
		for(MeasurementPlot plot : mw.getPlots()){
			for(DisplayedChannel dch : plot.getDisplayedChannels()){
				if(dch.getDisplayableChannel().getChannel().equals(dsCh)){
					result.add(dch);
				}
			}
		}
		return result;
	}


	/**
	 * Both this and the empty-configuration override produce a fresh docked configuration with no
	 * windows or triggers.
	 */
	public DisplayConfiguration createConfiguration(){
		return new DlgDisplayConfiguration(DisplayConfiguration.WindowMode.DOCK);
	}


	
	@Override
	public DisplayConfiguration createEmtpyConfiguration(MeasurementConfigurationData mcd){
		return createConfiguration();
	}


	
	
	public List<IDisplayableChannel> collectDisplayableChannels(MeasurementContainer mc,  MeasurementConfigurationData configuration,  
			MeasurementConfigurationController controller){
		
		// When this property is false, channels whose visibility check fails are left out of the
		// list.
		boolean showNotVisibleChannel = mc.getProperties().getKBProperties().getBooleanPropertyValue("display.not.visible.channels");
		List<IDisplayableChannel> result = new ArrayList<IDisplayableChannel>();
		// The cast requires the configuration to hold a DlgDisplayConfiguration; any other type
		// throws ClassCastException.
		DlgDisplayConfiguration dConfig = (DlgDisplayConfiguration) configuration.getDisplayConfiguration();
		// The set keeps the trigger and each assigned channel once, so the result order follows
		// set iteration, not assignment order.
		Set<IDSChannel> dsChannels = new HashSet<IDSChannel>();
		// An edited trigger takes precedence; otherwise channels are listed only when exactly one
		// trigger exists, so with zero or several triggers and none being edited the result is
		// empty.
		if(dConfig.getCurrentlyEditedTriggerChannel() != null){
			for(DlgTriggerChannel trigger : dConfig.getTriggerWindows().keySet()){
				// The edited trigger is matched by equals against the map keys; if it is not a
				// key, nothing is listed.
				if(trigger.equals(dConfig.getCurrentlyEditedTriggerChannel())){
					dsChannels.add(trigger);
					for(ManagedChannel manch : trigger.getAssignedChannels()){
						// The condition reduces to showNotVisibleChannel or isVisible.
						if (showNotVisibleChannel || (!showNotVisibleChannel && isVisible(manch.getChannel()))){
							dsChannels.add(manch.getChannel());
						}
					}
					break;
				}
			}
		}else if(dConfig.getTriggerWindows().keySet()!= null && dConfig.getTriggerWindows().keySet().size()==1){
			DlgTriggerChannel trigger = dConfig.getTriggerWindows().keySet().iterator().next();
			dsChannels.add(trigger);
			for(ManagedChannel manch : trigger.getAssignedChannels()){
				if (showNotVisibleChannel || (!showNotVisibleChannel && isVisible(manch.getChannel()))){
					dsChannels.add(manch.getChannel());
				}
			}
		}
		for(IDSChannel dCh : dsChannels){
			// getDSCW returns the wrapper already used by an existing displayed channel, so list
			// entries and plot entries share one displayable object per channel.
			result.add(getDSCW(dConfig, dCh));
		}
		return result;
	}
	
	/**
	 * Lists the given trigger and its assigned channels regardless of which trigger is being
	 * edited or how many exist; the trigger need not be a key of the window map.
	 */
	public List<IDisplayableChannel> collectDisplayableChannels(MeasurementContainer mc,  MeasurementConfigurationData configuration,  
			MeasurementConfigurationController controller, DlgTriggerChannel trigger){
		
		boolean showNotVisibleChannel = mc.getProperties().getKBProperties().getBooleanPropertyValue("display.not.visible.channels");
		List<IDisplayableChannel> result = new ArrayList<IDisplayableChannel>();
		DlgDisplayConfiguration dConfig = (DlgDisplayConfiguration) configuration.getDisplayConfiguration();
		Set<IDSChannel> dsChannels = new HashSet<IDSChannel>();
		dsChannels.add(trigger);
		for(ManagedChannel manch : trigger.getAssignedChannels()){
			if (showNotVisibleChannel || (!showNotVisibleChannel && isVisible(manch.getChannel()))){
				dsChannels.add(manch.getChannel());
			}
		}
		for(IDSChannel dCh : dsChannels){
			result.add(getDSCW(dConfig, dCh));
		}
		return result;
	}
	
	/**
	 * Brings the trigger's plots in line with its current assignments. toRemove starts as the ids
	 * of every displayed channel, and each still-assigned channel is struck off, leaving only ids
	 * that are shown but no longer assigned. An assigned channel that is not shown is added only
	 * if it is assigned by hand now and was absent from oldAssignments or not assigned by hand
	 * there. Example: old [A automatic], new [A by hand], A not shown: A is added. Old [A by
	 * hand], A not shown: it stays hidden.
	 */
	public void updateAssignments(MeasurementConfigurationData mcd, DlgDisplayConfiguration dConfig, DlgTriggerChannel tCh, List<Assignment> oldAssignments){
		Set<IDSChannel> toAdd = new HashSet<IDSChannel>();
		Set<Integer> toRemove = new HashSet<Integer>();
		
		//collect the ids of all displayed channels of the trigger
		for(MeasurementWindow w : dConfig.getTriggerWindows().get(tCh)){
			for(MeasurementPlot p : w.getPlots()){
				for(DisplayedChannel dCh : p.getDisplayedChannels()){
					toRemove.add(dCh.getDisplayableChannel().getChannel().getId());
				}
			}
		}
		for(Assignment a : tCh.getChannelAssignments()){
			IDSChannel ch = a.getAssignedChannel().getChannel();
			if(toRemove.contains(ch.getId())){
				toRemove.remove(ch.getId());
			}else {
				if(a.isAssignedByHand()){
					boolean isToAdd = true;
					for(Assignment oldA : oldAssignments){
						// Old and new assignments are matched by reference identity, not equals.
						if(oldA.getAssignedChannel().getChannel()==ch){
							isToAdd = !oldA.isAssignedByHand();
							break;
						}
					}
					if(isToAdd) {
						toAdd.add(ch);
					}
				}
			}
		}
		// The trigger is shown in its own plots but is not among its own assignments, so its id is
		// dropped here to keep it displayed.
		toRemove.remove(tCh.getId());

		//remove deleted assignments from all plots
		for(MeasurementWindow w : dConfig.getTriggerWindows().get(tCh)){
			for(MeasurementPlot p : w.getPlots()){
				// Channels are collected first and removed afterwards so the plot's list is not
				// changed while it is being iterated.
				Set<DisplayedChannel> dchToRemove = new HashSet<DisplayedChannel>();
				for(DisplayedChannel dCh : p.getDisplayedChannels()){
					if(toRemove.contains(dCh.getDisplayableChannel().getChannel().getId())){
						dchToRemove.add(dCh);
					}
				}
				for(DisplayedChannel dCh : dchToRemove){
					p.removeDisplayedChannel(dCh);
				}
			}
		}
		//add channels that are now assigned by hand but were not assigned by hand before
		for(IDSChannel ch : toAdd){
			// The display configuration is read from mcd here, not from the dConfig parameter.
			addChannelToDisplay(mcd, tCh, ch);
		}
	}
	
	public void addTriggerToDisplay(MeasurementConfigurationData mcd, DlgDisplayConfiguration configuration, DlgTriggerChannel trigger){
		// The empty list must exist before addWindow, which reads and appends to it.
		configuration.getTriggerWindows().put(trigger, new ArrayList<MeasurementWindow>());
		addWindow(configuration, trigger, MeasurementWindow.ChannelListPosition.TOP, mcd);
	}

	public void removeTriggerFromDisplay(MeasurementConfigurationData mcd, DlgDisplayConfiguration dispConf, DlgTriggerChannel trigger){
		// The trigger must be a key of the map. Its windows leave the flat window list before the
		// map entry is dropped.
		for(MeasurementWindow window : dispConf.getTriggerWindows().get(trigger)){
			dispConf.removeWindow(window);
		}
		dispConf.getTriggerWindows().remove(trigger);
	}
	
	/**
	 * Creates a new window
	 * @param dispConf 
	 * @param dlgTriggerChannel trigger channel
	 * @param channelListPosition position of the channel list
	 * @param mcd
	 * @return new MeasurementWindow
	 */
	public MeasurementWindow addWindow(DlgDisplayConfiguration dispConf, DlgTriggerChannel dlgTriggerChannel, MeasurementWindow.ChannelListPosition channelListPosition, MeasurementConfigurationData mcd){
		// Null unless the trigger was registered through addTriggerToDisplay or cloneWindows.
		List<MeasurementWindow> mwList = dispConf.getTriggerWindows().get(dlgTriggerChannel);
		//Create window and add to list
		MeasurementWindow window = new MeasurementWindow(channelListPosition);
		mcd.registerMeasurementElement(window);
		// The number is chosen among this trigger's windows only, so different triggers can each
		// have a window with the same name.
		setWindowName(window, getFirstUniqueWindowNum(dispConf.getTriggerWindows().get(dlgTriggerChannel), "Window "));
		// The plot starts UNDEFINED; addChannelToPlot assigns its type when the first channel goes
		// in.
		MeasurementPlot plot = addNewPlot(window, MeasurementPlot.PlotType.UNDEFINED);
		mcd.registerMeasurementElement(plot);
		// The window goes into both the trigger's list and the flat list; the removal methods rely
		// on both being kept in step.
		mwList.add(window);
		dispConf.addWindow(window);
		return window;
	}
	
	
	
	/**
	 * Adds a channel to the display configuration:<br>
	 * Finds a plot to add the channel, if there is none creates a new one.<br>
	 * 
	 * @param mcd reference to configurationdata
	 * @param trigger trigger channel, only plots from this family will be used
	 * @param ch channel to add
	 * @return displayedchannel
	 */
	public DisplayedChannel addChannelToDisplay(MeasurementConfigurationData mcd, DlgTriggerChannel trigger, IDSChannel ch){
		DlgDisplayConfiguration dispConf = (DlgDisplayConfiguration) mcd.getDisplayConfiguration();
		DisplayedChannel dispChannel = null;
		if(dispConf!=null){
			boolean newChannel = true;
			// A new displayed channel is built each time, copying settings from any earlier one
			// for the same channel.
			dispChannel = createDisplayedChannel(dispConf, ch);
			mcd.registerMeasurementElement(dispChannel);
			// When no plot comes back, the displayed channel is still registered and returned, but
			// it is not in any plot.
			MeasurementPlot plot = getPlotAddToFirst(mcd, dispConf, trigger, dispChannel, isLogical(ch));
			if (plot != null) {
				addDisplayedChannelToPlot(dispChannel, plot, newChannel);
			}
		}
		return dispChannel;
	}
	
	private List<MeasurementPlot> getAllPlots(DlgDisplayConfiguration dispConf, DlgTriggerChannel trigger){
		List<MeasurementPlot> plots = new ArrayList<>();
		// Windows are taken in list order, so plots of earlier windows come first.
		for (MeasurementWindow w: dispConf.getTriggerWindows().get(trigger)) {
			plots.addAll(w.getPlots());
		}
		return plots;
	}
	
	/**
	 * Looks for a suitable {@link MeasurementPlot} for a channel, in the following order:<br>
	 * 1. The default plot, if it belongs to the trigger's windows and is compatible<br>
	 * 2. If the default plot belongs to the trigger's windows but is not compatible, the first compatible plot of its window,
	 *  otherwise the first compatible plot among all plots of the trigger<br>
	 * 3. If no compatible plot is found, a plot of the same type from the default plot's window,
	 *  or from the trigger's first window
	 * @param mcd
	 * @param dispConf
	 * @param trigger
	 * @param dispChannel
	 * @param isLogical
	 * @return plot to add the channel to
	 */
	private MeasurementPlot getPlotAddToFirst(MeasurementConfigurationData mcd, DlgDisplayConfiguration dispConf, DlgTriggerChannel trigger, DisplayedChannel dispChannel, boolean isLogical) {
		MeasurementWindow window = null;
		MeasurementPlot plot = null;
		MeasurementPlot defaultPlot = dispConf.getDefaultPlot();
		if (defaultPlot != null) {
			// The labeled break ends both loops at the first place the default plot is found.
			O: for (MeasurementWindow w: dispConf.getTriggerWindows().get(trigger)) {
				for (MeasurementPlot p: w.getPlots()) {
					if (p==defaultPlot) {
						if (isPlotCompatible(p, isLogical)){
							plot = p;								
						}
						else {
							// An incompatible default plot pins the search to its own window
							// instead of all the trigger's plots.
							window = w;		
						}
						break O;
					}
				}
			}
		}
		// The default plot is absent or outside this trigger's windows, so every plot of the
		// trigger is searched.
		if (plot == null && window == null){
			for(MeasurementPlot p : getAllPlots(dispConf, trigger)){
				if(isPlotCompatible(p, isLogical)){
					plot = p;
					break;
				}
			}
		}else if(plot == null && window != null) {
			for(MeasurementPlot p : window.getPlots()){
				if(isPlotCompatible(p, isLogical)){
					plot = p;
					break;
				}
			}
		}
		// With nothing chosen, the trigger's first window is used; the trigger must own at least
		// one window or get(0) throws.
		if (plot == null && window == null) {
			window = dispConf.getTriggerWindows().get(trigger).get(0);
		}
		if (plot == null) {
			// Last resort: a plot of the matching type from the chosen window.
			plot = getPlotWithSameType(window, isLogical, mcd);
		}
		return plot;
	}

	private DisplayedChannel createDisplayedChannel(DlgDisplayConfiguration dispConf, IDSChannel ch){
		DisplayedChannel dch = dispConf.getDisplayedChannelToChannel(ch);
		if (dch==null) {
			dch = new DisplayedChannel(new DSChannelWrapper(ch), isLogical(ch), getTextMode(ch));
		}
		else {
			// Keeps the earlier channel's displayable object, color and drawing, filtering,
			// filling and min/max settings, but recomputes the logical flag and text mode from the
			// channel's current type.
			dch = new DisplayedChannel(0, dch.getDisplayableChannel(), dch.getColor(), isLogical(ch), 
					dch.getDisplayMode(), getTextMode(ch), dch.getDrawingMode(), 
					dch.getFilteringMode(), dch.getFillingMode(), dch.getMinMaxMode(), 
					dch.getMinMaxColor(), dch.isModifiedMinMaxColor(), dch.getDrawingOption());
		}
		// The new object replaces the lookup entry, so the next call copies from the most recently
		// created displayed channel.
		dispConf.putToAllDisplayedChannels(ch, dch);	
		return dch;
	}
	
	private boolean isVisible(IDSChannel ch){
		// Channels that are not project channels always count as visible; project channels count
		// only when their own flag is set.
		return (ch instanceof ProjectChannel && ((ProjectChannel)ch).isVisible()) || !(ch instanceof ProjectChannel);
	}
	
	/**
	 * Includes every assigned channel and the trigger itself, with no visibility filter.
	 */
	public Set<IDSChannel> getDisplayableDSChannels(DlgTriggerChannel trigger){
		Set<IDSChannel> result = new HashSet<IDSChannel>();
		for(ManagedChannel a : trigger.getAssignedChannels()){
			result.add(a.getChannel());
		}
		result.add(trigger);
		return result;
	}
	
	/**
	 * Returns a list of {@link IDisplayableChannel}s for the given {@link DlgTriggerChannel},
	 * which could be inserted into the given {@link MeasurementPlot}
	 * @param dConfig {@link DlgDisplayConfiguration}
	 * @param trigger trigger channel
	 * @param plot plot to insert into
	 * @param showNotVisibleChannel whether not visible channels are included
	 * @return list of available channels to insert
	 */
	public List<IDisplayableChannel> getNonDisplayedChannels(DlgDisplayConfiguration dConfig,
			DlgTriggerChannel trigger,
			MeasurementPlot plot,
			boolean showNotVisibleChannel) {
		List<IDisplayableChannel> result = new ArrayList<IDisplayableChannel>();
		List<IDSChannel> displayedDSChannels = new ArrayList<IDSChannel>();
		for(DisplayedChannel displayedChannel : plot.getDisplayedChannels()){
			// With the filter on, hidden displayed channels are not recorded, but the same filter
			// at the candidate check excludes them anyway.
			if (showNotVisibleChannel || (!showNotVisibleChannel && isVisible(displayedChannel.getDisplayableChannel().getChannel()))){
				displayedDSChannels.add(displayedChannel.getDisplayableChannel().getChannel());
			}
		}
		// A candidate must fit the plot, not already be in it, and pass the visibility filter when
		// that is on.
		for (IDSChannel ch: getDisplayableDSChannels(trigger)) {
			if (isPlotCompatible(plot,ch)) {
				if (!displayedDSChannels.contains(ch)) {
					if ((showNotVisibleChannel || (!showNotVisibleChannel && isVisible(ch)))) {
						result.add(getDSCW(dConfig, ch));
					}
				}
			}
		}
		return result;
	}


	
	protected boolean isPlotCompatible(MeasurementPlot mp, IDSChannel ch){
		// Channel type 3 fits any plot; other types are checked by their logical flag.
		return ch.getChannelType() == 3 || isPlotCompatible(mp, isLogical(ch));
	}
	
	
	
	/**
	 * Prefers the displayable object of an existing displayed channel and wraps the raw channel
	 * only when none exists.
	 */
	private IDisplayableChannel getDSCW(DlgDisplayConfiguration dConfig, IDSChannel ch){
		IDisplayableChannel result = null;
		DisplayedChannel dch = dConfig.getDisplayedChannelToChannel(ch);
		if(dch == null){
			result = new DSChannelWrapper(ch);
		}else {
			result = dch.getDisplayableChannel();
		}
		return result;
	}

	
	public DisplayedChannel addChannelToPlot(DlgDisplayConfiguration dispConf, IDSChannel channel, MeasurementPlot plot, MeasurementWindow window){
		DisplayedChannel dispChannel = null;
		boolean newChannel = true;
		dispChannel = createDisplayedChannel(dispConf, channel);
		// The first channel decides an untyped plot's type: a logical channel makes it LOGICAL
		// with LINEAR drawing, any other makes it ANALOG.
		if (plot.getType() == MeasurementPlot.PlotType.UNDEFINED) {
			boolean logical = isLogical(channel);
			plot.setType(logical ? MeasurementPlot.PlotType.LOGICAL : MeasurementPlot.PlotType.ANALOG);
			if (logical) plot.setDrawingMode(DisplayedChannel.DrawingMode.LINEAR);
		}
		addDisplayedChannelToPlot(dispChannel, plot, newChannel);			
		return dispChannel;
	}
	
	
	
	/**
	 * The original trigger must be a key. Cloned windows keep the original order and go under the
	 * clone key as a new list.
	 */
	public void cloneWindows(DlgDisplayConfiguration dispConf, DlgTriggerChannel original, DlgTriggerChannel clone, MeasurementConfigurationData mcd){
		List<MeasurementWindow> cloneWindowList = new ArrayList<MeasurementWindow>();
		for(MeasurementWindow window : dispConf.getTriggerWindows().get(original)){
			cloneWindowList.add(cloneWindow(dispConf, window, mcd));
		}
		dispConf.getTriggerWindows().put(clone, cloneWindowList);
	}

	
	
	@Override
	public void applyChannelChangeType(MeasurementConfigurationData mcd, IDSChannel mc, int oldType) {
		// Windows, plots and displayed channels are copied into new lists so that plots and
		// channels can be removed during the loop without disturbing iteration.
		List<DisplayedChannel> result = new ArrayList<DisplayedChannel>();
		DisplayConfiguration dispConf = mcd.getDisplayConfiguration();
		if(dispConf instanceof DlgDisplayConfiguration){
			for(Map.Entry<DlgTriggerChannel, List<MeasurementWindow>> entry : ((DlgDisplayConfiguration)dispConf).getTriggerWindows().entrySet()){
				List<MeasurementWindow> clonedWindows = new ArrayList<>();
				clonedWindows.addAll(entry.getValue());
				for(MeasurementWindow window : clonedWindows) {
					List<MeasurementPlot> clonedPlots = new ArrayList<>();
					clonedPlots.addAll(window.getPlots());
					for(MeasurementPlot plot : clonedPlots) {
						List<DisplayedChannel> clonedDisplayedChannel = new ArrayList<>();
						clonedDisplayedChannel.addAll(plot.getDisplayedChannels());
						for(DisplayedChannel dch : clonedDisplayedChannel) {
							if(dch.getDisplayableChannel().getChannel().equals(mc)) {
								// A change to or from type 2 moves the channel: it is rewrapped,
								// taken out of its plot and re-added through addChannelToDisplay
								// so it can land in a suitable plot. Other changes only reset the
								// text mode: 0 gives DECIMAL, 3 gives UNDEFINED, any other gives
								// FIXPOINT.
								if ((oldType==2 || mc.getChannelType() == 2)) {
									dch.setDisplayableChannel(new DSChannelWrapper(mc));
									removeDisplayedChannelFromPlot(mcd, dch, plot, window);
									
									// An emptied plot is dropped only when auto-display is on and
									// the window keeps another plot, and then the default plot is
									// updated.
									if(mcd.getOptions().getAutoDisplayMode() != MeasurementConfigurationOptions.AutoDisplayMode.NONE && plot.getDisplayedChannels().isEmpty() && window.getPlots().size()>1){
										window.removePlot(plot);
										updateDefaultPlot(mcd, window, plot);
									}
									addChannelToDisplay(mcd, entry.getKey(), ((DSChannelWrapper)dch.getDisplayableChannel()).getChannel());
								}else if (mc.getChannelType() == 0) {
									dch.setTextMode(DisplayedChannel.TextMode.DECIMAL);
								}else if (mc.getChannelType() == 3) {
									dch.setTextMode(DisplayedChannel.TextMode.UNDEFINED);
								}else {
									dch.setTextMode(DisplayedChannel.TextMode.FIXPOINT);
								}
								result.add(dch);
							}						
						}
					}
				}				
			}
		}
	}
	
	
	public void removeChannelFromDisplay(MeasurementConfigurationData mcd, IDSChannel ch){
		DlgDisplayConfiguration dispConf = (DlgDisplayConfiguration)mcd.getDisplayConfiguration();
		if(dispConf!=null){
			List<MeasurementWindow> windowToBeDeleted = new ArrayList<MeasurementWindow>();
			for(MeasurementWindow window : dispConf.getWindows()){
				List<MeasurementPlot> plotToBeDeleted = new ArrayList<MeasurementPlot>();
				for(MeasurementPlot plot : window.getPlots()){
					List<DisplayedChannel> toRemove = new ArrayList<DisplayedChannel>();
					for(DisplayedChannel dc : plot.getDisplayedChannels()){
						// Matches by id and needs every displayed channel to wrap its channel in a
						// DSChannelWrapper, or the cast throws.
						if(ch.getId() == ((DSChannelWrapper)dc.getDisplayableChannel()).getChannel().getId()){
							toRemove.add(dc);
						}
					}
					for(DisplayedChannel dc : toRemove){
						plot.removeDisplayedChannel(dc);
						mcd.removeElement(dc);
						// Order values are compacted after each single removal, using the removed
						// channel's order.
						updateOrderAfterChannelRemoved(plot, dc.getOrder());
					}
					// An empty plot is marked for deletion when auto-display is on and the window
					// has several plots; otherwise it is reset to UNDEFINED so the next channel
					// can type it.
					if(plot.getDisplayedChannels().isEmpty()){
						if(mcd.getOptions().getAutoDisplayMode() != MeasurementConfigurationOptions.AutoDisplayMode.NONE && window.getPlots().size()>1){
							plotToBeDeleted.add(plot);
						}else {
							plot.setType(MeasurementPlot.PlotType.UNDEFINED);
						}
					}
				}
				//remove plots from window
				if(!plotToBeDeleted.isEmpty()){
					// Size is checked before each deletion so a window keeps at least one plot.
					// Example: two plots, both emptied; the first deletion leaves one, and the
					// remaining marked plot is reset to UNDEFINED instead.
					Collections.reverse(plotToBeDeleted);
					for(MeasurementPlot p : plotToBeDeleted){
						if(window.getPlots().size()>1){
							window.removePlot(p);
						}else {
							p.setType(MeasurementPlot.PlotType.UNDEFINED);
						}
					}
				}
				//if only one empty plot is left in a window then delete the window
				if(mcd.getOptions().getAutoDisplayMode() != MeasurementConfigurationOptions.AutoDisplayMode.NONE && window.getPlots().size() == 1 && window.getPlots().get(0).getDisplayedChannels().isEmpty() && dispConf.getWindows().size()>1){
					windowToBeDeleted.add(window);
				}
			}
			
			dispConf.removeChannel(ch);
			if(!windowToBeDeleted.isEmpty()){
				Collections.reverse(windowToBeDeleted);
				for(MeasurementWindow w : windowToBeDeleted){
					// At least one window always remains; a deleted window is also taken out of
					// every trigger's window list so the map and flat list stay in step.
					if(dispConf.getWindows().size()>1){
						dispConf.removeWindow(w);
						for(List<MeasurementWindow> triggerWindows : dispConf.getTriggerWindows().values()){
							triggerWindows.remove(w);
						}
					}
				}
			}
		}
		
	}

}
