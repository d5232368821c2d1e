/*
 * Backs a channel properties panel by holding the tree object chosen when the view was built and
 * the list of channels beside it. Panel edits are turned into calls on the mediator's channel
 * handler, and each is followed by refreshes of the resource panel. The siblingsOfSO list is
 * shared state: refreshSiblings rebuilds it from the resource panel, and rename, delete and
 * selection look channels up in it, so it must be current before those edits run. Subclasses
 * decide whether the view shows a channel or a group, and how the table model and panel are built,
 * through isChannel, updateDataModelOnUI and createPanel.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.channel;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelHandlerRenameResult;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;

public abstract class AbstractChannelPropertiesView implements IChannelProperties{
	
	private static final String TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String REMOVE_MANAGED_CHANNEL_WARNING = "Remove_managed_channel_warning";
	
	protected MeasurementConfigurationPanelMediator mediator;
	/**
	 * The object chosen when the view was built; getSelectedObject reads the resource panel's
	 * current selection instead, so the two can differ once the tree selection moves.
	 */
	protected ISelectedObject selectedObject;
	/**
	 * Channels shown by the panel, as set by refreshSiblings; deletion removes entries from this
	 * list in place.
	 */
	protected List<ISelectedObject> siblingsOfSO;
	
	public AbstractChannelPropertiesView(MeasurementConfigurationPanelMediator mediator,
			ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO) {
		this.mediator = mediator;
		this.selectedObject = selectedObject;
		this.siblingsOfSO = siblingsOfSO;
	}
	
	@Override
	public void refreshSiblings(){
		// A selected channel shows itself and its neighbours, while a selected group shows its
		// children, so either way the list holds channels of one level.
		if(isChannel()){
    		siblingsOfSO = mediator.getResourcePanelView().getSiblings(selectedObject);			
		}else{
			siblingsOfSO = mediator.getResourcePanelView().getChildren(selectedObject);
		}		
	}
	
	@Override
	public boolean pp_renameChannel(DSChannel channel, String value){
		boolean ret = false;
		
		// Falls back to the view's own selection when no sibling has the channel's current name,
		// so the match must happen before the name changes.
		ISelectedObject channelSO = selectedObject;
		for (ISelectedObject so : siblingsOfSO) {
			if(channel.getName().equals(so.getName())){
				channelSO = so;
				break;
			}
		}
		
		// Only the last path element is replaced, e.g. a path {"Group1", "Speed"} renamed to
		// "Velocity" becomes {"Group1", "Velocity"}, keeping the channel in its group.
		String[] newPath = channelSO.getPath();
		newPath[newPath.length - 1] = value;
		ChannelHandlerRenameResult renameRet = mediator.getController().getChannelHandler().renameChannel(channelSO.getManagedChannel().getChannel(), newPath,
				mediator.getConfiguration(), mediator.getController());
		// Name conflicts and bad formats show an error and return false; any other state that is
		// not OK also returns false, with no message.
		if(renameRet.getState() == ChannelHandlerRenameResult.STATE.ERROR_NAME_CONFLICT){
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Channel_must_be_unique", channel.getName(), value), false);
		}else if(renameRet.getState() == ChannelHandlerRenameResult.STATE.ERROR_NAME_FORMAT){
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle(TABS_RESOURCE_BUNDLE).getString("Channel_must_be_valid", channel.getName(), value), false);
		}else if(renameRet.getState() == ChannelHandlerRenameResult.STATE.OK){
			// After a successful rename the tree updates the renamed node, selects this view's
			// original object again and redraws; only this branch returns true.
			mediator.getResourcePanelView().renamed(channelSO);
			mediator.getResourcePanelView().setSelectedObject(selectedObject);
			mediator.getResourcePanelView().refreshTree();
			ret = true;
		}	
		return ret;
	}
	
	/**
	 * Deletes the selected channel according to the user's choice on the confirmation 
	 * dialog ({@link ChannelPanelUtils#showConfirmationDialog(MeasurementConfigurationPanelMediator, IDSChannel)}).
	 * Removes the channel from the right Channel Group. Updates the data model, refreshes the properties panel and the resource panel.
	 * @param channel the channel to delete.
	 */
	@Override
	public void pp_deleteChannel(DSChannel channel) {
		if(channel == null) {
			return;
		}
		if(ChannelPanelUtils.showConfirmationDialog(mediator, channel)){
			// Matched by channel equality rather than by name, unlike rename; a channel not among
			// the siblings ends the call after confirmation with nothing removed.
			ISelectedObject deletingISO = null;
			for (ISelectedObject iso : siblingsOfSO) {
				if(iso.getManagedChannel().getChannel().equals(channel)) {
					deletingISO = iso;
					break;
				}
			}
			if (deletingISO == null) {
				return;
			}
			ChannelHandler channelHandler = mediator.getController().getChannelHandler();
			MeasurementConfigurationData mcd = mediator.getConfiguration();
			// A channel object with no group of its own is removed from the configuration's first
			// channel group.
			ChannelGroup chg;
			if (deletingISO != null && deletingISO.getChannelGroup() != null) {
				chg = deletingISO.getChannelGroup();
			}
			else {
				chg = mediator.getConfiguration().getChannelGroups().get(0);
			}
			channelHandler.removeChannelFromManagedChannels(
					mcd,
					chg,
					deletingISO.getManagedChannel(),
					mediator.getController()
					);
			// The tree removal returns the parent node, used below as the fallback selection.
			ISelectedObject parent = mediator.getResourcePanelView().removeManagedChannel(deletingISO, true);
			// The index is taken before removal so a neighbour can be chosen, e.g. deleting B from
			// [A, B, C] gives index 1, then 0, and selects A; deleting the only channel gives
			// index 0 against an empty list, so the parent is selected.
			int index = siblingsOfSO.indexOf(deletingISO);
			siblingsOfSO.remove(deletingISO);
			updateDataModelOnUI();
			// The selection moves only when this view shows channels: if onlyChildChannel holds
			// the parent is selected, otherwise a neighbour is chosen only if the deleted channel
			// was the one selected in the tree.
			if(isChannel() && onlyChildChannel(chg, deletingISO, channel)) {
				mediator.getResourcePanelView().setSelectedObject(parent);
			} else if (isChannel() && mediator.getResourcePanelView().getSelectedObject().getManagedChannel() != null && deletingISO.getManagedChannel() != null && mediator.getResourcePanelView().getSelectedObject().getManagedChannel().equals(deletingISO.getManagedChannel())){
				index = index > 0 ? index - 1 : index;
				if(index < siblingsOfSO.size()){
					pp_setSelectedObject((DSChannel) siblingsOfSO.get(index).getManagedChannel().getChannel());
				}else{
					mediator.getResourcePanelView().setSelectedObject(parent);
				}
			}
			((ResourcePanel) mediator.getResourcePanelView().getPanel()).populateSiblingAndChildren();
			mediator.getResourcePanelView().refreshPropertiesPanel();
			mediator.getResourcePanelView().refresh();
		}
	}
	
	/**
	 * Rebuilds the panel's table data; called after a deletion and at each refresh, each time
	 * after the sibling list has been updated.
	 */
	protected abstract void updateDataModelOnUI();

	/**
	 * Creates the properties panel of the view, or reuses oldPanel when it shows the same channels.
	 */
	public abstract AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel);
	
	@Override
	public void pp_setUnitChannel(TransformedDSChannel channel, String value){
		// Sets the unit directly on the channel, with no handler call and no tree refresh.
		channel.setUnit(value);
	}
	
	@Override
	public void pp_setSelectedObject(DSChannel channel) {
		ISelectedObject selObject = null;
		
		for (ISelectedObject iso : siblingsOfSO) {
			if(iso.getManagedChannel().getChannel().equals(channel)) {
				// There is no break, so if several siblings hold an equal channel the last one is
				// selected; no match leaves the selection unchanged.
				selObject = iso;
			}
		}
		if(selObject != null) {
			mediator.getResourcePanelView().setSelectedObject(selObject);
		}
	}
	
	@Override
	public void pp_setVisibilityChannel(TransformedDSChannel channel, boolean value) {
	}
	
	@Override
	public void pp_setTransformChannel(TransformedDSChannel channel, boolean value) {
		// The change is passed as a lambda so the channel handler decides when it is applied
		// against the configuration; the tree is refreshed afterwards, and the factor and offset
		// setters below follow the same pattern.
		mediator.getController().getChannelHandler().applyTransformationChange(mediator.getConfiguration(), mediator.getController(), channel, () -> channel.setTransform(value));
		mediator.getResourcePanelView().refresh();
	}
	
	@Override
	public void pp_setFactorChannel(TransformedDSChannel channel, double value){
		mediator.getController().getChannelHandler().applyTransformationChange(mediator.getConfiguration(), mediator.getController(), channel, () -> channel.setFactor(value));
		mediator.getResourcePanelView().refresh();
	}
	
	@Override
	public void pp_setOffsetChannel(TransformedDSChannel channel, double value){
		mediator.getController().getChannelHandler().applyTransformationChange(mediator.getConfiguration(), mediator.getController(), channel, () -> channel.setOffset(value));
		mediator.getResourcePanelView().refresh();
	}
	
	// Does nothing.
	@Override
	public void pp_setCycleTimeChannels(List<TransformedDSChannel> channel, SampleTimes cycleTime) {
	}

    @Override
    public ISettings getSettings() {
        return mediator.getProperties().getSettings();
    }
    
    @Override
    public MeasurementProperties getProperties() {
        return mediator.getProperties();
    }
    
    @Override
    public int getChgId() {
    	// With no stored selection the id is -1; otherwise it is the id of the stored object's
    	// channel group.
    	if(selectedObject == null) {
    		return -1;
    	}
        return selectedObject.getChannelGroup().getId();
    }
    
    @Override
    public JPanel getMCPPanel() {
    	return mediator.getMcpMainView().getPanel();
    }
    
    @Override
    public ISelectedObject getSelectedObject() {
    	// Reads the tree's current selection, not the selectedObject field.
    	return mediator.getResourcePanelView().getSelectedObject();
    }
    
    @Override
    public int showWarningDialog(Component parentComponent, Object message, String title, KBJOptionPane.OptionButton[] optionButtons, boolean showCheck, boolean enableCheck, String checkMessage, KBJOptionPane.SelectionObserver checkObserver){
        return mediator.getMcpMainView().showWarningDialog(parentComponent, message, title, optionButtons, showCheck, enableCheck, checkMessage, checkObserver);
    }
    
    @Override
    public void showError(String message, boolean showReportButton) {
    	mediator.getMcpMainView().showError(message, showReportButton);
    }

    /**
     * Overload with a title; it is not part of IChannelProperties.
     */
    public void showError(String title, String message, boolean showReportButton) {
    	mediator.getMcpMainView().showError(title, message, showReportButton);
    }
    
    @Override
    public void refresh(AbstractChannelPropertiesPanel panel){
		// Refresh the siblings and the data model, hide the columns not needed for the
		// current selection, then select the row of the selected channel.
		refreshSiblings();
		updateDataModelOnUI();
		
		panel.hideColumn(this);
		
		// A selection with no managed channel, such as a group, selects the first row; a channel
		// of a type the panel does not expect leaves the row selection as it is.
		ManagedChannel ch = getSelectedObject().getManagedChannel();
		if(ch != null){
			IDSChannel selectedCh = ch.getChannel();
			if ((panel.isExpectedChannelType(selectedCh))) {
				panel.selectRow(selectedCh.getName());
			}       			
		} else {
			panel.selectRow(0);
		}
    }
}
