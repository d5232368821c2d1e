/*
 * Turns project files and project archives into measurement data sources and looks up their boards
 * and channels. The public file entry point opens either an archive, importing each project in it,
 * or a single project file. It rejects hardware types other than ESRA_HW and NO_HW and picks a
 * name no other source in the configuration uses. The private builder then maps boards, creates
 * one SWConfig per BSW config and, when properties allow, adds IO and event channels whose XML
 * files are written through the FileManager. The instance field uniqueMPZSuffix is shared across
 * calls: each archive import advances it, and createMPZName appends it when an archive name is
 * already taken.
 */
package com.dradara.esra.handlers.configurationdatahandlers.projectdatasource;

import com.dradara.data.ApplicationFeature;
import com.dradara.data.BSWConfig;
import com.dradara.data.DummyBoard;
import com.dradara.data.EdlgFeature;
import com.dradara.data.FMNFeature;
import com.dradara.data.FilterFile;
import com.dradara.data.IOFeature;
import com.dradara.data.IpsFeature;
import com.dradara.data.NetVar;
import com.dradara.data.NetVarAccess;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.esra.configurationdata.datasource.MPZData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.DlgTriggerChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.EventChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Folder;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IOChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.IpsData;
import com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar.NetVarScope;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannelType;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SniffedChannel;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLBoard;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLEvent;
import com.dradara.esra.configurationdata.jaxb.gen.v2.project.event.XMLEventFile;
import com.dradara.esra.configurationdata.sync.MPZInfo;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.event.EventFileHandler;
import com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.io.IOChannelHandler;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.service.eventmemory.AbsoluteEvent;
import com.dradara.esra.service.eventmemory.EventList;
import com.dradara.esra.service.eventmemory.EventListwithMasters;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger.DlgTriggerExpressionBuilder;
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
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.checkresultdialog.AbstractContainer;
import com.dradara.openproject.LogicalSignalConverter;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

public class ProjectDataSourceConfigurationHandler implements IDataSourceConfigurationHandler {

  public static final int DEFAULT_ACCESS_RIGHT = 1;
  public static final int OPERATOR_ACCESS_RIGHT = 2;
  /**
   * Used here only for the broadcast board label; the error messages load the same bundle again,
   * by its dotted name, at each use.
   */
  private final KBResourceBundle bundle = KBResourceBundle.getBundle(
      "com/dradara/esra/handlers/configurationdatahandlers/projectdatasource/ProjectDataSourceMLS");

  /**
   * Counter kept per handler instance, starting at 1 and advanced after every archive import
   * whether or not a name clashed; for example, with value 2 a clashing archive name "line"
   * becomes "line_2".
   */
  private int uniqueMPZSuffix = 1;

  public List<IChannel> loadFilterFile() {
    return null;
  }

  public void synchFilterFile() {

  }

  public void replaceFilterFile() {
  }

