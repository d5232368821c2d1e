/*
 * Validates and maintains project-data-source channels in a measurement configuration. Before
 * channels are selected, or a connection is added or activated, it gathers the selected
 * application channels per board into BoardInfo tallies and rejects selections that exceed
 * per-board channel or byte limits, break Ethernet restrictions or mix projects on one connection.
 * Trigger channels keep a built operation, dependencies and assigned channels, which several
 * methods reset and rebuild through doBuild and AssignmentHandler when groups, names or dependent
 * channels change. markTriggersForRebuild clears a per-trigger flag that getUsedChannels reads to
 * decide when to rebuild. The allowDlgTrigger flag chosen at construction switches between two
 * regimes: with it, trigger checks and per-cycle-time limits on eDLG boards apply and error
 * channels are ignored; without it, error channels are tied to their board's application channels.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.esra.comm.CanID;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Project;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.dlg.enums.NetVarSizeType;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.exceptions.ErrorChannelCannotBeSelectedException;
import com.dradara.esra.exceptions.MeasuredBytesOverTheLimitException;
import com.dradara.esra.exceptions.MeasuredChannelsOverTheLimitException;
import com.dradara.esra.exceptions.MeasuredChannelsOverTheLimitForCycleTimeException;
import com.dradara.esra.exceptions.SniffedChannelCannotBeSelectedException;
import com.dradara.esra.handlers.DlgDisplayConfigurationHandler;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.AssignmentHandler;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.DlgTriggerExpressionBuilder;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionResourceBundle;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionChannelResolver;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionParserException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionTextUpdater;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IChannelHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.ui.TooltipHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectDataSourceChannelHandler implements IChannelHandler {
	/**
	 * Resource bundle paths used only to look up row labels in getTooltipData.
	 */
	private static final String MEAS_TABS_RESOURCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/TabsResourceBundle";
	private static final String DISPLAY_RESORCE_BUNDLE = "com/dradara/measurement/ui/mcp/tabs/display/DisplayTabResourceBundle";
	private static final String ESRA_TABS_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/TabsResourceBundle";
	private static final String DLG_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/dlgtrigger/DlgTriggerResourceBundle";
	private static final String SV_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/nvfolder/SniffedResourceBundle";
	private static final String IO_RESOURCE_BUNDLE = "com/dradara/esra/ui/mcp/tabs/properties/iochannel/IoChannelResourceBundle";
	private static final String DLG_ETHERNET_RESOURCE_BUNDLE = "com/dradara/esra/configurationdata/datasource/projectdatasource/dlg/DlgEthernetResourceBundle";
	/**
	 * Byte budgets applied by BoardInfo.check outside eDLG mode: the summed type sizes of the
	 * distinct selected application channels on one board may not exceed 21, or 396 when the
	 * board's IPS data reports IPS measurement.
	 */
	public static final int MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL = 21;
	public static final int MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL_IPS = 396;

	/**
	 * Fixed at construction and read throughout: when true, trigger validity and the trigger
	 * channel-count limit are checked, eDLG boards are limited per cycle time rather than in
	 * total, and error channels are neither counted, reported as used nor reported as orphans.
	 */
	private final boolean allowDlgTrigger;

	ProjectDataSourceChannelHandler(boolean allowDlgTrigger) {
		this.allowDlgTrigger=allowDlgTrigger;
	}

	/**
	 * Any change to the group's channels invalidates the used-channel evaluation of every trigger;
	 * the added channel itself is not inspected.
	 */
	public void applyManagedChannelAdded(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg, IDSChannel dsChannel) {
		// the CHG changed, so the trigger dependencies have to be re-evaluated
		markTriggersForRebuild(mcd);
	}

	/**
	 * Only clears the flag, for the triggers of every project data source in the configuration and
	 * not just the affected group; the rebuild happens later, the next time getUsedChannels is
	 * asked about each trigger.
	 */
	public void markTriggersForRebuild(MeasurementConfigurationData mcd) {
		List <ProjectDataSource> pdsList=mcd.getDataSources(ProjectDataSource.class);

		for (ProjectDataSource pds:pdsList) {
			for (DlgTriggerChannel ch:pds.getDlgTriggerChannels()) {
				ch.setEvaluatedForUsedChannels(false);
			}
		}

	}

	@Override
	public void checkAddConnectionToChg(ChannelGroup chg,
			MeasurementConfigurationData mcd, Connection conn, 
			IDataSource ds) throws MeasurementException {
		// Checks run in a fixed order and the first failure wins: virtual connection, then
		// Ethernet restrictions on the group's selected channels, then project consistency, then
		// board limits.
		if (ds instanceof ProjectDataSource && (conn.getDescriptor().isVirtual())) {
			throw new MeasurementException(KBResourceBundle.getBundle(
					"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
					getString("CHG_connection_measurement_virtual_exception"));
		}
		if (isEthernetConnection(conn)) {			
			if (hasExtendedSniffedVariable(chg, ds)) {
				throw new MeasurementException(KBResourceBundle.getBundle(
						"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
						getString("Ethernet_connection_sniffed_measurement_exception"));
			}
			if (hasEventChannel(chg,ds)) {
				throw new MeasurementException(KBResourceBundle.getBundle(
						"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
						getString("Ethernet_connection_event_measurement_exception"));
			}
			if (hasExtendedIOChannel(chg,ds)) {
				throw new MeasurementException(KBResourceBundle.getBundle(
						"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
						getString("Ethernet_connection_extendedNV_measurement_exception"));
			}
		}
		Map<Board, BoardInfo> boardData = new HashMap<Board, BoardInfo>();
		// The project check only applies when the group already uses this data source; each group
		// on the connection is compared through its first project data source, so a group on
		// project P1 and another on P2 cannot share one connection.
		if (chg.getDataSources().contains(ds)) {
			Project chgProject = ((ProjectDataSource)chg.getDataSources().get(
					chg.getDataSources().indexOf(ds))).getProject();
			// Expects the configuration to hold a channel-group list for conn; an empty list skips
			// both this loop and the pooling loop below.
			for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
				if (!cg.getDataSources(ProjectDataSource.class).isEmpty()) {
					ProjectDataSource pds = cg.getDataSources(ProjectDataSource.class).get(0);
					if (!pds.getProject().equals(chgProject)) {
						throw new MeasurementException(KBResourceBundle.getBundle(
								"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
								getString("CHG_connection_measurement_exception"));
					}
				}
			}
		}
		// Board tallies are pooled over every group already on the connection plus the new one;
		// because BoardInfo keeps a set of channels, an application channel selected in two of
		// these groups counts once.
		for (ChannelGroup connChg : mcd.getConnectionToChannelGroups().get(conn)) {
			addChgChannels(boardData, connChg, ds);						
		}		
		addChgChannels(boardData, chg, ds);			
		checkBoards(boardData);	
	}

	public void checkSelectChannelsForMeasurement(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg,
			List<IDSChannel> channelsToAdd, IDataSource ds) throws MeasurementException {
		// The first pass checks the group alone: its selected application channels plus the new
		// project channels of this data source.
		Map<Board, BoardInfo> boardData = new HashMap<Board, BoardInfo>();
		addChgChannels(boardData, chg, ds);
		addNewChannels(boardData, channelsToAdd, ds);
		checkBoards(boardData);
		if (allowDlgTrigger) {
			// Assignment limits and expression validity are checked before counting, so an invalid
			// trigger is reported even when the count would also be exceeded.
			checkTriggerValidity(mcc, channelsToAdd, chg, ds);

			//check regular and dlg trigger channel counts
			List<ManagedChannel> chgChannels=chg.getManagedChannels((ProjectDataSource)ds);

			// Counts the selected project channels already in the group plus every project channel
			// in channelsToAdd, whatever its data source; 10 already selected plus 3 added gives
			// 13, which is then compared with DlgTriggerChannel.MAX_MEASURED_CHANNEL. The cast
			// above requires ds to be a project data source here.
			int selectedChannelCounter=0;
			if (chgChannels!=null) {
				for (ManagedChannel manCh: chgChannels) {
					if ((manCh.getChannel() instanceof ProjectChannel) && manCh.isSelected()) {
						selectedChannelCounter++;
					}
				}
			}
			for (IDSChannel dsCh: channelsToAdd) {
				if (dsCh instanceof ProjectChannel) {
					selectedChannelCounter++;
				}
			}
			if (selectedChannelCounter>DlgTriggerChannel.MAX_MEASURED_CHANNEL) {
				throw new MeasurementException(
						KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString("Too_many_channels_are_selected_for_measuring", 
								DlgTriggerChannel.MAX_MEASURED_CHANNEL));
			}
		}

		// If the same channel is added to a CHG that is connected to the added CHG then
		// more channels than the board limit could be measured.
		for (Connection conn : mcd.getConnections()) {
			// The tally is rebuilt for each connection, so limits are judged per connection;
			// connections that do not contain chg leave it empty and checkBoards then does
			// nothing.
			boardData = new HashMap<Board, BoardInfo>();
			if (mcd.getConnectionToChannelGroups().get(conn).contains(chg)) {
				
				// Ethernet restrictions are applied to the whole channelsToAdd list without
				// filtering by data source, but only for connections that include chg.
				if (isEthernetConnection(conn) && hasExtendedSniffedVariable(channelsToAdd)) {
					throw new MeasurementException(KBResourceBundle.getBundle(
							"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
							getString("Ethernet_connection_sniffed_measurement_exception"));
				}
				if (isEthernetConnection(conn) && hasEventChannel(channelsToAdd)) {
					throw new MeasurementException(KBResourceBundle.getBundle(
							"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
							getString("Ethernet_connection_event_measurement_exception"));
				}
				if (isEthernetConnection(conn) && hasExtendedIOChannel(channelsToAdd)) {
					throw new MeasurementException(KBResourceBundle.getBundle(
							"com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").
							getString("Ethernet_connection_extendedNV_measurement_exception"));
				}
				// chg is itself in this list, so its existing channels are pooled with those of
				// every group sharing the connection before the new ones are added.
				for (ChannelGroup connChg : mcd.getConnectionToChannelGroups().get(conn)) {
					addChgChannels(boardData, connChg, ds);						
				}
				addNewChannels(boardData, channelsToAdd, ds);				
			}
			checkBoards(boardData);		
		}
	}

	public LinkedHashMap<String, String> getTooltipData(MeasurementConfigurationData mcd, 
			MeasurementProperties properties, IDSChannel dsChannel) {
		// The insertion order of the LinkedHashMap is the row order of the tooltip; the name row
		// comes first for every channel type.
		LinkedHashMap<String, String> result = new LinkedHashMap<String, String>();
		result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), dsChannel.getName());
		if (dsChannel instanceof ProjectChannel) {
			// The projectds.allowProperties setting gates the detailed rows throughout this
			// method; without it only the basic rows such as name, board, node, cycle time, unit
			// and trigger timing remain.
			if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
				result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Original_name"), dsChannel.getOriginalNameMLS());
			}
			switch (((ProjectChannel)dsChannel).getProjectChannelType()) {
			case APPLICATION:
				ApplicationChannel appChannel = (ApplicationChannel)dsChannel;
				result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Board"), appChannel.getBoard().getName());
				result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Node_number"), Integer.toString(appChannel.getBoard().getNodeNumber()));			
				result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Cycle_time"), appChannel.getCycleTime().toString());
				if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
					// The address is shown as lowercase hexadecimal without a prefix, so 4096
					// becomes 1000.
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Address"), Long.toHexString(appChannel.getAddress()));
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Type"), appChannel.getType().getTypeString());
					if (appChannel.isTransform()) {
						// This row has an empty value and only marks that the factor and offset
						// rows follow.
						result.put(KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString("Transformation"), "");
						result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Factor"), "" + appChannel.getFactor());
						result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Offset"), "" + appChannel.getOffset());
					}
				}
				// A null or empty unit is shown as -.
				result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), 
						appChannel.getUnit() != null && !"".equals(appChannel.getUnit()) ? appChannel.getUnit() : "-");				
				break;
			case IO:
				IOChannel ioChannel = (IOChannel)dsChannel;
				if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Board"), ioChannel.getSignalName());
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("View_type"), ioChannel.getViewType().name());
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Board"), ioChannel.getBoard().getName());
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Node_number"), Integer.toString(ioChannel.getNodeNumber()));
					// The scope is resolved from the stored scope id, whereas sniffed channels
					// below take it directly from their net variable.
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Scope"), NetVar.NetVarScope.getById(ioChannel.getScopeID()).name());				
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Id"), Integer.toString(ioChannel.getNetVarID()));			
					result.put(KBResourceBundle.getBundle(DLG_ETHERNET_RESOURCE_BUNDLE).getString("SubType"),
							KBResourceBundle.getBundle(DLG_ETHERNET_RESOURCE_BUNDLE).getString(ioChannel.isExtended() ? "ExtendedSubType" : "SimpleSubType"));				
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Size"), Integer.toString(ioChannel.getNetVarSize()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Start_bit"), Integer.toString(ioChannel.getStartBit()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Size_bit"), Integer.toString(ioChannel.getSizeBit()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Signed"), KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString((ioChannel.isSigned())? "Yes" : "No"));
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("elFactor"), Double.toString(ioChannel.getLogicalFactor()));
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("elOffset"), Double.toString(ioChannel.getLogicalOffset()));
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("elUnit"), 
							ioChannel.getLogicalUnit() != null && !"".equals(ioChannel.getLogicalUnit()) ? ioChannel.getLogicalUnit() : "-");
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("phyFactor"), Double.toString(ioChannel.getPhysicalFactor()));
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("phyOffset"), Double.toString(ioChannel.getPhysicalOffset()));
					result.put(KBResourceBundle.getBundle(IO_RESOURCE_BUNDLE).getString("phyUnit"), 
							ioChannel.getPhysicalUnit() != null && !"".equals(ioChannel.getPhysicalUnit()) ? ioChannel.getPhysicalUnit() : "-");
				}
				break;
			case SV:
				SniffedChannel sniffedChannel = (SniffedChannel)dsChannel;
				if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Board"), sniffedChannel.getBoard().getName());
					result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Node_number"), Integer.toString(sniffedChannel.getNodeNumber()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Scope"), sniffedChannel.getNetVar().getScope().name());				
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Id"), Integer.toString(sniffedChannel.getNetVarID()));			
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("NV_Size"), Integer.toString(sniffedChannel.getNetVarSize()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Start_bit"), Integer.toString(sniffedChannel.getStartBit()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Size_bit"), Integer.toString(sniffedChannel.getSizeBit()));
					result.put(KBResourceBundle.getBundle(SV_RESOURCE_BUNDLE).getString("Signed"), KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString((sniffedChannel.isSigned())? "Yes" : "No"));
				}
				result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Unit"), 
						sniffedChannel.getUnit() != null && !"".equals(sniffedChannel.getUnit()) ? sniffedChannel.getUnit() : "-");
				break;
			case EVENT:
				EventChannel eventChannel = (EventChannel)dsChannel;
				result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Board"), eventChannel.getBoard().getName());
				result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Node_number"), Integer.toString(eventChannel.getBoard().getNodeNumber()));
				break;
			}
		} else if (dsChannel instanceof DlgTriggerChannel) {
			DlgTriggerChannel triggerChannel = (DlgTriggerChannel)dsChannel;
			if (properties.getKBProperties().getBooleanPropertyValue("projectds.allowProperties")) {
				MLSHandler mlsHandler = new MLSHandler(properties.getMcc().getDataSourceHandlerContainer(), properties.getMcc().getChannelHandler());
				// The condition is rendered in its shortest-path form against the first channel
				// group of the configuration, then escaped for HTML, since tooltip values may
				// carry markup.
				String displayExpression = TooltipHelper.forHTML((new DlgTriggerExpressionBuilder(mcd.getChannelGroups().get(0), mlsHandler)).getMinimumPathExpression(triggerChannel.getCondition()));
				result.put(KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString("Expression"), displayExpression);
			}
			// The mode value embeds an HTML img tag pointing at the mode icon, so this row relies
			// on the tooltip being rendered as HTML.
			result.put(KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString("Mode"), triggerChannel.getMode().getName() + " <img src=\"" + triggerChannel.getMode().getIcon().toString() + "\">");
			result.put(KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString("PreTime"), Integer.toString(triggerChannel.getPreTriggerTime()) + " " + triggerChannel.getPreTimeUnit().getText());
			result.put(KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString("PostTime"), Integer.toString(triggerChannel.getPostTriggerTime()) + " " + triggerChannel.getPostTimeUnit().getText());
			result.put(KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString("Resolution"), KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString(triggerChannel.getResolution().name()));
			result.put(KBResourceBundle.getBundle(DLG_RESOURCE_BUNDLE).getString("IgnoreUnchanged"), KBResourceBundle.getBundle(DISPLAY_RESORCE_BUNDLE).getString(triggerChannel.isIgnoreUnchangedData() ? "Yes" : "No"));
		} else if (dsChannel instanceof ErrorChannel) {
			ErrorChannel errorChannel = (ErrorChannel)dsChannel;
			// Error channel names are expected to hold at least three #-separated parts; the
			// second and third go to the bundle lookup, and the result replaces the value of the
			// name row written at the top while keeping its position. A name with fewer parts
			// fails with an index exception.
			String[] key = dsChannel.getName().split("#");
			String name = KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString(key[1],key[2]);
			result.put(KBResourceBundle.getBundle(MEAS_TABS_RESOURCE_BUNDLE).getString("Name"), name);
			result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Board"), errorChannel.getBoard().getName());
			result.put(KBResourceBundle.getBundle(ESRA_TABS_RESOURCE_BUNDLE).getString("Node_number"), Integer.toString(errorChannel.getBoard().getNodeNumber()));
		}
		return result;
	}

	private void checkTriggerValidity(MeasurementConfigurationController mcc,
			List<IDSChannel> channelsToAdd, ChannelGroup chg, IDataSource ds) throws MeasurementException {
		// The assignment limit is checked first; then any trigger in the list without a built
		// operation is rejected as an illegal expression.
		new AssignmentHandler().checkAssignmentLimit(chg, (ProjectDataSource)ds, channelsToAdd);
		for (IDSChannel ch:channelsToAdd) {
			if (ch instanceof DlgTriggerChannel) {
				if (((DlgTriggerChannel)ch).getOperation() == null) {
					throw new InvalidExpressionException(ExpressionResourceBundle.getString("Illegal_expression", 
							ch.getName()));
				}
			}
		}
	}

	private void addChgChannels(Map<Board, BoardInfo> boardData, ChannelGroup chg, 
			IDataSource ds) throws MeasurementException {
		// Only selected application channels reach the tally from existing groups; sniffed and
		// error channels enter BoardInfo solely through addNewChannels. A group with no entry for
		// ds contributes nothing.
		List<ManagedChannel> managedChannels = chg.getManagedChannels().get(ds);
		if (managedChannels != null) {
			for (ManagedChannel mc : managedChannels) {
				if (mc.isSelected() && mc.getChannel() instanceof ApplicationChannel) {															
					addBoardChannel(boardData, (ApplicationChannel)mc.getChannel());						
				}
			}
		}
	}


	/**
	 * Counts the group's selected application channels whose board has the same node number as
	 * board, so boards are matched by node number rather than identity. On eDLG boards with
	 * triggers allowed, only channels whose cycle time, or the board's cycle time when unset,
	 * equals boardSampleTime are counted; a null group yields 0.
	 */
	public int getConfiguredChannels(Board board, SampleTimes boardSampleTime, ChannelGroup chg, IDataSource ds) {
		int actNumberofMeasuredChannel = 0;
		if (chg != null && chg.getManagedChannels() != null) {
			List<ManagedChannel> managedChannels = chg.getManagedChannels().get(ds);
			if (managedChannels != null) {
				for (ManagedChannel mc : managedChannels) {
					if (mc.isSelected() && (mc.getChannel() instanceof ApplicationChannel)) {
						if (((ApplicationChannel) mc.getChannel()).getBoard().getNodeNumber() == board.getNodeNumber()) {
							if (allowDlgTrigger && board.getSwConfig().isEdlg()) {
								SampleTimes sampleTime=((ApplicationChannel)mc.getChannel()).getCycleTime()==null ? board.getCycleTime() : ((ApplicationChannel)mc.getChannel()).getCycleTime();
								if (sampleTime.equals(boardSampleTime)) {
									actNumberofMeasuredChannel++;
								}
							} else {
								actNumberofMeasuredChannel++;								  
							}
						}  
					}
				}
			}
		}
		return actNumberofMeasuredChannel;		
	}

	/**
	 * Uses the same selection as getConfiguredChannels but sums type sizes instead of counting;
	 * selected types of sizes 4, 4 and 2 on the node give 10. Unlike that method, it needs a
	 * non-null chg.
	 */
	public int getConfiguredBytes(Board board, SampleTimes boardSampleTime, ChannelGroup chg, IDataSource ds) {
		int actSumSize = 0;
		List<ManagedChannel> managedChannels = chg.getManagedChannels().get(ds);
		if (managedChannels != null) {
			for (ManagedChannel mc : managedChannels) {
				if (mc.isSelected() && (mc.getChannel() instanceof ApplicationChannel)) {
					if (((ApplicationChannel) mc.getChannel()).getBoard().getNodeNumber() == board.getNodeNumber()) {
						if (allowDlgTrigger && board.getSwConfig().isEdlg()) {
							SampleTimes sampleTime=((ApplicationChannel)mc.getChannel()).getCycleTime()==null ? board.getCycleTime() : ((ApplicationChannel)mc.getChannel()).getCycleTime();
							if (sampleTime.equals(boardSampleTime)) {
								actSumSize += ((ApplicationChannel) mc.getChannel()).getType().getSize();
							}
						} else {
							actSumSize += ((ApplicationChannel) mc.getChannel()).getType().getSize();
						}
					}
				}
			}
		}
		return actSumSize;		
	}

	public int getMaxConfiguredChannels(Board board) {
		// A fresh BoardInfo is built only to read the limit its constructor derives, so the value
		// depends solely on the board: 99 for IPS measurement, otherwise 12 (or 60 on eDLG with
		// triggers allowed) for 32-bit addresses, 14 for 24-bit and 19 for any other size.
		Map<Board, BoardInfo> boardData = new HashMap<Board, BoardInfo>();
		if (!boardData.containsKey(board)) {
			boardData.put(board, new BoardInfo(board));
		}
		return boardData.get(board).maxNumberOfMeasureableChannel;
	}

	private void addBoardChannel(Map<Board, BoardInfo> boardData, IProjectChannel ch) throws MeasurementException {
		Board board = ch.getBoard();
		// A BoardInfo is created for every board touched, even by a sniffed or error channel, so
		// checkBoards later visits it; a board reached only through an error channel then fails
		// the error-channel rule.
		if (!boardData.containsKey(board)) {
			boardData.put(ch.getBoard(), new BoardInfo(board));
		}
		if (ch instanceof ApplicationChannel) {
			boardData.get(board).addChannel((ApplicationChannel)ch);
		} else if (ch instanceof ErrorChannel && !allowDlgTrigger) {
			boardData.get(board).addChannel((ErrorChannel)ch);
		} else if (ch instanceof SniffedChannel) {
			// Sniffed channels are validated on the spot and never counted toward board limits.
			checkSniffedChannels((SniffedChannel)ch);
		}
	}

	/**
	 * Stops at the first board whose tally breaks a rule.
	 */
	private void checkBoards(Map<Board, BoardInfo> boardData) throws MeasurementException {
		for (Board board : boardData.keySet()) {
			BoardInfo data = boardData.get(board);
			data.check(board);
		}
	}

	/**
	 * Worked case: a net variable of 4 bytes has 32 bits, so start bit 31 is the last allowed, and
	 * start 28 with size 8 reaches 36, above 32, and is rejected. A negative id, or one for which
	 * CanID.create returns null, fails before either bit check.
	 */
	private void checkSniffedChannels(SniffedChannel sCh) throws MeasurementException {
		if (sCh.getNetVar().getNetVarID() < 0 || (
				CanID.create(sCh.getNetVar().getNodeNumber(), sCh.getNetVar().getScope().getId(), 
						sCh.getNetVar().getNetVarID()) == null)) {
			throw new SniffedChannelCannotBeSelectedException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Sniffed_channel_cannot_be_selected_because_<nv_name>_is_not_valid", sCh.getNetVar().getNvFolderName()));
		} else if (sCh.getStartBit() > (sCh.getNetVar().getNetVarSize() * 8 - 1)) {
			throw new SniffedChannelCannotBeSelectedException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Invalid_signal_start_bit_<startBit>_is_bigger_than_<netvar_size>", sCh.getNetVar().getNvFolderName(), sCh.getNetVar().getNetVarSize() * 8, sCh.getStartBit()));
		} else if (sCh.getStartBit() + sCh.getSizeBit() > sCh.getNetVar().getNetVarSize() * 8) {
			throw new SniffedChannelCannotBeSelectedException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Signal_size_<size>_is_bigger_than_<netvar_size>", sCh.getNetVar().getNvFolderName(), sCh.getNetVar().getNetVarSize() * 8, sCh.getStartBit() + sCh.getSizeBit()));
		}
	}

	public Set<ManagedChannel> getUsedChannels(MeasurementConfigurationData mcd, 
			MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel ch) {
		// Channel types other than the two handled below get an empty set.
		Set<ManagedChannel> result = new HashSet<ManagedChannel>();
		// Without triggers, an application channel depends on its board's error channel; the
		// managed entry wrapping that error channel in the same group is returned, matched by
		// identity, or nothing if the group does not hold it.
		if (ch.getChannel() instanceof ApplicationChannel && !allowDlgTrigger) {
			ApplicationChannel ach = (ApplicationChannel)ch.getChannel();
			ErrorChannel ech = ach.getBoard().getErrorChannel();
			List<ManagedChannel> list = chg.getManagedChannels().get(ach.getDataSource());
			if (list != null) {
				for (ManagedChannel mc : list) {
					if (mc.getChannel() == ech) {
						result.add(mc);
						break;
					}
				}
			}
		} else if (ch.getChannel() instanceof DlgTriggerChannel) {
			DlgTriggerChannel tch = (DlgTriggerChannel)ch.getChannel();
			// The flag is set before building, so a failing build is not retried through this
			// branch until markTriggersForRebuild or applyChannelRemoved clears it; build and
			// assignment errors are swallowed separately, so the assignment update still runs
			// after a failed build.
			if (!tch.isEvaluatedForUsedChannels()) {
				tch.setEvaluatedForUsedChannels(true);
				try {
					doBuild(mcc, tch, chg);
				} catch (ExpressionParserException | InvalidExpressionException e) {
				}
				try {
					new AssignmentHandler().updateAssignmentChange(mcd, mcc, chg, tch, false);
				} catch (MeasurementException e) {
				}			
			}
			result = tch.getAssignedChannels();
			// A second attempt runs whenever the assigned set is null or empty, even right after
			// the first; if it fails, whatever getAssignedChannels gave is returned unchanged.
			if (result==null || result.isEmpty()) {
				try {
					doBuild(mcc, tch, chg);
					new AssignmentHandler().updateAssignmentChange(mcd, mcc, chg, tch, false);
					result = tch.getAssignedChannels();
				} catch (ExpressionParserException | MeasurementException e) {
				}							
			}
		}
		return result;
	}

	/**
	 * Data-source-level counterpart of getUsedChannels for application channels: it yields the
	 * board's error channel, and only when triggers are not allowed.
	 */
	public Set<IDSChannel> getUsedDSChannels(IDSChannel ch) {
		Set<IDSChannel> result = new HashSet<IDSChannel>();	
		if (ch instanceof ApplicationChannel && !allowDlgTrigger) {
			ApplicationChannel ach = (ApplicationChannel)ch;
			result.add(ach.getBoard().getErrorChannel());
		}
		return result;
	}

	public Set<ManagedChannel> getOrphanChannels(ChannelGroup chg,
			IDataSource ds) {
		Set<ManagedChannel> result = new HashSet<ManagedChannel>();
		// An orphan is a selected error channel whose board has no selected application channel in
		// this group; with error channels for boards A and B but application channels only on A,
		// B's error channel is returned. The result is always empty when triggers are allowed,
		// since error channels are then not collected.
		Set<ManagedChannel> selectedErrorChannels = new HashSet<ManagedChannel>();
		Set<Board> selectedBoards = new HashSet<Board>();
		List<ManagedChannel> list = chg.getManagedChannels(ds);
		for (ManagedChannel ch : list) {
			if (ch.isSelected()) {
				IDSChannel dsch = ch.getChannel();
				if (dsch instanceof ApplicationChannel) {
					selectedBoards.add(((ApplicationChannel)dsch).getBoard());
				} else if (dsch instanceof ErrorChannel && !allowDlgTrigger) {
					selectedErrorChannels.add(ch);
				}
			}
		}
		for (ManagedChannel ch  : selectedErrorChannels) {
			Board board = ((ErrorChannel)ch.getChannel()).getBoard();
			if (!selectedBoards.contains(board)) {
				result.add(ch);
			}
		}
		return result;
	}
	
	private void addNewChannels(Map<Board, BoardInfo> boardData, List<IDSChannel> channelsToAdd, 
			IDataSource ds) throws MeasurementException {				
		for (IDSChannel dc : channelsToAdd) {						
			// Only project channels belonging to ds feed the tally, so each call covers one data
			// source.
			if (dc.getDataSource() == ds && dc instanceof IProjectChannel) {
				addBoardChannel(boardData, (IProjectChannel)dc);
			}
		}
	}

	/**
	 * The new name is the last path element, so newPath must be non-empty; channels that are
	 * neither project nor trigger channels are left unchanged and yield false.
	 */
	public boolean renameChannel(IDSChannel ch, String[] newPath) {
		boolean ret=false;
		if (ch instanceof ProjectChannel) {
			((ProjectChannel)ch).setName(newPath[newPath.length - 1]);
			// For sniffed channels, the original name follows the new name.
			if (ch instanceof SniffedChannel) {
				((ProjectChannel)ch).setOriginalName(ch.getName());
			}
			ret=true;
		} else if (ch instanceof DlgTriggerChannel) {
			((DlgTriggerChannel)ch).setName(newPath[newPath.length - 1]);
			ret=true;
		}
		return ret;
	}

	public void applyChannelRemoved(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg,
			ManagedChannel ch, ManagedChannel deletedChannel) {
		// Reacts only when ch is a trigger still listed in the group under its data source; the
		// deleted channel is passed on so that its assignment can be dropped.
		List<ManagedChannel> list = chg.getManagedChannels().get(ch.getDataSource());
		if (list != null && list.contains(ch) && (ch.getChannel() instanceof DlgTriggerChannel)) {
			DlgTriggerChannel ech = ((DlgTriggerChannel)ch.getChannel());
			// All built state is cleared before the rebuild so no dependency on the deleted
			// channel survives; rebuild or assignment failures are ignored.
			ech.clearDependencies();
			ech.setEvaluated(false);
			ech.setEvaluatedForUsedChannels(false);
			ech.setOperation(null);
			AssignmentHandler ah=new AssignmentHandler();
			ah.removeAssignment(mcd, mcc, chg, ech, deletedChannel);
			try {
				doBuild(mcc, ech, chg);
				new AssignmentHandler().updateAssignmentChange(mcd, mcc, chg, ech, false);
			} catch (ExpressionParserException | MeasurementException e) {
			}				
		}
	}

	public void applyChannelRename(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, IDSChannel dsCh, String[] oldPath, IDataSource ds) {
		// Wraps the single rename in a one-entry map so that both paths share applyChannelsRename.
		Map<IDSChannel, String[]> svMap = new HashMap<IDSChannel, String[]>();
		svMap.put(dsCh, oldPath);
		applyChannelsRename(mcd, mcc, svMap, ds);
	}

	@Override
	public void applyChannelsRename(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, Map<IDSChannel, String[]> channelToPathMap, IDataSource ds) {
		// Nothing happens for a null or empty map or a non-project data source; only groups that
		// use ds are processed.
		if (channelToPathMap != null && !channelToPathMap.isEmpty() && ds instanceof ProjectDataSource) {
			for (ChannelGroup chg : mcd.getChannelGroups()) {
				if (chg.getDataSources().contains(ds)) {
					// Three passes per group run in this order: trigger conditions are first
					// rewritten to full-path form against the current names, then every project
					// channel of the group, from all its data sources, is registered with the
					// resolver (renamed ones under their old path), and finally each condition is
					// updated through the resolver and selected triggers are rebuilt.
					ExpressionChannelResolver ecr = new ExpressionChannelResolver();
					ExpressionTextUpdater updater = new ExpressionTextUpdater(ecr, ecr);
					// Fully build all triggers with full path
					for (ManagedChannel manCh : chg.getManagedChannels(ds)) {
						if (manCh.getChannel() instanceof DlgTriggerChannel) {
							DlgTriggerChannel tCh = (DlgTriggerChannel)manCh.getChannel();
							try {
								// Failures here are ignored; the trigger still goes through the
								// final pass.
								makeFullPath(mcc, tCh, chg);
							} catch (InvalidExpressionException | ExpressionParserException e) {
								// Ignore
							}
						}
					}
					for (IDataSource chgDs : chg.getDataSources()) {
						for (ManagedChannel manChTmp : chg.getManagedChannels(chgDs)) {
							if (manChTmp.getChannel() instanceof ProjectChannel) {
								boolean changed = false;
								for (Map.Entry<IDSChannel, String[]> entry : channelToPathMap.entrySet()) {
									// Renamed channels are matched by identity, not equals, and
									// the first matching entry supplies the old path.
									if (entry.getKey() == manChTmp.getChannel()) {
										ecr.addChannel(manChTmp, entry.getValue());
										changed = true;
										break;
									}
								}
								if (!changed) {
									ecr.addChannel(manChTmp);
								}
							}
						}
					}
					for (ManagedChannel manCh : chg.getManagedChannels(ds)) {
						if (manCh.getChannel() instanceof DlgTriggerChannel) {
							DlgTriggerChannel tCh = (DlgTriggerChannel)manCh.getChannel();
							try {
								// A trigger whose condition cannot be updated or rebuilt is
								// deselected from measurement; unselected triggers get the updated
								// text but are not rebuilt.
								tCh.setCondition(updater.update(tCh.getCondition()));
								if (manCh.isSelected()) {
									doBuild(mcc, tCh, chg);
								}
							} catch (InvalidExpressionException | ExpressionParserException ex) {
								Set<ManagedChannel> hs = new HashSet<ManagedChannel>();
								hs.add(manCh);
								mcc.getChannelHandler().deselectChannelsForMeasurement(mcd, mcc, chg, hs);
							}
						}
					}							
				}
			}
		}
	}

	private void makeFullPath(MeasurementConfigurationController mcc,
			DlgTriggerChannel triggerChannel, ChannelGroup chg) throws InvalidExpressionException, ExpressionParserException {
		MLSHandler mlsHandler = new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler());
		// Like doBuild, except that the condition is rewritten to the full-path non-MLS form
		// before building, so the stored condition text changes.
		triggerChannel.setOperation(null);
		triggerChannel.clearDependencies();
		DlgTriggerExpressionBuilder builder = new DlgTriggerExpressionBuilder(chg, mlsHandler);
		triggerChannel.setCondition(builder.getNonMLSFullPathExpression(triggerChannel.getCondition()));
		builder.build(triggerChannel);		
	}
	
	public void doBuild(MeasurementConfigurationController mcc, 
			DlgTriggerChannel triggerChannel, ChannelGroup chg) throws InvalidExpressionException, ExpressionParserException {
		MLSHandler mlsHandler = new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler());
		// Operation and dependencies are cleared first so that nothing from an earlier build
		// carries over into this one.
		triggerChannel.setOperation(null);
		triggerChannel.clearDependencies();
		DlgTriggerExpressionBuilder builder = new DlgTriggerExpressionBuilder(chg, mlsHandler);
		builder.build(triggerChannel);
	}

	public boolean applyCHGChanges(MeasurementConfigurationData mcd, 
			MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel mc) {		
		// No project-specific reaction is needed, so success is always reported.
		return true;
	}

	@Override
	public boolean applyDependentChannelTypeChange(
			MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg,
			ManagedChannel ch) {
		// Returns false only when rebuilding the trigger fails; the assignment is updated with
		// true as its last argument either way, and a failure there is ignored. Non-trigger
		// channels yield true.
		boolean result = true;
		if (ch.getChannel() instanceof DlgTriggerChannel) {
			DlgTriggerChannel tch = (DlgTriggerChannel)ch.getChannel();
			try {
				doBuild(mcc, tch, chg);
			} catch (ExpressionParserException | InvalidExpressionException ex) {
				result = false;
			}
			try {
				new AssignmentHandler().updateAssignmentChange(mcd, mcc, chg, tch, true);
			} catch (MeasurementException e) {
			}
		}
		return result;
	}

	@Override
	public void checkActivateConnection(MeasurementConfigurationData mcd, Connection conn) throws MeasurementException {
		// The first group on the connection with a project data source fixes the project, and
		// every later such group must match, so groups on P1, P1 and P2 fail at the third. On an
		// Ethernet connection, a group with selected extended sniffed variables, extended IO
		// channels or event channels fails before the project comparison.
		Project chgProject = null;
		if (!mcd.getConnectionToChannelGroups().get(conn).isEmpty()) {	
			for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
				if (!cg.getDataSources(ProjectDataSource.class).isEmpty()) {
					ProjectDataSource pds = cg.getDataSources(ProjectDataSource.class).get(0);
					if (conn.getDescriptor() != null && conn.getDescriptor().getProperties().get("type").equals("ethernetConnection") &&
							(hasExtendedSniffedVariable(cg, pds) || hasExtendedIOChannel(cg, pds) || hasEventChannel(cg, pds))) {
						throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Ethernet_connection_measurement_exception"));
					}
					if (chgProject == null) {
						chgProject = pds.getProject();
					} else if (!pds.getProject().equals(chgProject)) {
						throw new MeasurementException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("Connection_activate_exception"));
					}
				}
			}
		}
	}
	
	public void applyChannelReference(IDSChannel ch) {
		if (ch instanceof SniffedChannel) {
			SniffedChannel sCh = (SniffedChannel)ch;
			// Each call adds one reference to a sniffed channel; other channel types are ignored.
			sCh.setReferenceCount(sCh.getReferenceCount() + 1);
		}
	}
	

	private boolean isEthernetConnection(Connection conn) {
		// Expects a type property whenever the connection has a descriptor.
		return conn.getDescriptor() != null && conn.getDescriptor().getProperties().get("type").equals("ethernetConnection");
	}
	
	private boolean hasExtendedSniffedVariable(ChannelGroup chg, IDataSource ds) {
		// Only selected entries count here, unlike the list variant below, where every channel is
		// about to be added; the group must return a list for ds.
		List<ManagedChannel> list = chg.getManagedChannels(ds);
		for (ManagedChannel ch : list) {
			IDSChannel dsch = ch.getChannel();
			if (ch.isSelected() && dsch instanceof SniffedChannel && (((SniffedChannel)dsch).getNetVar().getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR)) {
				return true;
			} 
		}
		return false;
	}
	
	private boolean hasExtendedSniffedVariable(List<IDSChannel> channelsToAdd) {
		for (IDSChannel ch : channelsToAdd) {
			if (ch instanceof SniffedChannel && (((SniffedChannel)ch).getNetVar().getNetVarSizeType() == NetVarSizeType.EXTENDED_NETVAR)) {
				return true;
			} 
		}
		return false;
	}
	
	private boolean hasEventChannel(ChannelGroup chg, IDataSource ds) {
		boolean ret=false;
		List<ManagedChannel> list = chg.getManagedChannels(ds);
		for (ManagedChannel ch : list) {
			IDSChannel dsch = ch.getChannel();
			if (ch.isSelected() && dsch instanceof EventChannel) {
				ret=true;
			} 
		}
		return ret;
	}
	
	private boolean hasEventChannel(List<IDSChannel> channelsToAdd) {
		for (IDSChannel ch : channelsToAdd) {
			if (ch instanceof EventChannel) {
				return true;
			} 
		}
		return false;
	}
	
	private boolean hasExtendedIOChannel(ChannelGroup chg, IDataSource ds) {
		boolean ret=false;
		List<ManagedChannel> list = chg.getManagedChannels(ds);
		for (ManagedChannel ch : list) {
			IDSChannel dsch = ch.getChannel();
			if (ch.isSelected() && dsch instanceof IOChannel && ((IOChannel)dsch).isExtended()) {
				ret=true;
			} 
		}
		return ret;
	}
	
	private boolean hasExtendedIOChannel(List<IDSChannel> channelsToAdd) {
		for (IDSChannel ch : channelsToAdd) {
			if (ch instanceof IOChannel && ((IOChannel)ch).isExtended()) {
				return true;
			} 
		}
		return false;
	}

	public void managedChannelRemoved(MeasurementConfigurationData mcd,
			MeasurementConfigurationController mcc, ChannelGroup chg, ManagedChannel removedChannel) {
		// A removed sniffed channel is also detached from its board's sniffed-channel list, the
		// same list that changeNetvarBoard moves entries between.
		if (removedChannel.getChannel() instanceof SniffedChannel) {
			((SniffedChannel)removedChannel.getChannel()).getBoard().getSniffedChannels().remove(removedChannel.getChannel());
		}
		// A removed trigger is first taken out of the display configuration and then out of its
		// project data source's trigger list; both casts require the DLG display handler and
		// configuration to be in use.
		if (removedChannel.getChannel() instanceof DlgTriggerChannel) {
			((DlgDisplayConfigurationHandler)mcc.getDisplayConfigurationHandler()).
				removeTriggerFromDisplay(mcd, (DlgDisplayConfiguration)mcd.getDisplayConfiguration(), (DlgTriggerChannel)removedChannel.getChannel());
			((ProjectDataSource)removedChannel.getChannel().getDataSource()).getDlgTriggerChannels().remove((DlgTriggerChannel)removedChannel.getChannel());
		}			
		
	}

	/**
	 * Per-board tally for one limit check: it is built with the board's limit, fed distinct
	 * application channels and the error-channel flag, then judged by check.
	 */
	private class BoardInfo {
		/**
		 * numOfChannels and sizeOfChannels rise only for channels not yet in channels, so they
		 * always match the set.
		 */
		int numOfChannels=0;
		int sizeOfChannels=0;
		int maxNumberOfMeasureableChannel = 0;
		/**
		 * Set when an error channel is added, which addBoardChannel does only when triggers are
		 * not allowed.
		 */
		boolean errorChannelSelected = false;
		Set<ApplicationChannel> channels=new HashSet<ApplicationChannel>();

		private BoardInfo(Board board) {
			// IPS measurement takes precedence over address size.
			if (board.getSwConfig().getIpsData() != null && board.getSwConfig().getIpsData().isIpsMeasurement()) {
				maxNumberOfMeasureableChannel = 99;
			} else {
				if (board.getAddressSize() == 32) {
					maxNumberOfMeasureableChannel = 12;
					if (allowDlgTrigger && board.getSwConfig().isEdlg()) {
						maxNumberOfMeasureableChannel = 60;
					}
				} else if (board.getAddressSize() == 24) {
					maxNumberOfMeasureableChannel = 14;
				} else {
					maxNumberOfMeasureableChannel = 19;
				}				  
			}
		}
		/**
		 * A channel already in the set is ignored, so the same channel reached through two groups
		 * on one connection adds its size once.
		 */
		private void addChannel(ApplicationChannel ac) {
			if (!channels.contains(ac)) {
				channels.add(ac);
				numOfChannels++;
				sizeOfChannels+=ac.getType().getSize();
			}

		}

		private void addChannel(ErrorChannel ac) {
			errorChannelSelected=true;
		}

		private void check(Board board) throws MeasurementException {
			// On eDLG boards with triggers allowed, the channel limit applies separately to each
			// cycle time, a channel without its own uses the board's, and no byte limit is
			// checked. With a limit of 60, 50 channels at one cycle time and 50 at another pass,
			// while a 61st channel at one cycle time fails.
			if (allowDlgTrigger && board.getSwConfig().isEdlg()) {
				HashMap<SampleTimes, Integer> cycleTimesToCounters=new HashMap<SampleTimes, Integer>(); 
				for (ApplicationChannel c:channels) {
					SampleTimes sampleTime=c.getCycleTime()==null ? board.getCycleTime() : c.getCycleTime();
					cycleTimesToCounters.put(sampleTime, cycleTimesToCounters.getOrDefault(sampleTime, 0) + 1);
					if (cycleTimesToCounters.get(sampleTime) != null && cycleTimesToCounters.get(sampleTime) > maxNumberOfMeasureableChannel) {
						throw new MeasuredChannelsOverTheLimitForCycleTimeException(board, cycleTimesToCounters.get(sampleTime), 
								maxNumberOfMeasureableChannel, sampleTime);					
					}
				}
			} else {
				// For other boards, the distinct channel count is checked against a single limit
				// and then their summed sizes; three channels of size 8 give 24, which exceeds 21
				// unless the board does IPS measurement.
				if (numOfChannels>maxNumberOfMeasureableChannel) {
					throw new MeasuredChannelsOverTheLimitException(board, numOfChannels, maxNumberOfMeasureableChannel);
				}
				int maxNumberOfMeasurableBytes = MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL;
				if (board.getSwConfig().getIpsData() != null && board.getSwConfig().getIpsData().isIpsMeasurement()) {
					maxNumberOfMeasurableBytes = MAX_SUM_SIZE_IN_BYTES_OF_MEASURABLE_CHANNEL_IPS;
				}
				if (sizeOfChannels>maxNumberOfMeasurableBytes) {
					throw new MeasuredBytesOverTheLimitException(board, sizeOfChannels, maxNumberOfMeasurableBytes);
				}				
			}
			// Applies in both modes: an error channel may only be selected together with at least
			// one application channel on the same board.
			if (channels.isEmpty() && errorChannelSelected) {
				throw new ErrorChannelCannotBeSelectedException(board);
			}
		}
	}

	/**
	 * Changes the node of the NetVar, therefore moves its sniffed channels to the proper board.
	 * NOT aware of channel groups.
	 */
	public void changeNetvarBoard(ProjectDataSource pds, NetVar module,
			int nodeNumber) {
		// Moved channels are collected before the node number changes, because the boards holding
		// them are found by the variable's current node number; channels are matched to the net
		// variable by identity.
		List<SniffedChannel> toMove = new ArrayList<SniffedChannel>();
		for (Board b : pds.getSvBoards()) {
			if (b.getNodeNumber() == module.getNodeNumber()) {
				b.getSniffedChannels().stream()
				.filter(sv -> sv.getNetVar() == module)
				.forEach(sv -> toMove.add(sv));
				b.getSniffedChannels().removeAll(toMove);
			}
		}
		// Every board with the target node number receives all moved channels; if none matches,
		// they end up on no board while the variable still takes the new node number. If the old
		// and new node numbers are equal, the channels are removed and appended again.
		for (Board b : pds.getSvBoards()) {
			if (b.getNodeNumber() == nodeNumber) {
				b.getSniffedChannels().addAll(toMove);
			}
		}
		module.setNodeNumber(nodeNumber);
	}
}
