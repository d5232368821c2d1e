/*
 * Imports the display layout (windows, plots and displayed channels) of one measurement container
 * into another. importView gathers the distinct displayable channels of both containers and pairs
 * current channels with imported ones through collect. If displayImportDialog finds the pairing
 * incomplete, the mediator's dialog confirms or edits the pairs; otherwise they are accepted
 * directly. On acceptance, update clones the imported windows, rebinds each cloned channel to its
 * paired current channel, prunes anything left unpaired, and remaps the imported chart data ids to
 * the cloned ids. The returned windows are then handed to setWindows, and the UI is rebuilt.
 */
package com.dradara.measurement.handlers.importdata;

import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.displaydata.ChartChannelData;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;
import com.dradara.util.ui.chart.displaydata.ChartPlotData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImportViewHandler
{
	protected static final String IMPORT_RESOURCE_BUNDLE = "com.dradara.measurement.handlers.importdata.ImportMLS";
	
	/**
	 * Imports the measurement windows of mcToBeImported into curentMC.
	 * @param curentMC
	 * @param mcToBeImported
	 * @param mediator
	 */
	public void importView(MeasurementContainer curentMC,
						   MeasurementContainer mcToBeImported,
					 	   IImportViewHandlerUI mediator) throws ImportViewException
	{
		MeasurementConfigurationData mcdCurrent = curentMC.getMcd();
		MeasurementConfigurationData mcdToBeImported = mcToBeImported.getMcd();
		
		List<IDisplayableChannel> displayedChannelsFromImportMCD = getAllDispalyableChannel(mcToBeImported);
		List<IDisplayableChannel> displayedChannelsFromCurrentMCD = getAllDispalyableChannel(curentMC);
		
		// The current side is checked first, so when both sides are empty the caller gets the "no
		// displayed channel" message.
		if(displayedChannelsFromCurrentMCD.isEmpty())
		{
			throw new ImportViewException(KBResourceBundle.getBundle(IMPORT_RESOURCE_BUNDLE).getString("There_is_no_displayed_channel_in_the_actual_configuration."));
		}
		if(displayedChannelsFromImportMCD.isEmpty())
		{
			throw new ImportViewException(KBResourceBundle.getBundle(IMPORT_RESOURCE_BUNDLE).getString("There_is_no_importable_view_in_the_opened_file."));
		}
		
		ImportViewResult ivr = null;
		// Keys are current channels and values are imported channels; each imported channel
		// appears at most once as a value.
		Map<IDisplayableChannel, IDisplayableChannel> currentDisplayableToImportedDisplayableChannel = collect(displayedChannelsFromImportMCD, displayedChannelsFromCurrentMCD);
		
		// The dialog is shown only when the automatic pairing is incomplete; a complete pairing is
		// wrapped in a result that counts as closed by OK.
		if(displayImportDialog(currentDisplayableToImportedDisplayableChannel, displayedChannelsFromImportMCD, displayedChannelsFromCurrentMCD))
		{
			ivr = mediator.showImportViewDialog(displayedChannelsFromImportMCD, displayedChannelsFromCurrentMCD, currentDisplayableToImportedDisplayableChannel);
		}
		else
		{
			ivr = new ImportViewResult(currentDisplayableToImportedDisplayableChannel, true);
		}
		// Closing the dialog without OK leaves the current configuration and UI untouched; with
		// OK, the possibly edited pairs from the result drive the rebinding.
		if(ivr.isIsClosedByOk())
		{
			mcdCurrent.getDisplayConfiguration().setWindows(update(curentMC, mcToBeImported, mcdToBeImported.getDisplayConfiguration().getWindows(), mediator, ivr.getPairs()));
			mediator.recreateUI();
		}
	}

	/**
	 * Clones the imported windows into the current configuration and rebinds their channels.
	 * @param mcCurrent
	 * @param mcToBeImported
	 * @param toBeImportedMeasurementWindowList
	 * @param mediator
	 * @param collectResultCurrentToImported map of current -> imported Displayable Channels
	 * @return the cloned windows that still contain channels
	 */
	protected List<MeasurementWindow> update(MeasurementContainer mcCurrent,
										   	 MeasurementContainer mcToBeImported,
										   	 List<MeasurementWindow> toBeImportedMeasurementWindowList,
										   	 IImportViewHandlerUI mediator,
										   	 Map<IDisplayableChannel, IDisplayableChannel> collectResultCurrentToImported)
	{
		MeasurementConfigurationData mcdCurrent = mcCurrent.getMcd();
		DisplayConfiguration currentDisplayConfig = mcdCurrent.getDisplayConfiguration();
		List<MeasurementWindow> currentNewWindows = new ArrayList<MeasurementWindow>();
		
		//old imported id -> cloned id
		HashMap<Integer, Integer> importedIdToClonedId = new HashMap<Integer, Integer>();
		
		//CLONE EACH IMPORTED MEASUREMENT WINDOW AND MAP THE IMPORTED IDS TO THE CLONED IDS
		for(MeasurementWindow importedMW : toBeImportedMeasurementWindowList)
		{
			MeasurementWindow clonedWindow = mcCurrent.getProperties().getMcc().getDisplayConfigurationHandler().cloneWindow(currentDisplayConfig, importedMW, mcCurrent.getMcd());
			currentNewWindows.add(clonedWindow);
			
			importedIdToClonedId.put(importedMW.getId(), clonedWindow.getId());
			
			// Plots and channels are matched by index, which relies on cloneWindow keeping their
			// order and count; a clone with fewer plots or channels would make get throw
			// IndexOutOfBoundsException.
			for(int plotIndex = 0 ; plotIndex < importedMW.getPlots().size() ; ++plotIndex)
			{
				MeasurementPlot importedPlot = importedMW.getPlots().get(plotIndex);
				MeasurementPlot clonedPlot = clonedWindow.getPlots().get(plotIndex);
				
				importedIdToClonedId.put(importedPlot.getId(), clonedPlot.getId());
				
				for(int channelIndex = 0 ; channelIndex < importedPlot.getDisplayedChannels().size() ; ++channelIndex)
				{
					DisplayedChannel importedChannel = importedPlot.getDisplayedChannels().get(channelIndex);
					DisplayedChannel clonedChannel = clonedPlot.getDisplayedChannels().get(channelIndex);
					
					importedIdToClonedId.put(importedChannel.getId(), clonedChannel.getId());
				}
			}
		}
		
		
		//REMOVE NOT EXISTING DISPLAYABLE CHANNELS FROM CLONED WINDOWS, MEASUREMENT PLOTS AND DISPLAYED CHANNELS
		Iterator<MeasurementWindow> clonedWindowIterator = currentNewWindows.iterator();
		// Collects the cloned ids of every pruned channel, plot and window so the chart data pass
		// can drop the matching entries.
		List<Integer> clonedIDsToBeRemoved = new ArrayList<Integer>();
		
		while(clonedWindowIterator.hasNext())
		{
			MeasurementWindow clonedWindow = clonedWindowIterator.next();
			
			Iterator<MeasurementPlot> clonedPlotIterator = clonedWindow.getPlots().iterator();
			while(clonedPlotIterator.hasNext())
			{
				MeasurementPlot clonedPlot = clonedPlotIterator.next();
				// Connection names are cleared here and recalculated by updateConnectionNames at
				// the end of this method.
				clonedPlot.setConnectionName("");
				
				// A plot that was already empty is removed before the channel loop; otherwise the
				// removal after that loop would never see it.
				if(clonedPlot.getDisplayedChannels().isEmpty()) {
					clonedIDsToBeRemoved.add(clonedPlot.getId());
					clonedPlotIterator.remove();
					continue;
				}
				
				Iterator<DisplayedChannel> clonedDisplayedChannelIterator = clonedPlot.getDisplayedChannels().iterator();
				while(clonedDisplayedChannelIterator.hasNext())
				{
					DisplayedChannel clonedDisplaybaleChannel = clonedDisplayedChannelIterator.next();
					
					IDisplayableChannel currentDisplayableChannel = null;
					// The imported channel is identified by comparing its original path with the
					// path of each pair's value, and the first match wins. For example, with pairs
					// {A->X}, a cloned channel whose path equals X's path is rebound to A. This
					// holds even when collect paired A and X by name.
					for(Map.Entry<IDisplayableChannel, IDisplayableChannel> displayableChannelPair : collectResultCurrentToImported.entrySet())
					{
						if(Arrays.deepEquals(displayableChannelPair.getValue().getOriginalPath(), clonedDisplaybaleChannel.getDisplayableChannel().getOriginalPath()))
						{
							currentDisplayableChannel = displayableChannelPair.getKey();
							break;
						}
					}
					
					if(currentDisplayableChannel != null)
					{
						clonedDisplaybaleChannel.setDisplayableChannel(currentDisplayableChannel);
						
						// The new current channel may have a different but compatible type (0
						// versus 1), so the text mode is adjusted after rebinding.
						mcCurrent.getProperties().getMcc().getDisplayConfigurationHandler().adjustTextModeType(clonedDisplaybaleChannel);
					}else {
						// A channel with no pair cannot be shown in the current configuration, so
						// it is dropped and its id recorded.
						clonedIDsToBeRemoved.add(clonedDisplaybaleChannel.getId());
						clonedDisplayedChannelIterator.remove();
					}
				}
				
				//remove PLOT if it has no channels left
				if(clonedPlot.getDisplayedChannels().isEmpty())
				{
					clonedIDsToBeRemoved.add(clonedPlot.getId());
					clonedPlotIterator.remove();
				}
			}
			
			//remove WINDOW if it has no plots left
			if(clonedWindow.getPlots().isEmpty()) {
				clonedIDsToBeRemoved.add(clonedWindow.getId());
				clonedWindowIterator.remove();
			}
		}
		
		//DO CHART GROUP DATA ID CLONE, drop chart data of removed groups, plots and channels
		if(mcToBeImported.getChartDataContainer() != null)
		{
			Iterator<ChartGroupData> cgdToBeImportedIterator = mcToBeImported.getChartDataContainer().getChartGroupDataList().iterator();
			while (cgdToBeImportedIterator.hasNext()) 
			{
				ChartGroupData cgd = cgdToBeImportedIterator.next();
				// A group survives only if its id was cloned and the clone was not pruned. Its id
				// is then rewritten to the cloned id so it points at the new window or plot.
				if(importedIdToClonedId.containsKey(cgd.getId()) && !clonedIDsToBeRemoved.contains(importedIdToClonedId.get(cgd.getId())))
				{
					cgd.setId(importedIdToClonedId.get(cgd.getId()));
					
					Iterator<ChartPlotData> chartPlotIterator = cgd.getPlots().iterator();
					while (chartPlotIterator.hasNext()) 
					{
						ChartPlotData cpd = chartPlotIterator.next();
						if(importedIdToClonedId.containsKey(cpd.getId()) && !clonedIDsToBeRemoved.contains(importedIdToClonedId.get(cpd.getId())))
						{
							cpd.setId(importedIdToClonedId.get(cpd.getId()));
							Iterator<ChartChannelData> chartChannels = cpd.getChannels().iterator();
							while (chartChannels.hasNext()) {
								ChartChannelData ccd = chartChannels.next();
								// Chart channel data whose cloned channel was pruned are removed;
								// the rest take the cloned channel id.
								if(!clonedIDsToBeRemoved.contains(importedIdToClonedId.get(ccd.getId()))) {
									ccd.setId(importedIdToClonedId.get(ccd.getId()));
								} else {
									chartChannels.remove();
								}
							}
						}else
						{
							chartPlotIterator.remove();
						}
					}
				}
				else
				{
					cgdToBeImportedIterator.remove();
				}
			}
		}
		// This assignment runs even when the imported chart data container is null.
		mcCurrent.getMcd().getDisplayConfiguration().setImportedChartDataContainer(mcToBeImported.getChartDataContainer());
		
		mcCurrent.getProperties().getMcc().getDisplayConfigurationHandler().updateConnectionNames(mcdCurrent);
		
		return currentNewWindows;
	}
	
	private List<IDisplayableChannel> getAllDispalyableChannel(MeasurementContainer mc)
	{
		MeasurementConfigurationData mcd = mc.getMcd();
		List<IDisplayableChannel> displayableChannel = new ArrayList<IDisplayableChannel>();
		// Channels are deduplicated by original path, and the first occurrence is kept. For
		// example, one path shown in two plots yields a single entry.
		for(MeasurementWindow mWindow : mcd.getDisplayConfiguration().getWindows())
		{
			for(MeasurementPlot measurementPlot : mWindow.getPlots())
			{
				for(DisplayedChannel displayedCh : measurementPlot.getDisplayedChannels())
				{
					boolean found = false;
					for(IDisplayableChannel cdh : displayableChannel)
					{
						if(Arrays.deepEquals(cdh.getOriginalPath(), displayedCh.getDisplayableChannel().getOriginalPath()))
						{
							found = true;
							break;
						}
					}
					if(!found)
					{
						displayableChannel.add(displayedCh.getDisplayableChannel());
					}
				}
			}
		}
		return displayableChannel;
	}
	
	
	/**
	 * Collect all pairs of current -> imported Displayable Channels from allImportedCh by type and path or type and name
	 * @param allImportedCh all imported Displayable Channels
	 * @param currentCh all current Displayable Channels
	 * @return map of current -> imported Displayable Channels
	 */
	protected HashMap<IDisplayableChannel, IDisplayableChannel> collect(List<IDisplayableChannel> allImportedCh, List<IDisplayableChannel> currentCh)
	{
		// Matching is greedy. Each current channel, in list order, takes the first imported
		// channel that is still unpaired, has a compatible type, and has either the same original
		// path or the same original name. Because imported channels are scanned in order, an
		// earlier name match beats a later path match. For example, with imported [X(name n, path
		// q), Y(path p)] and current A(name n, path p), X is checked first, its path differs but
		// its name equals, so A->X is stored and Y stays unpaired.
		HashMap<IDisplayableChannel, IDisplayableChannel> pairs = new HashMap<IDisplayableChannel, IDisplayableChannel>();
		
		for(IDisplayableChannel dCh : currentCh)
		{
			for(IDisplayableChannel importDCh : allImportedCh)
			{
				// containsValue scans all stored pairs, which keeps each imported channel bound to
				// at most one current channel.
				if(!pairs.containsValue(importDCh))
				{
					if(typeEquals(dCh, importDCh))
					{
						if(Arrays.deepEquals(importDCh.getOriginalPath(), dCh.getOriginalPath()))
						{
							pairs.put(dCh, importDCh);
							break;
						}
						else if(importDCh.getOriginalName().equals(dCh.getOriginalName()))
						{
							pairs.put(dCh, importDCh);
							break;
						}
					}
				}
			}
		}
		
		return pairs;
	}

	/**
	 * Display The Import list if no pairs were found, or if the pairs cover neither all current nor all imported channels
	 * @param pairs
	 * @param allImportedCh
	 * @param currentCh
	 * @return
	 */
	protected boolean displayImportDialog(Map<IDisplayableChannel, IDisplayableChannel> pairs, List<IDisplayableChannel> allImportedCh, List<IDisplayableChannel> currentCh)
	{
		// The dialog is skipped when either side is fully covered. For example, with 3 current and
		// 5 imported channels, 3 pairs skip the dialog, while 2 pairs show it.
		if (pairs.isEmpty())
		{
			return true;
		}else if ((pairs.size() != currentCh.size()) && (pairs.size() != allImportedCh.size()))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Types other than 0 and 1 must match exactly. For example, a current type 0 against an
	 * imported type 2 reaches the final false.
	 */
	private boolean typeEquals(IDisplayableChannel currentCh, IDisplayableChannel importedCh)
	{
		// channel types 0 and 1 are treated as compatible with each other
		switch (currentCh.getChannel().getChannelType())
		{
			case 0:
			case 1:
				if((importedCh.getChannel().getChannelType() == 0) || (importedCh.getChannel().getChannelType() == 1))
				{
					return true;
				}
				break;
			default:
				if (currentCh.getChannel().getChannelType() == importedCh.getChannel().getChannelType())
				{
					return true;
				}
				break;
		}
		return false;
	}
}
