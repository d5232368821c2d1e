/*
 * Applies a precomputed DCU sync to an open measurement by pairing each existing DCU data source
 * with an available one. executeChanges is the entry point. For each pair it runs the channel
 * change containers, renames the changed channels, rebinds the existing data source to the
 * available one's project, DCU and software configuration, and rewrites stored folder paths. It
 * then handles the pairs that had no containers or no partner, adds the available data sources
 * that were never paired, and rebuilds the selected expression channels. The pair map, the
 * available list and the rename map are shared state that these steps change in turn.
 */
package com.dradara.dcu.handlers.sync;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3Channel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.dcu.configurationdata.sync.AbstractDcuChangeContainer;
import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.configurationdata.sync.DcuChannelChangeContainer;
import com.dradara.dcu.configurationdata.sync.DcuChannelRemoveContainer;
import com.dradara.dcu.configurationdata.sync.DcuChannelReplaceContainer;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuTchDataSourceChannelHandler;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.MeasuredChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionChannel;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.configurationdata.datasource.expression.eval.CyclicExpressionException;
import com.dradara.measurement.configurationdata.datasource.expression.eval.InvalidExpressionException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.ChannelChangeSelectionData;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.expression.ExpressionDataSourceConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class has the capability to perform the change containers created before
 */
public class DcuContainerExecutor
{
    /**
     * Change containers keyed by the available (target) data source, since executeChanges looks
     * them up with the target taken from pdsPairs.
     */
    private final Map<DcuDataSource, List<AbstractDcuChangeContainer>> containerMap;
    private final Map<DcuDataSource, Map<DcuBoardInfo, DcuBoardInfo>> boardPairsMap;
    /**
     * Keys are existing data sources and values are their available partners, or null when there
     * is no partner; a source paired with itself means no replacement. executeChanges removes the
     * pairs it has processed.
     */
    private final Map<DcuDataSource, DcuDataSource> pdsPairs;
    /**
     * Caller-owned list that this class changes: every target that gets paired is removed, and
     * whatever remains is added to the measurement as a new data source.
     */
    private final List<DcuDataSource> availableProjects;
    private final MeasurementContainer mc;
    private final MeasurementConfigurationController mcc;
    /**
     * Maps a changed channel to its path before the change, with a null key for removed channels.
     * Each data source's channel handler reads it when renaming.
     */
    private HashMap<IDSChannel, String[]> changedChannelToPathMap = new HashMap<>();

    /**
     * @param containerMap contains containers for every pair projects
     * @param boardPairsMap contains all pairs between boards, where the key was existed MPZ, the value will be the available MPZ from measured PC
     * @param pdsPairs contains all paired projects, the key is existed and the value will be the available
     * @param availableProjects available projects
     * @param mc measurement
     */
    public DcuContainerExecutor(Map<DcuDataSource, List<AbstractDcuChangeContainer>> containerMap,
        Map<DcuDataSource, Map<DcuBoardInfo, DcuBoardInfo>> boardPairsMap,
        Map<DcuDataSource, DcuDataSource> pdsPairs,
        List<DcuDataSource> availableProjects,
        MeasurementContainer mc)
    {
        this.containerMap = containerMap;
        this.pdsPairs = pdsPairs;
        this.boardPairsMap = boardPairsMap;
        this.availableProjects = availableProjects;
        this.mc = mc;
        // Cached once because every step below goes through this controller.
        this.mcc = mc.getProperties().getMcc();
    }

