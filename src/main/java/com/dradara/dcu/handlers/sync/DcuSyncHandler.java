/*
 * Builds the data for syncing DCU data sources in the current measurement configuration with
 * projects read from a file. The read methods turn each side into DcuProjectInfo objects, each
 * with board info and, on the source side, the board's channels. compareMPZs pairs projects by
 * descriptor. The getProjectPairData variants wrap the pairs in project and board pair data, then
 * call findMatches, which pairs each source channel with a target channel found by original name
 * through a SearchEngine. collectChanges turns the chosen channel pairs into remove, replace or
 * change containers. The class has no fields, so calls share only the objects passed between them.
 */
package com.dradara.dcu.handlers.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSourceSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuPageIdFolderSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuSO;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ProjectSO;
import com.dradara.dcu.configurationdata.sync.AbstractDcuChangeContainer;
import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.configurationdata.sync.DcuChannelChangeContainer;
import com.dradara.dcu.configurationdata.sync.DcuChannelRemoveContainer;
import com.dradara.dcu.configurationdata.sync.DcuChannelReplaceContainer;
import com.dradara.dcu.configurationdata.sync.DcuMPZInfo;
import com.dradara.dcu.configurationdata.sync.DcuProjectDescriptor;
import com.dradara.dcu.configurationdata.sync.DcuProjectDescriptorFromMPZ;
import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuBoardPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuChannelPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuSyncSearchEngineDataContainer;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.searchengine.SearchEngine;
import com.dradara.measurement.handlers.searchengine.SearchMode;
import com.dradara.measurement.handlers.searchengine.SearchResult;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.project.InvalidEncryptionVersionException;
import com.dradara.util.DataType;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * The Class DcuSyncHandler.
 */
public class DcuSyncHandler {

	/**
	 * Read target mpz.
	 *
	 * @param baseDcuDs   the base dcu ds
	 * @param file        the file
	 * @param mc          the mc
	 * @return the dcu mpz info
	 * @throws IOException                    Signals that an I/O exception has
	 *                                        occurred.
	 * @throws IllegalBlockSizeException      the illegal block size exception
	 * @throws BadPaddingException            the bad padding exception
	 * @throws InvalidEncryptionVersionException the invalid encryption version
	 *                                        exception
	 */
	public DcuMPZInfo readTargetMPZ(DcuDataSource baseDcuDs, File file, MeasurementContainer mc)
			throws IOException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException {
		// Loads the file into a new, empty MeasurementConfigurationData rather than mc.getMcd(),
		// using the configuration handler registered for DcuTchDataSource, and keeps the data
		// sources it creates as target projects.
		MeasurementConfigurationController mcc = mc.getProperties().getMcc();
		MeasurementConfigurationData mcd = new MeasurementConfigurationData();
		CreateDatasourceResult cdr = mcc.getDataSourceHandlerContainer().getDataSourceHandler(DcuTchDataSource.class)
				.getDataSourceConfigurationHandler().createDataSource(mc.getProperties(),
				mcc.getMeasurementConfigurationHandler(), mcd, file, mcc.getFileManager());
		List<DcuProjectInfo> projectInfos = new ArrayList<>();
		for (Map.Entry<IDataSource, List<AbstractContainer>> entry : cdr.getResultMap().entrySet()) {
			// getClass() is compared with ==, so a subclass of the base data source's class does
			// not count; entries of any other type are dropped without error.
			if (entry.getKey() instanceof DcuDataSource
					&& entry.getKey().getClass() == baseDcuDs.getClass()) {// Only the same type is allowed
				DcuDataSource dcuDs = (DcuDataSource) entry.getKey();
				DcuProjectDescriptorFromMPZ mpzDesc = new DcuProjectDescriptorFromMPZ();
				mpzDesc.setDescription(dcuDs.getDescription());
				mpzDesc.setName(dcuDs.getName());
				// Only the target side sets the 3GEN flag on its descriptor; readSourceMPZ leaves
				// it at its default.
				mpzDesc.setProject3Gen(dcuDs.getMPZData().has3GENBoard());
				mpzDesc.setNodeNumbersString(dcuDs.getMPZData().getNodeNumbersString());
				DcuProjectInfo targetProjectInfo = new DcuProjectInfo(mpzDesc);
				targetProjectInfo.setDcuDs(dcuDs);
				targetProjectInfo.setDcuBoardInfo(new DcuBoardInfo(dcuDs.getDcu()));
				projectInfos.add(targetProjectInfo);
			}
		}
		// The MPZ name is the file name without its last extension, e.g. "plant.v2.mpz" gives
		// "plant.v2"; the name must contain a dot, since lastIndexOf returns -1 otherwise and
		// substring then throws.
		return new DcuMPZInfo(
				file.getName().substring(0, file.getName().lastIndexOf('.')),
				projectInfos);
	}