  /**
   * Only the first ProjectInfo is used, and the properties must be ProjectMeasurementProperties or
   * the cast throws. The name is used both as the original and the data-source name without a
   * uniqueness check, unlike the file-based entry point below.
   */
  @Override
  public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty, FileManager fileManager) {
    List<ProjectInfo> projects = ((ProjectMeasurementProperties) measurementProperty).getProjectInfos();
    // A null or empty list, or a null first entry, yields a null result rather than an error
    // result.
    if (projects != null && !projects.isEmpty() && projects.get(0) != null) {
      Project project = projects.get(0).getProject();
      // DOS and XML project types give a fatal result carrying a localized message, and no data
      // source is built.
      if (project.getProjectType() == Project.ProjectType.DOS_PROJECT
          || project.getProjectType() == Project.ProjectType.XML_PROJECT) {
        CreateDatasourceResult cdr = new CreateDatasourceResult();
        cdr.setErrorMessage(KBResourceBundle.getBundle(
                "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
            .getString("project_and_prj_files_are_not_supported"));
        cdr.setFatalError(true);
        return cdr;
      } else {
        String name = getNameForDataSource(project);
        return createDataSource(project, name, name, fileManager, null,
            measurementProperty);
      }

    } else {
      return null;
    }
  }

  private String getNameForDataSource(Project project) {
    String name = "";
    // A null project gives the empty string, not an error.
    if (project != null) {
      name = getValidNameForDataSource(project.getCatalogInfo().getName());
    }
    return name;
  }

  private String getValidNameForDataSource(String projectName) {
    // Every character outside ASCII letters, digits and underscore becomes an underscore, e.g.
    // "Plant A-1" becomes "Plant_A_1"; projectName must not be null.
    Pattern p = Pattern.compile("[^a-zA-Z0-9_]");
    return projectName.replaceAll(p.pattern(), "_");
  }

  /**
   * Returns null when the project is null or its hardware type is neither ESRA_HW nor NO_HW.
   * Otherwise the result map holds exactly this ProjectDataSource with an empty container list.
   * originalName goes on the inner project, while name, possibly suffixed for uniqueness, becomes
   * the data-source name.
   */
  private CreateDatasourceResult createDataSource(Project project, String originalName,
      String name, FileManager fileManager, MPZData mpzData, MeasurementProperties measurementProperty) {
    com.dradara.esra.configurationdata.datasource.projectdatasource.Project measProject = new com.dradara.esra.configurationdata.datasource.projectdatasource.Project();
    CreateDatasourceResult cdr = null;
    if (project != null && (project.getHardwareType() == ProjectHwType.ESRA_HW
        || project.getHardwareType() == ProjectHwType.NO_HW)) {
      measProject.setName(originalName);
      measProject.setVersion(project.getVersion().getVersionNumber());
      measProject.setStn(project.getCatalogInfo().getSTNNumber());
      measProject.setDescription(project.getCatalogInfo().getDescription());

      ProjectDataSource pds = new ProjectDataSource();
      // Each data source gets its own DATASOURCE subfolder; filter-file copies below are created
      // in it by folder id, and deleteDataSource later removes it.
      pds.setFolderId(fileManager.createSubFolder(FileManager.FOLDER_TYPE.DATASOURCE));

      pds.setProject(measProject);
      // One folder per channel type, all tied to the same inner project object.
      pds.setAppFolder(new Folder(measProject, ProjectChannelType.APPLICATION));
      pds.setIoFolder(new Folder(measProject, ProjectChannelType.IO));
      pds.setEventFolder(new Folder(measProject, ProjectChannelType.EVENT));
      pds.setNvFolder(new Folder(measProject, ProjectChannelType.SV));
      pds.setDlgTriggerFolder(new Folder(measProject, ProjectChannelType.DLG_TRIGGER));
      pds.setName(name);
      pds.setMPZData(mpzData);
      //sw configs
      List<SWConfig> swConfigs = new ArrayList<>();
      List<Board> appBoards = new ArrayList<>();
      List<Board> ioBoards = new ArrayList<>();
      List<Board> svBoards = new ArrayList<>();
      List<Board> eventBoards = new ArrayList<>();

      /**
       * Map each project board with a valid node number to its measurement board.
       */
      Map<com.dradara.data.Board, Board> prjBoardToBoard = new HashMap<>();
      // Only node numbers 0 to 30 are mapped, and node 31 is reserved for the broadcast board
      // added later. Lookups in this map return null for boards outside that range.
      for (com.dradara.data.Board prjBoard : project.getBoards()) {
        if (prjBoard.getNodeNumber() > -1 && prjBoard.getNodeNumber() < 31) {
          Board board = new Board(pds, prjBoard.getNodeNumber(), prjBoard.getName(), null,
              prjBoard.getAddressSizeInBits(), prjBoard.getSTNNumber(), SampleTimes.SAMPLE_100MS);
          prjBoardToBoard.put(prjBoard, board);
        }
      }
      //create applications
      for (BSWConfig c : project.getBSWConfigs()) {

        //Create the SW configs
        SWConfig swConfig = new SWConfig();
        // The config id is its base node number; the IO section later matches channel-map keys
        // against this id.
        swConfig.setId(c.getBaseNodeNumber());
        //Add assigned boards
        if (c.hasFeature(ApplicationFeature.class)) {
          // Only configs with an application feature get application data, a filter file, an empty
          // application channel list and their boards added to appBoards.
          swConfig.setApplicationName(c.getApplicationFeature().getApplicationName());
          swConfig.setApplicationSTN(c.getApplicationFeature().getSTNNumber());
          swConfig.setGeneration(c.getGeneration());
          swConfig.setVersion(c.getApplicationFeature().getVersion());
          FilterFile filterFile = c.getApplicationFeature().getFilterFile();
          //import filter files
          if ((filterFile != null) && (filterFile.getFilePath() != null)) {
            FilterFile ff = filterFile;
            // A filter file that has a path but no file object is first turned into a file via
            // filterFileConvert.
            if (ff.getFile() == null) {
              ff = filterFileConvert(c, ff, filterFile);
            }
            // A filter file that could not be converted into a file is not imported.
            if (ff.getFile() != null) {
              // The copy keeps the source file's name inside this data source's folder.
              File newTempFile = fileManager.createFile(FileManager.FOLDER_TYPE.DATASOURCE, pds.getFolderId(),
                  ff.getFile().getName());
              try {
                // Copy errors are logged and the config then keeps the original file.
                Files.copy(ff.getFile().toPath(), newTempFile.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
              } catch (IOException e) {
                // temp file not created
                Logger.getLogger(ProjectDataSourceConfigurationHandler.class.getName())
                    .log(Level.SEVERE, null, e);
                // A null temp file signals the failed copy to the check below.
                newTempFile = null;
              }
              if (newTempFile != null) {
                swConfig.setFilterFile(newTempFile);
              } else {
                swConfig.setFilterFile(ff.getFile());
              }
            }
          }
          swConfig.setApplicationChannels(new ArrayList<>());
          for (com.dradara.data.Board projectBoard : c.getBoards()) {
            appBoards.add(prjBoardToBoard.get(projectBoard));
          }
        }
        // Runs for every config, not only application ones, so each board of a config shares the
        // same SWConfig instance; each such board must have a node number from 0 to 30 to be in
        // the map.
        for (com.dradara.data.Board projectBoard : c.getBoards()) {
          prjBoardToBoard.get(projectBoard).setSwConfig(swConfig);
        }
        // EDLG is true only when the feature exists and reports its own board.
        swConfig.setEdlg(
            c.hasFeature(EdlgFeature.class) && c.getFeature(EdlgFeature.class).isOwnBoard());
        // IpsData carries only the TCH-over-UDP port from the feature.
        if (c.getFeature(IpsFeature.class) != null) {
          IpsFeature ipsFeature = c.getFeature(IpsFeature.class);
          int tchOverUdpPort = ipsFeature.getTchOverUdpPort();
          IpsData ipsData = new IpsData(tchOverUdpPort);
          swConfig.setIpsData(ipsData);
        }
        swConfigs.add(swConfig);
      }

      // IO channels are built only when the property projectds.allowIOs is true.
      if (measurementProperty.getKBProperties().getBooleanPropertyValue("projectds.allowIOs")) {
        IOChannelHandler ch = new IOChannelHandler();
        // Result is keyed by node number, with each inner map holding IOChannels under string
        // keys. The second flag controls whether IO channels can be selected manually.
        Map<Integer, HashMap<String, IOChannel>> channelMap = ch
            .getBoardChannels(pds, project, prjBoardToBoard,
                measurementProperty.getKBProperties().getBooleanPropertyValue(
                    "projectds.resourcepanel.iochannels.manually.selectable"));
        //add io channels to swconfig
        channelMap.keySet().stream().forEach((nodeNumber) -> {
          // Node numbers with no SWConfig of the same id are skipped. Otherwise the config gets
          // the node's channels sorted by name, and the first mapped board with that node number
          // is added to ioBoards.
          swConfigs.stream().filter(swc -> swc.getId() == nodeNumber).findFirst()
              .ifPresent(swc -> {
                List<IDSChannel> ioChannels = new ArrayList<>();
                channelMap.get(nodeNumber).values().stream()
                    .sorted((c1, c2) -> c1.getName().compareTo(c2.getName()))
                    .forEach(ioChannel -> ioChannels.add(ioChannel));
                swc.setIoChannels(ioChannels);
                prjBoardToBoard.values().stream().filter(b -> b.getNodeNumber() == nodeNumber)
                    .findFirst()
                    .ifPresent(b -> ioBoards.add(b));
              });
        });
        //create xml file
        try {
          // If writing the IO file fails, ioLoaded, the SafeCan flag and ioBoards stay unset,
          // while the IO channels already placed on the configs remain.
          ch.createIOFile(channelMap, pds, fileManager);
          pds.setIoLoaded(true);
          pds.setSafeCanSupported(isSafeCanSupported(project));
          pds.setIoBoards(ioBoards);
        } catch (JAXBException | IOException ex) {
          Logger.getLogger(ProjectDataSourceConfigurationHandler.class.getName())
              .log(Level.SEVERE,
                  null, ex);
        }
      }
      pds.setSwConfigs(swConfigs);
      pds.setAppBoards(appBoards);

      // Every mapped board takes part in SV, followed by a broadcast board at node 31 with an
      // empty SWConfig, address size 0, empty STN and 1 ms sample time.
      svBoards.addAll(prjBoardToBoard.values());
      //create broadcast board

      svBoards.add(
          new Board(pds, 31, bundle.getString("Broadcast"), new SWConfig(), 0, "",
              SampleTimes.SAMPLE_1MS));

      pds.setSvBoards(svBoards);
      // Starts empty; hasSafeCan reads this list.
      pds.setSvNetVars(new ArrayList<>());

      // Event channels are built only when projectds.allowEvents is true.
      if (measurementProperty.getKBProperties().getBooleanPropertyValue("projectds.allowEvents")) {
        boolean eventManaullySelectable = measurementProperty.getKBProperties()
            .getBooleanPropertyValue(
                "projectds.resourcepanel.eventchannels.manually.selectable");

        // Collects one XMLBoard per board that ends up with event channels; it is written after
        // the loop even when no board added any.
        XMLEventFile xmlEventFile = new XMLEventFile();
        EventListwithMasters eventListWithMasters = new EventListwithMasters(project);
        // Built once for all master lists, so addBoardEvents can check membership by key.
        HashMap<String, List<AbsoluteEvent>> eventToEvent_d = createEventNameToEvent_dMap(
            eventListWithMasters);
        for (EventList l : eventListWithMasters.getAllMasterLists()) {
          // Lists whose master sends no error status on the CAN are skipped entirely.
          if (!isEventOnTheCan(l.getMaster())) {
            continue;
          }
          for (com.dradara.data.Board slave : l.getSlaveBoards()) {
            // Slaves with a node number different from their master are flagged on the first SV
            // board with the same node number.
            if (slave.getNodeNumber() != l.getMaster().getNodeNumber()) {
              for (Board board : svBoards) {
                if (slave.getNodeNumber() == board.getNodeNumber()) {
                  board.setSlaveEventBoard(true);
                  break;
                }
              }
            }
          }
          for (com.dradara.data.Board b : l.getBoards()) {
            // Dummy boards and boards that were not mapped, with node numbers outside 0 to 30, get
            // no event channels.
            if (b instanceof DummyBoard || !existBoard(prjBoardToBoard, b)) {
              continue;
            }

            addBoardEvents(pds, b, l.getMaster(), eventToEvent_d, prjBoardToBoard,
                eventListWithMasters, xmlEventFile, eventBoards,
                eventManaullySelectable);

          }

        }
        //write to xml file
        new EventFileHandler().write(pds, fileManager, xmlEventFile);
        // May be empty when no board produced an event channel.
        pds.setEventBoards(eventBoards);
      }

      cdr = new CreateDatasourceResult();
      cdr.getResultMap().put(pds, new ArrayList<AbstractContainer>());
    }
    return cdr;
  }

  /**
   * Returns true at the first net variable whose safety value is not 2. It checks those accessed
   * by an application feature and those iterated from an IO feature, and returns false when every
   * one equals 2 or there are none.
   */
  private boolean isSafeCanSupported(Project project) {
    for (BSWConfig bswc : project.getBSWConfigs()) {
      ApplicationFeature af = bswc.getApplicationFeature();
      if (af != null) {
        for (NetVarAccess nva : af.getNetVarAccesses()) {
          if (nva.getNetVar().getSafety() != 2) {
            return true;
          }
        }
      }
      IOFeature iof = bswc.getFeature(IOFeature.class);
      if (iof != null) {
        Iterator<NetVar> it = iof.getNetVars();
        while (it.hasNext()) {
          if (it.next().getSafety() != 2) {
            return true;
          }
        }
      }

    }
    return false;
  }

  /**
   * An empty list gives false. The result is true as soon as any source holds an IO or SV net
   * variable flagged as SafeCan.
   */
  public boolean hasSafeCan(List<ProjectDataSource> projectDataSources) {
    for (ProjectDataSource pds : projectDataSources) {
      if (!pds.isIoLoaded()) {
        try {
          // The IO file is read lazily for sources not yet loaded; read failures are swallowed, so
          // the check continues with whatever IO net variables the source already holds.
          new IOChannelHandler().readIoFile(pds, false);
        } catch (JAXBException | XMLStreamException | IOException ex) {

        }
      }
      if (pds.getIoNetVars().stream().filter(pNv -> pNv.isSafeCan()).findFirst()
          .orElse(null) != null) {
        return true;
      }
      if (pds.getSvNetVars().stream().filter(pNv -> pNv.isSafeCan()).findFirst()
          .orElse(null) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * @return true if the project board is mapped to a measurement board.
   */
  private static boolean existBoard(Map<com.dradara.data.Board, Board> prjBoardToBoard,
      com.dradara.data.Board b) {
    return prjBoardToBoard.get(b) != null;
  }

  /**
   * ff and filterFile are the same object at the only call site. The address size defaults to 24
   * bits unless a board of the config has the base node number. If cloning throws, the original is
   * returned unchanged; if file creation throws, the clone is returned without a file. The caller
   * then skips the import because getFile() is null.
   */
  private FilterFile filterFileConvert(BSWConfig c, FilterFile ff, FilterFile filterFile) {
    try {
      int addressSize = 24;
      for (com.dradara.data.Board b : c.getBoards()) {
        if (b.getNodeNumber() == c.getBaseNodeNumber()) {
          addressSize = b.getAddressSizeInBits();
          break;
        }
      }

      ff = FilterFileHandler.cloneFilterFile(filterFile, addressSize);
      File f = FilterFileHandler
          .createFile(ff, FilterFileHandler.getAddressMode(addressSize));
      ff.setFile(f);
    } catch (IOException e) {
      //xml not created
    }
    return ff;
  }

  /**
   * Determine if the Variable is global or local.
   *
   * @param board  the board object
   * @param master the eventlist master
   * @return the variable scope.
   */
  private NetVarScope calculateScope(com.dradara.data.Board board,
      com.dradara.data.Board master) {
    // Defaults to LOCAL, also for a null board or a board without BSW config. The master's FMN
    // feature decides when the master has a BSW config, otherwise the board's own, and only an
    // error status of GLOBAL gives GLOBAL scope.
    NetVarScope type = NetVarScope.LOCAL;
    if (board == null || board.getBSWConfig() == null) {
      return type;
    }
    FMNFeature fmnFeature;
    if (master == null || master.getBSWConfig() == null) {
      fmnFeature = board.getBSWConfig()
          .getFeature(FMNFeature.class);
    } else {
      fmnFeature = master.getBSWConfig()
          .getFeature(FMNFeature.class);
    }
    if (fmnFeature != null) {
      switch (fmnFeature.getErrStatusToCan()) {
        case GLOBAL:
          type = NetVarScope.GLOBAL;
          break;
        default:
          break;
      }
    }
    return type;
  }

  /***
   * Calculates for each event the slave events.
   * @return a map of event key to a list of slave events.
   */
  HashMap<String, List<AbsoluteEvent>> createEventNameToEvent_dMap(EventListwithMasters events) {
    // Events whose underlying entry is unused are left out. Events sharing original name, master
    // node and absolute node go into one LinkedList in the order the master lists yield them.
    HashMap<String, List<AbsoluteEvent>> newEventToEvent_d = new HashMap<>();
    for (EventList eventList : events.getAllMasterLists()) {
      for (AbsoluteEvent t_E : eventList.getEventList()) {
        if (!t_E.getE().isUsed()) {
          continue;
        }

        String key = getEventToEvent_dKey(t_E.getOrigName(), t_E.getMasterBoard().getNodeNumber(),
            t_E.getAbsoluteNodeNumber());
        List<AbsoluteEvent> edList;

        if (!newEventToEvent_d.containsKey(key)) {
          edList = new LinkedList<>();
          edList.add(t_E);
          newEventToEvent_d.put(key, edList);
        } else {
          edList = newEventToEvent_d.get(key);
          edList.add(t_E);
          //eventName = COMMUNICATION_OK_BOARD_12
          //t_E.name =  COMMUNICATION_OK_BOARD_2  issued by board 8 (master board) to   board =12 (own)      index = 9
          //t_E.name =  COMMUNICATION_OK_BOARD_14 issued by board 8 (master board) to   board =12 (slave)    index = 1
          //t_E.name =  COMMUNICATION_OK_BOARD_10 issued by board 8 (master board) to   board =12 (slave)    index = 3

        }
      }
    }
    return newEventToEvent_d;
  }

  private String getEventToEvent_dKey(String name, int masterNode, int node) {
    // For example, name "X" with master node 8 and node 12 gives "X_MasterNode_8_Node_12";
    // addBoardEvents rebuilds keys the same way to look them up.
    return name + "_MasterNode_" + masterNode + "_Node_" + node;
  }

  private List<AbsoluteEvent> getBoardEvents(EventListwithMasters events,
      com.dradara.data.Board board) {
    // Finds the list where the board is either a slave or the master; with none, an empty
    // immutable list is returned, so callers must not add to it.
    final EventList eList = events.getEListBySlaveOrMaster(board);
    if (eList == null) {
      return Collections.EMPTY_LIST;
    }
    return eList.getEventList();
  }

  /**
   * Renaming and deleting are both governed by the single property projectds.allowManage.
   */
  @Override
  public boolean canBeRenamed(MeasurementProperties properties, IDataSource ds) {
    return properties.getKBProperties().getBooleanPropertyValue("projectds.allowManage");
  }

  @Override
  public boolean canBeDeleted(MeasurementProperties properties, IDataSource ds) {
    return properties.getKBProperties().getBooleanPropertyValue("projectds.allowManage");
  }

  /**
   * Acts only when ds and renameDs are the same object and it is a ProjectDataSource. It sets the
   * inner project's name, then rewrites every DLG trigger condition once per channel group, using
   * that group's expression builder.
   */
  @Override
  public void applyDataSourceNameRename(MeasurementConfigurationData mcd,
      MeasurementConfigurationController mcc, IDataSource ds, IDataSource renameDs, String oldName,
      MeasurementProperties mProperties) {
    if (ds != renameDs || !(ds instanceof ProjectDataSource)) {
      return;
    }
    ((ProjectDataSource) ds).getProject().setName(renameDs.getName());
    //change DLG_TRIGGER expressions
    for (ChannelGroup chg : mcd.getChannelGroups()) {
      //Check all dlg trigger channels for valid expressions and update the expression
      for (DlgTriggerChannel dlgTrigger : ((ProjectDataSource) ds).getDlgTriggerChannels()) {
        // The stream is sequential and lazy, so each used channel passes through map and forEach
        // before the next. Each rename therefore starts from the condition already updated for the
        // previous channel.
        dlgTrigger.getUsedChannels().stream().map((ch) -> {
          // The old path is the current path with its first element, the data-source name,
          // replaced by oldName; paths must have at least one element.
          String[] newPath = ch.getPath();
          String[] oldPath = new String[newPath.length];
          for (int i = 0; i < newPath.length; i++) {
            oldPath[i] = newPath[i];
          }
          oldPath[0] = oldName;
          return new DlgTriggerExpressionBuilder(chg, dlgTrigger,
              new MLSHandler(mcc.getDataSourceHandlerContainer(),
                  mcc.getChannelHandler()))
              .renameChannelInExpression(dlgTrigger.getCondition(), (ManagedChannel) ch, oldPath,
                  mcd);
        }).forEach((newExpText) -> {
          //set new condition
          dlgTrigger.setCondition(newExpText);
        });
      }
    }
  }

  /**
   * Archive names end in "mpz", which also covers "empz". Each project inside becomes its own data
   * source, and setAddToChg(false) is set for them. Any other file is opened as a single project.
   * Exceptions become an unsuccessful result with the exception's message, while sources already
   * added for earlier projects of the archive stay in the result map.
   */
  @Override
  public CreateDatasourceResult createDataSource(MeasurementProperties measurementProperty,
      IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, File file,
      FileManager fileManager) {

    CreateDatasourceResult cdr = new CreateDatasourceResult();
    try {
      if (file.getName().toLowerCase(Locale.ENGLISH).endsWith("mpz") || file.getName().toLowerCase(
          Locale.ENGLISH).endsWith("empz")) {
        List<String> projectNames = new ArrayList<>();
        cdr.setAddToChg(false);

        // The progress listener ignores every callback.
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
        // projectNames collects the names given so far in this archive, so two projects in one
        // archive cannot get the same name. After the loop the MPZ suffix counter advances.
        for (com.dradara.project.mpz.ProjectInfo projectInfo : mpzMan.getMpzInfo()
            .getProjectInfos()) {
          addDSToResult(projectInfo, mch, configuration, fileManager, cdr, projectNames, file,
              measurementProperty);
        }
        //increase the unique ID
        uniqueMPZSuffix++;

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
   * Opens a single project file and throws ProjectException with a localized message when opening
   * yields null or the hardware type is not ESRA_HW or NO_HW. These checks guarantee that
   * createDataSource returns a result, whose entries are merged into cdr.
   */
  private void addDSToResult(File file, IMeasurementConfigurationHandler mch,
      MeasurementConfigurationData configuration, FileManager fileManager,
      CreateDatasourceResult cdr, MeasurementProperties measurementProperty) throws ProjectException, IOException {
    //add prj file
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
      throw new ProjectException(KBResourceBundle.getBundle(
              "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
          .getString(
              "Invalid_project_file<path>", file.getPath()));
    }
    // Logical signal data from EEC is applied only on this single-file path, not to projects read
    // from an archive.
    new LogicalSignalConverter().setLogicalSignalInformationFromEEC(p);
    if (!(p.getHardwareType() == ProjectHwType.ESRA_HW
        || p.getHardwareType() == ProjectHwType.NO_HW)) {
      throw new ProjectException(KBResourceBundle.getBundle(
              "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
          .getString(
              "Different_data_sources"));
    }

    String nameBase = getNameForDataSource(p);
    // An empty list is passed because there are no sibling names to avoid, only names already in
    // the configuration.
    String name = createUniqueName(nameBase, mch, configuration, p, new ArrayList<String>());
    CreateDatasourceResult tempCdr = createDataSource(p, nameBase, name, fileManager, null,
        measurementProperty);
    Map<IDataSource, List<AbstractContainer>> map = cdr.getResultMap();
    map.putAll(tempCdr.getResultMap());
  }

  /**
   * Each project is opened from the file path recorded in the archive's project info. Its name
   * comes from that project info, not the catalog. The chosen name is recorded in projectNames,
   * and MPZData links the source to the archive name from createMPZName.
   */
  private void addDSToResult(com.dradara.project.mpz.ProjectInfo projectInfo,
      IMeasurementConfigurationHandler mch,
      MeasurementConfigurationData configuration, FileManager fileManager,
      CreateDatasourceResult cdr,
      List<String> projectNames, File f, MeasurementProperties measurementProperty) throws ProjectException, IOException {
    //add prj file
    Project p = new ProjectFileManager().open(new File(projectInfo.getFilePath()),
        new IProjectOpenListener() {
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
      throw new ProjectException(KBResourceBundle.getBundle(
              "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
          .getString(
              "Invalid_project_file<path>", projectInfo.getFilePath()));
    }
    if (!(p.getHardwareType() == ProjectHwType.ESRA_HW
        || p.getHardwareType() == ProjectHwType.NO_HW)) {
      throw new ProjectException(KBResourceBundle.getBundle(
              "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
          .getString(
              "Different_data_sources"));
    }

    String nameBase = getValidNameForDataSource(projectInfo.getName());
    String name = createUniqueName(nameBase, mch, configuration, p, projectNames);
    // Must follow createUniqueName so later projects of the same archive see this name as taken.
    projectNames.add(name);
    MPZData mpzData = new MPZData(projectInfo, createMPZName(f, configuration));
    CreateDatasourceResult tempCdr = createDataSource(p, nameBase, name, fileManager, mpzData,
        measurementProperty);
    Map<IDataSource, List<AbstractContainer>> map = cdr.getResultMap();
    map.putAll(tempCdr.getResultMap());
  }

  /**
   * Tries nameBase first, then nameBase_1 up to nameBase_999. A name is rejected when the
   * configuration check is not OK or it is in projectNames. For example, with "Plant" and
   * "Plant_1" taken, the result is "Plant_2". If every candidate is taken, nameBase_999 is
   * returned.
   */
  private String createUniqueName(String nameBase,
      IMeasurementConfigurationHandler mch, MeasurementConfigurationData configuration, Project p,
      List<String> projectNames) {
    String name = nameBase;
    boolean nameIsNoOk = mch.checkDataSourceName(configuration, name)
        != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
    if (!nameIsNoOk) {
      nameIsNoOk = projectNames.contains(name);
    }
    for (int i = 1; i < 1000; i++) {
      if (!nameIsNoOk) {
        break;
      }

      name = nameBase + "_" + i;
      nameIsNoOk = mch.checkDataSourceName(configuration, name)
          != IMeasurementConfigurationHandler.RENAME_RETURN_VALUES.OK;
      if (!nameIsNoOk) {
        nameIsNoOk = projectNames.contains(name);
      }
    }
    return name;
  }

  /**
   * A null file gives null. The base name is the text before the first dot, so "line.v2.mpz" gives
   * "line", and the file name must contain a dot.
   */
  private String createMPZName(File f, MeasurementConfigurationData configuration) {
    if (f == null) {
      return null;
    }
    String fullname = f.getName();
    String mpzName = fullname.substring(0, fullname.indexOf("."));

    for (IDataSource ds : configuration.getDataSources(ProjectDataSource.class)) {
      MPZData mpzData = ((ProjectDataSource) ds).getMPZData();
      if (mpzData == null) {
        continue;
      }
      String mpzPathProperty = mpzData.getMpzName();
      if (mpzPathProperty == null) {
        continue;
      }
      // After a match, later sources are compared against the extended name, so a second match
      // extends it again, e.g. "line_3_3".
      if (mpzName.equals(mpzPathProperty)) {
        mpzName = mpzName + "_" + uniqueMPZSuffix;
      }

    }
    return mpzName;
  }

  @Override
  public void renameDataSource(MeasurementConfigurationData mcd, IDataSource dataSource,
      String newName) {
  }

  /**
   * Three checks in order, each throwing MeasurementException with a localized message. The group
   * must have no virtual connection assigned. On every connection serving chg, each group with
   * project sources must have a first source with the same project as ds. Finally, ds must be
   * compatible with the group's current sources.
   */
  @Override
  public void checkDataSourceAdding(MeasurementConfigurationData mcd,
      MeasurementConfigurationController mcc, IDataSource ds, ChannelGroup chg)
      throws MeasurementException {
    if (!(ds instanceof ProjectDataSource)) {
      return;
    }
    //check virtual connections
    for (Connection conn : mcd.getAssignedConnections(chg)) {
      if (conn.getDescriptor().isVirtual()) {
        throw new MeasurementException(KBResourceBundle.getBundle(
                "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
            .getString(
                "CHG_DS_Error"));
      }
    }

    //check connections
    com.dradara.esra.configurationdata.datasource.projectdatasource.Project chgProject = null;
    chgProject = ((ProjectDataSource) ds).getProject();
    for (Connection conn : mcd.getConnectionToChannelGroups().keySet()) {
      // Only connections whose group set contains chg are inspected.
      if (mcd.getConnectionToChannelGroups().get(conn).contains(chg)) {
        for (ChannelGroup cg : mcd.getConnectionToChannelGroups().get(conn)) {
          if (!cg.getDataSources(ProjectDataSource.class).isEmpty()) {
            // Only the first project source of each group is compared, using the project's equals.
            ProjectDataSource pds = cg.getDataSources(ProjectDataSource.class).get(0);
            if (!(pds.getProject().equals(chgProject))) {
              throw new MeasurementException(KBResourceBundle.getBundle(
                      "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
                  .getString(
                      "CHG_connection_measurement_exception"));
            }
          }
        }
      }

    }

    //check the other projectdatasources
    if (!mcc.getChannelGroupHandler().isCompatibleDataSource(ds, chg.getDataSources())) {
      // Compatibility itself is decided by the channel group handler.
      throw new MeasurementException(KBResourceBundle.getBundle(
              "com.dradara.esra.handlers.configurationdatahandlers.projectdatasource.ProjectDataSourceMLS")
          .getString(
              "CHG_duplicate_project_exception"));
    }
  }

  /**
   * The data source must be a ProjectDataSource; its DATASOURCE folder is removed through the
   * mediator's FileManager.
   */
  @Override
  public void deleteDataSource(IDataSource dataSource,
      MeasurementConfigurationPanelMediator mediator) {
    mediator.getController().getFileManager()
        .removeFolder(FileManager.FOLDER_TYPE.DATASOURCE,
            ((ProjectDataSource) dataSource).getFolderId());
  }

  /**
   * For a single project file, one pair is built from the source and the target project info. For
   * an archive, the source and target archives are read and compared, and one pair list is built
   * from the matched projects. Decryption errors are logged and rethrown as IOException with the
   * same message.
   */
  public List<ProjectPairData> getProjectPairDataList(IDataSource ds, MeasurementContainer mc,
      MeasurementConfigurationController mcc, File file) throws IOException, ProjectException {
    List<ProjectPairData> ppdList = new ArrayList<>();
    SyncHandler syncHandler = new SyncHandler();
    ProjectDataSource pds = (ProjectDataSource) ds;
    if (!file.getName().toLowerCase().endsWith("empz") && !file.getName().toLowerCase()
        .endsWith("mpz")) {
      ProjectPairData ppd = syncHandler.getProjectPairData(mc.getProperties(), pds, mc,
          syncHandler.getTargetProjectInfo(file, mc));
      ppdList.add(ppd);
    } else {
      try {
        MPZInfo sourceMpz = syncHandler.readSourceMPZ(pds, mc);
        MPZInfo targetMpz = syncHandler.readTargetMPZ(file, mc);
        Map<com.dradara.esra.configurationdata.sync.ProjectInfo, com.dradara.esra.configurationdata.sync.ProjectInfo> projectMap = syncHandler.compareMPZs(
            sourceMpz, targetMpz);
        ppdList = syncHandler.getProjectPairData(mc.getProperties(), sourceMpz, targetMpz,
            projectMap);
      } catch (IllegalBlockSizeException | BadPaddingException | InvalidEncryptionVersionException ex) {
        Logger.getLogger(ProjectDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE,
            null,
            ex);
        throw new IOException(ex.getMessage());
      }
    }
    return ppdList;

  }

  /**
   * Without MPZ data the answer comes from the single source project info. With MPZ data it is
   * true if any project in the source archive has a managed channel.
   */
  public boolean hasManagedChannel(IDataSource dataSource, MeasurementContainer mc) {
    boolean ret = false;
    SyncHandler syncHandler = new SyncHandler();
    ProjectDataSource pds = (ProjectDataSource) dataSource;
    // Without MPZ data the source came from a single project file; archive read errors make this
    // return true.
    if (pds.getMPZData() == null) {
      com.dradara.esra.configurationdata.sync.ProjectInfo projectInfo = syncHandler
          .getSourceProjectInfo(pds,
              mc);
      ret = projectInfo.isHasManagedChannel();
    } else {
      try {
        MPZInfo sourceMpz = syncHandler.readSourceMPZ(pds, mc);
        for (com.dradara.esra.configurationdata.sync.ProjectInfo projectInfo : sourceMpz
            .getProjects()) {
          if (projectInfo.isHasManagedChannel()) {
            return true;
          }
        }
      } catch (IOException | IllegalBlockSizeException | BadPaddingException | InvalidEncryptionVersionException e) {
        Logger.getLogger(ProjectDataSourceConfigurationHandler.class.getName()).log(Level.SEVERE,
            null, e);
        // A failure reading the archive is logged and reported as true.
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Returns a new list holding only the application boards, empty when none are set.
   */
  List<Board> getBoards(IDataSource dataSource) {
    List<Board> boards = new ArrayList<>();
    ProjectDataSource pds = (ProjectDataSource) dataSource;
    if (pds.getAppBoards() != null) {
      boards.addAll(pds.getAppBoards());
    }
    return boards;
  }

  /**
   * Searches every channel group and data source, matching project channels by board equals; the
   * set drops duplicates.
   */
  public Set<ManagedChannel> getBoardManagedChannels(MeasurementConfigurationData mcd, Board board) {
    Set<ManagedChannel> result = new HashSet<>();
    for (ChannelGroup chg : mcd.getChannelGroups()) {
      Map<IDataSource, List<ManagedChannel>> allChannels = chg.getManagedChannels();
      for (IDataSource ds : allChannels.keySet()) {
        List<ManagedChannel> manChs = allChannels.get(ds);
        for (ManagedChannel manCh : manChs) {
          if (manCh.getChannel() instanceof ProjectChannel) {
            ProjectChannel pCh = (ProjectChannel) manCh.getChannel();
            if (pCh.getBoard().equals(board)) {
              result.add(manCh);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * No break, so the last board with the node number wins; null when none match.
   */
  public Board getBoardByNodeNumber(List<Board> boards, int nodeNumber) {
    Board board = null;
    for (Board b : boards) {
      if (b.getNodeNumber() == nodeNumber) {
        board = b;
      }
    }
    return board;
  }

  /**
   * Only channels of type SV are considered, and these are cast to SniffedChannel to compare their
   * net variable by equals.
   */
  public Set<ManagedChannel> getNetVarManagedChannels(ChannelGroup chg,
      com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar netvar) {
    Set<ManagedChannel> result = new HashSet<>();
    Map<IDataSource, List<ManagedChannel>> allChannels = chg.getManagedChannels();
    for (IDataSource ds : allChannels.keySet()) {
      List<ManagedChannel> manChs = allChannels.get(ds);
      for (ManagedChannel manCh : manChs) {
        if (manCh.getChannel() instanceof ProjectChannel) {
          ProjectChannel pCh = (ProjectChannel) manCh.getChannel();
          if (pCh.getProjectChannelType() == ProjectChannelType.SV) {
            SniffedChannel sCh = (SniffedChannel) pCh;
            if (sCh.getNetVar().equals(netvar)) {
              result.add(manCh);
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Only selected SV channels on the net variable count. The result is the byte count needed to
   * hold the highest end bit, at least 1. For example, start bit 10 and size 12 end at bit 22,
   * giving 22 / 8 = 2 plus 1 for the remainder, so 3 bytes. With no matching channel the result is
   * 1.
   */
  public int getMinSizeInByte(ChannelGroup chg,
      com.dradara.esra.configurationdata.datasource.projectdatasource.NetVar netvar) {
    int sizeInByte = 1;
    int sizeInBit = 0;
    Set<SniffedChannel> result = new HashSet<>();
    Map<IDataSource, List<ManagedChannel>> allChannels = chg.getManagedChannels();
    for (IDataSource ds : allChannels.keySet()) {
      List<ManagedChannel> manChs = allChannels.get(ds);
      for (ManagedChannel manCh : manChs) {
        if (manCh.isSelected() && manCh.getChannel() instanceof ProjectChannel) {
          ProjectChannel pCh = (ProjectChannel) manCh.getChannel();
          if (pCh.getProjectChannelType() == ProjectChannelType.SV) {
            SniffedChannel sCh = (SniffedChannel) pCh;
            if (sCh.getNetVar().equals(netvar)) {
              result.add(sCh);
            }
          }
        }
      }
    }
    for (SniffedChannel sCh : result) {
      if (sizeInBit < sCh.getStartBit() + sCh.getSizeBit()) {
        sizeInBit = sCh.getStartBit() + sCh.getSizeBit();
      }
    }
    if (sizeInByte * 8 < sizeInBit) {
      sizeInByte = (sizeInBit / 8) + (sizeInBit % 8 != 0 ? 1 : 0);
    }
    return sizeInByte;
  }

  @Override
  public boolean checkChannelNameReserved(String name) {
    return true;
  }

  /**
   * Builds event channels for one board from its event list, where each list position is the
   * event's index in the FMN table. Only a board with at least one channel gets a net variable
   * size, a scope and an XML entry, and is added to eventBoards.
   */
  private void addBoardEvents(ProjectDataSource pds, com.dradara.data.Board b,
      com.dradara.data.Board master,
      HashMap<String, List<AbsoluteEvent>> eventToEvent_d,
      Map<com.dradara.data.Board, Board> prjBoardToBoard,
      EventListwithMasters eventListWithMasters, XMLEventFile xmlEventFile, List<Board> eventBoards,
      boolean eventManaullySelectable) {
    Board board = prjBoardToBoard.get(b);
    List<IDSChannel> eventChannels = new ArrayList<>();
    List<XMLEvent> xmlEvents = new ArrayList<>();
    List<AbsoluteEvent> events = getBoardEvents(eventListWithMasters, b);
    final int UNINITIALIZED = 0;
    // Updated for every position, used or not, so it ends as the last index of the list.
    int maxIndex = UNINITIALIZED; // max index in the FMN table

    for (int indexInFMNTable = 0;
        indexInFMNTable < events.size(); indexInFMNTable++) {
      AbsoluteEvent event = events.get(indexInFMNTable);

      // The board is compared by identity, so only events this exact board object owns become
      // channels.
      if (event.isUsed() && event.getBoard() == b) {
        String key = getEventToEvent_dKey(event.getOrigName(), event.getMasterBoard().getNodeNumber(),
            event.getAbsoluteNodeNumber());
        List<AbsoluteEvent> edList = eventToEvent_d.get(key);

        // A missing key means the event was dropped as unused when the map was built.
        if (edList != null) {
          // The index passed is the position in the board's list, which is also written as the XML
          // index.
          EventChannel ec = new EventChannel(event.getOrigName(), pds, board,
              event.getMasterBoard().getNodeNumber(), indexInFMNTable,
              event.getPermission().isReadPermissionGranted(3L),
              eventManaullySelectable);
          eventChannels.add(ec);

          XMLEvent xmlEvent = new XMLEvent();
          xmlEvent.setName(ec.getOriginalName());
          xmlEvent.setIndex(ec.getEventIndex());
          xmlEvent.setMasterNode(ec.getMasterNodeNumber());
          xmlEvent.setIsVisible(ec.isVisible());
          xmlEvents.add(xmlEvent);
        }
      }
      maxIndex = Math.max(maxIndex, indexInFMNTable);
    }
    if (!eventChannels.isEmpty()) {
      // Bytes for the event net variable are derived from the highest table position, e.g.
      // maxIndex 9 gives (9 + 8) / 8 = 2.
      final int netVarSize = (maxIndex + Byte.SIZE) / Byte.SIZE;
      // The scope follows the master's FMN setting when available, see calculateScope.
      NetVarScope type = calculateScope(b, master);
      board.setNetvarScope(type);
      board.setNetVarSize(netVarSize);

      XMLBoard xmlEventBoard = new XMLBoard();
      xmlEventBoard.setNode(b.getNodeNumber());
      xmlEventBoard.setNetVarScope(type.getAttribute());
      xmlEventBoard.setNetvarSize(netVarSize);
      xmlEventBoard.getEvent().addAll(xmlEvents);
      xmlEventFile.getBoard().add(xmlEventBoard);
      // Replaces any event channels already set on this board's SWConfig, which other boards of
      // the same BSW config share.
      board.getSwConfig().setEventChannels(eventChannels);
      eventBoards.add(board);
    }
  }

  private boolean isEventOnTheCan(com.dradara.data.Board masterBoard) {
    if (masterBoard != null && masterBoard.hasBSWConfig()) {
      FMNFeature f = masterBoard.getBSWConfig()
          .getFeature(FMNFeature.class);
      // Only an FMN feature set to NONE on a master with BSW config returns false; a null master,
      // or one without the feature, counts as on the CAN.
      if (f != null && f.getErrStatusToCan() == FMNFeature.ERROR_STATUS_TO_CAN.NONE) {
        return false;
      }
    }
    return true;
  }

}