    /**
     * Apply the changes. Replace every source DDS and DcuChannel.
     * @throws IOException if a container could not be handled
     */
    public void executeChanges() throws IOException
    {
        DcuDataSource source = null;
        String originalMPZName = null;
        // Cleared only here, so entries from earlier pairs stay in the map when later pairs are
        // renamed.
        changedChannelToPathMap.clear();
        List<DcuDataSource> pairedDataSources = new ArrayList<>();

        for (DcuDataSource target : pdsPairs.values())//Iterate all pairs
        {
            if (target != null)
            {
                // Removed first so the target is not added again as a new data source at the end.
                availableProjects.remove(target);
                // A target with no containers gets an empty list, so the pair is still rebound and
                // its paths updated.
                List<AbstractDcuChangeContainer> containers = containerMap.get(target) != null ? containerMap.get(target) : new ArrayList<>();
                // Reverse lookup of the existing source for this target. If several keys share the
                // target, the first key in iteration order is used.
                source = pdsPairs.keySet().stream().filter(pds -> target.equals(pdsPairs.get(pds))).findFirst().orElse(null);
                String sourceOrigName = source.getName();
                // Fetched once per pair and passed to every container, so all containers of a pair
                // see the same channel set.
                Set<ManagedChannel> allManagedChannels = mcc.getChannelHandler().getAllManagedChannels(mc.getMcd());
                for (AbstractDcuChangeContainer ac : containers)
                {
                    handleContainers(ac, source, allManagedChannels);
                }
                // Must run after all containers of the pair, because they fill the rename map this
                // call reads.
                applyModifiedChannelsRename();

                // Compared by identity: a source paired with itself keeps its own DCU and is not
                // queued for removal from pdsPairs.
                if (source != target)
                {
                    updateSourceDDS(source, target);
                    pairedDataSources.add(source);
                }
                // For DCU v3 data sources, at most one page may have selected channels. The page
                // of the first selected v3 channel in the set's iteration order is kept. For
                // example, with selected channels on pages 2, 2 and 5 found in that order, the
                // page-5 channel is deselected both as selected and as selected by hand.
                if (source instanceof DcuV3DataSource)
                {
                    int selectedPageID = -1;
                    for (ManagedChannel mch : allManagedChannels)
                    {
                        if (mch.isSelected() && mch.getChannel() instanceof DcuV3Channel)
                        {
                            int channelPageId = ((DcuV3Channel) mch.getChannel()).getPageId();
                            if (selectedPageID == -1)
                            {
                                selectedPageID = channelPageId;
                            }
                            if (channelPageId != selectedPageID)
                            {
                                mch.setSelected(false);
                                mch.setSelectedByHand(false);
                            }
                        }
                    }
                }
                // Uses the name read before updateSourceDDS renamed the source, so the old name
                // can still be found in the stored paths.
                updateStoredPaths(sourceOrigName, target);
            }
        }
        // Removed after the loop, because removing keys while iterating pdsPairs.values() would
        // break that iteration. This also keeps updateNonManagedDataSources from handling these
        // pairs a second time.
        for (DcuDataSource pds : pairedDataSources)
        {
            pdsPairs.remove(pds);
        }
        // Runs on what is left in pdsPairs: pairs that had no containers entry, sources with no
        // partner, and self-pairs.
        updateNonManagedDataSources();

        if (!availableProjects.isEmpty())
        {
            // If no usable source came out of the loop, the MPZ name comes from the first
            // remaining key, so pdsPairs must still hold one key with MPZ data.
            if (source == null || source.getMPZData() == null)
            {
                source = pdsPairs.keySet().iterator().next();
            }
            // Every newly added data source takes the MPZ name of the measurement's existing MPZ.
            originalMPZName = source.getMPZData().getMpzName();
            addNewDataSources(originalMPZName);
        }

        // Runs last so that expressions are built against the replaced channels and data sources.
        buildExpressions();
    }

    /**
     * Update stored paths
     * @param sourceOrigName original source name
     * @param target new target
     */
    private void updateStoredPaths(String sourceOrigName, DcuDataSource target)
    {
        // Paths are rebuilt into a new list, and that list replaces the stored one.
        List<String> openedFolders = new ArrayList<>();
        // A null folder list is stored back as an empty list.
        if (mc.getMcd().getOpenedFolders() != null)
        {
            for (String path : mc.getMcd().getOpenedFolders())
            {
                // Only whole path segments equal to the old name are swapped. For example,
                // replacing "A" with "B" turns "A.A1" into "B.A1".
                openedFolders.add(path.replaceAll("(?<![^.])" + Pattern.quote(sourceOrigName) + "(?![^.])", Matcher.quoteReplacement(target.getName())));
            }
        }
        // Each path segment is matched between start, end or dots, so a name that is only part of
        // a segment is left alone. For example, "A" does not match inside "AB.C".
        mc.getMcd().setOpenedFolders(openedFolders);
    }

