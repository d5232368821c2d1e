/*
 * Builds the data for a sync wizard that pairs a source project in the current measurement
 * configuration with a target project loaded from a file. First a ProjectInfo is made for each
 * side. It holds board lists per channel type: used boards carry the managed channels and the
 * all-boards lists reuse the same BoardInfo objects. getProjectPairData wraps these in
 * ProjectPairData. calculateBoardPairData and createBPDs then pair boards through comparePRZs, and
 * findMatches or CalculateThread searches the target for each source channel by its original name.
 * BoardPairData and ChannelPairData objects already stored in a ProjectPairData are reused and
 * reset on each recalculation. Board pairing must run before findMatches. compareChannels and
 * collectChanges then turn the chosen channel pairs into change containers.
 */
package com.dradara.esra.handlers.sync;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ApplicationChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.BoardSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.FolderSO;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectSO;
import com.dradara.esra.configurationdata.sync.AbstractESRAChangeContainer;
import com.dradara.esra.configurationdata.sync.BoardInfo;
import com.dradara.esra.configurationdata.sync.ESRAChannelChangeContainer;
import com.dradara.esra.configurationdata.sync.ESRAChannelRemoveContainer;
import com.dradara.esra.configurationdata.sync.ESRAChannelReplaceContainer;
import com.dradara.esra.configurationdata.sync.MPZInfo;
import com.dradara.esra.configurationdata.sync.ProjectDescriptor;
import com.dradara.esra.configurationdata.sync.ProjectDescriptorFromMPZ;
import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.BoardPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ChannelPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.SyncSearchEngineDataContainer;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class SyncHandler
{
    /**
     * Message source for the error that getTargetProjectInfo throws when no project data source
     * could be created from the file.
     */
    private static final KBResourceBundle SYNC_BUNDLE = KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle");
    
    /**
     * MPZInfo containing the Infos of the PZ
     * @param file ProjectZIP 
     * @param mc MeasurementContainer
     * @return MPZInfo
     * @throws IOException 
     */
    public MPZInfo readTargetMPZ(File file, MeasurementContainer mc) throws IOException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException
    {
        // Loads the file into a brand-new configuration data object, so the data sources it
        // creates stay separate from the one in mc.
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        
        MeasurementConfigurationData mcd = new MeasurementConfigurationData();
        
        // The result map is keyed by the data sources created from the file; each key maps to its
        // list of check-result containers.
        CreateDatasourceResult cdr = mcc.getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler().createDataSource(mc.getProperties(), 
                mcc.getMeasurementConfigurationHandler(), mcd, file, mcc.getFileManager());
        
        List<ProjectInfo> projectInfos = new ArrayList<>();
        for(Entry<IDataSource, List<AbstractContainer>> entry : cdr.getResultMap().entrySet())
        {
            // Only keys of type ProjectDataSource become projects; any other data source created
            // from the file is ignored.
            if(entry.getKey() instanceof ProjectDataSource)
            {
                ProjectDataSource pds = (ProjectDataSource)entry.getKey();
                ProjectDescriptorFromMPZ mpzDesc = new ProjectDescriptorFromMPZ();
                mpzDesc.setDescription(pds.getDescription());
                mpzDesc.setName(pds.getName());
                // The 3GEN flag and node number string go into the descriptor, so they take part
                // in the descriptor equality that compareMPZs and isProjectInfosUnique depend on.
                mpzDesc.setProject3Gen(pds.getMPZData().has3GENBoard());
                mpzDesc.setNodeNumbersString(pds.getMPZData().getNodeNumbersString());
                
                ProjectInfo targetProjectInfo = new ProjectInfo(mpzDesc);
                targetProjectInfo.setPds(pds);
                
                List<BoardInfo> appBoards = new ArrayList<>();
                List<BoardInfo> ioBoards = new ArrayList<>();
                List<BoardInfo> eventBoards = new ArrayList<>();
                List<BoardInfo> svBoards = new ArrayList<>();
                // Target boards are read from the SV board list only. Each board with a software
                // config goes into all four lists as the same BoardInfo instance, and boards
                // without one are dropped.
                for(Board board : pds.getSvBoards())
                {
                    BoardInfo boardInfo = new BoardInfo(board);
                    if(board.getSwConfig() != null)
                    {
                        appBoards.add(boardInfo);
                        ioBoards.add(boardInfo);
                        eventBoards.add(boardInfo);
                        svBoards.add(boardInfo);
                    }
                }
                
                targetProjectInfo.setAppBoards(appBoards);
                targetProjectInfo.setIoBoards(ioBoards);
                targetProjectInfo.setEventBoards(eventBoards);
                targetProjectInfo.setSvBoards(svBoards);
                
                projectInfos.add(targetProjectInfo);
            }
        }
        
        // The MPZ name is the file name cut at its last dot; for example "plant.v2.mpz" gives
        // "plant.v2". The name must contain a dot, because substring with index -1 throws
        // StringIndexOutOfBoundsException.
        return new MPZInfo(file.getName().substring(0, file.getName().lastIndexOf('.')), projectInfos);
    }
    
    /**
     * Builds one ProjectInfo for every project data source in the current configuration whose MPZ
     * name equals that of pds, so pds and its MPZ data must not be null.
     */
    public MPZInfo readSourceMPZ(ProjectDataSource pds, MeasurementContainer mc) throws IOException, IllegalBlockSizeException, BadPaddingException, InvalidEncryptionVersionException
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();

        List<ProjectInfo> projectInfos = new ArrayList<>();
        
        // All managed channels are fetched once and shared by every project's board scan below,
        // instead of being fetched again per data source.
        Set<ManagedChannel> allManagedChannels = mcc.getChannelHandler().getAllManagedChannels(mc.getMcd());
        
        String mpzName = pds.getMPZData().getMpzName();
        
        for(ProjectDataSource actPds : mc.getMcd().getDataSources(ProjectDataSource.class))
        {
            // Data sources without MPZ data are skipped, which keeps the getMpzName call on the
            // right-hand side from running on null.
            if(actPds.getMPZData() != null && mpzName.equals(actPds.getMPZData().getMpzName()))
            {
                ProjectDescriptorFromMPZ mpzDesc = new ProjectDescriptorFromMPZ();
                mpzDesc.setName(actPds.getName());
                mpzDesc.setDescription(actPds.getDescription());
                mpzDesc.setNodeNumbersString(actPds.getMPZData().getNodeNumbersString());
                
                ProjectInfo sourceProjectInfo = new ProjectInfo(mpzDesc);
                sourceProjectInfo.setPds(actPds);
                
                // Each used list is built first and then passed to the matching all-boards call,
                // so a used board appears in both lists as the same BoardInfo; comparePRZs relies
                // on this when it checks usedBoards.contains.
                sourceProjectInfo.setAppBoards(getBoards(actPds.getAppBoards(), allManagedChannels, sourceProjectInfo, ProjectChannelType.APPLICATION)); 
                sourceProjectInfo.setAllAppBoards(getBoards(actPds.getAppBoards(), sourceProjectInfo.getAppBoards()));
                sourceProjectInfo.setIoBoards(getBoards(actPds.getIoBoards(), allManagedChannels, sourceProjectInfo, ProjectChannelType.IO));
                sourceProjectInfo.setAllIoBoards(getBoards(actPds.getIoBoards(), sourceProjectInfo.getIoBoards()));
                sourceProjectInfo.setEventBoards(getBoards(actPds.getEventBoards(), allManagedChannels, sourceProjectInfo, ProjectChannelType.EVENT));
                sourceProjectInfo.setAllEventBoards(getBoards(actPds.getEventBoards(), sourceProjectInfo.getEventBoards()));
                
                // An SV board counts as used when at least one SV net var has the same node
                // number; unlike the other types, the software config is not checked here.
                List<BoardInfo> svBoards = new ArrayList<>();
                for(Board board : actPds.getSvBoards())
                {
                    BoardInfo boardInfo = new BoardInfo(board);
                    
                    for(NetVar nv : actPds.getSvNetVars())
                    {
                        if(nv.getNodeNumber() == board.getNodeNumber())
                        {
                            svBoards.add(boardInfo);
                            // The break stops after the first matching net var, so a board with
                            // several net vars is added only once.
                            break;
                        }
                    }
                }
                
                sourceProjectInfo.setSvBoards(svBoards);
                // The all-SV list keeps only boards with a software config and takes over the
                // BoardInfo instances from svBoards where the boards are equal.
                sourceProjectInfo.setAllSvBoards(getBoards(actPds.getSvBoards(), sourceProjectInfo.getSvBoards()));
                
                projectInfos.add(sourceProjectInfo);
            }
        }
        
        return new MPZInfo(mpzName, projectInfos);
    }
    
    /**
     * Pairs each source project with the first target project whose descriptor is equal; source
     * projects without an equal target are left out. The LinkedHashMap keeps source order, and
     * target projects are never removed, so one target can be paired with several sources.
     */
    public Map<ProjectInfo, ProjectInfo> compareMPZs(MPZInfo source, MPZInfo target)
    {
        Map<ProjectInfo, ProjectInfo> resultMap = new LinkedHashMap<>();
        
        List<ProjectInfo> sourceProjects = new ArrayList<>(source.getProjects());
        List<ProjectInfo> targetProjects = new ArrayList<>(target.getProjects());
        
        for(ProjectInfo sourceProjectInfo : sourceProjects)
        {
            for(ProjectInfo targetProjectInfo : targetProjects)
            {
                if(sourceProjectInfo.getProjectDescriptor().equals(targetProjectInfo.getProjectDescriptor()))
                {
                    resultMap.put(sourceProjectInfo, targetProjectInfo);
                    break;
                }
            } 
        }
        
        return resultMap;
    }
    
    /**
     * information of the currently selected DataSource
     * @param pds ProjectDataSource
     * @param mc MeasurementContainer
     * @return ProjectInfo
     */
    public ProjectInfo getSourceProjectInfo(ProjectDataSource pds, MeasurementContainer mc)
    {
        // Same board scan as readSourceMPZ, but for a single data source, with a plain descriptor
        // that carries only the name.
        Set<ManagedChannel> allManagedChannels = mc.getProperties().getMcc().getChannelHandler().getAllManagedChannels(mc.getMcd());
        
        // A plain ProjectDescriptor is used rather than the MPZ subclass, so isProjectInfosUnique
        // does not count this project.
        ProjectDescriptor currentProject = new ProjectDescriptor();
        currentProject.setName(pds.getName());
        ProjectInfo sourceProjectInfo = new ProjectInfo(currentProject);
        sourceProjectInfo.setPds(pds);
        sourceProjectInfo.setAppBoards(getBoards(pds.getAppBoards(), allManagedChannels, sourceProjectInfo, ProjectChannelType.APPLICATION)); 
        sourceProjectInfo.setAllAppBoards(getBoards(pds.getAppBoards(), sourceProjectInfo.getAppBoards()));
        sourceProjectInfo.setIoBoards(getBoards(pds.getIoBoards(), allManagedChannels, sourceProjectInfo, ProjectChannelType.IO));
        sourceProjectInfo.setAllIoBoards(getBoards(pds.getIoBoards(), sourceProjectInfo.getIoBoards()));
        sourceProjectInfo.setEventBoards(getBoards(pds.getEventBoards(), allManagedChannels, sourceProjectInfo, ProjectChannelType.EVENT));
        sourceProjectInfo.setAllEventBoards(getBoards(pds.getEventBoards(), sourceProjectInfo.getEventBoards()));
        
        List<BoardInfo> svBoards = new ArrayList<>();
        for(Board board : pds.getSvBoards())
        {
            BoardInfo boardInfo = new BoardInfo(board);

            for(NetVar nv : pds.getSvNetVars())
            {
                if(nv.getNodeNumber() == board.getNodeNumber())
                {
                    svBoards.add(boardInfo);
                    break;
                }
            }
        }
        
        sourceProjectInfo.setSvBoards(svBoards);
        sourceProjectInfo.setAllSvBoards(getBoards(pds.getSvBoards(), sourceProjectInfo.getSvBoards()));
        
        return sourceProjectInfo;
    }
    
    /**
     * Returns one BoardInfo per board that has a software config and at least one managed channel
     * of the given type on it. Board identity (==) is compared, and each ProjectChannel is kept
     * once even when several managed channels point to it. Example: two managed channels
     * referencing the same IO channel on board B give B one channel.
     */
    private List<BoardInfo> getBoards(List<Board> boards, Set<ManagedChannel> allManagedChannels, ProjectInfo projectInfo, ProjectChannelType channelType)
    {
        List<BoardInfo> result = new ArrayList<>();
        
        for(Board board : boards)
        {
            BoardInfo boardInfo = null;
            if(board.getSwConfig() != null)
            {
                List<ProjectChannel> boardChannels = new ArrayList<>();
                for(ManagedChannel manCh : allManagedChannels)
                {
                    if(manCh.getChannel() instanceof ProjectChannel)
                    {
                        ProjectChannel pChannel = (ProjectChannel)manCh.getChannel();
                        if((pChannel.getBoard() == board) && (!boardChannels.contains(pChannel)) && pChannel.getProjectChannelType() == channelType)
                        {
                            boardChannels.add(pChannel);
                        }
                    }
                }
                // Boards with no matching channel are left out of the result. Finding a match sets
                // the project's flag, and no code path sets it back to false.
                if(!boardChannels.isEmpty())
                {
                    boardInfo = new BoardInfo(board);
                    boardInfo.setChannels(boardChannels);
                    result.add(boardInfo);
                    
                    // project contains at least one managed channel if boardInfo has been added here
                    projectInfo.setHasManagedChannel(true);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Builds the full list of boards that have a software config, in input order. A board found by
     * equals in bInfos keeps that BoardInfo with its channels, and any other board gets a new
     * BoardInfo with no channels.
     */
    private List<BoardInfo> getBoards(List<Board> boards, List<BoardInfo> bInfos)
    {
        List<BoardInfo> result = new ArrayList<>();
        
        for(Board board : boards)
        {
            if(board.getSwConfig() != null)
            {
                BoardInfo existingBoardInfo = null;
                for(BoardInfo bi : bInfos)
                {
                    if(bi.getBoard().equals(board))
                    {
                        existingBoardInfo = bi;
                        break;
                    }
                }
                if(existingBoardInfo == null)
                {
                    result.add(new BoardInfo(board));
                }
                else
                {
                    result.add(existingBoardInfo);
                }
            }
        }
        
        return result;
    }
    
    /**
     * Loads a single target project from a file into a new configuration and lists its boards per
     * channel type, all drawn from the SV board list.
     */
    public ProjectInfo getTargetProjectInfo(File file, MeasurementContainer mc) throws IOException
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        
        MeasurementConfigurationData newMCD = new MeasurementConfigurationData();
       
        CreateDatasourceResult cdr = mcc.getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class).getDataSourceConfigurationHandler().createDataSource(mc.getProperties(), 
                mcc.getMeasurementConfigurationHandler(), newMCD, file, mcc.getFileManager());
        
        ProjectDataSource pds = null;
        
        // When the result map is null or empty, pds stays null and the IOException below is
        // thrown.
        if(cdr.getResultMap() != null && !cdr.getResultMap().isEmpty())
        {
            // Only the first key in the map's iteration order is used, and it is cast to
            // ProjectDataSource without a type check.
            pds = (ProjectDataSource)cdr.getResultMap().keySet().toArray()[0];
        }
        
        if(pds == null)
        {
            // The handler's own error message is appended after a space when one exists; otherwise
            // only the bundle text is used.
            throw new IOException(SYNC_BUNDLE.getString("Cannot_open_project") + (cdr.getErrorMessage() != null ? " " + cdr.getErrorMessage() : ""));
        }
        
        SearchEngine se = new SearchEngine(new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler()), 
                mcc.getChannelHandler());
        
        ProjectSO projectSO = new ProjectSO(pds.getProject(), pds, null);
        
        // Runs a MATCH search with the pattern "*" over the whole target project before its boards
        // are read; the returned SearchResult is not kept.
        se.search(mc.getProperties(), mcc.getDataSourceHandlerContainer(), projectSO, SearchMode.MATCH, "*");
        
        ProjectDescriptor currentProject = new ProjectDescriptor();
        currentProject.setName(pds.getName());
        ProjectInfo targetProjectInfo = new ProjectInfo(currentProject);
        targetProjectInfo.setPds(pds);
        
        List<BoardInfo> appBoards = new ArrayList<>();
        List<BoardInfo> ioBoards = new ArrayList<>();
        List<BoardInfo> eventBoards = new ArrayList<>();
        List<BoardInfo> svBoards = new ArrayList<>();
                
        // The SV board list drives the scan, so a board reaches the app, IO or event list only if
        // it is also an SV board with a software config. All four lists share one BoardInfo per
        // board.
        for(Board board : pds.getSvBoards())
        {
            BoardInfo boardInfo = new BoardInfo(board);
            if(board.getSwConfig() != null)
            {
                // List.contains uses equals, so the board must be equal to an entry of the data
                // source's app board list.
                if(pds.getAppBoards().contains(board))
                    appBoards.add(boardInfo);
                if(pds.getIoBoards().contains(board))
                    ioBoards.add(boardInfo);
                if(pds.getEventBoards().contains(board))
                    eventBoards.add(boardInfo);
                svBoards.add(boardInfo);
            }
        }
        
        targetProjectInfo.setAppBoards(appBoards);
        targetProjectInfo.setIoBoards(ioBoards);
        targetProjectInfo.setEventBoards(eventBoards);
        targetProjectInfo.setSvBoards(svBoards); 
        
        return targetProjectInfo;
    }
    
    /**
     * compares 2 PRZs and returns map for source and target boards
     * @param usedBoards used boards of source project
     * @param allBoards all boards of source project
     * @param targetBoards all boards of target project
     * @return Map<BoardInfo source, BoardInfo target> Map
     */
    public Map<BoardInfo, BoardInfo> comparePRZs(List<BoardInfo> usedBoards, List<BoardInfo> allBoards, List<BoardInfo> targetBoards)
    {
        // Insertion order follows allBoards, so pairs come out in source board order.
        Map<BoardInfo, BoardInfo> resultMap = new LinkedHashMap<>();
        
        List<BoardInfo> unusedSourceBoards = new ArrayList<>(allBoards);
        List<BoardInfo> unusedTargetBoards = new ArrayList<>(targetBoards);
        
        // Every source board, used or not, takes part in matching, so an unused board that matches
        // a target also removes that target from the leftover list. The break keeps only the first
        // matching target for each source.
        for(BoardInfo sourceBoardInfo : allBoards)
        {
            for(BoardInfo targetBoardInfo : targetBoards)
            {
                if(isBoardPair(sourceBoardInfo, targetBoardInfo))
                {
                    // compare used boards
                    if(usedBoards.contains(sourceBoardInfo))
                    {
                        // Only used source boards are added here; unused ones are only taken off
                        // the leftover list.
                        resultMap.put(sourceBoardInfo, targetBoardInfo);
                    }
                    // pair found -> remove from list of unused boards
                    unusedSourceBoards.remove(sourceBoardInfo);
                    // The target is removed from the leftover list but stays in targetBoards, so a
                    // later source board can still pair with it.
                    unusedTargetBoards.remove(targetBoardInfo);
                    break;
                }
            }
        }
        
        // Fallback when exactly one source and one target board are left unmatched and neither has
        // node number 31: they are paired even though name or node number differ. Example: sources
        // A(1,"X") and B(2,"Y") against targets A'(1,"X") and C(3,"Z") pair A with A' and then B
        // with C. This pair is added even when B is not among the used boards.
        if(unusedSourceBoards.size() == 1 && unusedTargetBoards.size() == 1 && unusedSourceBoards.get(0).getBoard().getNodeNumber() != 31 && unusedTargetBoards.get(0).getBoard().getNodeNumber() != 31)
        {
            resultMap.put(unusedSourceBoards.get(0), unusedTargetBoards.get(0));
        }
        
        return resultMap;
    }
    
    /**
     * Turns channel pairs per data source into change containers, keeping the key order of the
     * input map. A null pair map gives a null entry, which is not the same as an empty list.
     */
    public Map<ProjectDataSource, List<AbstractESRAChangeContainer>> collectChanges(Map<ProjectDataSource, Map<ProjectChannel, ProjectChannel>> channelPairsMap, MeasurementContainer mc)
    {
        Map<ProjectDataSource, List<AbstractESRAChangeContainer>> containerMap = new LinkedHashMap<>();
        
        for(ProjectDataSource pds : channelPairsMap.keySet())
        {
            if(channelPairsMap.get(pds) == null)
            {
                containerMap.put(pds, null);
            }
            else
            {
                List<AbstractESRAChangeContainer> containers = new ArrayList<>();

                for(ProjectChannel sourceChannel : channelPairsMap.get(pds).keySet())
                {
                    ProjectChannel targetChannel = channelPairsMap.get(pds).get(sourceChannel);

                    // A source channel without a target becomes a remove container.
                    if(targetChannel == null)
                    {
                        containers.add(new ESRAChannelRemoveContainer(sourceChannel));
                    }
                    else
                    {
                        // A replace container is made when exactly one of the two channels is
                        // BOOL. Example: BOOL to INT gives replace, while INT to FLOAT or BOOL to
                        // BOOL gives a change container.
                        if((sourceChannel.getType() == DataType.BOOL && targetChannel.getType() != DataType.BOOL) ||
                                (sourceChannel.getType() != DataType.BOOL && targetChannel.getType() == DataType.BOOL))
                        {
                            containers.add(new ESRAChannelReplaceContainer(sourceChannel, targetChannel));
                        }
                        else
                        {
                            ESRAChannelChangeContainer changeContainer = new ESRAChannelChangeContainer(sourceChannel, targetChannel);

                            // Only application target channels carry factor, offset and IPS data
                            // into the change.
                            if(targetChannel.getProjectChannelType() == ProjectChannelType.APPLICATION)
                            {
                                // When either factor or offset is set on the target, both values
                                // are copied, so the unset one goes over with its current value.
                                if(targetChannel.isHasFactorSet() ||
                                        targetChannel.isHasOffsetSet())
                                {
                                    changeContainer.setNewFactor(targetChannel.getFactor());
                                    changeContainer.setNewOffset(targetChannel.getOffset());
                                }
                                // The IPS flag is written straight into the target board's
                                // software config when both boards have IPS data, not stored in
                                // the container. This happens while the changes are collected, and
                                // both boards must have a software config.
                                if(sourceChannel.getBoard().getSwConfig().getIpsData() != null && targetChannel.getBoard().getSwConfig().getIpsData() != null)
                                {
                                    // copy IPS from source board to target board
                                    targetChannel.getBoard().getSwConfig().getIpsData().setIpsMeasurement(sourceChannel.getBoard().getSwConfig().getIpsData().isIpsMeasurement());
                                }
                            }

                            containers.add(changeContainer);
                        }
                    }
                }
                containerMap.put(pds, containers);
            }       
        }
        
        return containerMap;
    }
    
    /**
     * compares 2 ProjectChannel Lists
     * @param sourceChannels Searched Channels
     * @param targetChannels All Channels of selected Board
     * @return Map<ProjectChannel source, ProjectChannel target> Maps ProjectChannels from source and target project
     */
    public Map<ProjectChannel, ProjectChannel> compareChannels(List<ProjectChannel> sourceChannels, List<ProjectChannel> targetChannels)
    {
        Map<ProjectChannel, ProjectChannel> channelMap = new LinkedHashMap<>();
        
        for(ProjectChannel sourceChannel : sourceChannels)
        {
            for(ProjectChannel targetChannel : targetChannels)
            {
                // compare original names
                if(sourceChannel.getOriginalName().equals(targetChannel.getOriginalName()))
                {
                    // Targets are not removed after a match, so two source channels with the same
                    // original name map to the same target channel.
                    channelMap.put(sourceChannel, targetChannel);
                    break;
                }
            }
        }
        
        return channelMap;
    }
    
    /**
     * Collects, in dsChannels order, every managed channel whose channel is the same instance as
     * one of the given channels, each managed channel only once.
     */
    public List<ManagedChannel> collectManagedChannels(List<ProjectChannel> dsChannels, MeasurementContainer mc)
    {
        MeasurementConfigurationController mcc = mc.getProperties().getMcc();
        
        List<ManagedChannel> managedChannels = new ArrayList<>();
        
        // The set is read again on each call; order within one ds channel follows the set's
        // iteration order.
        Set<ManagedChannel> allManagedChannels = mcc.getChannelHandler().getAllManagedChannels(mc.getMcd());
            
        for(ProjectChannel actDSChannel : dsChannels)
        {
            for(ManagedChannel actManCh : allManagedChannels)
            {
                // only use managed channels which have the channel as reference and are not already used
                if(actManCh.getChannel() == actDSChannel && !managedChannels.contains(actManCh))
                {
                    managedChannels.add(actManCh);
                }
            }
        }

        return managedChannels;
    }
    
    /**
     * A pair needs the same node number and equal non-null names. A null target gives false, but
     * source and both boards must be non-null.
     */
    public boolean isBoardPair(BoardInfo source, BoardInfo target)
    {
        return (target != null &&
                target.getBoard().getNodeNumber() == source.getBoard().getNodeNumber() &&
                source.getBoard().getName() != null && 
                source.getBoard().getName().equals(target.getBoard().getName()));
    }
    
    /**
     * run() is called directly, so the calculation finishes on the caller's thread before this
     * method returns; no new thread is started.
     */
    public void calculateChannelPairData(MeasurementProperties properties, BoardPairData bpd, SyncSearchEngineDataContainer ssedc)
    {
        CalculateThread ct = new CalculateThread(properties, bpd, ssedc);
        ct.run();
    }
    
    /**
     * Picks the target folder by channel type. SV and any other type fall back to the application
     * folder.
     */
    private Folder getChannelFolder(ProjectDataSource pds, ProjectChannel pCh)
    {
        Folder result = null;
        
        switch(pCh.getProjectChannelType())
        {
            case APPLICATION:
                result = pds.getAppFolder();
                break;
            case IO:
                result = pds.getIoFolder();
                break;
            case EVENT:
                result = pds.getEventFolder();
                break;
        default:
            result = pds.getAppFolder();
            break;       
        }
        
        return result;
    }
    
    /**
     * Creates the required BoardPairData objects
     * @param properties MeasurementProperties
     * @param ppd ProjectPairData containing the Project Infos and all found Boards
     */
    public void calculateBoardPairData(MeasurementProperties properties, ProjectPairData ppd)
    {
        // An existing map is reused so earlier BoardPairData objects can be found again below.
        Map<ProjectChannelType, List<BoardPairData>> bpMap = ppd.getBoardPairMap() != null ? ppd.getBoardPairMap() : new HashMap<>();
        
        // board pair data for application channels
        createBPDs(ProjectChannelType.APPLICATION,
                ppd.getSourceProjectInfo().getAppBoards(),
                ppd.getSourceProjectInfo().getAllAppBoards(),
                ppd.getTargetProjectInfo() != null ? ppd.getTargetProjectInfo().getAppBoards() : new ArrayList<>(), ppd, bpMap, properties);
        // board pair data for io channels
        createBPDs(ProjectChannelType.IO,
                ppd.getSourceProjectInfo().getIoBoards(),
                ppd.getSourceProjectInfo().getAllIoBoards(),
                ppd.getTargetProjectInfo() != null ? ppd.getTargetProjectInfo().getIoBoards() : new ArrayList<>(), ppd, bpMap, properties);
        // board pair data for event channels
        createBPDs(ProjectChannelType.EVENT,
                ppd.getSourceProjectInfo().getEventBoards(),
                ppd.getSourceProjectInfo().getAllEventBoards(),
                ppd.getTargetProjectInfo() != null ? ppd.getTargetProjectInfo().getEventBoards() : new ArrayList<>(), ppd, bpMap, properties);
        
        // board pair data for shared variables channels
        List<BoardPairData> bpdList = new ArrayList<>();
        
        // Shared-variable boards are paired by the same reuse, reset and comparePRZs steps as in
        // createBPDs, but no search container is set up and no channel pairs are calculated here.
        for(BoardInfo sourceBI : ppd.getSourceProjectInfo().getSvBoards())
        {
           BoardPairData bpd = null;

            // A BoardPairData whose source BoardInfo is equal to this board is reused, so its
            // channel pair data survive a recalculation.
            for(BoardPairData preBPD : bpMap.get(ProjectChannelType.SV))
            {
                if(preBPD.getSourceBoardInfo().equals(sourceBI))
                {
                    bpd = preBPD;
                    break;
                }
            }
            
            if(bpd == null)
            {
                bpd = new BoardPairData();
                bpd.setSourceBoardInfo(sourceBI);
                bpd.setProjectPairData(ppd);
            }
            
            bpdList.add(bpd);
            
            // The target board and every channel's target are cleared first, so a pairing from an
            // earlier target project cannot carry over when the target changes or is removed.
            bpd.setTargetBoardInfo(null);
            if(bpd.getChannelPairDataList() != null)
            {
                List<ChannelPairData> cpdList = bpd.getChannelPairDataList();
                
                for(ChannelPairData cpd : cpdList)
                {
                    cpd.setTargetDSChannel(null);
                }
            }
            
            if(ppd.getTargetProjectInfo() != null)
            {
                // available boards of target
                bpd.setAvailableBoardInfo(ppd.getTargetProjectInfo().getSvBoards());
                
                // The board map is computed again for each source board, with the same arguments
                // each time.
                Map<BoardInfo, BoardInfo> boardMap = comparePRZs(ppd.getSourceProjectInfo().getSvBoards(), 
                        ppd.getSourceProjectInfo().getAllSvBoards(), 
                        ppd.getTargetProjectInfo().getSvBoards());
                
                // use mapped target board
                for(Entry<BoardInfo, BoardInfo> entry : boardMap.entrySet())
                {
                    // Only a source board that appears as a key gets a target. Used boards left
                    // unmatched, and unused boards paired by the fallback, keep a null target
                    // here.
                    if(sourceBI.equals(entry.getKey()))
                    {
                        bpd.setTargetBoardInfo(entry.getValue());
                        
                        break;
                    }
                }
            }
            else
            {
                // Without a target project there is nothing to choose from, so the list of
                // available boards is set to null.
                bpd.setAvailableBoardInfo(null);
            }
        }
        
        // The SV list is replaced as a whole, so BoardPairData for source boards that are no
        // longer present drop out.
        ppd.getBoardPairMap().put(ProjectChannelType.SV, bpdList); 
    }
    
    /**
     * Builds or reuses one BoardPairData per used source board of the given channel type and pairs
     * it with a target board. For boards that already have channel pair data, the channels are
     * matched again at once.
     */
    private void createBPDs(ProjectChannelType pct, List<BoardInfo> sourceBoards, List<BoardInfo> allBoards, 
            List<BoardInfo> targetBoards, ProjectPairData ppd, Map<ProjectChannelType, List<BoardPairData>> bpMap,
            MeasurementProperties properties)
    {
        // One SearchEngine serves the call; it is used only when a board needs a new search
        // container.
        SearchEngine se = new SearchEngine(new MLSHandler(properties.getMcc().getDataSourceHandlerContainer(), properties.getMcc().getChannelHandler()), properties.getMcc().getChannelHandler());
        
        List<BoardPairData> bpdList = new ArrayList<>();
        for(BoardInfo sourceBI : sourceBoards)
        {
            BoardPairData bpd = null;

            // bpMap must already hold a list for pct, since this loop reads it without a null
            // check.
            for(BoardPairData preBPD : bpMap.get(pct))
            {
                if(preBPD.getSourceBoardInfo().equals(sourceBI))
                {
                    bpd = preBPD;
                    break;
                }
            }
            
            if(bpd == null)
            {
                bpd = new BoardPairData();
                bpd.setSourceBoardInfo(sourceBI);
                bpd.setProjectPairData(ppd);
            }
            
            bpdList.add(bpd);
            
            bpd.setTargetBoardInfo(null);
            if(bpd.getChannelPairDataList() != null)
            {
                List<ChannelPairData> cpdList = bpd.getChannelPairDataList();
                
                for(ChannelPairData cpd : cpdList)
                {
                    cpd.setTargetDSChannel(null);
                }
            }
            
            // The available boards offered are the target's SV boards for every channel type, not
            // the target boards for pct.
            if(ppd.getTargetProjectInfo() != null)
            {
                // available boards of target
                bpd.setAvailableBoardInfo(ppd.getTargetProjectInfo().getSvBoards());
                
                // creates a new SyncSearchEngineDataContainer only if the channels have none yet,
                // otherwise the old container will be used
                SyncSearchEngineDataContainer ssedc = null;
                
                // searching for ssedc only when the board contains channels
                if(bpd.getChannelPairDataList() != null && !bpd.getChannelPairDataList().isEmpty())
                {
                    // The container is taken from the first channel pair, on the basis that all
                    // pairs of a board share one.
                    ssedc = bpd.getChannelPairDataList().get(0).getSearchEngineContainer();

                    Folder folder = null;
                    // using a channel of the source project to determine folder
                    ProjectChannel pChannel = bpd.getChannelPairDataList().get(0).getSourceDSChannel();
                    // The folder follows the first source channel's class; a channel of any other
                    // class leaves the folder null.
                    if(pChannel instanceof ApplicationChannel)
                    {
                        folder = bpd.getProjectPairData().getTargetProjectInfo().getPds().getAppFolder();
                    }
                    else if(pChannel instanceof IOChannel)
                    {
                        folder = bpd.getProjectPairData().getTargetProjectInfo().getPds().getIoFolder();
                    }
                    else if(pChannel instanceof EventChannel)
                    {
                        folder = bpd.getProjectPairData().getTargetProjectInfo().getPds().getEventFolder();
                    }
                    
                    FolderSO folderSO = new FolderSO(folder, bpd.getProjectPairData().getTargetProjectInfo().getPds(), new ChannelGroup("test"));
                    
                    // An existing container keeps its search engine and only gets the new folder,
                    // so later searches run in the current target project.
                    if(ssedc != null)
                    {
                        // set new folder
                        ssedc.setIso(folderSO);
                    }
                    else
                    {
                        // A new container is given to every existing channel pair of the board, so
                        // they all share it.
                        ssedc = new SyncSearchEngineDataContainer(se, folderSO, properties.getMcc().getDataSourceHandlerContainer());

                        for(ChannelPairData cpd : bpd.getChannelPairDataList())
                        {
                            cpd.setSearchEngineContainer(ssedc);
                        }
                    }
                }
                
                Map<BoardInfo, BoardInfo> boardMap = comparePRZs(sourceBoards, 
                        allBoards, 
                        targetBoards);
                
                // use mapped target board
                for(Entry<BoardInfo, BoardInfo> entry : boardMap.entrySet())
                {
                    // Only the source board that comparePRZs paired gets a target; otherwise the
                    // target stays null from the reset above.
                    if(sourceBI.equals(entry.getKey()))
                    {
                        bpd.setTargetBoardInfo(entry.getValue());
                        
                        // Channel pairs are recalculated here only for boards that already had
                        // them and a container; boards seen for the first time get their pairs
                        // later in findMatches.
                        if(bpd.getChannelPairDataList() != null && !bpd.getChannelPairDataList().isEmpty() && ssedc != null)
                        {
                            // calling cpd calculation
                            calculateChannelPairData(properties, bpd, ssedc);
                        }
                        
                        break;
                    }
                }
            }
            else
            {
                bpd.setAvailableBoardInfo(null);
            }
        }
        
        // The list for pct is replaced, so BoardPairData for boards that are no longer used are
        // dropped.
        ppd.getBoardPairMap().put(pct, bpdList); 
    }
    
    /**
     * Runnable that builds or refreshes the channel pairs of one board pair;
     * calculateChannelPairData runs it directly.
     */
    private class CalculateThread implements Runnable
    {
        final MeasurementProperties properties;
        final BoardPairData bpd;
        final SyncSearchEngineDataContainer ssedc;

        public CalculateThread(MeasurementProperties properties, BoardPairData bpd, SyncSearchEngineDataContainer ssedc)
        {
            this.properties = properties;
            this.bpd = bpd;
            this.ssedc = ssedc;
        }
        
        @Override
        public void run()
        {
            // Starts from the board pair's existing list so earlier pairs are updated in place; a
            // new list is stored back at the end.
            List<ChannelPairData> cpdList = bpd.getChannelPairDataList() != null ? bpd.getChannelPairDataList() : new ArrayList<>();
                
            for(ProjectChannel ch : bpd.getSourceBoardInfo().getChannels())
            {
                ChannelPairData cpd = null;
                
                // A pair whose source channel equals ch is reused. A reused pair keeps its own
                // search container, and the ssedc passed in goes only to new pairs.
                for(ChannelPairData preCPD : cpdList)
                {
                    if(preCPD.getSourceDSChannel().equals(ch))
                    {
                        cpd = preCPD;
                        break;
                    }
                }
                
                if(cpd == null)
                {
                    cpd = new ChannelPairData();
                    cpd.setSourceDSChannel(ch);
                    cpd.setSearchEngineContainer(ssedc);
                    cpd.setBpd(bpd);
                    cpdList.add(cpd);
                }
                
                // Without a target board, pairs are made or kept but get no target. With one,
                // ssedc must be non-null, because its ISO and search engine are read.
                if(bpd.getTargetBoardInfo() != null)
                {
                    // The board search object combines the target board, the target data source,
                    // the channel group of the container's folder object and the folder for ch's
                    // type from getChannelFolder.
                    BoardSO boardSO = bpd.getTargetBoardInfo() == null ? null : new BoardSO(bpd.getTargetBoardInfo().getBoard(), bpd.getProjectPairData().getTargetProjectInfo().getPds(), 
                    ssedc.getIso().getChannelGroup(), getChannelFolder(bpd.getProjectPairData().getTargetProjectInfo().getPds(), ch));

                    // Looks in the target board for channels matching the source channel's
                    // original name with MATCH mode.
                    SearchResult result = ssedc.getSearchEngine().search(properties, ssedc.getDshc(), boardSO, SearchMode.MATCH, ch.getOriginalName());

                    if(!result.getSearchResult().isEmpty())
                    {
                        // Only the first hit is used, cast to ProjectChannel; with no hit the
                        // target is cleared.
                        cpd.setTargetDSChannel((ProjectChannel)result.getSearchResult().get(0));
                    }
                    else
                    {
                        cpd.setTargetDSChannel(null);
                    }
                }
            }
            
            // Needed when the list was created above, since new pairs were added only to that
            // local list.
            bpd.setChannelPairDataList(cpdList);
        }
    }
    
    /**
     * Creates a ProjectPairData that represents an TableViewer Entry
     * @param properties MeasurementProperties
     * @param pds ProjectDataSource of the source project
     * @param mc MeasurementContainer
     * @param targetPI ProjectInfo
     * @return ProjectPairData that is represented as TableViewer Entry
     * @throws IOException 
     */
    public ProjectPairData getProjectPairData(MeasurementProperties properties, ProjectDataSource pds, MeasurementContainer mc, ProjectInfo targetPI) 
            throws IOException
    {
        // Builds one pair from the selected source data source and an already loaded target, then
        // pairs boards and channels.
        ProjectPairData ppd = new ProjectPairData();
       
        ppd.setSourceProjectInfo(getSourceProjectInfo(pds, mc));
        
        // temporarily make the names of the data sources unique
        Map<ProjectDataSource, String> originalNames = new HashMap<>();
        // Each data source in the current configuration gets the current time in milliseconds
        // appended to its name; the map keeps the old names for restoring.
        for(ProjectDataSource actPds : mc.getMcd().getDataSources(ProjectDataSource.class))
        {
            originalNames.put(actPds, actPds.getName());
            actPds.setName(actPds.getName() + System.currentTimeMillis());
        }
        
        List<ProjectInfo> availableProjects = new ArrayList<>();
        availableProjects.add(targetPI);
        ppd.setTargetProjectInfo(targetPI);
        ppd.setAvailableProjectInfo(availableProjects);
        
        // set unique names back to default       
        for(ProjectDataSource actPds : originalNames.keySet())
        {
            // The names are put back before the checks below, so an exception thrown later leaves
            // them unchanged.
            actPds.setName(originalNames.get(actPds));
        }
        
        // A target with no application boards is refused with the "No_filter_file" message before
        // any board pairing runs.
        if(ppd.getTargetProjectInfo().getAppBoards().isEmpty())
        {
            throw new IOException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("No_filter_file"));
        }
        
        // Board pairing must come before findMatches, which walks the board pair map this call
        // fills.
        calculateBoardPairData(properties, ppd);
        
        // finds match for board/channel
        findMatches(properties, Arrays.asList(ppd));
        
        return ppd;
    }
    
    /**
     * Creates the ProjectPairData objects for all source projects
     * @param properties MeasurementProperties
     * @param sourceMpz MPZInfo of source MPZ
     * @param targetMpz MPZInfo of target MPZ
     * @param projectMap Map of source to target projects
     * @return list of ProjectPairData
     */
    public List<ProjectPairData> getProjectPairData(MeasurementProperties properties, MPZInfo sourceMpz, MPZInfo targetMpz, Map<ProjectInfo, ProjectInfo> projectMap) 
            throws IOException
    {
        // Fails early with "No_filter_file" when no target project has application boards.
        hasFilterFile(targetMpz);
        
        List<ProjectPairData> ppdList = new ArrayList<>();
        
        // source projects
        for(ProjectInfo projectInfo : sourceMpz.getProjects())
        {
            // Every source project gets a pair object, and all target projects are offered as
            // choices.
            ProjectPairData ppd = new ProjectPairData();
            ppd.setSourceProjectInfo(projectInfo);
            ppd.setAvailableProjectInfo(targetMpz.getProjects());
            
            // search project pairs
            if(isProjectInfosUnique(sourceMpz) && isProjectInfosUnique(targetMpz))
            {
                // A target is set only when descriptors are unique on both sides. Otherwise the
                // first equal descriptor from compareMPZs could be the wrong project, so the
                // target stays null.
                for(Entry<ProjectInfo, ProjectInfo> entry : projectMap.entrySet())
                {
                    if(projectInfo.equals(entry.getKey()))
                    {
                        ppd.setTargetProjectInfo(entry.getValue());
                        break;
                    }
                }
            }
            
            ppdList.add(ppd);
        }
        
        // only calculate boards for projects with app or sv boards
        for(ProjectPairData ppd : ppdList)
        {
            // Projects with neither application nor SV boards get no board pairs.
            if(!ppd.getSourceProjectInfo().getAppBoards().isEmpty() || !ppd.getSourceProjectInfo().getSvBoards().isEmpty())
            {
                calculateBoardPairData(properties, ppd);
            }
        }
        
        // finds match for board/channel
        findMatches(properties, ppdList);
        
        return ppdList;
    }
    
    /**
     * Throws when no project of the given MPZ has an application board; an MPZ without projects
     * throws as well.
     */
    private void hasFilterFile(MPZInfo newMpz) throws IOException
    {
        boolean isFilterFile = false;
        
        for(ProjectInfo nPI : newMpz.getProjects())
        {
            if(!nPI.getAppBoards().isEmpty())
            {
                isFilterFile = true;
                break;
            }
        }
        
        if(!isFilterFile)
        {
            throw new IOException(KBResourceBundle.getBundle("com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS").getString("No_filter_file"));
        }
    }
    
    private boolean isProjectInfosUnique(MPZInfo mpzInfo)
    {
        // A single project is always unique; for example, one project with a plain descriptor
        // returns true here.
        if(mpzInfo.getProjects().size() == 1)
        {
            return true;
        }
        
        Set<ProjectDescriptorFromMPZ> descriptorSet = new HashSet<>();
        int descriptorCount = 0;
        
        for(ProjectInfo projectInfo : mpzInfo.getProjects())
        {
            if(projectInfo.getProjectDescriptor() instanceof ProjectDescriptorFromMPZ)
            {
                descriptorSet.add((ProjectDescriptorFromMPZ)projectInfo.getProjectDescriptor());
                // Only MPZ descriptors are counted, so projects with another descriptor type
                // affect neither the set nor the count.
                descriptorCount++;
            }
        }
        
        // With two or more projects this returns false when any two MPZ descriptors are equal.
        // Example: three equal descriptors give a set of size 1, so
        // false. Two distinct descriptors give 2, so true. No projects give 0, so true.
        return descriptorSet.size() == descriptorCount;
    }
    
    /**
     * Creates channel pairs for every board pair of every project pair, sharing one SearchEngine
     * across them all.
     */
    private void findMatches(MeasurementProperties properties, List<ProjectPairData> ppdList)
    {
        MeasurementConfigurationController mcc = properties.getMcc();
        SearchEngine se = new SearchEngine(new MLSHandler(mcc.getDataSourceHandlerContainer(), mcc.getChannelHandler()), mcc.getChannelHandler());
        
        for(ProjectPairData ppd : ppdList)
        {
            for(ProjectChannelType pct : ppd.getBoardPairMap().keySet())
            {
                for(BoardPairData bpd : ppd.getBoardPairMap().get(pct))
                {
                    // A board with source channels and a target project gets a fresh search
                    // container; any other board gets a null one, so its pairs are created without
                    // a target.
                    if(!bpd.getSourceBoardInfo().getChannels().isEmpty() && bpd.getProjectPairData().getTargetProjectInfo() != null)
                    {
                        Folder folder = null;
                        // using a channel of the source project to determine folder
                        ProjectChannel pChannel = bpd.getSourceBoardInfo().getChannels().get(0);
                        // As in createBPDs, the folder follows the class of the first source
                        // channel, and other classes give a null folder.
                        if(pChannel instanceof ApplicationChannel)
                        {
                            folder = bpd.getProjectPairData().getTargetProjectInfo().getPds().getAppFolder();
                        }
                        else if(pChannel instanceof IOChannel)
                        {
                            folder = bpd.getProjectPairData().getTargetProjectInfo().getPds().getIoFolder();
                        }
                        else if(pChannel instanceof EventChannel)
                        {
                            folder = bpd.getProjectPairData().getTargetProjectInfo().getPds().getEventFolder();
                        }

                        FolderSO folderSO = new FolderSO(folder, bpd.getProjectPairData().getTargetProjectInfo().getPds(), new ChannelGroup("test"));

                        // A new container is made on every call, but CalculateThread gives it only
                        // to channel pairs it creates. Existing pairs keep the container they
                        // already had.
                        SyncSearchEngineDataContainer ssedc = new SyncSearchEngineDataContainer(se, folderSO, mcc.getDataSourceHandlerContainer());

                        calculateChannelPairData(properties, bpd, ssedc);
                    }
                    else
                    {
                        calculateChannelPairData(properties, bpd, null);
                    }
                }
            }
        }
    }
}
