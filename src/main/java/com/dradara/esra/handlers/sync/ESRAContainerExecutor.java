/*
 * Applies a prepared set of channel changes from project data source synchronization to the open
 * measurement configuration, and moves each source data source onto the identity, boards and
 * folders of its paired target. executeChanges drives the whole run. For each target it replays
 * the change containers through handleContainers and pushes the collected path renames to every
 * data source. It then rewrites the source data source, fixes stored folder paths and trigger
 * assignments, handles unpaired sources, adds new projects and rebuilds expressions.
 * changedChannelToPathMap and informations are shared instance state filled by the helpers and
 * read at the end.
 */
package com.dradara.esra.handlers.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.display.DlgDisplayConfiguration;
import com.dradara.esra.configurationdata.sync.AbstractESRAChangeContainer;
import com.dradara.esra.configurationdata.sync.BoardInfo;
import com.dradara.esra.configurationdata.sync.ESRAChannelChangeContainer;
import com.dradara.esra.configurationdata.sync.ESRAChannelRemoveContainer;
import com.dradara.esra.configurationdata.sync.ESRAChannelReplaceContainer;
import com.dradara.esra.handlers.DSChannelWrapper;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceChannelHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceConfigurationHandler;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.AssignmentHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.DisplayConfiguration;
import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementPlot;
import com.dradara.measurement.configurationdata.MeasurementWindow;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeSelectionData;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ESRAContainerExecutor {
	/**
	 * Change containers keyed by target data source; a target with no entry is treated as having
	 * no changes.
	 */
	private final Map<ProjectDataSource, List<AbstractESRAChangeContainer>> containerMap;
	/**
	 * Per target data source, maps each source application board to its paired target board.
	 */
	private final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> appBoardPairsMap;
	/**
	 * Same board pairing for SV boards; the five-argument constructor supplies an empty map, so SV
	 * boards are never moved for that caller.
	 */
	private final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> svBoardPairsMap;
	/**
	 * Source data source to target: a null value means the source is removed, and a source mapped
	 * to itself keeps its identity.
	 */
	private final Map<ProjectDataSource, ProjectDataSource> pdsPairs;
	/**
	 * Starts as all candidate projects; every target that gets paired is removed, so what remains
	 * at the end is added as new data sources.
	 */
	private final List<ProjectDataSource> availableProjects;
	private final MeasurementContainer mc;
	private final MeasurementConfigurationController mcc;
	/**
	 * Target channel to the path its source channel had before the change, or a null key for
	 * removed channels; cleared only at the start of executeChanges, so entries pile up across
	 * pairs within one run.
	 */
	private HashMap<IDSChannel, String[]> changedChannelToPathMap = new HashMap<>();
	/**
	 * Added to the returned information list when a data source gains safe CAN support it did not
	 * have before.
	 */
	public static final String SAFE_CAN_CHANGE = "SAFE_CAN_CHANGE";
	/**
	 * Messages returned by executeChanges; never cleared, so a second run on the same instance
	 * returns the earlier messages too.
	 */
	private List<String> informations = new ArrayList<>();

	public ESRAContainerExecutor(final Map<ProjectDataSource, List<AbstractESRAChangeContainer>> containerMap,
			final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> boardPairsMap,
			final Map<ProjectDataSource, ProjectDataSource> pdsPairs, final List<ProjectDataSource> availablePDSs,
			final MeasurementContainer mc) {
		this.containerMap = containerMap;
		this.appBoardPairsMap = boardPairsMap;
		this.svBoardPairsMap = new HashMap<>();
		this.pdsPairs = pdsPairs;
		this.availableProjects = availablePDSs;
		this.mc = mc;
		this.mcc = mc.getProperties().getMcc();
	}

	public ESRAContainerExecutor(final Map<ProjectDataSource, List<AbstractESRAChangeContainer>> containerMap,
			final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> appBoardPairsMap,
			final Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> svBoardPairsMap,
			final Map<ProjectDataSource, ProjectDataSource> pdsPairs, final List<ProjectDataSource> availablePDSs,
			final MeasurementContainer mc) {
		this.containerMap = containerMap;
		this.appBoardPairsMap = appBoardPairsMap;
		this.svBoardPairsMap = svBoardPairsMap;
		this.pdsPairs = pdsPairs;
		this.availableProjects = availablePDSs;
		this.mc = mc;
		this.mcc = mc.getProperties().getMcc();
	}

	/**
	 * Runs the whole synchronization and returns the collected information keys. An IOException
	 * from a change container stops the run part way.
	 */
	public List<String> executeChanges() throws IOException {
		ProjectDataSource source = null;
		String originalMPZName = null;
		changedChannelToPathMap.clear();
		// we need to remove pairs that is mapped to be removed, the swap of map cannot
		// be done inside the
		// loop.
		List<ProjectDataSource> pairedDataSources = new ArrayList<>();
		for (final ProjectDataSource target : pdsPairs.values()) {
			if (target != null) {
				// Taking the target out here leaves only unpaired projects for addNewDataSources.
				availableProjects.remove(target);
				List<AbstractESRAChangeContainer> containers = containerMap.get(target) != null
						? containerMap.get(target)
						: new ArrayList<>();
				// Reverse lookup: the first source key whose value equals this target.
				source = pdsPairs.keySet().stream().filter(
						pds -> (pdsPairs.get(pds) != null && pdsPairs.get(pds).equals(target)))
						.findFirst()
						.orElse(null);

				if (source != null) {
					String sourceOrigName = source.getName();
					for (AbstractESRAChangeContainer ac : containers) {
						// Fetched again for each container, because the previous container may
						// have swapped channel objects inside the managed channels.
						Set<ManagedChannel> allManagedChannels = mcc.getChannelHandler()
								.getAllManagedChannels(mc.getMcd());
						handleContainers(ac, source, allManagedChannels);
					}

					// Renames are applied once per pair after all its containers, so every data
					// source sees the full set of path changes gathered so far.
					applyModifiedChannelsRename();
					// A source paired with itself keeps its identity and is not taken out of
					// pdsPairs, so updateNonManagedDataSources later skips it.
					if (source != target) {

						updateSourcePDS(source, target);
						pairedDataSources.add(source);
					}
					// Runs after updateSourcePDS so the target name is the one written into the
					// stored paths.
					updateStoredPaths(sourceOrigName, target);
					new AssignmentHandler().updateChannelInTriggers(source, mc);

				}
			}
		}
		// Removal is deferred to here because pdsPairs is being iterated through values() above;
		// removing inside that loop would break the iteration.
		for (ProjectDataSource pds : pairedDataSources) {
			pdsPairs.remove(pds);
		}
		// remove not managed ProjectDataSources
		updateNonManagedDataSources();
		if (!availableProjects.isEmpty()) {
			// Takes the MPZ name from the last processed source, or from any remaining pair if
			// that source has no MPZ data.
			if (source == null || source.getMPZData() == null) {
				source = pdsPairs.keySet().iterator().next();
			}
			originalMPZName = source.getMPZData().getMpzName();
			addNewDataSources(originalMPZName);
		}
		// Build Expressions
		buildExpressions();
		return informations;
	}

	/**
	 * Each whole path segment equal to the old name is replaced with the new one. A null folder
	 * list becomes an empty list.
	 */
	private void updateStoredPaths(String sourceOrigName, ProjectDataSource target) {
		List<String> openedFolders = new ArrayList<>();
		if (mc.getMcd().getOpenedFolders() != null) {
			for (String path : mc.getMcd().getOpenedFolders()) {
				// The lookarounds accept a match only where it starts at the path start or after a
				// dot and ends at the path end or before one. Example: old "A", new "B" turns
				// "P.A.x" into "P.B.x" but leaves "P.AB". quoteReplacement keeps a "$" or "\" in
				// the new name literal.
				openedFolders.add(path.replaceAll("(?<![^.])" + Pattern.quote(sourceOrigName) + "(?![^.])", Matcher.quoteReplacement(target.getName())));
			}
		}
		mc.getMcd().setOpenedFolders(openedFolders);
	}

	/**
	 * Every project still unpaired becomes a data source carrying the given MPZ name.
	 */
	private void addNewDataSources(final String originalMPZName) {
		for (final ProjectDataSource target : availableProjects) {
			target.getMPZData().setMpzName(originalMPZName);
			mc.getMcd().addDataSource(target);
		}
	}

	/**
	 * Handles the pairs still in pdsPairs: those with a null target. A source paired with itself
	 * is left as it is.
	 */
	private void updateNonManagedDataSources() {
		for (final ProjectDataSource actSource : this.pdsPairs.keySet()) {
			final ProjectDataSource target = this.pdsPairs.get(actSource);
			if (target == actSource) {
				continue;
			}
			// The old folder is dropped whenever the target has no change containers, which
			// includes the removal case.
			if (!this.containerMap.keySet().contains(target)) {
				this.mcc.getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, actSource.getFolderId());
			}
			if (target == null) {
				this.mc.getMcd().removeDataSource(actSource);
				// The source's channels are taken out of every channel group as well, not only out
				// of the data source list.
				for (final ChannelGroup chg : this.mc.getMcd().getChannelGroups()) {
					this.mcc.getChannelGroupHandler().removeDataSource(mc.getMcd(), mcc, actSource, chg);
				}
			} else {
				// The source takes the target's place, so the target is not added as a new data
				// source afterwards.
				this.availableProjects.remove(target);
				actSource.setName(target.getName());
				actSource.setFolderId(target.getFolderId());
				actSource.setProject(target.getProject());
				actSource.setAppFolder(new Folder(target.getProject(), ProjectChannelType.APPLICATION));
				actSource.setIoFolder(new Folder(target.getProject(), ProjectChannelType.IO));
				actSource.setEventFolder(new Folder(target.getProject(), ProjectChannelType.EVENT));
				actSource.setNvFolder(new Folder(target.getProject(), ProjectChannelType.SV));
				// The source keeps its own MPZ name, written into the target's MPZ data before
				// that data is adopted.
				if (actSource.getMPZData() != null) {
					String originalMPZName = actSource.getMPZData().getMpzName();
					target.getMPZData().setMpzName(originalMPZName);
				}
				actSource.setMPZData(target.getMPZData());
				actSource.setAppBoards(target.getAppBoards());
				actSource.setSvBoards(target.getSvBoards());
				actSource.setSwConfigs(target.getSwConfigs());
				// The adopted boards start with no application channels and no loaded filter. Each
				// error channel is pointed back at the source, because the boards came from the
				// target.
				for (final Board board : actSource.getAppBoards()) {
					board.getSwConfig().setLoadedFilter(false);
					board.getSwConfig().setApplicationChannels(new ArrayList<>());
					if (board.getErrorChannel() != null) {
						board.getErrorChannel().setDataSource(actSource);
					}

				}

			}
		}
	}

	/**
	 * Rebuilds each expression channel that is selected in its channel group. Invalid or cyclic
	 * expressions are left unbuilt without reporting anything.
	 */
	private void buildExpressions() {
		final List<ExpressionDataSource> edsList = mc.getMcd().getDataSources(ExpressionDataSource.class);
		if (!edsList.isEmpty()) {
			final ExpressionDataSourceConfigurationHandler edsch = (ExpressionDataSourceConfigurationHandler) this.mcc
					.getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class)
					.getDataSourceConfigurationHandler();
			for (final ExpressionDataSource actEds : edsList) {
				for (final ChannelGroup cg : mc.getMcd().getChannelGroups()) {
					final List<ExpressionChannel> expChList = actEds.getChannels(cg);
					if (!expChList.isEmpty()) {
						for (final ExpressionChannel ec : expChList) {
							if (mcc.getChannelHandler().isChannelSelected(cg, ec)) {
								try {
									edsch.build(this.mc.getMcd(), mc.getProperties().getMcc(), ec, cg);
								} catch (InvalidExpressionException | CyclicExpressionException e) {
									//cannot evaluate
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Turns source into target in place, so existing references to the source object stay valid.
	 * Error channels are dropped first and re-added for the new boards. SV and application board
	 * settings are carried over by pair, and display configuration entries are re-bound to the
	 * current channel objects.
	 */
	private void updateSourcePDS(final ProjectDataSource source, final ProjectDataSource target) {
		// first remove errorChannel
		final ProjectDataSourceConfigurationHandler pdschandler = (ProjectDataSourceConfigurationHandler) this.mcc
				.getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
				.getDataSourceConfigurationHandler();
		// Checked before any field is overwritten, so it reflects the source's original state.
		final boolean originalHasSafeCAN = pdschandler.hasSafeCan(Arrays.asList(source));

		// Error channels belong to the old boards. They are removed from every group here and
		// re-added below for the boards taken from the target.
		for (final Board board : source.getAppBoards()) {
			final ErrorChannel errorChannel = board.getErrorChannel();
			for (final ChannelGroup chg : this.mc.getMcd().getChannelGroups()) {
				List<ManagedChannel> channelsToRemove = new ArrayList<>();
				if (chg.getDataSources().contains(source)) {
					for (final ManagedChannel manCh : chg.getManagedChannels(source)) {
						if (manCh.getChannel().equals(errorChannel)) {
							channelsToRemove.add(manCh);
						}
					}
				}
				for (ManagedChannel channelToRemove : channelsToRemove) {
					this.mcc.getChannelHandler().removeChannelFromManagedChannels(mc.getMcd(), chg, channelToRemove,
							mcc);
				}
			}
		}
		// Kept so the old data source folder can be deleted at the end if the folder id changes.
		final int originalFolderId = source.getFolderId();
		source.setName(target.getName());
		source.setFolderId(target.getFolderId());
		source.setProject(target.getProject());
		source.setIoFile(target.getIoFile());
		source.setEventFile(target.getEventFile());
		source.setAppFolder(new Folder(target.getProject(), ProjectChannelType.APPLICATION));
		source.setIoFolder(new Folder(target.getProject(), ProjectChannelType.IO));
		source.setEventFolder(new Folder(target.getProject(), ProjectChannelType.EVENT));
		source.setNvFolder(new Folder(target.getProject(), ProjectChannelType.SV));
		if (source.getMPZData() != null && target.getMPZData() != null) {
			target.getMPZData().setMpzName(source.getMPZData().getMpzName());
			source.setMPZData(target.getMPZData());
		}
		source.setAppBoards(target.getAppBoards());
		source.setIoBoards(target.getIoBoards());
		source.setIoNetVars(target.getIoNetVars());
		source.setEventBoards(target.getEventBoards());

		source.setSvBoards(target.getSvBoards());

		// For each paired SV board, the source's sniffed channels move onto the target board and
		// take its node number. An unpaired SV board instead has its sniffed channels removed from
		// the channel groups.
		if (svBoardPairsMap != null && svBoardPairsMap.get(target) != null) {
			for (BoardInfo sourceBoard : svBoardPairsMap.get(target).keySet()) {
				final BoardInfo targetBoard = svBoardPairsMap.get(target).get(sourceBoard);
				if (targetBoard != null) {
					final ProjectDataSourceChannelHandler pdsch = (ProjectDataSourceChannelHandler) mcc
							.getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
							.getChannelHandler();
					Set<NetVar> netVars = new HashSet<>();
					Map<IDSChannel, String[]> svMap = new HashMap<>();
					for (SniffedChannel sv : sourceBoard.getBoard().getSniffedChannels()) {
						// The old path is recorded before the move, so applyChannelsRename can
						// match the renamed channels.
						svMap.put(sv, sv.getPath());
						sv.setNodeNumber(targetBoard.getBoard().getNodeNumber());
						sv.getNetVar().setNodeNumber(targetBoard.getBoard().getNodeNumber());
						targetBoard.getBoard().getSniffedChannels().add(sv);
						sv.setBoard(targetBoard.getBoard());
						netVars.add(sv.getNetVar());
					}
					// True when the target supports safe CAN but none of its IO net vars use it.
					// Example: safe CAN supported with all IO net vars standard gives true, so
					// each moved net var is forced to standard.
					boolean hasOnlyStandardNetvars = target.isSafeCanSupported()
							&& target.getIoNetVars().stream().filter(pNv -> pNv.isSafeCan()).findFirst()
									.orElse(null) == null;

					for (NetVar nv : netVars) {
						if (hasOnlyStandardNetvars) {
							nv.setSafeCan(false);
						}
						pdsch.changeNetvarBoard(target, nv, targetBoard.getBoard().getNodeNumber());
					}
					pdsch.applyChannelsRename(mc.getMcd(), mcc, svMap, source);
				} else {
					List<ManagedChannel> channelsToRemove = new ArrayList<>();
					for (final ChannelGroup chg : this.mc.getMcd().getChannelGroups()) {
						if (chg.getDataSources().contains(source)) {
							for (final ManagedChannel actManCh : chg.getManagedChannels(source)) {
								if (actManCh.getChannel() instanceof SniffedChannel) {
									// Matched by node number of the source board, since board
									// objects from the source side are compared with channels
									// still held in the groups.
									if (((SniffedChannel) actManCh.getChannel()).getBoard()
											.getNodeNumber() == sourceBoard.getBoard().getNodeNumber()) {
										channelsToRemove.add(actManCh);
									}
								}
							}
						}
						for (ManagedChannel channelToRemove : channelsToRemove) {
							this.mcc.getChannelHandler().removeChannelFromManagedChannels(mc.getMcd(), chg,
									channelToRemove, mcc);
						}
					}

				}
			}
		}

		source.setSwConfigs(target.getSwConfigs());
		// Carries per-board settings from each source application board to its paired target
		// board.
		if (this.appBoardPairsMap != null && this.appBoardPairsMap.get(target) != null) {
			for (final BoardInfo sourceBoard : this.appBoardPairsMap.get(target).keySet()) {
				final BoardInfo targetBoard = this.appBoardPairsMap.get(target).get(sourceBoard);
				if (sourceBoard.getBoard().getSwConfig() != null && targetBoard.getBoard().getSwConfig() != null) {
					// The cycle time is kept when both software configs have the same generation,
					// or when the target board offers it. Example: source 10, target generation
					// differs but offers {5, 10, 20}, so 10 is kept. If it offers only {5, 20},
					// the target's own cycle time stays.
					if (sourceBoard.getBoard().getSwConfig().getGeneration() == targetBoard.getBoard().getSwConfig()
							.getGeneration() || targetBoard.getBoard().getAvailableSampleTimes()
									.contains(sourceBoard.getBoard().getCycleTime())) {
						targetBoard.getBoard().setCycleTime(sourceBoard.getBoard().getCycleTime());
					}

					if (sourceBoard.getBoard().getSwConfig().getIpsData() != null
							&& targetBoard.getBoard().getSwConfig().getIpsData() != null) {
						// take over the ips measurement flag from the source
						targetBoard.getBoard().getSwConfig().getIpsData()
								.setIpsMeasurement(sourceBoard.getBoard().getSwConfig().getIpsData().isIpsMeasurement());
					}
				}
				// The filter is marked as not loaded for every paired target board, whether or not
				// settings were carried over.
				targetBoard.getBoard().getSwConfig().setLoadedFilter(false);
			}
		}
		for (final Board board : source.getAppBoards()) {
			// The boards now belong to source, so their channels must report source as their data
			// source.
			for (final IDSChannel ac : board.getSwConfig().getApplicationChannels()) {
				((ApplicationChannel) ac).setDataSource(source);
			}
			final ErrorChannel errorChannel = board.getErrorChannel();
			errorChannel.setDataSource(source);
			for (final ChannelGroup chg : this.mc.getMcd().getChannelGroups()) {
				if (chg.getDataSources().contains(source)) {
					boolean hasManagedChannel = false;
					boolean hasMeasuredChannel = false;
					// Looks only at non-sniffed project channels on this board. The error channel
					// is re-added if any of them is managed, and is selected if any of them is
					// selected.
					for (final ManagedChannel actManCh : chg.getManagedChannels(source)) {
						if (actManCh.getChannel() instanceof ProjectChannel
								&& !(actManCh.getChannel() instanceof SniffedChannel)) {
							if (((ProjectChannel) actManCh.getChannel()).getBoard() == board) {
								hasManagedChannel = true;
								if (actManCh.isSelected()) {
									hasMeasuredChannel = true;
									break;
								}
							}
						}
					}
					if (hasManagedChannel) {
						this.mcc.getChannelHandler().addChannelToManagedChannels(mc.getMcd(), mcc, chg, errorChannel,
								hasMeasuredChannel, false);
					}

				}
			}
		}

		if (originalFolderId != target.getFolderId()) {
			this.mcc.getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, originalFolderId);
		}
		if (this.mc.getMcd().getDisplayConfiguration() instanceof DlgDisplayConfiguration) {
			DlgDisplayConfiguration dlgDisplayConfiguration = null;
			dlgDisplayConfiguration = (DlgDisplayConfiguration) this.mc.getMcd().getDisplayConfiguration();
			if (dlgDisplayConfiguration.getDefaultPlots() != null) {
				// Copies the entries, clears the map and puts them back, so each key is stored
				// under the hash code it has now, after the changes above.
				Map<DlgTriggerChannel, MeasurementPlot> newMap = new HashMap<>();
				for (Entry<DlgTriggerChannel, MeasurementPlot> plotEntry : dlgDisplayConfiguration.getDefaultPlots()
						.entrySet()) {
					newMap.put(plotEntry.getKey(), plotEntry.getValue());
				}
				dlgDisplayConfiguration.getDefaultPlots().clear();
				for (Entry<DlgTriggerChannel, MeasurementPlot> plotEntry : newMap.entrySet()) {
					dlgDisplayConfiguration.getDefaultPlots().put(plotEntry.getKey(), plotEntry.getValue());
				}
			}
			if (dlgDisplayConfiguration.getTriggerWindows() != null) {
				Map<DlgTriggerChannel, List<MeasurementWindow>> newWindowMap = new HashMap<>();
				for (Entry<DlgTriggerChannel, List<MeasurementWindow>> windowEntry : dlgDisplayConfiguration
						.getTriggerWindows().entrySet()) {
					newWindowMap.put(windowEntry.getKey(), windowEntry.getValue());
				}
				dlgDisplayConfiguration.getTriggerWindows().clear();
				for (Entry<DlgTriggerChannel, List<MeasurementWindow>> windowEntry : newWindowMap.entrySet()) {
					dlgDisplayConfiguration.getTriggerWindows().put(windowEntry.getKey(), windowEntry.getValue());
				}
				// Each displayed channel is looked up by id in the measurement elements. If a
				// different channel object now holds that id, the display is re-wired to it,
				// because changed channels took over their source's id.
				for (MeasurementWindow window : dlgDisplayConfiguration.getWindows()) {
					for (MeasurementPlot plot : window.getPlots()) {
						for (DisplayedChannel dc : plot.getDisplayedChannels()) {
							int id = dc.getDisplayableChannel().getChannel().getId();
							IMeasurementElement element = this.mc.getMcd().getMeasurementElement(id);
							if (element instanceof IDSChannel) {
								if (!(element == dc.getDisplayableChannel().getChannel())) {
									dlgDisplayConfiguration.removeChannel(dc.getDisplayableChannel().getChannel());
									dc.setDisplayableChannel(new DSChannelWrapper((IDSChannel) element));
									mcc.getDisplayConfigurationHandler().adjustTextModeType(dc);
									dlgDisplayConfiguration.putToAllDisplayedChannels((IDSChannel) element, dc);
								}
							}

						}
						mcc.getDisplayConfigurationHandler().updateOrder(plot);
					}
				}
			}

		} else {
			DisplayConfiguration displayConfiguration = null;
			displayConfiguration = this.mc.getMcd().getDisplayConfiguration();
			// Without a trigger display configuration, only text mode types and plot order are
			// refreshed, since no channel object is swapped here.
			for (MeasurementWindow window : displayConfiguration.getWindows()) {
				for (MeasurementPlot plot : window.getPlots()) {
					for (DisplayedChannel dc : plot.getDisplayedChannels()) {
						dc.getDisplayableChannel().getChannel().getId();
						mcc.getDisplayConfigurationHandler().adjustTextModeType(dc);
					}
					mcc.getDisplayConfigurationHandler().updateOrder(plot);
				}
			}

		}
		boolean targetHasSafeCAN = pdschandler.hasSafeCan(Arrays.asList(target));
		// Reported only when the target gains safe CAN; losing it adds nothing.
		if (targetHasSafeCAN && !originalHasSafeCAN) {
			informations.add(SAFE_CAN_CHANGE);
		}
	}

	/**
	 * Dispatches one container by its type. Any type other than remove, replace or modify throws
	 * IllegalArgumentException.
	 */
	private void handleContainers(AbstractESRAChangeContainer ac, ProjectDataSource source,
			Set<ManagedChannel> allManagedChannels) throws IOException, IllegalArgumentException {
		switch (ac.getType()) {
		case CHANNEL_REMOVE:
			removeChannel(ac);
			break;
		case CHANNEL_ADD_REMOVE:
			replaceChannel(ac, source, allManagedChannels);
			break;
		case CHANNEL_MODIFY:
			modifyChannel(ac, source, allManagedChannels);
			break;

		default:
			throw new IllegalArgumentException("Illegal change type: " + ac.getType());
		}
	}

	/**
	 * Replaces the source channel with the target channel in place, keeping its id, measurement
	 * selections and scaling.
	 */
	private void modifyChannel(AbstractESRAChangeContainer ac, ProjectDataSource source,
			Set<ManagedChannel> allManagedChannels) throws IOException {
		ESRAChannelChangeContainer changeContainer = (ESRAChannelChangeContainer) ac;
		String[] sourcePath = changeContainer.getSourceChannel().getPath();
		for (ManagedChannel actManCh : allManagedChannels) {
			// Matched by identity here, while the measured channel loops below use equals.
			if (actManCh.getChannel() == changeContainer.getSourceChannel()) {
				// The id is released before the target takes it, so the id provider never holds
				// two elements under one id. Anything that refers to the channel by id then
				// resolves to the target.
				mc.getMcd().getMeasurementIdProvider().removeElement(changeContainer.getSourceChannel().getId());
				changeContainer.getTargetChannel().setId(changeContainer.getSourceChannel().getId());
				mc.getMcd().getMeasurementIdProvider().registerExistingElement(changeContainer.getTargetChannel());
				actManCh.setChannel(changeContainer.getTargetChannel());
			}
		}
		for (MeasuredChannelGroup actMeasChg : mc.getMcd().getMeasuredChannelGroups().values()) {
			for (MeasuredChannel actMeasCh : actMeasChg.getMeasuredChannels()) {
				if (actMeasCh.getChannel().equals(changeContainer.getSourceChannel())) {
					actMeasCh.setChannel(changeContainer.getTargetChannel());
					// Each re-pointed measured channel is queued as a selection change with the
					// flag false.
					mc.getMcd().getChannelChangeContainer().addChange(
							"CHANNEL_SELECTION_CHANGE_KEY",
							new ChannelChangeSelectionData(actMeasCh, false));
				}
			}
		}
		for (MeasuredChannel actMeasCh : mc.getMeasuredChannelMap().getChannels()) {
			if (actMeasCh.getChannel().equals(changeContainer.getSourceChannel())) {
				actMeasCh.setChannel(changeContainer.getTargetChannel());
			}
		}
		// If neither factor nor offset changed, both are copied from the source. If either
		// changed, both new values are used. Example: only the factor changed, so the offset also
		// comes from getNewOffset.
		if (!changeContainer.isFactorChanged() && !changeContainer.isOffsetChanged()) {
			changeContainer.getTargetChannel().setFactor(changeContainer.getSourceChannel().getFactor());
			changeContainer.getTargetChannel().setOffset(changeContainer.getSourceChannel().getOffset());
		} else {
			changeContainer.getTargetChannel().setFactor(changeContainer.getNewFactor());
			changeContainer.getTargetChannel().setOffset(changeContainer.getNewOffset());
		}
		// Transform flag and unit always come from the source channel.
		changeContainer.getTargetChannel().setTransform(changeContainer.getSourceChannel().isTransform());
		changeContainer.getTargetChannel().setUnit(changeContainer.getSourceChannel().getUnit());

		this.addChannelToModifiedChannelMap(sourcePath, changeContainer.getTargetChannel());
		// The selection check runs only for application channels whose source and target types are
		// both set.
		if (changeContainer.getSourceChannel() instanceof ApplicationChannel) {
			if (changeContainer.getSourceChannel().getType() != null
					&& changeContainer.getTargetChannel().getType() != null) {
				this.checkConfiguredBytesAndChannels(changeContainer.getSourceChannel(), changeContainer.getTargetChannel(), source);
			}
		}
	}

	/**
	 * Same swap as modifyChannel but for a channel that has been replaced. It uses equals for the
	 * managed channel match, keeps the target's own scaling, updates displayed channels and always
	 * runs the selection check.
	 */
	private void replaceChannel(AbstractESRAChangeContainer ac, ProjectDataSource source,
			Set<ManagedChannel> allManagedChannels) throws IOException {
		ESRAChannelReplaceContainer replaceContainer = (ESRAChannelReplaceContainer) ac;
		String[] sourcePath = replaceContainer.getSourceChannel().getPath();
		for (ManagedChannel actManCh : allManagedChannels) {
			if (actManCh.getChannel().equals(replaceContainer.getSourceChannel())) {
				mc.getMcd().getMeasurementIdProvider().removeElement(replaceContainer.getSourceChannel().getId());
				replaceContainer.getTargetChannel().setId(replaceContainer.getSourceChannel().getId());
				mc.getMcd().getMeasurementIdProvider().registerExistingElement(replaceContainer.getTargetChannel());
				actManCh.setChannel(replaceContainer.getTargetChannel());
			}
		}
		for (MeasuredChannelGroup actMeasChg : mc.getMcd().getMeasuredChannelGroups().values()) {
			for (MeasuredChannel actMeasCh : actMeasChg.getMeasuredChannels()) {
				if (actMeasCh.getChannel().equals(replaceContainer.getSourceChannel())) {
					actMeasCh.setChannel(replaceContainer.getTargetChannel());
					mc.getMcd().getChannelChangeContainer().addChange(
							"CHANNEL_SELECTION_CHANGE_KEY",
							new ChannelChangeSelectionData(actMeasCh, false));
				}
			}
		}
		for (MeasuredChannel actMeasCh : mc.getMeasuredChannelMap().getChannels()) {
			if (actMeasCh.getChannel().equals(replaceContainer.getSourceChannel())) {
				actMeasCh.setChannel(replaceContainer.getTargetChannel());
			}
		}
		mcc.getDisplayConfigurationHandler().updateDisplayedChannels(replaceContainer.getSourceChannel(),
				replaceContainer.getTargetChannel(), mc);
		this.addChannelToModifiedChannelMap(sourcePath, replaceContainer.getTargetChannel());
		this.checkConfiguredBytesAndChannels(replaceContainer.getSourceChannel(), replaceContainer.getTargetChannel(), source);
	}

	/**
	 * Removes the channel from each group of its data source that holds it. The old path is
	 * recorded with a null target so the rename step sees the removal.
	 */
	private void removeChannel(final AbstractESRAChangeContainer ac) {
		final ESRAChannelRemoveContainer removeContainer = (ESRAChannelRemoveContainer) ac;
		String[] sourcePath = removeContainer.getSourceChannel().getPath();
		ChannelGroup chg = null;
		ManagedChannel manCh = null;
		for (final ChannelGroup actChg : this.mc.getMcd().getChannelGroups()) {
			if (actChg.getDataSources().contains(removeContainer.getSourceChannel().getDataSource())) {
				manCh = null;
				for (final ManagedChannel actManCh : actChg
						.getManagedChannels(removeContainer.getSourceChannel().getDataSource())) {
					if (actManCh.getChannel().equals(removeContainer.getSourceChannel())) {
						chg = actChg;
						manCh = actManCh;
						break;
					}
				}
				if (chg != null && manCh != null) {
					this.mcc.getChannelHandler().removeChannelFromManagedChannels(mc.getMcd(), chg, manCh, mcc);
				}
			}
		}
		addChannelToModifiedChannelMap(sourcePath, null);
	}

	/**
	 * For each group of the source channel's data source, finds the managed channel now holding
	 * targetChannel. If that channel is selected, the project channel handler checks it again; a
	 * MeasurementException from that check deselects it instead of failing the run.
	 */
	private void checkConfiguredBytesAndChannels(final ProjectChannel sourceChannel, final ProjectChannel targetChannel, final ProjectDataSource sourcePds) {
		ChannelGroup chg = null;
		ManagedChannel manCh = null;
		final ProjectDataSourceChannelHandler pdsch = (ProjectDataSourceChannelHandler) this.mcc
				.getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getChannelHandler();

		for (final ChannelGroup actChg : this.mc.getMcd().getChannelGroups()) {
			if (actChg.getDataSources().contains(sourceChannel.getDataSource())) {
				manCh = null;
				for (final ManagedChannel actManCh : actChg.getManagedChannels(sourceChannel.getDataSource())) {
						if (actManCh.getChannel().equals(targetChannel)) {
							chg = actChg;
							manCh = actManCh;
							break;
						}
				}
				if (chg != null && manCh != null) {
					if (manCh.isSelected()) {
						try {
							pdsch.checkSelectChannelsForMeasurement(this.mc.getMcd(), mcc, chg,
									Arrays.asList(new IDSChannel[] { manCh.getChannel() }), sourcePds);
						} catch (final MeasurementException ex) {
							Set<ManagedChannel> channelsToDeselect = new HashSet<>();
							channelsToDeselect.add(manCh);
							mcc.getChannelHandler().deselectChannelsForMeasurement(mc.getMcd(), mcc, chg,
									channelsToDeselect);
						}
					}

				}
			}
		}
	}

	/**
	 * A later entry for the same target channel replaces the earlier path.
	 */
	void addChannelToModifiedChannelMap(String[] origPath, ProjectChannel target) {
		this.changedChannelToPathMap.put(target, origPath);
	}

	/**
	 * Every data source's own channel handler gets the full path map, so channels that refer to a
	 * changed channel by path can follow it whatever their data source type.
	 */
	void applyModifiedChannelsRename() {
		final DataSourceHandlerContainer dshc = this.mcc.getDataSourceHandlerContainer();
		for (final IDataSource ds : mc.getMcd().getDataSources()) {
			dshc.getDataSourceHandler(ds.getClass()).getChannelHandler().applyChannelsRename(mc.getMcd(), mcc,
					changedChannelToPathMap, ds);
		}
	}
}