	/**
	 * Read source mpz.
	 *
	 * @param dcuDs   the dcu ds
	 * @param mc      the mc
	 * @return the dcu mpz info
	 * @throws IOException                    Signals that an I/O exception has
	 *                                        occurred.
	 * @throws IllegalBlockSizeException      the illegal block size exception
	 * @throws BadPaddingException            the bad padding exception
	 * @throws InvalidEncryptionVersionException the invalid encryption version
	 *                                        exception
	 */
	public DcuMPZInfo readSourceMPZ(DcuDataSource dcuDs, MeasurementContainer mc)
			throws IOException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException {
		List<DcuProjectInfo> projectInfos = new ArrayList<>();
		// dcuDs must carry MPZ data, because its MPZ name is read before the loop; every data
		// source of the same class whose MPZ name is equal becomes one source project.
		String mpzName = dcuDs.getMPZData().getMpzName();
		for (DcuDataSource actDcuDs : mc.getMcd().getDataSources(dcuDs.getClass())) {
			// Data sources with no MPZ data are skipped rather than compared.
			if (actDcuDs.getMPZData() != null && mpzName.equals(actDcuDs.getMPZData().getMpzName())) {
				DcuProjectDescriptorFromMPZ mpzDesc = new DcuProjectDescriptorFromMPZ();
				mpzDesc.setName(actDcuDs.getName());
				mpzDesc.setDescription(actDcuDs.getDescription());
				mpzDesc.setNodeNumbersString(actDcuDs.getMPZData().getNodeNumbersString());
				DcuProjectInfo sourceProjectInfo = new DcuProjectInfo(mpzDesc);
				sourceProjectInfo.setDcuDs(actDcuDs);
				sourceProjectInfo.setDcuBoardInfo(new DcuBoardInfo(actDcuDs.getDcu()));
				// The full managed channel set is fetched again for each matching data source; a
				// channel belongs to the board only if its DCU is the very same object (==) as the
				// data source's DCU.
				Set<ManagedChannel> allManagedChannels = mc.getProperties().getMcc().getChannelHandler()
						.getAllManagedChannels(mc.getMcd());
				List<DcuChannel> boardChannels = new ArrayList<>();
				for (ManagedChannel manCh : allManagedChannels) {
					if (manCh.getChannel() instanceof DcuChannel) {
						DcuChannel dcuChannel = (DcuChannel) manCh.getChannel();
						if (dcuChannel.getDcu() == actDcuDs.getDcu()) {
							boardChannels.add(dcuChannel);
						}
					}
				}
				sourceProjectInfo.getDcuBoardInfo().setChannels(boardChannels);
				projectInfos.add(sourceProjectInfo);
			}
		}
		// The result takes its name from the given dcuDs, not from any file.
		return new DcuMPZInfo(mpzName, projectInfos);
	}

	/**
	 * Compare mp zs.
	 *
	 * @param source the source
	 * @param target the target
	 * @return the map
	 */
	public Map<DcuProjectInfo, DcuProjectInfo> compareMPZs(DcuMPZInfo source, DcuMPZInfo target) {
		// A LinkedHashMap keeps the source project order. Each source project maps to the first
		// target whose descriptor is equal. Source projects without a match are left out, and a
		// target is not removed once matched, so several sources can map to the same target.
		Map<DcuProjectInfo, DcuProjectInfo> resultMap = new LinkedHashMap<>();
		List<DcuProjectInfo> sourceProjects = new ArrayList<>(source.getProjects());
		List<DcuProjectInfo> targetProjects = new ArrayList<>(target.getProjects());
		for (DcuProjectInfo sourceProjectInfo : sourceProjects) {
			for (DcuProjectInfo targetProjectInfo : targetProjects) {
				if (sourceProjectInfo.getProjectDescriptor().equals(targetProjectInfo.getProjectDescriptor())) {
					resultMap.put(sourceProjectInfo, targetProjectInfo);
					break;
				}
			}
		}
		return resultMap;
	}

