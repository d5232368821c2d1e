package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Resolution;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.TriggerRecordingModeType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.Unit;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.ui.mcp.main.DlgMCPMainView;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.DSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionBuilderFactory;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;
import com.dradara.measurement.ui.mcp.tabs.properties.channel.AbstractChannelPropertiesView;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.tree.SorterFilterTreeModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class DlgTriggerChannelPropertiesView extends AbstractChannelPropertiesView {

	private final ProjectDataSource pds;
	private DlgTriggerChannelPropertiesPanel panel;
	
	
	public DlgTriggerChannelPropertiesView (MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO) {
		super (mediator, selectedObject, siblingsOfSO);
		// The selected object's data source must be a ProjectDataSource, or this cast fails.
		pds = (ProjectDataSource) selectedObject.getDataSource ();
	}

	/**
	 * Returns the bean's GUI panel.
	 */
	public JPanel getMCPPanel() {
		return mediator.getMcpMainView().getPanel();
	}
		
	public String [] getLocalizedPath(IChannel channel) {
		return mediator.getMLSHandler().getLocalizedPath(channel);
	}
	
	// set the given {@link ISelectedObject}
	public void setSelectedObject (final ISelectedObject so) {
		selectedObject = so;
	}
	public void setSiblingsOfSO (final List<ISelectedObject> soSiblings) {
		siblingsOfSO = soSiblings;
	}
	
	public ProjectDataSource getProjectDataSource () {
		return pds;
	}
	
	/**
	 * this method updates the displayed trigger conditions according to the full qualified names setting
	 * @param isSelected <code>true</code> if the use requested to show the full qualified names
	 */
	public void setShowFullQualifiedNames (final boolean isSelected) {
		final boolean previouslyUsedShowFullQualifiedNames = pds.isShowFullQualifiedNames();
		pds.setShowFullQualifiedNames(isSelected);
		
		// Every row's display text is rebuilt, whether or not the setting changed.
		for (int i = 0; i < panel.getDlgTriggerTableModel().getRowCount(); i++) {
			DlgTriggerChannel triggerChannel = panel.getDlgTriggerTableModel().getDlgTriggerChannel(i);
			panel.getDlgTriggerTableModel().setTriggerConditionForDisplay(panel.getDlgTriggerTableModel().getDlgTriggerChannel(i), getTriggerConditionForDisplay(triggerChannel));
		}

		// The table is only re-laid out when the setting actually changed.
		if (previouslyUsedShowFullQualifiedNames != isSelected) {
			panel.getTable().updateUI();
		}
	}

	public AbstractPropertiesPanel createPanel (final AbstractPropertiesPanel oldPanel) {
		if (oldPanel instanceof DlgTriggerChannelPropertiesPanel) {
			// just refresh the panel with the current data
			panel = (DlgTriggerChannelPropertiesPanel) oldPanel;
			panel.setChannels(getChannels());
			panel.getView().setSelectedObject(selectedObject);
			panel.getView().setSiblingsOfSO(siblingsOfSO);
			panel.updatePanel();
			panel.getView().refreshAssignment();
		} else {
			// A new panel takes its assignment editability from the
			// projectds.dlg.assignmentEditable property and its ring buffer values from the data
			// source. A reused panel is not given these again.
			panel = new DlgTriggerChannelPropertiesPanel(this, mediator, mediator.getProperties().getKBProperties().getBooleanPropertyValue("projectds.dlg.assignmentEditable"));
			panel.setChannels(getChannels());
			panel.setRingBufferMode(isRingBufferMode());
			panel.setRingBufferStart(getRingBufferStart());
			panel.setRingBufferStop(getRingBufferStop());
		}
		
		// This runs on both paths, so the condition column always follows the current full-name
		// setting.
		setShowFullQualifiedNames(pds.isShowFullQualifiedNames());
		// The selection is null when the selected object has no managed channel.
		panel.setSelectedChannel(selectedObject.getManagedChannel() != null ? (DlgTriggerChannel) selectedObject.getManagedChannel().getChannel() : null);
		return panel;
	}

	/**
	 * Returns all Dlg Trigger of the currently handled {@link ChannelGroup} as list.
	 * @return the trigger channels of the sibling objects
	 */
	private List<DlgTriggerChannel> getChannels () {
		List<DlgTriggerChannel> channels = new ArrayList<DlgTriggerChannel>();
		for (final ISelectedObject element : siblingsOfSO) {
			// Every sibling must carry a managed channel that holds a DlgTriggerChannel; otherwise
			// the call or the cast throws.
			channels.add ((DlgTriggerChannel) element.getManagedChannel().getChannel());
		}

		return channels;
	}
	
	/**
	 * Returns the full qualified path of the currently handled {@link ISelectedObject}
	 * @return the path of the channel, with {@link ProjectChannelSO } the 'local' variable suffix will be removed
	 */
	@Override
	public String getChannelFullPath () {
		String title = mediator.getMLSHandler().getPath(selectedObject);
		if (selectedObject instanceof ProjectChannelSO) {
			// This drops the last dot-separated segment, e.g. "a.b.local" becomes "a.b". The path
			// must contain a dot, or substring throws.
			title = title.substring(0, title.lastIndexOf("."));
		}
		return title;
	}
	
	/**
	 * Creates a new {@link DlgTriggerChannel} with a unique name.
	 * @return a new {@link DlgTriggerChannel}
	 */
	DlgTriggerChannel createDlgTriggerChannel () {
		DlgTriggerChannel trigger = new DlgTriggerChannel (generateDlgTriggerChannelName(), pds);
		// New triggers default to a resolution of 1 ms.
		trigger.setResolution(Resolution.RESOLUTION_1MS);
		return trigger;
	}
	
	/**
	 * Updates the given {@link DlgTriggerChannel} instance.
	 * @param triggerChannel
	 * @param name
	 * @param expression
	 * @param preTime
	 * @param preUnit
	 * @param postTime
	 * @param postUnit
	 * @param resolution
	 * @param recordingMode
	 * @param ignoreFlag
	 */
	void updateDlgTriggerChannel (DlgTriggerChannel triggerChannel, final String name, final String expression, final int preTime, final Unit preUnit, final int postTime, final Unit postUnit, final Resolution resolution, final TriggerRecordingModeType recordingMode, final boolean ignoreFlag) {
		try {
			// The rename is skipped only when the new name is identical to the current one, so a
			// change in letter case alone is applied as well.
			if (!name.equals(triggerChannel.getName())) {
				pp_renameChannel(triggerChannel, name);
			}

			MLSHandler mlsHandler = new MLSHandler(mediator.getController().getDataSourceHandlerContainer(),
					   							   mediator.getController().getChannelHandler());
			triggerChannel.setCondition(ExpressionBuilderFactory.createExpressionBuilder(mediator.getMeasurementContainer().getMcd(), mediator.getController(), selectedObject.getChannelGroup(), mlsHandler).getNonMLSFullPathExpression(expression));
			triggerChannel.setPreTriggerTime(preTime);
			triggerChannel.setPreTimeUnit(preUnit);
			triggerChannel.setPostTriggerTime(postTime);
			triggerChannel.setPostTimeUnit(postUnit);
			triggerChannel.setResolution(resolution);
			triggerChannel.setIgnoreUnchangedData(ignoreFlag);
			triggerChannel.setMode(recordingMode);

			// getChannels reads siblingsOfSO, so this refresh has to come before the panel's
			// channel list is reloaded below.
			refreshSiblings();
			
			buildTriggerCondition (triggerChannel);

			// the name of the channels must be updated => This method will deliver an update list of channels
			panel.setChannels(getChannels());

			AssignmentHandler handler = new AssignmentHandler ();
			// Assignments are recomputed against the configuration's first channel group, not the
			// selected object's group.
			handler.updateAssignmentChange(mediator.getConfiguration(),
					mediator.getController(),
					mediator.getConfiguration().getChannelGroups().get(0), triggerChannel,
					true);

		} catch (final MeasurementException ex) {
			// Shows the error message
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Update_error", new Object[] {triggerChannel.getName()}), ex.getMessage(), false);
		}
		finally {
			// This runs even when the update threw. The table text, column widths and selection
			// then follow whatever state the channel reached, and setters that ran before the
			// exception stay applied.
			updateTriggerConditionInTable(triggerChannel);
			
			panel.getTable().resizeColumns();

			panel.setSelectedChannel(triggerChannel);
			
			((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();

		}
	}
	
	/**
	 * Updates the display trigger condition in Table
	 * @param triggerChannel
	 */
	private void updateTriggerConditionInTable(DlgTriggerChannel triggerChannel) {
		panel.getDlgTriggerTableModel().setTriggerConditionForDisplay(triggerChannel, getTriggerConditionForDisplay(triggerChannel));
		panel.getDlgTriggerTableModel().fireTableDataChanged();
	}
	
	/**
	 * Builds a trigger condition
	 * @param triggerChannel
	 */
	private void buildTriggerCondition (DlgTriggerChannel triggerChannel) {
		try {
			DlgTriggerExpressionBuilder builder = new DlgTriggerExpressionBuilder(getSelectedObject().getChannelGroup(), mediator.getMLSHandler());
			builder.build(triggerChannel);
		} catch (InvalidExpressionException e) {
			// An unparsable condition is not reported. The condition text stays stored, while the
			// operation becomes null and all dependencies are dropped.
			triggerChannel.setOperation(null);
			triggerChannel.clearDependencies();
		}
	}
	
	/**
	 * Checks if the given parameters are valid
	 * @param dlgTriggerChannel
	 * @param name
	 * @param epxression
	 * @param preTime
	 * @param preUnit
	 * @param postTime
	 * @param postUnit
	 * @param resolution
	 * @param recordingMode
	 * @param ignoreFlag
	 * @return <code>true</code> if all parameters are valid, otherwise false 
	 */
	boolean checkDlgTriggerChannelProperty(DlgTriggerChannel dlgTriggerChannel,
			final String name, final String epxression,
			final int preTime, final Unit preUnit, final int postTime,
			final Unit postUnit, final Resolution resolution,
			final TriggerRecordingModeType recordingMode,
			final boolean ignoreFlag) {
		// return true, if all parameters are valid, otherwise false
		if (name == null || name.length() == 0) {
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle").getString("Invalid_name"),	false);
			return false;
		}

		// Validity and uniqueness are checked only when the name differs case-sensitively from the
		// current one, so a case-only change is still checked.
		boolean checkName = !name.equals(dlgTriggerChannel.getName());
		if (checkName) {
			// check for valid name
			if (!mediator.getController().getChannelHandler().isChannelNameValid(name)) {
				mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle").getString("Invalid_name"),	false);
				return false;
			}

			// check for unique name
			for (final DlgTriggerChannel trigger : getProjectDataSource().getDlgTriggerChannels()) {
				// The match ignores case, so "Trigger1" clashes with "trigger1". The channel
				// itself is skipped by id, so it cannot clash with its own old name.
				if (trigger.getId() != dlgTriggerChannel.getId() && trigger.getName().equalsIgnoreCase(name)) { // uppercase lowercase
					mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle").getString("Name_is_already_used"), false);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Adds the given {@link DlgTriggerChannel} instance to the internal channel list.
	 * @param dlgTriggerChannel dlg trigger channel
	 * @param name name
	 * @param expression expression
	 * @param preTime pre trigger time
	 * @param preUnit pre trigger unit
	 * @param postTime post trigger time
	 * @param postUnit post trigger unit
	 * @param resolution resolutiion
	 * @param recordingMode recording mode
	 * @param ignoreFlag ignore flag
	 * @return new added {@link ManagedChannel}
	 */
	ManagedChannel addDlgTriggerChannel(DlgTriggerChannel dlgTriggerChannel,
			final String name, final String expression, final int preTime,
			final Unit preUnit, final int postTime, final Unit postUnit,
			final Resolution resolution, final TriggerRecordingModeType recordingMode,
			final boolean ignoreFlag) {
		
		
		MLSHandler mlsHandler = new MLSHandler(mediator.getController().getDataSourceHandlerContainer(),
											   mediator.getController().getChannelHandler());
		// The condition is stored in non-MLS full-path form. The text shown in the table is
		// derived from it by getTriggerConditionForDisplay.
		dlgTriggerChannel.setCondition(ExpressionBuilderFactory.createExpressionBuilder(mediator.getMeasurementContainer().getMcd(), mediator.getController(), selectedObject.getChannelGroup(), mlsHandler).getNonMLSFullPathExpression(expression));
		dlgTriggerChannel.setName(name);
		dlgTriggerChannel.setPreTriggerTime(preTime);
		dlgTriggerChannel.setPreTimeUnit(preUnit);
		dlgTriggerChannel.setPostTriggerTime(postTime);
		dlgTriggerChannel.setPostTimeUnit(postUnit);
		dlgTriggerChannel.setResolution(resolution);
		dlgTriggerChannel.setIgnoreUnchangedData(ignoreFlag);
		dlgTriggerChannel.setMode(recordingMode);

		// The trigger joins the project data source's list before any managed channel or display
		// entry exists for it.
		pds.getDlgTriggerChannels().add(dlgTriggerChannel);

		//
		// Adds a new ManagedChannel for the created DlgTriggerChannel
		//
		final ChannelGroup chg = selectedObject.getChannelGroup();

		ManagedChannel mc = mediator.getController().getChannelHandler().addChannelToManagedChannels(mediator.getConfiguration(), mediator.getController(), chg, dlgTriggerChannel, false, true);
		// When the channel handler returns no managed channel, the trigger is added to the group
		// directly, and it is registered with the configuration if it still has no id.
		if (mc == null) {
			mc = chg.addManagedChannel(dlgTriggerChannel, false, false);
			// -1: the channel has no id yet
			if (dlgTriggerChannel.getId() == -1) {
				mediator.getConfiguration().registerMeasurementElement(dlgTriggerChannel);
			}
		}

		((DlgDisplayConfigurationHandler) mediator.getController().getDisplayConfigurationHandler()).addTriggerToDisplay(mediator.getConfiguration(), (DlgDisplayConfiguration) mediator.getConfiguration().getDisplayConfiguration(), dlgTriggerChannel);
		((DlgDisplayConfigurationHandler) mediator.getController().getDisplayConfigurationHandler()).addChannelToDisplay(mediator.getConfiguration(), dlgTriggerChannel, dlgTriggerChannel);
		
		// update trigger conditions
		buildTriggerCondition (dlgTriggerChannel);
		
		// add new channel to Mainview
		mediator.getResourcePanelView().addManagedChannel(selectedObject.getChannelGroup(), mc);

		// update the property panel
		refreshSiblings();

		// the name of the channels must be updated => This method will deliver the channel list for the new name
		panel.setChannels(getChannels());

		AssignmentHandler handler = new AssignmentHandler ();
		// An assignment failure is shown but does not undo the add, and the managed channel is
		// still returned.
		try {
			handler.updateAssignmentChange(mediator.getConfiguration(),
					mediator.getController(),
					mediator.getConfiguration().getChannelGroups().get(0), dlgTriggerChannel,
					true);
		} catch (MeasurementException ex) {
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Update_error", new Object[] {dlgTriggerChannel.getName()}), ex.getMessage(), false);
		}
		
		((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
		
		updateTriggerConditionInTable(dlgTriggerChannel);
		panel.getTable().resizeColumns();
		panel.setSelectedChannel(dlgTriggerChannel);
		return mc;
	}

	/**
	 * Clones the given channel (only a new instance is created with the same attribute values)
	 * @param sCh channel to be cloned
	 * @return cloned channel
	 */
	DlgTriggerChannel cloneDlgTriggerChannel (final DlgTriggerChannel sCh) {
		final DlgTriggerChannel dlgTriggerChannel = (DlgTriggerChannel) sCh.clone();
		// The clone gets a freshly generated name instead of the source's name.
		dlgTriggerChannel.setName(generateDlgTriggerChannelName());
		return dlgTriggerChannel;
	}

	/**
	 * helper method that creates a unique name for an {@link DlgTriggerChannel}, necessary for initialisation
	 * @return  a unique name
	 */
	String generateDlgTriggerChannelName () {
		int counter = 1;
		String name;

		final String baseName = "trigger";
		name = baseName + counter;

		// This takes the lowest free number: with trigger1 and trigger2 taken, it returns
		// trigger3. Each candidate must also pass the resource panel's naming convention.
		while (!checkUniqueChannelName(pds, name)) {
			counter++;
			name = baseName + counter;
		}
		return name;
	}
	
	/**
	 * Checks whether the given name follows the naming convention and is not used by another trigger
	 * @param pds
	 * @param str
	 * @return <code>true</code> if the name is valid and unique, otherwise false
	 */
	private boolean checkUniqueChannelName (final ProjectDataSource pds, final String str) {
		boolean ret = true;

		if (mediator.getResourcePanelView().checkNameConvention(str)) {
			// Check and return whether the name is already used
			for (final DlgTriggerChannel sCh : getChannels()) {
				if (str.equalsIgnoreCase(sCh.getName()))
					ret = false;
			}
		} else {
			ret = false; // not valid name
		}

		return ret;
	}
		
	/**
	 * Sets the recording mode to the given {@link DlgTriggerChannel} instance.
	 * @param channel {@link DlgTriggerChannel}
	 * @param mode {@link TriggerRecordingModeType}
	 */
	void pp_setMode(final DlgTriggerChannel channel, final TriggerRecordingModeType mode)	{
		channel.setMode(mode);
	}

	/**
	 * Sets the resolution to the given {@link DlgTriggerChannel} instance.
	 * @param channel {@link DlgTriggerChannel}
	 * @param resolution {@link Resolution}
	 */
	void pp_setResolution(final DlgTriggerChannel channel, final Resolution resolution) {
		channel.setResolution(resolution);
	}

	/**
	 * Sets the pre trigger time to the given {@link DlgTriggerChannel} instance.
	 * @param channel {@link DlgTriggerChannel}
	 * @param preTriggerTime pre trigger time
	 */
	boolean pp_setPreTriggerTime(final DlgTriggerChannel channel, final int preTriggerTime) {
		// set new pre trigger time
		channel.setPreTriggerTime(preTriggerTime);

		// This always reports success; no range check is made here.
		return true; // indicate successful update
	}

	/**
	 * Sets the pre trigger unit to the given {@link DlgTriggerChannel} instance.
	 * @param channel {@link DlgTriggerChannel}
	 * @param unit new unit
	 */
	void pp_setPreTimeUnit(final DlgTriggerChannel channel, final Unit unit) {
		channel.setPreTimeUnit(unit);
	}
	
	/**
	 * Sets the post trigger time to the given {@link DlgTriggerChannel} instance.
	 * @param channel {@link DlgTriggerChannel}
	 * @param postTriggerTime post trigger time
	 */
	boolean pp_setPostTriggerTime(final DlgTriggerChannel channel, final int postTriggerTime) {
		// set new post trigger time
		channel.setPostTriggerTime(postTriggerTime);

		// This always reports success; no range check is made here.
		return true; // indicate successful update
	}

	/**
	 * Sets the post trigger unit to the given {@link DlgTriggerChannel} instance.
	 * @param channel {@link DlgTriggerChannel}
	 * @param unit new unit
	 */
	void pp_setPostTimeUnit(final DlgTriggerChannel channel, final Unit unit) {
		channel.setPostTimeUnit(unit);
	}
	
	/**
	 * Sets the ignore unchanged flag of the given {@link DlgTriggerChannel} instance.
	 * @param channel
	 * @param value 
	 */
	void pp_setIgnoreUnchanged(final DlgTriggerChannel channel, final Boolean value) {
		channel.setIgnoreUnchangedData(value);
	}

	public boolean isChannel() {
		return selectedObject.getManagedChannel() != null;
	}

	public boolean onlyChildChannel(ChannelGroup chg, ISelectedObject deletedSO, DSChannel channel) {
		boolean onlyChild = true;
		// This returns true only when no managed channel of the selected data source in this group
		// is a DlgTriggerChannel.
		for (ManagedChannel mc : chg.getManagedChannels(selectedObject.getDataSource())) {
			if (mc.getChannel() instanceof DlgTriggerChannel) {
				onlyChild = false;
				break;
			}
		}
		return onlyChild;
	}

	public void selectChannel(ManagedChannel ch) {
		mediator.getResourcePanelView().selectManagedChannel(selectedObject.getChannelGroup(), ch);
	}

	@Override
	public void pp_deleteChannel(DSChannel channel) {
		// The CAN bus warning is re-evaluated once the inherited deletion has finished.
		super.pp_deleteChannel(channel);
		((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
	}
	
	protected void updateDataModelOnUI() {
		panel.setChannels(getChannels());
	}

	@Override
	public ISelectedObject getSelectedObject() {
		return selectedObject;
	}
	
	public void setRingBufferMode (final boolean ringBufferMode) {
		pds.setRingBufferMode(ringBufferMode);
	}

	public void setRingBufferStart (final int ringBufferStart) {
		pds.setRingBufferStart(ringBufferStart);
	}
	
	public void setRingBufferStop (final int ringBufferStop) {
		pds.setRingBufferStop(ringBufferStop);
	}
	
	public boolean isRingBufferMode () {
		return pds.isRingBufferMode();
	}
	
	public int getRingBufferStart () {
		return pds.getRingBufferStart();
	}

	public int getRingBufferStop () {
		return pds.getRingBufferStop();
	}
	
	// assignment handling
	
	private void addAssignableChannels (final SorterFilterTreeModel model, final ResourcePanelTreeNode root, final List<ManagedChannel> managedChannelList) {
		final ManagedChannel mCh = root.getSelectedObject().getManagedChannel();
		// A node without a managed channel is treated as an inner node, and its children are
		// searched recursively through the model.
		if (mCh == null) {
			// non leaf, no ManagedChannel, travers further into tree
			for (int i = 0, childCount = model.getChildCount(root); i < childCount; i++) {
				addAssignableChannels (model, (ResourcePanelTreeNode) model.getChild(root, i), managedChannelList);
			}
		} else if (!(mCh.getChannel() instanceof DlgTriggerChannel)) {
			managedChannelList.add(mCh);
		}
	}

	public void refreshAssignment () {
		
		// collect all channels
		List<ManagedChannel> managedChannelList = new ArrayList<ManagedChannel>();
		// The resource panel is reached through an Object cast to get its tree model. Channels are
		// then collected in the model's child order.
		final SorterFilterTreeModel model = ((ResourcePanel) (Object) mediator.getResourcePanelView().getPanel()).getModel();
		addAssignableChannels(model, (ResourcePanelTreeNode) model.getRoot(), managedChannelList);
		
		panel.setAssignementData(getAllTriggers(), managedChannelList);
		
	}
	
	/**
	 * adds the given channel as assignment to all given triggers
	 * @param triggerChannelList
	 * @param mch
	 */
	public void addAssignmentToAllTrigger(final List<DlgTriggerChannel> triggerChannelList, final ManagedChannel mch) {

		AssignmentHandler handler = new AssignmentHandler ();
		int errorCnt = 0;
		String errorList = "";
		String errorMsg = "";
		
		// A failing trigger does not stop the loop, so the remaining triggers are still assigned.
		for (final DlgTriggerChannel triggerChannel : triggerChannelList) {
			try {
				handler.addManualAssignment(mediator.getConfiguration(), mediator.getController(), selectedObject.getChannelGroup(), triggerChannel, mch);
				panel.updateAssignementData(triggerChannel, mch);
			} catch (MeasurementException ex) {
				// Only the first failure's message is kept. Names build up as a quoted,
				// comma-separated list, e.g. two failures give "t1", "t2".
				if (errorCnt++ == 0) {
					errorList += "\"" + triggerChannel.getName() + "\"";
					errorMsg = ex.getMessage();
				} else {
					errorList += ", \"" + triggerChannel.getName() + "\"";
				}
			}
		}
		// No failure shows nothing, exactly one uses Assignment_error1, and two or more use
		// Assignment_error2.
		switch (errorCnt) {
		case 0:
			// no error, all assignments done
			break;
		case 1:
			// single error
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Assignment_error1", new Object[] {mch.getName(), errorList}), errorMsg, false);
			break;
		default:
			// more than one error
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Assignment_error2", new Object[] {mch.getName(), errorList}), errorMsg, false);
			break;
		}
		mediator.getResourcePanelView().refresh();

		((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
	}

	public void removeAssignmentToAllTrigger (final List<DlgTriggerChannel> triggerChannelList, final ManagedChannel mch) {

		AssignmentHandler handler = new AssignmentHandler ();
		
		for (final DlgTriggerChannel triggerChannel : triggerChannelList) {
			handler.removeAssignment(mediator.getConfiguration(), mediator.getController(), selectedObject.getChannelGroup(), triggerChannel, mch);
			panel.updateAssignementData(triggerChannel, mch);
			panel.getAssignmentPanel().repaint();
		}
		
		mediator.getResourcePanelView().refresh();

		((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
	}

	public void addAssignment (final DlgTriggerChannel triggerChannel, final ManagedChannel mch) {
		try {
			AssignmentHandler handler = new AssignmentHandler ();
			new ArrayList<>(triggerChannel.getChannelAssignments());
			handler.addManualAssignment(mediator.getConfiguration(), mediator.getController(), selectedObject.getChannelGroup(), triggerChannel, mch);
		} catch (MeasurementException ex) {
			mediator.getMcpMainView().showError(KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Assignment_error1", new Object[] {mch.getName(), "\"" + triggerChannel.getName() + "\""}), ex.getMessage(), false);
		}
		
		// The panel is updated even when the assignment failed.
		panel.updateAssignementData(triggerChannel, mch);
		
		mediator.getResourcePanelView().refresh();
		
		((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
	}

	/**
	 * removes the assignment of the given channel from the given trigger
	 * @param triggerChannel
	 * @param mch
	 */
	public void removeAssignment(final DlgTriggerChannel triggerChannel, final ManagedChannel mch) {

		AssignmentHandler handler = new AssignmentHandler ();
		handler.removeAssignment(mediator.getConfiguration(), mediator.getController(), selectedObject.getChannelGroup(), triggerChannel, mch);
		
		panel.updateAssignementData(triggerChannel, mch);
		
		mediator.getResourcePanelView().refresh();

		((DlgMCPMainView)mediator.getMcpMainView()).detectCanBusWarning();
	}

	/**
	 * Returns all trigger as list.
	 * @return all trigger
	 */
	private List<DlgTriggerChannel> getAllTriggers () {
		// The triggers are read from the configuration's first ProjectDataSource.
		List<DlgTriggerChannel> result = new ArrayList<DlgTriggerChannel>(mediator.getConfiguration().getDataSources(ProjectDataSource.class).get(0).getDlgTriggerChannels());
		// Sorting works on a copy, so the data source's list order is untouched. String.compareTo
		// is case-sensitive, so "Trigger2" sorts before "trigger1".
		result.sort((o1, o2) -> o1.getName().compareTo(o2.getName()));
		return result;
	}
	
	/**
	 * Returns the trigger condition of a given {@link DlgTriggerChannel} which shall be displayed by GUI.
	 * @param channel {@link DlgTriggerChannel}
	 * @return trigger condition which shall be displayed by GUI
	 */
	private String getTriggerConditionForDisplay(DlgTriggerChannel channel) {
		// The stored condition is converted for display only, and the result is never written back
		// to the channel.
		String ret = channel.getCondition();
		if (pds.isShowFullQualifiedNames()) {
			ret = (new DlgTriggerExpressionBuilder(selectedObject.getChannelGroup(), mediator.getMLSHandler())).getFullPathExpression(ret); 
		} else {
			ret = (new DlgTriggerExpressionBuilder(selectedObject.getChannelGroup(), mediator.getMLSHandler())).getMinimumPathExpression(ret); 
		}
		
		return ret;
	}
}
