/*
 * Replaces the inherited channel selection with assigning expression channels to one trigger
 * channel. The constructor captures the first trigger channel of the first project data source and
 * the first channel group. Each check or uncheck of a tree node collects the eligible channels
 * below it and passes them as one batch to an AssignmentHandler to add or remove. After a
 * successful change the tree and the current tab are refreshed, and every call ends with
 * detectCanBusWarning.
 */
package com.dradara.esra.ui.mcp.resourcepanel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.ui.mcp.main.DlgMCPMainView;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.AssignmentHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceSelectedObject;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelTreeNode;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanelView;
import com.dradara.util.KBResourceBundle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class EdlgResourcePanelView extends ResourcePanelView
{
	private final DlgTriggerChannel			trigger;
	private final ChannelGroup				chg;
	private final MeasurementConfigurationController	mcc;
	private final MeasurementConfigurationData		mcd;


	public EdlgResourcePanelView(MeasurementConfigurationPanelMediator mediator)
	{
		super(mediator);

		// Each get(0) needs at least one project data source, trigger channel and channel group
		// when the view is built, or construction fails.
		trigger = (mediator.getConfiguration().getDataSources(ProjectDataSource.class).get(0)).getDlgTriggerChannels().get(0);
		chg = mediator.getConfiguration().getChannelGroups().get(0);
		mcc = mediator.getController();
		mcd = mediator.getConfiguration();
	}


	@Override
	public void rp_selectChannelsForMeasurement(ResourcePanelTreeNode node, boolean pSelected)
	{
		// Get the managedChannels corresponding to the node and attempt to select them
		Iterator< ? > it = resourcePanel.getModel().searchForFilteredChannels(node, DataSourceSelectedObject.class);
		// The set keeps a channel reached through several selected objects from being passed
		// twice.
		Set<ManagedChannel> manChLSet = new HashSet<ManagedChannel>();
		DataSourceSelectedObject dsso;
		ManagedChannel ch;

		while (it.hasNext())
		{
			dsso = (DataSourceSelectedObject) it.next();
			dsso.getChannelGroup();
			ch = dsso.getManagedChannel();
			// A channel is kept only if its state would change, it may be selected by hand and it
			// is an expression channel; of three channels where one is already in the requested
			// state and one is not an expression channel, only one reaches the handler.
			if (ch != null && ch.isSelected() != pSelected && ch.getChannel().isManuallySelectable() && ch.getChannel() instanceof ExpressionChannel)
			{
				manChLSet.add(ch);
			}
		}

		// With nothing eligible, the handler, tree update and tab refresh are skipped, but the
		// warning check below still runs.
		if (! manChLSet.isEmpty())
		{
			try
			{
				if (pSelected)
				{
					new AssignmentHandler().addManualAssignment(mcd, mcc, chg, trigger, manChLSet);
				}
				else
				{
					new AssignmentHandler().removeAssignment(mcd, mcc, chg, trigger, manChLSet);
				}
				resourcePanel.updateTreeSelection();
				if (! mediator.getTabsView().isSelectionBlocked()) mediator.getTabsView().refreshCurrentTab();
			}
			catch (MeasurementException ex)
			{
				// When the handler throws, the tree update and tab refresh are skipped and a
				// localized message naming the node and the trigger is shown with the exception
				// text.
				mediator.getMcpMainView().showError(
						KBResourceBundle.getBundle("com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle").getString("Assignment_error1",
								new Object[] { node.getSelectedObject().getName(), trigger.getName() }),
						ex.getMessage(), false);
			}
		}
		((DlgMCPMainView) mediator.getMcpMainView()).detectCanBusWarning();
	}
}