	/**
	 * Gets the source project info.
	 *
	 * @param dcuDs   the dcu ds
	 * @param mc      the mc
	 * @return the source project info
	 */
	public DcuProjectInfo getSourceProjectInfo(DcuDataSource dcuDs, MeasurementContainer mc) {
		// The descriptor holds only the data source name; the channels are gathered as in
		// readSourceMPZ, but for this one data source.
		DcuProjectDescriptor currentProject = new DcuProjectDescriptor();
		currentProject.setName(dcuDs.getName());
		DcuProjectInfo sourceProjectInfo = new DcuProjectInfo(currentProject);
		sourceProjectInfo.setDcuDs(dcuDs);
		sourceProjectInfo.setDcuBoardInfo(new DcuBoardInfo(dcuDs.getDcu()));
		Set<ManagedChannel> allManagedChannels = mc.getProperties().getMcc().getChannelHandler()
				.getAllManagedChannels(mc.getMcd());
		List<DcuChannel> boardChannels = new ArrayList<>();
		for (ManagedChannel manCh : allManagedChannels) {
			if (manCh.getChannel() instanceof DcuChannel) {
				DcuChannel dcuChannel = (DcuChannel) manCh.getChannel();
				if (dcuChannel.getDcu() == dcuDs.getDcu()) {
					boardChannels.add(dcuChannel);
				}
			}
		}
		sourceProjectInfo.getDcuBoardInfo().setChannels(boardChannels);
		return sourceProjectInfo;
	}