    /**
     * Add the unused DDSs to the measurement
     * @param originalMPZName original MPZ name
     */
    private void addNewDataSources(String originalMPZName)
    {
        // Runs after all pairing is done, so only unpaired available data sources reach this loop.
        for (DcuDataSource target : availableProjects)
        {
            // Set before the data source is added, so it joins the measurement already under the
            // existing MPZ name.
            target.getMPZData().setMpzName(originalMPZName);
            mc.getMcd().addDataSource(target);
        }
    }

    /**
     * Replacing the other DDSS
     */
    private void updateNonManagedDataSources()
    {
        // Entries handled in executeChanges were already removed, so only leftover pairs reach
        // this loop.
        for (DcuDataSource actSource : pdsPairs.keySet())
        {
            DcuDataSource target = pdsPairs.get(actSource);
            // A self-paired source needs no folder removal and no rebinding.
            if (target == actSource)
            {
                continue;
            }

            // Targets with no containers entry, including the case where no partner exists, have
            // the old folder removed here. updateSourceDDS is not run for these sources.
            if (!containerMap.keySet().contains(target))
            {
                //Remove existed MPZ
                mcc.getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, actSource.getFolderId());
            }
            // A source with no partner in the new MPZ is removed from the measurement and from
            // every channel group.
            if (target == null)//If its not any pair in the new MPZ
            {
                //Remove DDS from measurement
                mc.getMcd().removeDataSource(actSource);
                // Each group is cleaned separately through the group handler, so the group's
                // references to the removed source are dropped as well.
                for (ChannelGroup chg : mc.getMcd().getChannelGroups())
                {
                    mcc.getChannelGroupHandler().removeDataSource(mc.getMcd(), mcc, actSource, chg);
                }
            }
            else
            {
                //Replace the contents of the DDS with the available DDS contents
                availableProjects.remove(target);
                // The current name is passed in so that a source already named after the target
                // project keeps that name without a uniqueness check.
                String newProjectName = createUniqueName(actSource.getName(), target.getProject().getName(), mcc.getMeasurementConfigurationHandler(), mc.getMcd());
                actSource.setName(newProjectName);
                // The existing object is kept and filled with the target's contents, so references
                // elsewhere in the measurement stay valid.
                actSource.setFolderId(target.getFolderId());
                actSource.setProject(target.getProject());
                if (actSource.getMPZData() != null)
                {
                    String originalMPZName = actSource.getMPZData().getMpzName();
                    // Carries the existing MPZ name over to the target's MPZ data before the
                    // source takes that data over.
                    target.getMPZData().setMpzName(originalMPZName);
                }
                actSource.setMPZData(target.getMPZData());
                actSource.setDcu(target.getDcu());
                // The filter is reset and the channel list emptied below, so this source starts
                // with no DCU channels from the target.
                actSource.setSwConfig(target.getSwConfig());
                //Reset loaded filter
                actSource.getDcu().getSwConfig().setLoadedFilter(false);
                //Clear all dcu channel
                actSource.getDcu().getSwConfig().setDcuChannels(new ArrayList<>());
                //Set new data source for error channel
                if (actSource.getDcu().getErrorChannel() != null)
                {
                    // The adopted error channel still points at the target object, so it is
                    // rebound to the source that now owns it.
                    actSource.getDcu().getErrorChannel().setDataSource(actSource);
                }
            }
        }
    }

    /**
     * Build all expressions
     */
    private void buildExpressions()
    {
        // Does nothing when the measurement has no expression data sources.
        List<ExpressionDataSource> edsList = mc.getMcd().getDataSources(ExpressionDataSource.class);
        if (!edsList.isEmpty())
        {
            // The handler is looked up once and then used for every expression channel.
            ExpressionDataSourceConfigurationHandler edsch = (ExpressionDataSourceConfigurationHandler) mcc.getDataSourceHandlerContainer().getDataSourceHandler(ExpressionDataSource.class).getDataSourceConfigurationHandler();
            for (ExpressionDataSource actEds : edsList)
            {
                for (ChannelGroup cg : mc.getMcd().getChannelGroups())
                {
                    List<ExpressionChannel> expChList = actEds.getChannels(cg);
                    if (!expChList.isEmpty())
                    {
                        for (ExpressionChannel ec : expChList)
                        {
                            // Only expression channels selected in the given group are built.
                            if (mcc.getChannelHandler().isChannelSelected(cg, ec))
                            {
                                try
                                {
                                    // An invalid or cyclic expression is skipped, so the other
                                    // expressions are still built.
                                    edsch.build(mc.getMcd(), mc.getProperties().getMcc(), ec, cg);
                                }
                                catch (InvalidExpressionException | CyclicExpressionException ex)
                                {
                                    //Do nothing
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Update a source DDS
     * @param source source DDS
     * @param target target DDS
     */
    private void updateSourceDDS(DcuDataSource source, DcuDataSource target)
    {
        // The old error channel is read before the source's DCU is replaced, so its managed
        // entries can still be matched.
        ErrorChannel errorChannel = source.getDcu().getErrorChannel();
        // Touch sources drop every managed entry of the old error channel before the swap; a new
        // one is added later. A source that is not a touch source is cast to DCU v3 and takes the
        // target's pages, so both objects must be v3 data sources.
        if (source instanceof DcuTchDataSource)//Remove from handling error channels
        {
            for (ChannelGroup chg : mc.getMcd().getChannelGroups())
            {
                // Matches are collected first and removed afterwards, which keeps the group's
                // managed list unchanged while it is being iterated.
                List<ManagedChannel> channelsToRemove = new ArrayList<>();
                if (chg.getDataSources().contains(source))
                {
                    for (ManagedChannel manCh : chg.getManagedChannels(source))
                    {
                        if (manCh.getChannel().equals(errorChannel))
                        {
                            channelsToRemove.add(manCh);
                        }
                    }
                }
                for (ManagedChannel channelToRemove : channelsToRemove)
                {
                    mcc.getChannelHandler().removeChannelFromManagedChannels(mc.getMcd(), chg, channelToRemove, mcc);
                }
            }
        }
        else//Set new pages for DDSv3
        {
            ((DcuV3DataSource) source).setDcuV3Pages(((DcuV3DataSource) target).getDcuV3Pages());
        }

        // Saved before the source takes over the target's folder id, so the old folder can be
        // removed at the end.
        int originalFolderId = source.getFolderId();
        // Example: with source "Q" and target project "P", where "P" and "P_1" are taken, the
        // source is renamed to "P_2".
        String newProjectName = createUniqueName(source.getName(), target.getProject().getName(), mcc.getMeasurementConfigurationHandler(), mc.getMcd());
        source.setName(newProjectName);
        source.setFolderId(target.getFolderId());
        source.setProject(target.getProject());
        if (source.getMPZData() != null)
        {
            String originalMPZName = source.getMPZData().getMpzName();
            // The source's MPZ name moves onto the target's MPZ data, and that data then becomes
            // the source's.
            target.getMPZData().setMpzName(originalMPZName);
        }
        source.setMPZData(target.getMPZData());
        source.setDcu(target.getDcu());
        // The source now shares the target's DCU, so the channels below are taken from the
        // target's configuration.
        source.setSwConfig(target.getSwConfig());
        //Set new dataSource for channel
        for (IDSChannel ac : source.getDcu().getSwConfig().getDcuChannels())
        {
            ((DcuChannel) ac).setDataSource(source);
        }
        //Reset loaded filter
        source.getSwConfig().setLoadedFilter(false);

        // The error channel is read again because the DCU was replaced. The new error channel is
        // bound to the source, so the target's DCU must have one.
        errorChannel = source.getDcu().getErrorChannel();
        errorChannel.setDataSource(source);
        //Initialize error channel to the groups
        for (ChannelGroup chg : mc.getMcd().getChannelGroups())
        {
            // In each group that uses the source, the new error channel is added only if the group
            // manages a DcuChannel of the new DCU. The error channel is added as measured when any
            // of those channels is selected; the loop stops at the first selected one.
            if (chg.getDataSources().contains(source))
            {
                boolean hasManagedChannel = false;
                boolean hasMeasuredChannel = false;
                for (ManagedChannel actManCh : chg.getManagedChannels(source))
                {
                    if (actManCh.getChannel() instanceof DcuChannel && ((DcuChannel) actManCh.getChannel()).getDcu() == source.getDcu())
                    {
                        hasManagedChannel = true;
                        if (actManCh.isSelected())
                        {
                            hasMeasuredChannel = true;
                            break;
                        }
                    }
                }
                // Only touch sources get the error channel back, which matches the removal above
                // that is also limited to touch sources.
                if (hasManagedChannel && source instanceof DcuTchDataSource)
                {
                    mcc.getChannelHandler().addChannelToManagedChannels(mc.getMcd(), mcc, chg, errorChannel, hasMeasuredChannel, false);
                }
            }
        }
        // The old folder is removed only when the folder id changed, so a folder still in use is
        // never deleted.
        if (originalFolderId != target.getFolderId())
        {
            mcc.getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE,
                originalFolderId);
        }
    }

    /**
     * Handle containers
     * @param ac the actual container
     * @param source the source DDS
     * @param allManagedChannels all managed channels 
     * @throws IOException if the container could not be applied
     * @throws IllegalArgumentException if the change type is unknown
     */
    private void handleContainers(AbstractDcuChangeContainer ac, DcuDataSource source, Set<ManagedChannel> allManagedChannels) throws IOException, IllegalArgumentException
    {
        // Dispatches on the container type. Each case casts the container to the class for that
        // type, so the type and the class must agree.
        switch (ac.getType())
        {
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
                // Any type other than the three handled here stops the whole run with an
                // exception.
                throw new IllegalArgumentException("Illegal change type: " + ac.getType());
        }
    }

    /**
     * Modify channel
     * @param ac container
     * @param source source DDS
     * @param allManagedChannels all managed channels
     * @throws IOException if the channel could not be modified
     */
    private void modifyChannel(AbstractDcuChangeContainer ac, DcuDataSource source, Set<ManagedChannel> allManagedChannels) throws IOException
    {
        // Factor and offset are written to the target channel when either one changed.
        DcuChannelChangeContainer changeContainer = (DcuChannelChangeContainer) ac;
        // Read before any change, because it becomes the old path in the rename map.
        String[] sourcePath = changeContainer.getSourceChannel().getPath();
        if (changeContainer.isFactorChanged() || changeContainer.isOffsetChanged())
        {
            changeContainer.getTargetChannel().setFactor(changeContainer.getNewFactor());
            changeContainer.getTargetChannel().setOffset(changeContainer.getNewOffset());
        }

        // Only a larger target type can go over the byte limit, so the check is skipped when the
        // size is equal or smaller.
        if (changeContainer.getSourceChannel().getType().getSize() < changeContainer.getTargetChannel().getType().getSize())
        {
            checkConfiguredBytes(changeContainer.getSourceChannel(), changeContainer.getTargetChannel(), source, (DcuDataSource) changeContainer.getTargetChannel().getDataSource());
        }
        for (ManagedChannel actManCh : allManagedChannels)
        {
            // Matched by identity here, whereas replaceChannel matches with equals.
            if (actManCh.getChannel() == changeContainer.getSourceChannel())
            {
                // The target takes over the source's measurement id: the source id is released,
                // given to the target and registered again, so anything referring to that id keeps
                // working.
                mc.getMcd().getMeasurementIdProvider().removeElement(changeContainer.getSourceChannel().getId());
                changeContainer.getTargetChannel().setId(changeContainer.getSourceChannel().getId());
                mc.getMcd().getMeasurementIdProvider().registerExistingElement(changeContainer.getTargetChannel());
                actManCh.setChannel(changeContainer.getTargetChannel());
            }
        }
        // Measured channel groups are repointed, and each hit is recorded as a selection change.
        for (MeasuredChannelGroup actMeasChg : mc.getMcd().getMeasuredChannelGroups().values())
        {
            for (MeasuredChannel actMeasCh : actMeasChg.getMeasuredChannels())
            {
                if (actMeasCh.getChannel().equals(changeContainer.getSourceChannel()))
                {
                    actMeasCh.setChannel(changeContainer.getTargetChannel());
                    mc.getMcd().getChannelChangeContainer().addChange("CHANNEL_SELECTION_CHANGE_KEY",
                        new ChannelChangeSelectionData(actMeasCh, false));
                }
            }
        }
        // The measured channel map of the measurement container is repointed separately from the
        // groups, without recording a change.
        for (MeasuredChannel actMeasCh : mc.getMeasuredChannelMap().getChannels())
        {
            if (actMeasCh.getChannel().equals(changeContainer.getSourceChannel()))
            {
                actMeasCh.setChannel(changeContainer.getTargetChannel());
            }
        }
        // The target channel is keyed to the old path so that applyModifiedChannelsRename can
        // rename it later.
        addChannelToModifiedChannelMap(sourcePath, changeContainer.getTargetChannel());
    }

    /**
     * Replace channel
     * @param ac container
     * @param source source DDS
     * @param allManagedChannels all managed channels
     * @throws IOException if the channel could not be replaced
     */
    private void replaceChannel(AbstractDcuChangeContainer ac, DcuDataSource source, Set<ManagedChannel> allManagedChannels) throws IOException
    {
        // Same flow as modifyChannel without the factor and offset copy; managed channels are
        // matched with equals, and the display configuration is updated as well.
        DcuChannelReplaceContainer replaceContainer = (DcuChannelReplaceContainer) ac;
        String[] sourcePath = replaceContainer.getSourceChannel().getPath();
        if (replaceContainer.getSourceChannel().getType().getSize() < replaceContainer.getTargetChannel().getType().getSize())
        {
            checkConfiguredBytes(replaceContainer.getSourceChannel(), replaceContainer.getTargetChannel(), source, (DcuDataSource) replaceContainer.getTargetChannel().getDataSource());
        }
        for (ManagedChannel actManCh : allManagedChannels)
        {
            if (actManCh.getChannel().equals(replaceContainer.getSourceChannel()))
            {
                mc.getMcd().getMeasurementIdProvider().removeElement(replaceContainer.getSourceChannel().getId());
                replaceContainer.getTargetChannel().setId(replaceContainer.getSourceChannel().getId());
                mc.getMcd().getMeasurementIdProvider().registerExistingElement(replaceContainer.getTargetChannel());
                actManCh.setChannel(replaceContainer.getTargetChannel());
            }
        }
        for (MeasuredChannelGroup actMeasChg : mc.getMcd().getMeasuredChannelGroups().values())
        {
            for (MeasuredChannel actMeasCh : actMeasChg.getMeasuredChannels())
            {
                if (actMeasCh.getChannel().equals(replaceContainer.getSourceChannel()))
                {
                    actMeasCh.setChannel(replaceContainer.getTargetChannel());
                    mc.getMcd().getChannelChangeContainer().addChange("CHANNEL_SELECTION_CHANGE_KEY",
                        new ChannelChangeSelectionData(actMeasCh, false));
                }
            }
        }
        for (MeasuredChannel actMeasCh : mc.getMeasuredChannelMap().getChannels())
        {
            if (actMeasCh.getChannel().equals(replaceContainer.getSourceChannel()))
            {
                actMeasCh.setChannel(replaceContainer.getTargetChannel());
            }
        }
        // Displays that still show the source channel are switched to the target channel.
        mcc.getDisplayConfigurationHandler().updateDisplayedChannels(replaceContainer.getSourceChannel(), replaceContainer.getTargetChannel(), mc);
        addChannelToModifiedChannelMap(sourcePath, replaceContainer.getTargetChannel());
    }

    /**
     * Remove channel
     * @param ac container
     */
    private void removeChannel(AbstractDcuChangeContainer ac)
    {
        DcuChannelRemoveContainer removeContainer = (DcuChannelRemoveContainer) ac;
        // The path is taken before the managed entries are removed.
        String[] sourcePath = removeContainer.getSourceChannel().getPath();
        ChannelGroup chg = null;
        ManagedChannel manCh = null;
        //Search for corresponding channel
        for (ChannelGroup actChg : mc.getMcd().getChannelGroups())
        {
            // Removal is requested for every group that contains the channel. Within
            // a group the last matching managed channel is used.
            if (actChg.getDataSources().contains(removeContainer.getSourceChannel().getDataSource()))
            {
                manCh = null;
                for (ManagedChannel actManCh : actChg.getManagedChannels(removeContainer.getSourceChannel().getDataSource()))
                {
                    if (actManCh.getChannel().equals(removeContainer.getSourceChannel()))
                    {
                        chg = actChg;
                        manCh = actManCh;
                    }
                }
                //Remove it from group
                if (manCh != null)
                {
                    mcc.getChannelHandler().removeChannelFromManagedChannels(mc.getMcd(), chg, manCh, mcc);
                }
            }
        }
        // A removed channel has no target, so its old path is stored under a null key.
        addChannelToModifiedChannelMap(sourcePath, null);
    }

    /**
     * Check configured bytes to remove channel if exceed the limits
     * @param sourceChannel source channel
     * @param targetChannel target channel
     * @param sourcePds source DDS
     * @param targetPds target DDS
     */
    private void checkConfiguredBytes(DcuChannel sourceChannel, DcuChannel targetChannel, DcuDataSource sourcePds, DcuDataSource targetPds)
    {
        ChannelGroup chg = null;
        ManagedChannel manCh = null;
        Dcu board = null;

        // Each group that uses the source channel's data source is checked separately, using the
        // last matching managed entry in that group.
        for (ChannelGroup actChg : mc.getMcd().getChannelGroups())
        {
            if (actChg.getDataSources().contains(sourceChannel.getDataSource()))
            {
                manCh = null;
                for (ManagedChannel actManCh : actChg.getManagedChannels(sourceChannel.getDataSource()))
                {
                    if (actManCh.getChannel().equals(sourceChannel))
                    {
                        chg = actChg;
                        manCh = actManCh;
                    }
                }
                int configuredBytes = 0;
                // The byte count is checked only when the channel is managed in the group and the
                // target data source is of the DCU_TCH type.
                if (manCh != null && targetPds.getType() == DcuDataSource.TYPE.DCU_TCH)
                {
                    // The handler comes from the target's class, but the bytes are counted for the
                    // source data source in this group.
                    DcuTchDataSourceChannelHandler ddsch = (DcuTchDataSourceChannelHandler) mcc.getDataSourceHandlerContainer()
                        .getDataSourceHandler(targetPds.getClass()).getChannelHandler();
                    configuredBytes = ddsch.getConfiguredBytes(board, chg, sourcePds);
                    // Example: with 118 configured bytes and a 4-byte target type, 118 + 4 = 122 >
                    // 120, so the channel is deselected from measurement in that group. It stays
                    // in the group's managed channels.
                    if (configuredBytes + (targetChannel.getType().getSize()) > 120)
                    {
                        Set<ManagedChannel> channelsToDeselect = new HashSet<>();
                        channelsToDeselect.add(manCh);
                        mcc.getChannelHandler().deselectChannelsForMeasurement(mc.getMcd(), mcc, chg, channelsToDeselect);
                    }
                }
            }

        }

    }

    /**
     * Create a unique name
     * @param sourceOriginalName original name of the source DDS
     * @param nameBase base of the new name
     * @param mch measurement configuration handler
     * @param configuration measurement configuration
     * @return the new name
     */
    private String createUniqueName(String sourceOriginalName, final String nameBase, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration)
    {
        String name = nameBase;
        // A base equal to the source's current name is accepted without a check, since the source
        // already holds that name.
        boolean nameIsNoOk = !sourceOriginalName.equals(nameBase) && mch.checkDataSourceName(configuration, name) != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
        int i = 1;

        // Tries suffixes "_1" up to "_999". If none passes the check, the last name tried, "_999",
        // is returned anyway.
        while (i < 1000 && nameIsNoOk)
        {
            name = nameBase + "_" + i;
            nameIsNoOk = mch.checkDataSourceName(configuration, name) != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
            i++;
        }
        return name;
    }

    /**
     * Add a changed channel to the modified map
     * @param origPath original path
     * @param target target channel
     */
    void addChannelToModifiedChannelMap(String[] origPath, DcuChannel target)
    {
        // Keyed by the target channel, so recording the same target again replaces its stored
        // path.
        changedChannelToPathMap.put(target, origPath);
    }

    /**
     * Update all modified channels
     */
    void applyModifiedChannelsRename()
    {
        // The whole rename map goes to the channel handler of every data source in the
        // measurement, not just the pair being processed.
        DataSourceHandlerContainer dshc = mcc.getDataSourceHandlerContainer();

        for (IDataSource ds : mc.getMcd().getDataSources())
        {
            dshc.getDataSourceHandler(ds.getClass()).getChannelHandler().applyChannelsRename(mc.getMcd(), mcc, changedChannelToPathMap, ds);
        }
    }

}
