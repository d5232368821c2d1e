/*
 * Applies filter files chosen by the user to the DCU boards of a measurement configuration, and
 * passes UI needs (parent panel, settings, file dialog, errors) through the mediator. The
 * constructor builds the list of accepted filter file types once. setFilterFiles walks a
 * board-to-file map. For a board that already has a filter file, it reads the new file, reloads
 * channels with the search handler for the data source type, pairs project channels with the
 * reloaded ones and runs a sync executor. It then converts and copies the new file into the data
 * source folder, points the board's software config at the copy, and preloads the data source if
 * the board had no filter file before.
 */
package com.dradara.dcu.ui.mcp.filter;

import com.dradara.data.FilterFile;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.sync.DcuBoardInfo;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DCUV3Preloader;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceConfigurationHandler;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuTchDataSourceSearchHandler;
import com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuV3DataSourceSearchHandler;
import com.dradara.dcu.handlers.sync.DcuContainerExecutor;
import com.dradara.dcu.handlers.sync.DcuSyncHandler;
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

public class DcuFilterFileView {

    private final MeasurementConfigurationPanelMediator mediator;

    /**
     * Built once in the constructor; getSupportDataSourceFileContainers hands out this same list.
     */
    private List<SupportDataSourceFileContainer> containers;
    /**
     * Its type selects the search handler in setFilterFiles, and its folder id decides where
     * copied filter files go; any type other than DCU_TCH is cast to DcuV3DataSource.
     */
    private DcuDataSource dds;
    private List<Dcu> dcus;

    public DcuFilterFileView(MeasurementConfigurationPanelMediator mediator, DcuDataSource pds, List<Dcu> dcus) {
        this.mediator = mediator;
        dds = pds;
        this.dcus = dcus;
        // Only builds constant data, so it does not depend on the fields set above.
        containers = getFilterFileContainers();
    }

    JPanel getParent() {
        return mediator.getMcpMainView().getPanel();
    }
    
    ISettings getSettings() {
        return mediator.getMeasurementContainer().getProperties().getSettings();
    }