	/**
	 * Gets the target project info.
	 *
	 * @param file the file
	 * @param mc
	 * @return the target project info
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public DcuProjectInfo getTargetProjectInfo(File file, MeasurementContainer mc) throws IOException {
		// Read filter file
		MeasurementConfigurationController mcc = mc.getProperties().getMcc();
		// The file is read into a new configuration object, as in readTargetMPZ, but no class
		// filter is applied to the result.
		MeasurementConfigurationData mcd = new MeasurementConfigurationData();
		CreateDatasourceResult cdr = mcc.getDataSourceHandlerContainer().getDataSourceHandler(DcuTchDataSource.class)
				.getDataSourceConfigurationHandler().createDataSource(mc.getProperties(),
						mcc.getMeasurementConfigurationHandler(), mcd, file, mcc.getFileManager());

		DcuDataSource dcuDs = null;
		DcuDataSourceSO dcuSO = null;
		if (cdr.getResultMap() != null && !cdr.getResultMap().isEmpty()) {
			// Whichever key the result map's key set yields first is taken; the cast throws
			// ClassCastException if that key is not a DcuDataSource.
			dcuDs = (DcuDataSource) cdr.getResultMap().keySet().toArray()[0];
		}

		if (dcuDs != null) {
			// Search matches
			SearchEngine se = new SearchEngine(
					new com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler(
							mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler()),
					mcc.getChannelHandler());
			// A TCH data source is searched board-wide through a DcuSO over its DCU; any other
			// type is searched project-wide through a ProjectSO. Both use MATCH mode with the
			// pattern "*".
			if (dcuDs instanceof DcuTchDataSource) {
				dcuSO = new DcuSO(dcuDs.getDcu(), dcuDs, null);
			} else {
				dcuSO = new ProjectSO(dcuDs.getProject(), dcuDs, null);
			}
			se.search(mc.getProperties(), mcc.getDataSourceHandlerContainer(), dcuSO, SearchMode.MATCH, "*");
		} else {
			// An empty or null result map means the file gave no data source; the localized
			// message is followed by the handler's error text when there is one.
			throw new IOException(KBResourceBundle
					.getBundle(
							"com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS")
					.getString("Cannot_open_project")
					+ (cdr.getErrorMessage() != null ? " " + cdr.getErrorMessage() : ""));
		}
		// Like the source side, the descriptor holds only the name; no channel list is set on the
		// board info here.
		DcuProjectDescriptor currentProject = new DcuProjectDescriptor();
		currentProject.setName(dcuDs.getName());
		DcuProjectInfo targetProjectInfo = new DcuProjectInfo(currentProject);
		targetProjectInfo.setDcuDs(dcuDs);
		targetProjectInfo.setDcuBoardInfo(new DcuBoardInfo(dcuDs.getDcu()));
		return targetProjectInfo;
	}

	/**
	 * Gets the project pair data.
	 *
	 * @param dcuDs the dcu ds
	 * @param mc
	 * @param targetPI
	 * @return the project pair data
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public DcuProjectPairData getProjectPairData(MeasurementProperties properties, DcuDataSource dcuDs,
			MeasurementContainer mc, DcuProjectInfo targetPI) throws IOException {
		// Source and target must have exactly the same runtime class, or an IOException is thrown
		// before any pair data is built.
		if (dcuDs.getClass() != targetPI.getDcuDs().getClass()) {
			throw new IOException(KBResourceBundle
					.getBundle(
							"com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS")
					.getString("DCU_project_conflict"));
		}
		DcuProjectPairData ppd = new DcuProjectPairData();
		ppd.setSourceProjectInfo(getSourceProjectInfo(dcuDs, mc));

		// Temporally rename other source DataSources in order to avoid double names
		// linking
		Map<DcuDataSource, String> originalNames = new HashMap<>();
		// Each data source of that class in the current configuration gets the current millisecond
		// count appended to its name. For example, "Board1" becomes "Board1" followed by that
		// number. The old names are kept in the map for restoring.
		for (DcuDataSource actPds : mc.getMcd().getDataSources(dcuDs.getClass())) {
			originalNames.put(actPds, actPds.getName());
			actPds.setName(actPds.getName() + System.currentTimeMillis());
		}

		List<DcuProjectInfo> availableProjects = new ArrayList<>();
		// In this variant the given target is the only project offered as a choice.
		availableProjects.add(targetPI);
		ppd.setTargetProjectInfo(targetPI);
		ppd.setAvailableProjectInfo(availableProjects);

		// Set back original names of source DataSources
		for (DcuDataSource actPds : originalNames.keySet()) {
			// Names are put back from the map before matching starts, so the search below sees the
			// original names.
			actPds.setName(originalNames.get(actPds));
		}

		// The board pair and the project pair point at each other; calculateChannelPairData relies
		// on bpd.getProjectPairData() to find the target data source.
		DcuBoardPairData bpd = new DcuBoardPairData();
		bpd.setSourceBoardInfo(ppd.getSourceProjectInfo().getDcuBoardInfo());
		bpd.setTargetBoardInfo(ppd.getTargetProjectInfo().getDcuBoardInfo());
		ppd.setBpd(bpd);
		bpd.setProjectPairData(ppd);

		// Find matches
		findMatches(properties, Arrays.asList(ppd));

		// The returned pair already holds its channel pairs, computed by findMatches.
		return ppd;
	}

	/**
	 * Gets the project pair data.
	 *
	 * @param properties
	 * @param sourceMpz the source mpz
	 * @param targetMpz the target mpz
	 * @param projectMap the project map
	 * @return the project pair data
	 * @throws IOException 
	 */
	public List<DcuProjectPairData> getProjectPairData(MeasurementProperties properties, DcuMPZInfo sourceMpz,
			DcuMPZInfo targetMpz, Map<DcuProjectInfo, DcuProjectInfo> projectMap) throws IOException {
		// Throws unless at least one target project's software configuration names a filter file;
		// this check runs before any pair data exists.
		hasFilterFile(targetMpz);
		List<DcuProjectPairData> ppdList = new ArrayList<>();
		for (DcuProjectInfo projectInfo : sourceMpz.getProjects()) {
			DcuProjectPairData ppd = new DcuProjectPairData();
			ppd.setSourceProjectInfo(projectInfo);
			// Every source pair is offered the full target project list as choices, whether or not
			// it has a match.
			ppd.setAvailableProjectInfo(targetMpz.getProjects());
			// Looks up the match found by compareMPZs using equals. A source with no entry keeps a
			// null target, so its board pair has no target board info and its channel pairs get no
			// target.
			for (Map.Entry<DcuProjectInfo, DcuProjectInfo> entry : projectMap.entrySet()) {
				if (projectInfo.equals(entry.getKey())) {
					ppd.setTargetProjectInfo(entry.getValue());
					break;
				}
			}
			DcuBoardPairData bpd = new DcuBoardPairData();
			bpd.setSourceBoardInfo(projectInfo.getDcuBoardInfo());
			if (ppd.getTargetProjectInfo() != null) {
				bpd.setTargetBoardInfo(ppd.getTargetProjectInfo().getDcuBoardInfo());
			}
			ppd.setBpd(bpd);
			bpd.setProjectPairData(ppd);

			ppdList.add(ppd);
		}

		// Find matches
		findMatches(properties, ppdList);

		return ppdList;
	}

