/*
 * Applies newly chosen filter files to the boards of one project data source. It also gives the
 * filter dialog its parent panel, settings, file chooser, error display and accepted file types,
 * all reached through the mediator. For each board, setFilterFiles reads the new filter. If the
 * board already had a filter file, it reloads the channels, pairs each managed channel with its
 * match in the new channel list and runs the resulting sync changes through ESRAContainerExecutor.
 * It then converts the new filter, copies it into the data source folder and points the board's
 * software configuration at the copy.
 */
package com.dradara.esra.ui.mcp.filter;

import com.dradara.data.FilterFile;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.sync.BoardInfo;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceConfigurationHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceSearchHandler;
import com.dradara.esra.handlers.sync.ESRAContainerExecutor;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.project.FilterFileHandler;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.property.ISettings;
import com.dradara.util.standarddialog.KBFileChooser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Implementation of the filter file view.
 */
public class FilterFileView {
    
    /**
     * Gives access to the main view, controller, properties and measurement container that every
     * method here works through.
     */
    private final MeasurementConfigurationPanelMediator mediator;
    /**
     * Built once in the constructor; holds the single container of accepted filter file
     * extensions.
     */
    private List<SupportDataSourceFileContainer> containers;
    /**
     * Project data source whose folder receives the copied filter files, and which keys every pair
     * map built for syncing.
     */
    private ProjectDataSource pds;
    private List<Board> boards;

    /**
     * Stores the data source and boards, then builds the accepted-file list, so
     * getSupportDataSourceFileContainers has a value as soon as the object exists.
     */
    public FilterFileView(final MeasurementConfigurationPanelMediator mediator, ProjectDataSource pds, List<Board> boards) {
        this.mediator = mediator;
        this.pds = pds;
        this.boards = boards;
        this.containers = getFilterFileContainers();
    }
    
    JPanel getParent() {
        return mediator.getMcpMainView().getPanel();
    }
    
    ISettings getSettings() {
        return mediator.getMeasurementContainer().getProperties().getSettings();
    }
    
