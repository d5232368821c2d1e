/*
 * Builds DCU data sources for a measurement configuration from projects, and checks, deletes and
 * syncs them afterwards. A source can come from the first project info in the measurement
 * properties, from a single project file, or from an mpz/empz archive holding several projects.
 * Each path opens a Project and rejects ESRA and NO_HW hardware. The archive and file paths also
 * derive a sanitised, unique name. The private createDataSource then builds the source with its
 * own DATASOURCE folder, software config, one Dcu and a copied filter file, and puts it in a
 * CreateDatasourceResult map. The only state kept between calls is the archive counter used to
 * suffix colliding MPZ names.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.Board;
import com.dradara.data.FilterFile;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.dcu.configurationdata.datasource.MPZData;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.Dcu;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchDataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuV3DataSource;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.SWConfig;
import com.dradara.dcu.configurationdata.sync.DcuMPZInfo;
import com.dradara.dcu.configurationdata.sync.DcuProjectInfo;
import com.dradara.dcu.handlers.sync.DcuSyncHandler;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.connection.Connection;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.data.SampleTimes;
import com.dradara.measurement.exceptions.MeasurementException;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.CreateDatasourceResult;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.project.FilterFileHandler;
import com.dradara.project.IProjectOpenListener;
import com.dradara.project.InvalidEncryptionVersionException;
import com.dradara.project.ProjectFileManager;
import com.dradara.project.exception.ProjectException;
import com.dradara.project.mpz.IMpzProcessListener;
import com.dradara.project.mpz.MpzManager;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class DcuDataSourceConfigurationHandler implements IDataSourceConfigurationHandler {

    /**
     * Suffix for an MPZ name that collides with one already in the configuration. It starts at 1
     * and grows once per imported archive, after all its projects, so every project of one archive
     * gets the same suffix.
     */
    private int uniqueMPZPostString = 1;
    public static final String SERIAL_CONNECTION = "serialConnection";
    public static final String ETHERNET_CONNECTION = "ethernetConnection";
    private final KBResourceBundle bundle = KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS");

    public List<IChannel> loadFilterFile() {
        return null;
    }

    public void synchFilterFile() {
    }

    public void replaceFilterFile() {
    }

    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, FileManager fileManager) {
        // The cast requires ProjectMeasurementProperties. Only the first project info is used, and
        // a null or empty list, or a null first entry, makes this method return null.
        List<ProjectInfo> projectInfos = ((ProjectMeasurementProperties) measurementProperty).getProjectInfos();
        if (projectInfos != null && !projectInfos.isEmpty() && projectInfos.get(0) != null) {
            Project project = projectInfos.get(0).getProject();
            // DOS and XML projects give a fatal-error result with no data source in its map.
            if (project.getProjectType() == Project.ProjectType.DOS_PROJECT || project.getProjectType() == Project.ProjectType.XML_PROJECT) {
                CreateDatasourceResult cdr = new CreateDatasourceResult();
                cdr.setErrorMessage(bundle.getString("project_and_prj_files_are_not_supported"));
                cdr.setFatalError(true);
                return cdr;
            }
            // The same sanitised name serves as both project name and data-source name. Unlike the
            // file-based paths, it is not checked for uniqueness.
            String name = getNameForDataSource(project);
            return createDataSource(project, name, name, fileManager, null);
        }
        return null;
    }

    List<Dcu> getDcus(IDataSource dataSource) {
        DcuDataSource dcuDS = (DcuDataSource) dataSource;
        // The new ArrayList holds its own element array, so callers may add or remove entries
        // without changing the data source's storage. A non-DCU source fails the cast.
        return new ArrayList<>(Arrays.asList(dcuDS.getDcu()));
    }

    private String getNameForDataSource(Project project) {
        String name = "";
        if (project != null) {
            // Every character outside ASCII letters, digits and underscore becomes one underscore,
            // e.g. "Pump Ctrl-2" becomes "Pump_Ctrl_2". A null project yields "".
            Pattern p = Pattern.compile("[^a-zA-Z0-9_]");
            name = project.getCatalogInfo().getName().replaceAll(p.pattern(), "_");
        }
        return name;
    }

    /**
     * originalName becomes the measurement project's name and name becomes the data source's name.
     * If project is null or its hardware is ESRA or NO_HW, dds stays null and that null is still
     * put into the result map.
     */
    private CreateDatasourceResult createDataSource(Project project, String originalName, String name, FileManager fileManager, MPZData mpzData) {
        com.dradara.dcu.configurationdata.datasource.dcudatasource.Project measProject = new com.dradara.dcu.configurationdata.datasource.dcudatasource.Project();
        DcuDataSource dds = null;
        if (project != null) {
            if (project.getHardwareType() != ProjectHwType.ESRA_HW && project.getHardwareType() != ProjectHwType.NO_HW) {
                measProject.setName(originalName);
                measProject.setVersion(project.getVersion().getVersionNumber());
                measProject.setStn(project.getCatalogInfo().getSTNNumber());
                measProject.setDescription(project.getCatalogInfo().getDescription());
                // DCU_V3 hardware gets a DcuV3DataSource; every other accepted hardware type gets
                // a DcuTchDataSource.
                if (project.getHardwareType() == ProjectHwType.DCU_V3_HW) {
                    dds = new DcuV3DataSource();
                } else {
                    dds = new DcuTchDataSource();
                }
                // Each source gets a fresh DATASOURCE subfolder. Its id is where the filter file
                // is copied below and what deleteDataSource later removes.
                dds.setFolderId(fileManager.createSubFolder(FileManager.FOLDER_TYPE.DATASOURCE));
                dds.setProject(measProject);
                dds.setName(name);
                dds.setMPZData(mpzData);
                // Each BSWConfig with an ApplicationFeature builds a new SWConfig and Dcu and sets
                // them on dds. With several such configs, the last one replaces the earlier ones.
                for (BSWConfig c : project.getBSWConfigs()) {

                    if (c.hasFeature(ApplicationFeature.class)) {
                        SWConfig swConfig = new SWConfig();
                        swConfig.setApplicationName(c.getApplicationFeature().getApplicationName());
                        swConfig.setApplicationSTN(c.getApplicationFeature().getSTNNumber());
                        swConfig.setId(c.getBaseNodeNumber());
                        swConfig.setGeneration(c.getGeneration());
                        swConfig.setVersion(c.getApplicationFeature().getVersion());
                        // This list is attached empty; no channels are added to it in this method.
                        List<IDSChannel> dcuChannels = new ArrayList<>();
                        // only the first board is used
                        for (Board projectBoard : c.getBoards()) {
                            // The Dcu takes the address size of the config's base board, not of
                            // this board, and a fixed 100 ms sample time.
                            Dcu dcu = new Dcu(dds, projectBoard.getNodeNumber(), projectBoard.getName(), swConfig,
                                    c.getBaseBoard().getAddressSizeInBits(), projectBoard.getSTNNumber(), SampleTimes.SAMPLE_100MS);
                            FilterFile filterFile = c.getApplicationFeature().getFilterFile();
                            if (filterFile != null) {
                                FilterFile ff = filterFile;
                                // A filter file with no backing file on disk is first written out
                                // by filterFileConvert. If that fails, getFile stays null and no
                                // filter file is set on the SWConfig.
                                if (ff.getFile() == null) {
                                    ff = filterFileConvert(c, ff, filterFile);
                                }
                                // The filter file is copied into the data source folder under its
                                // own name, replacing an earlier copy. A failed copy is logged
                                // and the original file is used.
                                if (ff.getFile() != null) {
                                    File newTempFile = fileManager.createFile(FileManager.FOLDER_TYPE.DATASOURCE, dds.getFolderId(), ff.getFile().getName());
                                    // A null from createFile is handled like a failed copy: the
                                    // SWConfig points at the original file.
                                    if (newTempFile != null) {
                                        try {
                                            Files.copy(ff.getFile().toPath(), newTempFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                                            swConfig.setFilterFile(newTempFile); // copy in the data source folder
                                        } catch (IOException ex) {
                                            Logger.getLogger(DcuDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE, null, ex);
                                            swConfig.setFilterFile(ff.getFile());
                                        }
                                    } else {
                                        swConfig.setFilterFile(ff.getFile());
                                    }
                                }
                            }
                            dds.setDcu(dcu);
                            // Leaving after the first board means each config yields exactly one
                            // Dcu, or none if it has no boards.
                            break;
                        }
                        swConfig.setDcuChannels(dcuChannels);
                        dds.setSwConfig(swConfig);
                    }
                }
                // The preloader runs only for DCU_V3 sources whose final SWConfig has a filter
                // file. Other sources and ones without a filter are returned as built.
                if (project.getHardwareType() == ProjectHwType.DCU_V3_HW) {
                    if (dds.getSwConfig() != null && dds.getSwConfig().getFilterFile() != null) {
                        new DCUV3Preloader().loadDCU(dds);
                    }
                }
            }
        }
        CreateDatasourceResult cdr = new CreateDatasourceResult();
        // A freshly created source maps to an empty list of check-result containers.
        cdr.getResultMap().put(dds, new ArrayList<AbstractContainer>());
        return cdr;
    }

    @Override
    public boolean checkChannelNameReserved(String name) {
        // Every name is reported as reserved, whatever its value.
        return true;
    }

    @Override
    public void applyDataSourceNameRename(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource ds, IDataSource renameDs, String oldName, MeasurementProperties mProperties) {
        // The measurement project's name follows the new data-source name only when the renamed
        // source is this same instance (identity, not equals) and is a DcuDataSource.
        if (ds == renameDs && ds instanceof DcuDataSource) {
            ((DcuDataSource) ds).getProject().setName(renameDs.getName());
        }
    }

    @Override
    public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, final File file, FileManager fileManager) {
        CreateDatasourceResult cdr = new CreateDatasourceResult();
        try {
            // Case-insensitive extension test; anything ending in mpz, which includes empz, is
            // opened as an archive, and any other file as one project.
            if (file.getName().toLowerCase(Locale.ENGLISH).endsWith("mpz") || file.getName().toLowerCase(Locale.ENGLISH).endsWith("empz")) {
                // Collects names already given to projects of this archive. These are not yet in
                // the configuration, so mch alone would not stop two of them getting the same
                // name.
                List<String> projectNames = new ArrayList<>();
                // Only archive imports set AddToChg to false; single-project files keep the
                // result's default.
                cdr.setAddToChg(false);
                // Progress callbacks from opening the archive are ignored.
                MpzManager mpzMan = MpzManager.open(file, new IMpzProcessListener() {
                    @Override
                    public void begin(String fileName) {
                    }

                    @Override
                    public void setDescription(String desc) {
                    }

                    @Override
                    public void setPercent(int percent) {
                    }

                    @Override
                    public void setDebugInfo(String debug) {
                    }

                    @Override
                    public void end() {
                    }
                });
                // One data source per project in the archive. An exception for one project stops
                // the loop; entries already added stay in the map, but the catch marks the result
                // unsuccessful.
                for (com.dradara.project.mpz.ProjectInfo projectInfo : mpzMan.getMpzInfo().getProjectInfos()) {
                    addDSToResult(projectInfo, mch, configuration, fileManager, cdr, projectNames, file, measurementProperty);
                }
                uniqueMPZPostString++;
            } else {
                addDSToResult(file, mch, configuration, fileManager, cdr, measurementProperty);
            }
            return cdr;
        } catch (IOException | ProjectException | IllegalBlockSizeException | BadPaddingException | InvalidEncryptionVersionException ex) {
            cdr.setErrorMessage(ex.getMessage());
            cdr.setSucceded(false);
            return cdr;
        }
    }

    /**
     * Opens a single project file and adds its source to cdr. A null project or ESRA/NO_HW
     * hardware throws ProjectException. The unique name is checked against the configuration only,
     * through a fresh empty list, and the sanitised catalog name is kept as the project name.
     */
    private void addDSToResult(File file, IMeasurementConfigurationHandler mch,
            MeasurementConfigurationData configuration, FileManager fileManager, CreateDatasourceResult cdr,
            MeasurementProperties measurementProperty) throws ProjectException, IOException {
        Project p = new ProjectFileManager().open(file, new IProjectOpenListener() {
            @Override
            public void start() {
            }

            @Override
            public void setStep(int stepCounter) {
            }

            @Override
            public void next() {
            }

            @Override
            public void finish() {
            }

            @Override
            public void setStepCount(int steps) {
            }
        });
        if (p == null) {
            throw new ProjectException(bundle.getString("Invalid_project_file<path>", new Object[]{file.getPath()}));
        }
        if (p.getHardwareType() != ProjectHwType.ESRA_HW && p.getHardwareType() != ProjectHwType.NO_HW) {
            String nameBase = getNameForDataSource(p);
            String name = createUniqueName(nameBase, mch, configuration, p, new ArrayList<String>());
            CreateDatasourceResult tempCdr = createDataSource(p, nameBase, name, fileManager, null);
            Map<IDataSource, List<AbstractContainer>> map = cdr.getResultMap();
            map.putAll(tempCdr.getResultMap());
        } else {
            throw new ProjectException(bundle.getString("Different_data_sources"));
        }
    }

    /**
     * Opens one project listed in an archive. Unlike the single-file path, its base name comes
     * from the archive's project info rather than the catalog. The chosen name is added to
     * projectNames before the next project, and the source records its archive via MPZData.
     */
    private void addDSToResult(com.dradara.project.mpz.ProjectInfo projectInfo, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, FileManager fileManager, CreateDatasourceResult cdr, List<String> projectNames, File f, MeasurementProperties measurementProperty) throws ProjectException, IOException {
        Project p = new ProjectFileManager().open(new File(projectInfo.getFilePath()), new IProjectOpenListener() {
            @Override
            public void start() {
            }

            @Override
            public void setStep(int stepCounter) {
            }

            @Override
            public void next() {
            }

            @Override
            public void finish() {
            }

            @Override
            public void setStepCount(int steps) {
            }
        });
        if (p == null) {
            throw new ProjectException(bundle.getString("Invalid_project_file<path>", new Object[]{projectInfo.getFilePath()}));
        }
        if (p.getHardwareType() != ProjectHwType.ESRA_HW && p.getHardwareType() != ProjectHwType.NO_HW) {
            String nameBase = getValidNameForDataSource(projectInfo.getName());
            String name = createUniqueName(nameBase, mch, configuration, p, projectNames);
            projectNames.add(name);
            MPZData mpzData = new MPZData(projectInfo, createMPZName(f, configuration));
            CreateDatasourceResult tempCdr = createDataSource(p, nameBase, name, fileManager, mpzData);
            Map<IDataSource, List<AbstractContainer>> map = cdr.getResultMap();
            map.putAll(tempCdr.getResultMap());
        } else {
            throw new ProjectException(bundle.getString("Different_data_sources"));
        }
    }

    private String getValidNameForDataSource(String projectName) {
        Pattern p = Pattern.compile("[^a-zA-Z0-9_]");
        // Same replacement as getNameForDataSource, applied to a given string; a null name throws
        // NullPointerException.
        return projectName.replaceAll(p.pattern(), "_");
    }

    /**
     * Tries nameBase, then nameBase_1 up to nameBase_999. A candidate is accepted when mch reports
     * OK and projectNames lacks it. Example: "Pump" refused and "Pump_1" already in projectNames
     * gives "Pump_2". If all are refused, nameBase_999 is returned.
     */
    private String createUniqueName(String nameBase, IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, Project p, List<String> projectNames) {
        String name = nameBase;
        boolean nameIsNoOk = mch.checkDataSourceName(configuration, name) != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
        if (!nameIsNoOk) {
            nameIsNoOk = projectNames.contains(name);
        }
        for (int i = 1; i < 1000 && nameIsNoOk; i++) {
            name = nameBase + "_" + i;
            nameIsNoOk = mch.checkDataSourceName(configuration, name) != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
            if (!nameIsNoOk) {
                nameIsNoOk = projectNames.contains(name);
            }
        }
        return name;
    }

    private String createMPZName(File f, MeasurementConfigurationData configuration) {
        if (f != null) {
            String fullname = f.getName();
            // The MPZ name is the file name up to its first dot, e.g. "Engine.v2.mpz" gives
            // "Engine".
            String mpzName = fullname.substring(0, fullname.indexOf("."));
            // The name is compared with each existing DCU source's MPZ name in turn, and the
            // suffix is appended on every match. With the counter at 3, an existing "Engine" gives
            // "Engine_3"; a later source named "Engine_3" would make it "Engine_3_3".
            for (IDataSource ds : configuration.getDataSources(DcuDataSource.class)) {
                MPZData mpzData = ((DcuDataSource) ds).getMPZData();
                if (mpzData != null) {
                    String mpzPathProperty = mpzData.getMpzName();
                    if (mpzPathProperty != null && mpzName.equals(mpzPathProperty)) {
                        mpzName = mpzName + "_" + uniqueMPZPostString;
                    }
                }
            }
            return mpzName;
        } else {
            return null;
        }
    }

    @Override
    public void renameDataSource(MeasurementConfigurationData mcd, IDataSource dataSource, String newName) {

    }

    /**
     * Only DCU sources are checked; any other source passes. Adding is refused if the channel
     * group is assigned to a virtual connection, if a group sharing a connection with chg holds a
     * DCU source with a different project, or if the channel group handler finds ds incompatible
     * with chg's sources.
     */
    @Override
    public void checkDataSourceAdding(MeasurementConfigurationData mcd, MeasurementConfigurationController mcc, IDataSource ds, ChannelGroup chg) throws MeasurementException {
        if (ds instanceof DcuDataSource) {
            for (Connection conn : mcd.getAssignedConnections(chg)) {
                if (conn.getDescriptor().isVirtual()) {
                    throw new MeasurementException(bundle.getString("CHG_DS_Error"));
                }
            }
            com.dradara.dcu.configurationdata.datasource.dcudatasource.Project chgProject = null;
            chgProject = ((DcuDataSource) ds).getProject();
            for (Connection conn : mcd.getConnectionToChannelGroups().keySet()) {
                if (mcd.getConnectionToChannelGroups().get(conn).contains(chg)) {
                    for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
                        if (!cg.getDataSources(DcuDataSource.class).isEmpty()) {
                            // Only the first DCU source of each group is compared, so the check
                            // relies on all DCU sources of a group sharing one project.
                            DcuDataSource pds = cg.getDataSources(DcuDataSource.class).get(0);
                            if (!pds.getProject().equals(chgProject)) {
                                throw new MeasurementException(bundle.getString("CHG_connection_measurement_exception"));
                            }
                        }
                    }
                }
            }
            if (!mcc.getChannelGroupHandler().isCompatibleDataSource(ds, chg.getDataSources())) {
                throw new MeasurementException(bundle.getString("CHG_duplicate_project_exception"));
            }
        }
    }

    @Override
    public void deleteDataSource(IDataSource dataSource, MeasurementConfigurationPanelMediator mediator) {
        // Removes the folder created for the source in createDataSource; the cast requires a
        // DcuDataSource.
        mediator.getController().getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE, ((DcuDataSource) dataSource).getFolderId());
    }

    /**
     * Walks the managed channels of every channel group and data source. It keeps those whose
     * channel is a DcuChannel whose Dcu equals the given one, and the HashSet drops duplicates.
     */
    public Set<ManagedChannel> getDcuManagedChannels(MeasurementConfigurationData mcd, Dcu dcu) {
        Set<ManagedChannel> result = new HashSet<>();
        mcd.getChannelGroups().stream().map(chg -> chg.getManagedChannels()).forEach(allChannels -> {
            allChannels.keySet().stream().map(ds -> allChannels.get(ds)).forEach(manChs -> manChs.stream()
                    .filter(manCh -> manCh.getChannel() instanceof DcuChannel).forEach(manCh -> {
                        DcuChannel pCh = (DcuChannel) manCh.getChannel();
                            if (pCh.getDcu().equals(dcu)) {
                                result.add(manCh);
                            }
                        }));
        });
        return result;
    }

    /**
     * For an archive, reads the source MPZ from the data source and the target from the file,
     * matches projects with compareMPZs and builds one pair per match. For any other file, it
     * returns a single pair against the file's project.
     */
    public List<DcuProjectPairData> getProjectPairDataList(IDataSource ds, MeasurementContainer mc, MeasurementConfigurationController mcc, File file) throws IOException, ProjectException {
        List<DcuProjectPairData> ppdList = new ArrayList<>();
        DcuSyncHandler syncHandler = new DcuSyncHandler();
        DcuDataSource dcuDs = (DcuDataSource) ds;
        if (file.getName().toLowerCase().endsWith("empz") || file.getName().toLowerCase().endsWith("mpz")) {
            try {
                DcuMPZInfo sourceMpz = syncHandler.readSourceMPZ(dcuDs, mc);
                DcuMPZInfo targetMpz = syncHandler.readTargetMPZ(dcuDs, file, mc);
                if (targetMpz.getProjects().isEmpty()) {
                    // An archive without usable projects is reported as IOException.
                    throw new IOException("No suitable project found.");
                }
                Map<DcuProjectInfo, DcuProjectInfo> projectMap = syncHandler.compareMPZs(sourceMpz, targetMpz);
                ppdList = syncHandler.getProjectPairData(mc.getProperties(), sourceMpz, targetMpz, projectMap);
            } catch (IOException | IllegalBlockSizeException | BadPaddingException | InvalidEncryptionVersionException ex) {
                // Crypto and IO failures are logged and then rethrown as IOException carrying only
                // the message, so callers see one exception type.
                Logger.getLogger(DcuDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE, null, ex);
                throw new IOException(ex.getMessage());
            }
        } else {
            DcuProjectPairData ppd = syncHandler.getProjectPairData(mc.getProperties(), dcuDs, mc, syncHandler.getTargetProjectInfo(file, mc));
            ppdList.add(ppd);
        }
        return ppdList;
    }

    @Override
    public boolean canBeRenamed(MeasurementProperties properties, IDataSource ds
    ) {
        // Renaming and deleting are both controlled by the same dcuds.allowManage property.
        return properties.getKBProperties().getBooleanPropertyValue("dcuds.allowManage");
    }

    @Override
    public boolean canBeDeleted(MeasurementProperties properties, IDataSource ds
    ) {
        return properties.getKBProperties().getBooleanPropertyValue("dcuds.allowManage");
    }

    /**
     * Uses the address size of the board whose node number equals the base node number, defaulting
     * to 24 when none matches. It clones the filter file for that size and writes it with the
     * matching address mode. On IOException the returned filter file has no backing file.
     */
    private FilterFile filterFileConvert(BSWConfig c, FilterFile ff, FilterFile filterFile) {
        try {
            int addressSize = 24;
            for (Board b : c.getBoards()) {
                if (b.getNodeNumber() == c.getBaseNodeNumber()) {
                    addressSize = b.getAddressSizeInBits();
                    break;
                }
            }
            ff = FilterFileHandler.cloneFilterFile(filterFile, addressSize);
            File f = FilterFileHandler.createFile(ff, FilterFileHandler.getAddressMode(addressSize));
            ff.setFile(f);
        } catch (IOException e) {
        }
        return ff;
    }
}
