/*
 * Replaces the windows shown for the currently edited trigger with the window layout of a trigger
 * taken from another measurement container, or from the same one. importView first picks the
 * source trigger: from the imported measurement, from the only trigger window, or from the user's
 * choice in a dialog. It then gathers the displayable channels of both sides and pairs them,
 * always pairing the two triggers with each other, and shows the pairing dialog when
 * displayImportDialog asks for it. When the pairing is accepted it removes the current trigger's
 * windows, stores the windows built by update under the current trigger and asks the mediator to
 * recreate the UI.
 */
package com.dradara.esra.handlers.importdata;

import com.dradara.esra.configurationdata.DlgMeasurement;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.DSChannelWrapper;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.handlers.importdata.IImportViewHandlerUI;
import com.dradara.measurement.handlers.importdata.ImportViewException;
import com.dradara.measurement.handlers.importdata.ImportViewHandler;
import com.dradara.measurement.handlers.importdata.ImportViewResult;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DlgImportViewHandler extends ImportViewHandler {

	/**
	 * Returns without any change when the user cancels a dialog or leaves the current trigger
	 * unpaired, and throws ImportViewException when no source trigger or no channel exists on
	 * either side.
	 */
	public void importView(MeasurementContainer mcCurrent, MeasurementContainer mcToBeImported, IImportViewHandlerUI mediator) throws ImportViewException {
		MeasurementConfigurationData mcdCurrent = mcCurrent.getMcd();
		MeasurementConfigurationData mcdToBeImported = mcToBeImported.getMcd();

		DlgDisplayConfiguration importedDisplayConfig = (DlgDisplayConfiguration) mcdToBeImported.getDisplayConfiguration();
		DlgDisplayConfiguration currentDisplayConfig = (DlgDisplayConfiguration) mcdCurrent.getDisplayConfiguration();
		// Null when the imported measurements are not a DlgMeasurement, in which case the source
		// trigger is resolved from the imported display configuration's trigger windows below.
		DlgMeasurement dlgMeasurementToBeImported = mcToBeImported.getMeasurements() instanceof DlgMeasurement ? (DlgMeasurement) mcToBeImported.getMeasurements() : null;
		DlgTriggerChannel triggerToBeImported = null;
		
		// Only the first ProjectDataSource in this list is counted by the same-container check
		// that follows.
		List<ProjectDataSource> pdsList = mcdCurrent.getDataSources(ProjectDataSource.class);
		// Importing from the own container needs at least one other trigger
		if(mcCurrent ==  mcToBeImported && pdsList != null && pdsList.size() > 0 && pdsList.get(0).getDlgTriggerChannels().size() <= 1) { 
			throw new ImportViewException(KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").
					getString("There_is_no_other_trigger_to_be_used_for_import_view"));
		}
		
		DlgTriggerChannel currentTrigger = currentDisplayConfig.getCurrentlyEditedTriggerChannel();
		// Channels shown for the current trigger; this list is the target side of the pairing, and
		// its trigger entry is the key for the trigger choice below.
		List<IDisplayableChannel> displayableChannelsCurrent = ((DlgDisplayConfigurationHandler)mcCurrent.getProperties().getMcc().getDisplayConfigurationHandler()).
		   collectDisplayableChannels(mcCurrent, mcdCurrent, mcCurrent.getProperties().getMcc(), currentTrigger);   
		    
		if (dlgMeasurementToBeImported == null) {
			// With several trigger windows the user pairs the current trigger entry with one
			// imported trigger, each wrapped so the dialog can list it; with exactly one it is
			// taken directly; with none triggerToBeImported stays null and the exception below is
			// thrown.
			if (importedDisplayConfig.getTriggerWindows().size() > 1) {
				List<IDisplayableChannel> triggersToBeImported = new ArrayList<IDisplayableChannel>();
				List<IDisplayableChannel> triggerCurrentList = new ArrayList<IDisplayableChannel>();				
				IDisplayableChannel trigger = getDisplayableChannelForTriggerChannel(displayableChannelsCurrent);
				triggerCurrentList.add(trigger);
							
				for (DlgTriggerChannel triggerChannelToBeImported : importedDisplayConfig.getTriggerWindows().keySet()) {	
					triggersToBeImported.add(new DSChannelWrapper(triggerChannelToBeImported));
				}
				// The empty map means no pairing is preselected in the dialog.
				ImportViewResult ivr = mediator.showImportViewDialog(triggersToBeImported, triggerCurrentList, new HashMap<IDisplayableChannel, IDisplayableChannel>());
				// Cancel, or OK with the current trigger left unpaired, ends the import with
				// nothing changed.
				if (ivr.isIsClosedByOk() && ivr.getPairs().get(trigger) != null)
					triggerToBeImported = (DlgTriggerChannel) ivr.getPairs().get(trigger).getChannel();
				else  
					return;
			} else if (importedDisplayConfig.getTriggerWindows().size() == 1)
				triggerToBeImported = importedDisplayConfig.getTriggerWindows().keySet().iterator().next();
		} else
			triggerToBeImported = dlgMeasurementToBeImported.getTrigger();

			
		if (triggerToBeImported == null){ 			
			throw new ImportViewException(KBResourceBundle.getBundle("com.dradara.measurement.handlers.importdata.ImportMLS").getString("There_is_no_importable_view_in_the_opened_file."));
		}
		
		// Deduplicated channels across all windows of the chosen source trigger.
		List<IDisplayableChannel> displayableChannelsToBeImported = getAllDispalyableChannel(importedDisplayConfig, triggerToBeImported);
		
		if (displayableChannelsCurrent.isEmpty()) {
			throw new ImportViewException(KBResourceBundle.getBundle("com.dradara.measurement.handlers.importdata.ImportMLS").getString("There_is_no_displayed_channel_in_the_actual_configuration."));
		} else if (displayableChannelsToBeImported.isEmpty()) {
			throw new ImportViewException(KBResourceBundle.getBundle("com.dradara.measurement.handlers.importdata.ImportMLS").getString("There_is_no_importable_view_in_the_opened_file."));
		}
				
		IDisplayableChannel displayableTriggerToBeImported = getDisplayableChannelForTriggerChannel(displayableChannelsToBeImported);
		IDisplayableChannel displaybaleTriggerCurrent = getDisplayableChannelForTriggerChannel(displayableChannelsCurrent);

		// Any entry keyed by the imported trigger is dropped from the proposed pairing, and the
		// current trigger is paired with the imported one, so the triggers always match each other
		// whatever collect proposed.
		Map<IDisplayableChannel, IDisplayableChannel> collectResultCurrentToImported = collect(displayableChannelsToBeImported, displayableChannelsCurrent); 
		collectResultCurrentToImported.remove(displayableTriggerToBeImported);
		collectResultCurrentToImported.put(displaybaleTriggerCurrent, displayableTriggerToBeImported);
		
		ImportViewResult ivr = null;
		
		// When no confirmation is needed, the proposed pairing is used as if the dialog had been
		// closed with OK.
		if(displayImportDialog(collectResultCurrentToImported, displayableChannelsToBeImported, displayableChannelsCurrent)) {
		    ivr = mediator.showImportViewDialog(displayableChannelsToBeImported, displayableChannelsCurrent, collectResultCurrentToImported);
		}else {
		   ivr = new ImportViewResult(collectResultCurrentToImported, true);
		}
		
		if (ivr.isIsClosedByOk()) {			
			// The pairs as finally accepted, possibly edited in the dialog, decide how update
			// builds the new windows.
			collectResultCurrentToImported = ivr.getPairs();
			    
			// Remove current MeasurementWindows
			for (Iterator<MeasurementWindow> currentWindowIteratorToBeRemoved = currentDisplayConfig.getTriggerWindows().get(currentTrigger).iterator(); currentWindowIteratorToBeRemoved.hasNext();)
				currentDisplayConfig.removeWindow(currentWindowIteratorToBeRemoved.next());
			// Add the new measurementwindows
			List<MeasurementWindow> newMeasurementWindowList = update(mcCurrent, mcToBeImported, importedDisplayConfig.getTriggerWindows().get(triggerToBeImported), mediator, collectResultCurrentToImported);
			// Stored under the current trigger, not the source trigger, so the imported layout
			// takes the place of the windows removed just before.
			currentDisplayConfig.getTriggerWindows().put(currentTrigger, newMeasurementWindowList);
			mediator.recreateUI();
		}
				
		
	}

	/**
	 * Channel type 0 moves ENGINEERING_NOTATION, FIXPOINT and STANDARD to DECIMAL; channel type 1
	 * moves HEXADECIMAL, DECIMAL and BINARY to STANDARD; any other type or mode is left unchanged.
	 */
	private void adjustTextModeType(DisplayedChannel dc) {
		switch (dc.getDisplayableChannel().getChannel().getChannelType()) {
		case 0:
			switch (dc.getTextMode()) {
			case ENGINEERING_NOTATION:
			case FIXPOINT:
			case STANDARD:
				dc.setTextMode(DisplayedChannel.TextMode.DECIMAL);
				break;
			}
			break;		
		case 1:
			switch (dc.getTextMode()) {
			case HEXADECIMAL:
			case DECIMAL:
			case BINARY:
				dc.setTextMode(DisplayedChannel.TextMode.STANDARD);
				break;
			}
			break;
		}
	}

	/**
	 * Returns the first entry whose underlying channel is a DlgTriggerChannel, or null when the
	 * list has none; later trigger entries are ignored.
	 */
	private IDisplayableChannel getDisplayableChannelForTriggerChannel(List<IDisplayableChannel> displayableChannels) {
		IDisplayableChannel trigger = null;		
		for(IDisplayableChannel dc : displayableChannels) {
			if (dc.getChannel() instanceof DlgTriggerChannel) {
				trigger = dc;
				break;
			}
		}
		return trigger;
	}

	/**
	 * Walks every window, plot and displayed channel of the given trigger and keeps one entry per
	 * original path, compared with Arrays.deepEquals, in first-seen order; the same path shown in
	 * two plots yields a single entry.
	 */
	private List<IDisplayableChannel> getAllDispalyableChannel(DlgDisplayConfiguration mc, DlgTriggerChannel triggerChannel) {
		List<IDisplayableChannel> displayableChannels = new ArrayList<IDisplayableChannel>();
		for (MeasurementWindow mWindow : mc.getTriggerWindows().get(triggerChannel)) {
			for (MeasurementPlot measurementPlot : mWindow.getPlots()) {
				for (DisplayedChannel displayedCh : measurementPlot.getDisplayedChannels()) {
					boolean found = false;
					for (IDisplayableChannel cdh : displayableChannels) {
						if (Arrays.deepEquals(cdh.getOriginalPath(), displayedCh.getDisplayableChannel().getOriginalPath())) {
							found = true;
							break;
						}
					}
					if (!found)
						displayableChannels.add(displayedCh.getDisplayableChannel());
				}
			}
		}
		return displayableChannels;
	}
}
