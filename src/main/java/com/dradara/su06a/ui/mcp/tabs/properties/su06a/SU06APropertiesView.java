/*
 * Links the SU06A property panels and table models to the measurement configuration panel
 * mediator, which supplies settings, dialogs, errors, the MLS handler and the measurement
 * container. Channel removals, renames, transformation changes and re-selection go to the
 * controller's channel handler, after which the resource panel view's selection and tree are
 * updated. It keeps the selected tree object and a list of its siblings. Row lists for the panels
 * are built from that list, removeManagedChannel shrinks it and refreshSiblings reloads it. The
 * analog and digital panel references are only set through their setters.
 */
package com.dradara.su06a.ui.mcp.tabs.properties.su06a;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandlerRenameResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AAnalogChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06ADigitalChannel;
import com.dradara.su06a.configurationdata.datasource.su06a.SU06AOutputChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mediator class between SU06A properties table model, SU06A properties panel and SU06A selected object 
 *
 */
public class SU06APropertiesView implements ISU06APropertiesView {
	
	private final MeasurementConfigurationPanelMediator mediator;
	
	private final ISelectedObject selectedObject;
	
	/**
	 * Not final: replaced by refreshSiblings and shrunk by removeManagedChannel.
	 */
	private List<ISelectedObject> siblingsOfSO;
	
	private SU06AAnalogChannelPropertiesPanel analogPanel;
	
	private SU06ADigitalChannelPropertiesPanel digitalPanel;
	
	public SU06APropertiesView(final MeasurementConfigurationPanelMediator mediator, 
			final ISelectedObject selectedObject, final List<ISelectedObject> siblingsOfSO) {
		this.mediator = mediator;
		this.selectedObject = selectedObject;
		this.siblingsOfSO = siblingsOfSO;
	}

	@Override
	public ISelectedObject getSelectedObject() {
		return selectedObject;
	}

	@Override
	public void setSelectedObject(ISelectedObject iso) {
		// Changes the tree's selection only; the object this view holds stays the same.
		this.mediator.getResourcePanelView().setSelectedObject(iso);
	}

	@Override
	public void removeManagedChannel(IDSChannel channel) {
		ISelectedObject isoToRemove = null;
		// Counts the index of the matching sibling; the match is by identity of its channel, and
		// with no match nothing happens.
		int row = 0;
		
		for (final ISelectedObject iso : siblingsOfSO) {
			if (iso.getManagedChannel().getChannel() == channel) {
				isoToRemove = iso;
				break;
			}
			
			row ++;
		}
		
		if (isoToRemove != null) {
			final ChannelHandler channelHandler = mediator.getController().getChannelHandler();
			// The channel leaves the configuration first, then the tree, whose removal returns the
			// parent used as fallback selection, then the siblings list.
			channelHandler.removeChannelFromManagedChannels(mediator.getConfiguration(), 
					isoToRemove.getChannelGroup(), isoToRemove.getManagedChannel(), mediator.getController());
			
			final ISelectedObject parent = 
					mediator.getResourcePanelView().removeManagedChannel(isoToRemove, true);
			
			siblingsOfSO.remove(isoToRemove);
			
			if (siblingsOfSO.isEmpty()) {
				mediator.getResourcePanelView().setSelectedObject(parent);
			} else {
				// Selects the sibling before the removed one, or the new first one. For [a, b, c,
				// d], removing c (index 2) leaves [a, b, d] and selects b; removing a leaves row 0
				// and selects b.
				if (row > 0) {
					row--;
				}
				
				if (row < siblingsOfSO.size()) {
					mediator.getResourcePanelView()
							.setSelectedObject(siblingsOfSO.get(row));
				} else {
					mediator.getResourcePanelView().setSelectedObject(parent);
				}
			}

			// detach the measured channel from a removed output channel
			if (isoToRemove.getManagedChannel().getChannel() instanceof SU06AOutputChannel) {
				((SU06AOutputChannel) isoToRemove.getManagedChannel().getChannel()).setMeasuredChannelId(-1);
				((SU06AOutputChannel) isoToRemove.getManagedChannel().getChannel()).setMeasuredChannel(null);

			}
			
			mediator.getResourcePanelView().refreshPropertiesPanel();
			mediator.getResourcePanelView().refresh();
		}
	}
	