    /**
     * Handles each board on its own. Read, sync, copy or preload errors for one board are shown or
     * logged, and the loop goes on with the next board.
     */
    void setFilterFiles(Map<Dcu, FilterFile> boardFilterFileMap) {
        boolean hasFilterFile = false;
        for (Map.Entry<Dcu, FilterFile> entry : boardFilterFileMap.entrySet()) {
            // These collections are created fresh for each board, so channels and pairs from one
            // board never reach the sync of the next.
            Map<DcuDataSource, Map<DcuChannel, DcuChannel>> channelPairsMap = new LinkedHashMap<>();
            Map<DcuChannel, DcuChannel> projectChMap = new LinkedHashMap<>();
            List<IDSChannel> dcuChannels = new ArrayList<>();
            Set<String> channelNames = new HashSet<>();
            Dcu dcu = entry.getKey();
            DcuBoardInfo dcuInfo = new DcuBoardInfo(dcu);
            File filterFile = dcu.getSwConfig().getFilterFile();
            // Taken before the config is pointed at the new copy further down, so it records
            // whether this board had a filter file before this call; it decides whether the
            // preloader runs.
            hasFilterFile = filterFile != null;
            FilterFile newFilterFile = entry.getValue();
            FilterFileHandler.ContainerDataHolder cdh = null;
            try {
                // On an IOException the error is shown and cdh stays null. The channel sync is
                // then skipped, but the file is still converted and copied below.
                cdh = FilterFileHandler.readFilterFile(newFilterFile, dcu.getAddressSize());
            } catch (IOException ex) {
                mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
            }
            // Sync runs only when the new file parsed and the board already had a filter file; a
            // board's first filter file skips this block and relies on the preloader further down.
            if (cdh != null && filterFile != null) {
                DcuDataSourceConfigurationHandler confHandler = (DcuDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(dds.getClass()).getDataSourceConfigurationHandler();
                // These are the board's channels in the current configuration; with none there is
                // nothing to pair, so the sync is skipped.
                Set<ManagedChannel> allManagedChannels = confHandler.getDcuManagedChannels(mediator.getMeasurementContainer().getMcd(), dcu);
                if (!allManagedChannels.isEmpty()) {
                    // DCU_TCH uses the TCH search handler. Every other type is handled as V3, and
                    // its page list is replaced with an empty one before the channels are loaded
                    // from the parsed file.
                    if (dds.getType() == DcuDataSource.TYPE.DCU_TCH) {
                        ((DcuTchDataSourceSearchHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(dds.getClass()).getSearchHandler())
                                .loadChannels(cdh, mediator.getController().getChannelHandler(), dds, dcu, dcuChannels, channelNames);
                    } else {
                        ((DcuV3DataSource) dds).setDcuV3Pages(new ArrayList<>());
                        ((DcuV3DataSourceSearchHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(dds.getClass()).getSearchHandler())
                                .loadChannels(cdh, mediator.getController().getChannelHandler(), dds, dcu, dcuChannels, channelNames);
                    }
                    // For each project channel, dcuChannels is scanned for an equal channel using
                    // equals. A channel with no match in the new file is still put in the map,
                    // paired with null.
                    for (ManagedChannel manCh : allManagedChannels) {
                        DcuChannel pCh = (DcuChannel) manCh.getChannel();
                        DcuChannel foundCh = null;
                        for (IDSChannel ch : dcuChannels) {
                            if (ch.equals(pCh)) {
                                foundCh = (DcuChannel) ch;
                                break;
                            }
                        }
                        projectChMap.put(pCh, foundCh);
                    }
                    if (!projectChMap.isEmpty()) {
                        // The channel pairs for this single data source are what collectChanges
                        // compares to work out the changes.
                        channelPairsMap.put(dds, projectChMap);
                        DcuSyncHandler sh = new DcuSyncHandler();
                        // The board and the data source are each paired with themselves, so the
                        // executor applies the changes to the existing objects rather than to
                        // replacements.
                        Map<DcuDataSource, Map<DcuBoardInfo, DcuBoardInfo>> dcuPairsMap = new LinkedHashMap<DcuDataSource, Map<DcuBoardInfo, DcuBoardInfo>>() {
                            {
                                put(dds, new HashMap<DcuBoardInfo, DcuBoardInfo>() {
                                    {
                                        put(dcuInfo, dcuInfo);
                                    }
                                });
                            }
                        };
                        Map<DcuDataSource, DcuDataSource> ddsPairs = new HashMap<DcuDataSource, DcuDataSource>() {
                            {
                                put(dds, dds);
                            }
                        };
                        // The changes collected from the channel pairs are applied for this one
                        // data source. An IOException is shown and the file copy still follows.
                        DcuContainerExecutor exec = new DcuContainerExecutor(sh.collectChanges(channelPairsMap, mediator.getMeasurementContainer()),
                                dcuPairsMap, ddsPairs, new ArrayList<>(Arrays.asList(dds)), mediator.getMeasurementContainer());
                        try {
                            exec.executeChanges();
                        } catch (IOException ex) {
                            mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
                        }
                    }
                }
            }
            if (newFilterFile != null) {
                try {
                    // The new filter file is converted in the address mode derived from the
                    // board's address size.
                    File convertedFilterFile = FilterFileHandler.createFile(newFilterFile, FilterFileHandler.getAddressMode(dcu.getAddressSize()));
                    // The target is named after the application with an EFLT suffix in the data
                    // source folder; for example, application ENG1 gives ENG1.EFLT.
                    File newTempFile = mediator.getController().getFileManager().createFile(FileManager.FOLDER_TYPE.DATASOURCE, dds.getFolderId(), dcu.getSwConfig().getApplicationName() + ".EFLT");
                    try {
                        // REPLACE_EXISTING lets the filter be applied again to the same
                        // application, overwriting the earlier copy instead of failing.
                        Files.copy(convertedFilterFile.toPath(), newTempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                        // The old file is deleted only when its path differs from the target; if
                        // they match, deleting it would remove the copy just written.
                        if (dcu.getSwConfig().getFilterFile() != null && !dcu.getSwConfig().getFilterFile().toPath().equals(newTempFile.toPath())) {
                            Files.delete(dcu.getSwConfig().getFilterFile().toPath());
                        }
                    } catch (IOException ex) {
                        // A copy or delete failure is only logged; the config below is still
                        // pointed at newTempFile.
                        Logger.getLogger(DcuDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    if (newTempFile != null) {
                        // From here on, the config refers to the copy in the data source folder
                        // rather than to the file the user picked.
                        dcu.getSwConfig().setFilterFile(newTempFile);
                    } else {
                        dcu.getSwConfig().setFilterFile(newFilterFile.getFile());
                    }
                    // The config is marked as not loaded, so the new filter counts as not yet
                    // loaded.
                    dcu.getSwConfig().setLoadedFilter(false);
                    if (!hasFilterFile) {
                        new DCUV3Preloader().loadDCU(dds);
                    }
                } catch (IOException ex) {
                    mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
                }
            }
        }
    }

    void showError(String msg, boolean showReportButton) {
        mediator.getMcpMainView().showError(msg, showReportButton);
    }

    KBFileChooser createOpenFileDialog() {
        return mediator.getMcpMainView().createOpenFileDialog();
    }

    List<Dcu> getDcus() {
        return dcus;
    }

    /**
     * Builds a single container that accepts the eflt, flt and xflt extensions, with a localized
     * description taken from the filter resource bundle.
     */
    private List<SupportDataSourceFileContainer> getFilterFileContainers() {
        List<SupportDataSourceFileContainer> files = new ArrayList<>();
        List<String> fileExtenstions = new ArrayList<>();
        SupportDataSourceFileContainer sdfc = null;
        fileExtenstions.add("eflt");
        fileExtenstions.add("flt");
        fileExtenstions.add("xflt");
        sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[]{}));
        sdfc.setFileDescription(KBResourceBundle.getBundle("com.dradara.dcu.ui.mcp.filter.FilterResourceBundle").getString("FilterFiles"));
        files.add(sdfc);
        return files;
    }

    Iterable<SupportDataSourceFileContainer> getSupportDataSourceFileContainers() {
        return containers;
    }

}