	/**
	 * Collect changes.
	 *
	 * @param channelPairsMap the channel pairs map
	 * @param mc          the mc
	 * @return the map
	 */
	public Map<DcuDataSource, List<AbstractDcuChangeContainer>> collectChanges(
			Map<DcuDataSource, Map<DcuChannel, DcuChannel>> channelPairsMap, MeasurementContainer mc) {
		// Produces one container list per data source, in the map's iteration order; a data source
		// whose channel map is null keeps a null value, not an empty list.
		Map<DcuDataSource, List<AbstractDcuChangeContainer>> containerMap = new LinkedHashMap<>();
		for (DcuDataSource pds : channelPairsMap.keySet()) {
			if (channelPairsMap.get(pds) == null) {
				containerMap.put(pds, null);
				continue;
			}
			List<AbstractDcuChangeContainer> containers = new ArrayList<>();
			for (DcuChannel sourceChannel : channelPairsMap.get(pds).keySet()) {
				DcuChannel targetChannel = channelPairsMap.get(pds).get(sourceChannel);

				if (targetChannel == null) {
					// A source channel paired with null is to be removed.
					containers.add(new DcuChannelRemoveContainer(sourceChannel));
				} else if (sourceChannel.getType() == DataType.BOOL && targetChannel.getType() != DataType.BOOL
						|| sourceChannel.getType() != DataType.BOOL && targetChannel.getType() == DataType.BOOL) {
					// Exactly one side being BOOL gives a replace container instead of a change,
					// e.g. a BOOL source paired with a non-BOOL target.
					containers.add(new DcuChannelReplaceContainer(sourceChannel, targetChannel));
				} else {
					// The change container gets only the fields that differ; a setter that is not
					// called leaves that field at the container's default.
					DcuChannelChangeContainer changeContainer = new DcuChannelChangeContainer(sourceChannel,
							targetChannel);
					// OriginalName changed
					if (!sourceChannel.getOriginalName().equals(targetChannel.getOriginalName())) {
						changeContainer.setNewOriginalName(targetChannel.getOriginalName());
					}

					// New address
					if (sourceChannel instanceof DcuChannel
							&& sourceChannel.getAddress() != targetChannel.getAddress()) {
						// The new address is the target's, recorded whenever it differs from the
						// source address under !=.
						changeContainer.setNewAddress(targetChannel.getAddress());
					}

					// New Board
					if (!sourceChannel.getDcu().getName().equals(targetChannel.getDcu().getName())
							|| sourceChannel.getDcu().getNodeNumber() != targetChannel.getDcu().getNodeNumber()
							|| !sourceChannel.getDcu().getSwConfig().getApplicationName()
									.equals(targetChannel.getDcu().getSwConfig().getApplicationName())
							|| !sourceChannel.getDcu().getSwConfig().getApplicationSTN()
									.equals(targetChannel.getDcu().getSwConfig().getApplicationSTN())) {
						// The board counts as new if the DCU name, node number, application name
						// or application STN differs; any one difference records the target
						// channel's whole DCU.
						changeContainer.setNewBoard(targetChannel.getDcu());
					}

					// Factor and offset are compared only when the target has an explicitly set
					// factor or offset, and never for BOOL sources. If only the factor is set, the
					// offset is still compared.
					if (targetChannel.isHasFactorSet() || targetChannel.isHasOffsetSet()) {
						// Factor changed
						if (sourceChannel.getType() != DataType.BOOL
								&& sourceChannel.getFactor() != targetChannel.getFactor()) {
							changeContainer.setNewFactor(targetChannel.getFactor());
						}

						// Offset changed
						if (sourceChannel.getType() != DataType.BOOL
								&& sourceChannel.getOffset() != targetChannel.getOffset()) {
							changeContainer.setNewOffset(targetChannel.getOffset());
						}
					}
					// Unit changed
					if (!sourceChannel.getUnit().equals(targetChannel.getUnit())) {
						// The unit is compared with equals on the source unit, so the source unit
						// must not be null.
						changeContainer.setNewUnit(targetChannel.getUnit());
					}

					// Type changed
					if (sourceChannel.getType() != targetChannel.getType()) {
						// BOOL changes in either direction were already handled as replacements,
						// so a type change here is always between two non-BOOL types.
						changeContainer.setNewType(targetChannel.getType());
					}

					containers.add(changeContainer);
				}
			}
			containerMap.put(pds, containers);
		}

		return containerMap;
	}