	@Override
	public ISettings getSettings() {
		return mediator.getProperties().getSettings();
	}

	@Override
	public void setAnalogPanel(SU06AAnalogChannelPropertiesPanel panel) {
		analogPanel = panel;
	}

	@Override
	public SU06AAnalogChannelPropertiesPanel getAnalogPanel() {
		return analogPanel;
	}

	@Override
	public int showWarningDialog(Component parentComponent, Object message, String title,
			KBJOptionPane.OptionButton[] optionButtons, boolean showCheck, boolean enableCheck, String checkMessage,
			KBJOptionPane.SelectionObserver checkObserver) {
		// Callers compare the result with an OptionButton's option type to learn which button was
		// pressed.
		return mediator.getMcpMainView().showWarningDialog(parentComponent,message,title,optionButtons,showCheck,enableCheck,
				checkMessage,checkObserver);
	}

	@Override
	public void setDigitalPanel(SU06ADigitalChannelPropertiesPanel panel) {
		digitalPanel = panel;
	}

	@Override
	public SU06ADigitalChannelPropertiesPanel getDigitalPanel() {
		return digitalPanel;
	}

	@Override
	public boolean renameChannel(IDSChannel channel, String newName) {
		boolean ret = false;
		// The new path is the renamed channel's path with the last segment replaced. For example,
		// [x, y, Ch1] renamed to Ch2 becomes [x, y, Ch2], so the renamed channel keeps its own
		// parent.
		ISelectedObject channelSO = selectedObject;
		// The loop does not stop at a match, so the last sibling with the channel's current name
		// wins; with no match the selected object itself is renamed.
		for (final ISelectedObject so : siblingsOfSO) {
			if (channel.getName().equals(so.getName())) {
				channelSO = so;
			}
		}

		final String[] newPath = channelSO.getPath();
		newPath[newPath.length - 1] = newName;

		// The handler receives the channel of the located sibling, so the renamed object and the
		// new path come from the same tree entry.
		final ChannelHandlerRenameResult renameRet = 
				mediator.getController().getChannelHandler().renameChannel(
				channelSO.getManagedChannel().getChannel(), newPath, mediator.getConfiguration(), 
				mediator.getController());

		// Both errors show the old and the new name; only the OK state returns true, and any other
		// state returns false without a message.
		if (renameRet.getState() == ChannelHandlerRenameResult.STATE.ERROR_NAME_CONFLICT) {
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle(
					"com/dradara/su06a/ui/mcp/tabs/properties/su06a/SU06AResourceBundle"
					).getString("SU06A_channel_must_be_unique", 
							new Object[] { channel.getName(), newName }), false);
		} else if (renameRet.getState() == ChannelHandlerRenameResult.STATE.ERROR_NAME_FORMAT) {
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle(
					"com/dradara/su06a/ui/mcp/tabs/properties/su06a/SU06AResourceBundle"
					).getString("SU06A_channel_must_be_valid", 
							new Object[] { channel.getName(), newName }), false);
		} else if (renameRet.getState() == ChannelHandlerRenameResult.STATE.OK) {
			mediator.getResourcePanelView().renamed(channelSO);
			// Reselects the object this view was built for rather than the renamed sibling.
			mediator.getResourcePanelView().setSelectedObject(selectedObject);
			mediator.getResourcePanelView().refreshTree();
			ret = true;
		}
		
		return ret;
	}

	@Override
	public void setSiTransformChannel(SU06AAnalogChannel channel, boolean value) {
		// Each transformation setter passes its change as a callback to applyTransformationChange
		// along with the configuration and controller, so the field is changed only when and if
		// the handler runs that callback.
		mediator.getController()
		.getChannelHandler()
		.applyTransformationChange(mediator.getConfiguration(),
				mediator.getController(), channel,
				() -> channel.setHasSITransformation(value));
	}

	@Override
	public void setTransformChannel(SU06AAnalogChannel channel, boolean value) {
		mediator.getController()
				.getChannelHandler()
				.applyTransformationChange(mediator.getConfiguration(),
						mediator.getController(), channel,
						() -> channel.setNormalTransformation(value));
	}

	@Override
	public void setFactorChannel(SU06AAnalogChannel channel, double value) {
		mediator.getController()
				.getChannelHandler()
				.applyTransformationChange(mediator.getConfiguration(),
						mediator.getController(), channel,
						() -> channel.setNormalFactor(value));
	}

	@Override
	public void setOffsetChannel(SU06AAnalogChannel channel, double value) {
		mediator.getController()
				.getChannelHandler()
				.applyTransformationChange(mediator.getConfiguration(),
						mediator.getController(), channel,
						() -> channel.setOffset(value));
	}

	@Override
	public void refreshSiblings() {
		// An object with a managed channel lists its siblings; one without lists its children
		// instead.
		if (selectedObject.getManagedChannel() != null) {
			siblingsOfSO = mediator.getResourcePanelView().getSiblings(selectedObject);
		} else {
			siblingsOfSO = mediator.getResourcePanelView().getChildren(selectedObject);
		}
	}

	/**
	 * Every sibling must hold an analog channel; any other channel type throws ClassCastException.
	 * The digital variant below has the same precondition.
	 */
	List<SU06AAnalogChannel> getAnalogChannels() {
		List<SU06AAnalogChannel> channels = new ArrayList<>();
		for (final ISelectedObject element : siblingsOfSO) {
			channels.add((SU06AAnalogChannel) element.getManagedChannel().getChannel());
		}
		return channels;
	}

	List<SU06ADigitalChannel> getDigitalChannels() {
		List<SU06ADigitalChannel> channels = new ArrayList<>();
		for (final ISelectedObject element : siblingsOfSO) {
			channels.add((SU06ADigitalChannel) element.getManagedChannel().getChannel());
		}
		return channels;
	}

	@Override
	public void refreshChannel(SU06AOutputChannel channel, final ChannelGroup chg) {
		ManagedChannel manCh = null;
		// Looks the managed channel up by equals within the channel's data source. Only a channel
		// already selected for measurement is re-selected, so its new attachment is applied. On
		// MeasurementException the tree selection is not updated and the error is shown.
		for (ManagedChannel actManCh : chg.getManagedChannels(channel.getDataSource())) {
			if (actManCh.getChannel().equals(channel)) {
				manCh = actManCh;
				break;
			}
		}
		if (manCh != null && manCh.isSelected()) {
			// A one-element set re-selects only this channel, not the rest of its group.
			final Set<ManagedChannel> manChSet = new HashSet<>();
			manChSet.add(manCh);
			try {
				mediator.getController().getChannelHandler().selectChannelsForMeasurement(
						mediator.getConfiguration(),
						chg, manChSet, mediator.getController(), true, true);
				((ResourcePanel)mediator.getResourcePanelView().getPanel()).updateTreeSelection();
			} catch (MeasurementException ex) {
				mediator.getMcpMainView().showError(ex.getMessage(), false);
			}
		}
	}

	@Override
	public String getChannelFullPath() {
		// Empty string when there is no selected object.
		return selectedObject != null ? mediator.getMLSHandler().getPath(selectedObject) : "";
	}

	@Override
	public IMLSHandler getMLSHandler() {
		return mediator.getMLSHandler();
	}

	@Override
	public MeasurementContainer getMesurementContainer() {
		return mediator.getMeasurementContainer();
	}
}