    /**
     * Handles each board on its own, so a read, sync or copy failure on one board is reported and
     * the loop goes on with the next. The property read once up front decides whether application
     * channels may be picked by hand while channels are loaded.
     */
    void setFilterFiles(Map<Board, FilterFile> boardFilterFileMap) {
        boolean appChManuallySelectable = mediator.getProperties().getKBProperties()
                .getBooleanPropertyValue("projectds.resourcepanel.appchannels.manually.selectable");
        // Map format: projectDataSource::Map<measureChannel::appChannel>
        for (Map.Entry<Board, FilterFile> entry : boardFilterFileMap.entrySet()) {
            // Fresh maps and lists for each board keep one board's channels out of the next
            // board's sync.
            Map<ProjectDataSource, Map<ProjectChannel, ProjectChannel>> channelPairsMap = new LinkedHashMap<>();
            Map<ProjectChannel, ProjectChannel> projectChMap = new LinkedHashMap<>();
            List<IDSChannel> appChannels = new ArrayList<>();
            Set<String> channelNames = new HashSet<>();
            Board board = entry.getKey();
            BoardInfo boardInfo = new BoardInfo(board);
            // Read before the board's configuration is updated further down, so it names the
            // previous filter file; null means the board had none, and then no sync is run.
            File filterFile = board.getSwConfig().getFilterFile();
            FilterFile newFilterFile = entry.getValue();
            // Stays null when reading fails; the error is shown and the sync step is skipped, but
            // the copy step below still runs.
            FilterFileHandler.ContainerDataHolder cdh = null;
            try {
                cdh = FilterFileHandler.readFilterFile(newFilterFile, board.getAddressSize());
            } catch (IOException ex) {
                mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
            }
            if(cdh != null && filterFile != null) {
                ProjectDataSourceConfigurationHandler confHandler = (ProjectDataSourceConfigurationHandler)mediator.getController()
                        .getDataSourceHandlerContainer().getDataSourceHandler(ProjectDataSource.class)
                        .getDataSourceConfigurationHandler();
                Set<ManagedChannel> allManagedChannels = confHandler.getBoardManagedChannels(mediator.getMeasurementContainer().getMcd(), board);
                // Without managed channels there is nothing to re-link, so the search handler is
                // not asked to load channels.
                if(!allManagedChannels.isEmpty()) {
                    ((ProjectDataSourceSearchHandler)mediator.getController().getDataSourceHandlerContainer().
                            getDataSourceHandler(pds.getClass())
                            .getSearchHandler()).loadChannels(cdh, mediator.getController().getChannelHandler(), pds, board,
                            appChannels, channelNames, appChManuallySelectable);
                    // loadChannels has filled appChannels from the new filter. Each managed
                    // channel is paired with the first equal channel there, or with null when the
                    // new filter no longer contains it. The sync changes are derived from these
                    // pairs.
                    for (ManagedChannel manCh : allManagedChannels) {
                        ProjectChannel pCh = (ProjectChannel)manCh.getChannel();
                        ProjectChannel foundCh = null;
                        for (IDSChannel ch : appChannels) {
                            if(ch.equals(pCh)) {
                                foundCh = (ProjectChannel)ch;
                                break;
                            }
                        }
                        projectChMap.put(pCh, foundCh);
                    }
                    if(!projectChMap.isEmpty()) {
                        channelPairsMap.put(pds, projectChMap);
                        SyncHandler sh = new SyncHandler();
                        // The board and the data source are each paired with themselves, so the
                        // executor applies the changes in place instead of mapping them onto
                        // another board or data source.
                        Map<ProjectDataSource, Map<BoardInfo, BoardInfo>> boardPairsMap = new LinkedHashMap<ProjectDataSource, Map<BoardInfo, BoardInfo>>() {
                            {
                                put(pds, new HashMap<BoardInfo, BoardInfo>(){
                                    {
                                        put(boardInfo, boardInfo);
                                    }
                                });
                            }
                        };
                        Map<ProjectDataSource, ProjectDataSource> pdsPairs = new HashMap<ProjectDataSource, ProjectDataSource>(){
                            {
                                put(pds, pds);
                            }
                        };
                        // collectChanges turns the channel pairs into the change set; a failure
                        // while executing it is shown to the user and does not stop the file
                        // replacement below.
                        ESRAContainerExecutor exec = new ESRAContainerExecutor(sh.collectChanges(channelPairsMap, mediator.getMeasurementContainer()),
                                boardPairsMap, pdsPairs, new ArrayList(Arrays.asList(new ProjectDataSource[] {pds})), mediator.getMeasurementContainer());
                        try {
                            exec.executeChanges();
                        } catch (IOException ex) {
                            mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
                        }
                    }
                }
            }
            if(newFilterFile != null) {
                try {
                    // The FilterFile is converted for the address mode derived from the board's
                    // address size before it is copied.
                    File convertedFilterFile = FilterFileHandler.createFile(newFilterFile, FilterFileHandler.getAddressMode(board.getAddressSize()));
                    // The target is always named after the application with an .EFLT extension;
                    // for example, application Engine gives Engine.EFLT in the data source folder.
                    File newTempFile = mediator.getController().getFileManager().
                            createFile(FileManager.FOLDER_TYPE.DATASOURCE, pds.getFolderId(), board.getSwConfig().getApplicationName() + ".EFLT");
                    try {
                        Files.copy(convertedFilterFile.toPath(), newTempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        // REPLACE_EXISTING has already overwritten the old file when it has the
                        // same path, so only a previous file at a different location is deleted.
                        if(null != board.getSwConfig().getFilterFile() &&
                                !board.getSwConfig().getFilterFile().toPath().equals(newTempFile.toPath())) {
                            Files.delete(board.getSwConfig().getFilterFile().toPath());
                        }
                    } catch (IOException ex) {
                        // Copy or delete failures are only logged; the board's configuration is
                        // still updated afterwards.
                        Logger.getLogger(ProjectDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if(newTempFile != null) {
                        board.getSwConfig().setFilterFile(newTempFile);
                    } else {
                        board.getSwConfig().setFilterFile(newFilterFile.getFile());
                    }
                    // Clears the loaded flag so the board's filter counts as not loaded once the
                    // file has changed.
                    board.getSwConfig().setLoadedFilter(false);
                } catch (IOException ex) {
                    mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
                }
            }
        }
    }
    
    void showError(String message, boolean fatal) {
        mediator.getMcpMainView().showError(message, fatal);
    }
    
    KBFileChooser createOpenFileDialog() {
        return mediator.getMcpMainView().createOpenFileDialog();
    }
    
    List<Board> getBoards() {
        return boards;
    }
    
    /**
     * Returns one container that accepts eflt, flt and xflt files, described by the FilterFiles
     * text from the filter resource bundle.
     */
    private List<SupportDataSourceFileContainer> getFilterFileContainers() {
        List<SupportDataSourceFileContainer> files = new ArrayList<>();
        List<String> fileExtenstions = new ArrayList<>();
        SupportDataSourceFileContainer sdfc = null;
        fileExtenstions.add("eflt");
        fileExtenstions.add("flt");
        fileExtenstions.add("xflt");
        sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[0]));
        sdfc.setFileDescription(KBResourceBundle.getBundle("com.dradara.esra.ui.mcp.filter.FilterResourceBundle").getString("FilterFiles"));
        files.add(sdfc);
        return files;
    }
    
    Iterable<SupportDataSourceFileContainer> getSupportDataSourceFileContainers() {
        return containers;
    }
}