	/**
	 * Collect managed channels.
	 *
	 * @param dsChannels the ds channels
	 * @param mc         the mc
	 * @return the list
	 */
	public List<ManagedChannel> collectManagedChannels(List<IDSChannel> dsChannels, MeasurementContainer mc) {
		// For each DS channel in order, adds every managed channel that wraps that same channel
		// object (==). contains() skips duplicates, and a DS channel with no managed channel adds
		// nothing.
		MeasurementConfigurationController mcc = mc.getProperties().getMcc();
		List<ManagedChannel> managedChannels = new ArrayList<>();

		Set<ManagedChannel> allManagedChannels = mcc.getChannelHandler().getAllManagedChannels(mc.getMcd());
		for (IDSChannel actDSChannel : dsChannels) {
			for (ManagedChannel actManCh : allManagedChannels) {
				if (actManCh.getChannel() == actDSChannel && !managedChannels.contains(actManCh)) {
					managedChannels.add(actManCh);
				}
			}
		}

		return managedChannels;
	}

	/**
	 * Passes if any project's data source software configuration has a non-null filter file. An
	 * empty project list throws, and each project must have a data source or the loop fails with a
	 * NullPointerException.
	 */
	private void hasFilterFile(DcuMPZInfo newMpz) throws IOException {
		boolean isFilterFile = false;
		for (DcuProjectInfo nPI : newMpz.getProjects()) {
			if (nPI.getDcuDs().getSwConfig().getFilterFile() != null) {
				isFilterFile = true;
				break;
			}
		}
		if (!isFilterFile) {
			throw new IOException(
					KBResourceBundle
							.getBundle(
									"com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS")
							.getString("No_filter_file"));
		}
	}
	

	/**
	 * Calculate channel pair data.
	 * 
	 * @param properties
	 *
	 * @param bpd   the bpd
	 * @param ssedc the ssedc
	 */
	public void calculateChannelPairData(MeasurementProperties properties, DcuBoardPairData bpd,
			DcuSyncSearchEngineDataContainer ssedc) {
		// An existing list is reused, so a later call, e.g. after calculateBoardPairData, updates
		// the same pair objects instead of adding duplicates; pairs are found by equals on the
		// source channel.
		List<DcuChannelPairData> cpdList = bpd.getChannelPairDataList() != null ? bpd.getChannelPairDataList()
				: new ArrayList<>();
		for (DcuChannel ch : bpd.getSourceBoardInfo().getChannels()) {
			DcuChannelPairData cpd = null;
			for (DcuChannelPairData preCPD : cpdList) {
				if (preCPD.getSourceDSChannel().equals(ch)) {
					cpd = preCPD;
					break;
				}
			}
			if (cpd == null) {
				cpd = new DcuChannelPairData();
				cpd.setSourceDSChannel(ch);
				cpdList.add(cpd);
			}
			// ssedc may be null, as findMatches passes null; it must be non-null whenever the
			// board pair has target board info, since the search below reads from it.
			cpd.setSearchEngineContainer(ssedc);
			if (bpd.getTargetBoardInfo() != null) {
				DcuDataSourceSO dcuSO;
				// For a TCH target, the search covers the target board; otherwise it is narrowed
				// to the page type and page id of the source channel, which must then be a
				// DcuV3Channel or the cast throws.
				if (bpd.getProjectPairData().getTargetProjectInfo().getDcuDs() instanceof DcuTchDataSource) {
					dcuSO = bpd.getTargetBoardInfo() == null ? null
							: new DcuSO(bpd.getTargetBoardInfo().getDcu(),
									bpd.getProjectPairData().getTargetProjectInfo().getDcuDs(),
									ssedc.getIso().getChannelGroup());
				} else { // Project
					dcuSO = bpd.getTargetBoardInfo() == null ? null
							: new DcuPageIdFolderSO(bpd.getProjectPairData().getTargetProjectInfo().getDcuDs(),
									ssedc.getIso().getChannelGroup(), ((DcuV3Channel) ch).getPageType(),
									((DcuV3Channel) ch).getPageId());
				}
				
				// Matches by the source channel's original name and takes the first hit. No hit
				// clears the target to null, overwriting a match from an earlier call.
				SearchResult result = ssedc.getSearchEngine().search(properties, ssedc.getDshc(), dcuSO,
						SearchMode.MATCH, ch.getOriginalName());
				if (!result.getSearchResult().isEmpty()) {
					cpd.setTargetDSChannel((DcuChannel) result.getSearchResult().get(0));
				} else {
					cpd.setTargetDSChannel(null);
				}
			}
			
		}
		// The list is stored back even when it is the one already on the board pair.
		bpd.setChannelPairDataList(cpdList);
	}

	/**
	 * Calculate board pair data.
	 *
	 * @param properties
	 * @param ppd        the ppd
	 */
	public void calculateBoardPairData(MeasurementProperties properties, DcuProjectPairData ppd) {
		// Points the board pair at the project pair's current target and recomputes channel
		// matches; the project pair must have a target project set, or this line throws.
		DcuBoardPairData bpd = ppd.getBpd();
		bpd.setTargetBoardInfo(ppd.getTargetProjectInfo().getDcuBoardInfo());

		// Find matches
		findMatches(properties, Arrays.asList(ppd));			
	}
	
	private void findMatches(MeasurementProperties properties, List<DcuProjectPairData> ppdList) {
		MeasurementConfigurationController mcc = properties.getMcc();
		// One SearchEngine is built per call and shared by every project pair in the list.
		SearchEngine se = new SearchEngine(
				new com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler(
						mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler()),
				mcc.getChannelHandler());
		for (DcuProjectPairData ppd : ppdList) {
			DcuBoardPairData bpd = ppd.getBpd();
			if (ppd.getSourceProjectInfo().getDcuBoardInfo().getChannels().isEmpty() || ppd.getTargetProjectInfo() == null) {
				// With no source channels or no target project, channel pairs are built without a
				// search container. The loop either does nothing or leaves each pair without a
				// target, provided the board pair has no target board info.
				calculateChannelPairData(properties,bpd, null);					
			} else {
				DcuDataSourceSO dcuSO = null;

				// The kind of the first source channel picks the search scope: a TCH channel
				// searches the target board through a DcuSO, and any other channel searches the
				// whole target project through a ProjectSO. Each pair gets a new ChannelGroup.
				if (ppd.getSourceProjectInfo().getDcuBoardInfo().getChannels().get(0) instanceof DcuTchChannel) {
					dcuSO = new DcuSO(ppd.getTargetProjectInfo().getDcuDs().getDcu(),
							ppd.getTargetProjectInfo().getDcuDs(), new ChannelGroup("test"));
				} else {
					dcuSO = new ProjectSO(ppd.getTargetProjectInfo().getDcuDs().getProject(),
							ppd.getTargetProjectInfo().getDcuDs(), new ChannelGroup("test"));
				}
				DcuSyncSearchEngineDataContainer ssedc = new DcuSyncSearchEngineDataContainer(se, dcuSO,
						mcc.getDataSourceHandlerContainer());
				calculateChannelPairData(properties,bpd, ssedc);
			}
		}
	}

}
