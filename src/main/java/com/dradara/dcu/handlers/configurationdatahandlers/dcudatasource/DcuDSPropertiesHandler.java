/*
 * Supplies the advanced properties and actions for DCU data sources in the measurement
 * configuration panel. The MPZ name is shown as one editable property. A new name is checked
 * against a name pattern and against the MPZ names of all DCU sources in the configuration, and
 * applying it renames every source that shares the old name. The sync and import actions are
 * offered only when the dcuds.allowManage property is true. Their labels, like the MPZ label, are
 * cached in fields by getAdvancedActions and getAdvancedProperties, so those calls must come
 * before executeAdvancedAction and the check and apply methods can recognize anything. Sync and
 * import end by committing or rolling back the controller's file manager.
 */
package com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource;

import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.dcu.configurationdata.datasource.MPZData;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuDataSource;
import com.dradara.dcu.ui.mcp.filter.DcuFilterFileImportPanel;
import com.dradara.dcu.ui.mcp.filter.DcuFilterFileView;
import com.dradara.dcu.ui.mcp.syncwizard.ui.DcuSyncTreePanel;
import com.dradara.dcu.ui.mcp.syncwizard.ui.data.DcuProjectPairData;
import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.DataSourceHandlerContainer;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.DSProperty;
import com.dradara.measurement.handlers.configurationdatahandlers.IDSPropertiesHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceConfigurationHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IDataSourceHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationHandler.RENAME_RETURN_VALUES;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.resourcepanel.ResourcePanel;
import com.dradara.project.commentreaders.CommentReaderDescription;
import com.dradara.project.commentreaders.ZippedProjectDescriptionReader;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.PleaseWaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * handles DCU data source properties
 * 
 */
public class DcuDSPropertiesHandler implements IDSPropertiesHandler {

   /**
    * Localized action labels filled by getAdvancedActions; executeAdvancedAction chooses the
    * action by comparing the command with these.
    */
   private String synchronizeWithFileString = "";
   private String synchronizeWithProjectString = "";
   private String importString = "";

   /**
    * Localized label of the MPZ property, set by getAdvancedProperties only for sources with MPZ
    * data; the check and apply steps find the MPZ entry by comparing each property's displayed
    * name with it.
    */
   private String mpzPathString = "";

   /**
    * Source of every label and error message used by this handler.
    */
   private final KBResourceBundle bundle;

   public DcuDSPropertiesHandler() {
      bundle = KBResourceBundle.getBundle("com.dradara.dcu.handlers.configurationdatahandlers.dcudatasource.DcuDataSourceMLS");
   }

   /**
    * Returns one String property holding the MPZ name when the source has MPZ data, and an empty
    * list for a null source or one without MPZ data. The cast means any source passed in must be a
    * DcuDataSource.
    */
   @Override
   public List<DSProperty> getAdvancedProperties(IDataSource ds) {
      ArrayList<DSProperty> ret = new ArrayList<>();

      if (ds != null && ((DcuDataSource) ds).getMPZData() != null) {
         mpzPathString = bundle.getString("mpzPath");
         ret.add(new DSProperty(mpzPathString, String.class, true, ((DcuDataSource) ds).getMPZData().getMpzName()));
      }

      return ret;
   }

   /**
    * Builds the qualified name as MPZ name, a dot, then the source name; for example MPZ "Plant"
    * and source "Line1" give "Plant.Line1", a source without MPZ data gives "Line1", and a null
    * source gives "".
    */
   @Override
   public String getPath(IDataSource ds) {
      String fullName = "";
      if (ds != null) {
         MPZData mpzData = ((DcuDataSource) ds).getMPZData();

         if (mpzData != null) {
            fullName = mpzData.getMpzName() + ".";
         }
         fullName += ds.getName();
      }
      return fullName;
   }

   /**
    * check if the new values can be set as advanced properties
    * 
    * @param ds the datasource whos property will be set
    * @param dsPropertyToNewValue a map containing the properties and their
    * new values
    * @param mediator mediator of the measurement configuration panel
    * @return a list of errors
    */
   @Override
   public Map<DSProperty, String> checkAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, MeasurementConfigurationPanelMediator mediator) {
      // Only entries whose key is the MPZ property are checked; an empty map means every value may
      // be applied.
      Map<DSProperty, String> errors = new HashMap<>();

      if (ds != null) {
         DcuDataSource pds = (DcuDataSource) ds;
         for (Entry<DSProperty, Object> entry : dsPropertyToNewValue.entrySet()) {
            if (mpzPathString.equals(entry.getKey().getDisplayedName())) {
               String oldMPZName = pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();
               String newMPZName = (String) entry.getValue();

               // A source without MPZ data, or an unchanged name, is skipped and produces no
               // error. A null new name reaches checkMPZName and comes back as INVALID_PARAMETERS.
               if (oldMPZName != null && !oldMPZName.equals(newMPZName)) {
                  RENAME_RETURN_VALUES checkResult = checkMPZName(mediator.getConfiguration(), newMPZName);
                  if (checkResult != RENAME_RETURN_VALUES.OK) {
                     errors.put(entry.getKey(), getErrorMessage(checkResult));
                  }
               }
            }
         }
      }

      return errors;
   }

   /**
    * Returns INVALID_PARAMETERS for a null configuration or name. Otherwise the name must start
    * with an ASCII letter and continue with characters from the listed class, for example "Plant
    * 2" passes and "2Plant" gives INVALID_NAME. A clash with an existing MPZ name always wins,
    * because the loop runs after the pattern check and overwrites its result.
    */
   private RENAME_RETURN_VALUES checkMPZName(MeasurementConfigurationData mcd, String newName) {

      RENAME_RETURN_VALUES ret = RENAME_RETURN_VALUES.INVALID_PARAMETERS;
      if (mcd != null && newName != null) {
         if (!newName.matches("[A-Za-z][\\p{Blank}-0-9A-Za-z_]*")) {
            ret = RENAME_RETURN_VALUES.INVALID_NAME;
         } else {
            ret = RENAME_RETURN_VALUES.OK;
         }

         for (DcuDataSource pds : mcd.<DcuDataSource>getDataSources(DcuDataSource.class)) {
            String oldName = pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();
            // Only the new name is trimmed, so " Plant" fails the pattern because of the leading
            // blank but still ends as NAME_CONFLICT when "Plant" exists.
            if (oldName != null && newName.trim().equals(oldName)) {
               ret = RENAME_RETURN_VALUES.NAME_CONFLICT;
               break;
            }
         }
      }

      return ret;
   }

   /**
    * apply the new values as advanced properties
    * 
    * @param ds the datasource whos property will be set
    * @param dsPropertyToNewValue a map containing the properties and their
    * new values
    * @param mediator
    * @return a list of errors
    */
   @Override
   public Map<DSProperty, String> applyAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, MeasurementConfigurationPanelMediator mediator) {
      // Runs the same validation as checkAdvancedProperties before renaming, so a name that fails
      // the pattern or clashes is never written; errors are keyed by the offending property.
      Map<DSProperty, String> errors = new HashMap<>();

      // The mediator is dereferenced without a null check, so callers must pass one.
      MeasurementConfigurationData mcd = mediator.getConfiguration();
      DataSourceHandlerContainer dshc = mediator.getController().getDataSourceHandlerContainer();
      DcuDataSource pds = (DcuDataSource) ds;

      for (Entry<DSProperty, Object> entry : dsPropertyToNewValue.entrySet()) {
         if (mpzPathString.equals(entry.getKey().getDisplayedName())) {
            String newMpzName = (String) entry.getValue();
            String oldMpzName = pds == null || pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();

            // As in the check step, an unchanged name is left as it is, so it does not clash with
            // the edited source's own MPZ name.
            if (mcd != null && dshc != null && pds != null && newMpzName != null && !newMpzName.equals(oldMpzName)) {
               // The rename runs only when the check returned OK; otherwise the check's own result
               // becomes the error message.
               RENAME_RETURN_VALUES checkResult = checkMPZName(mcd, newMpzName);

               if (checkResult == RENAME_RETURN_VALUES.OK) {
                  checkResult = renameMPZPath(dshc, mcd, pds, newMpzName);
               }

               if (checkResult != RENAME_RETURN_VALUES.OK) {
                  errors.put(entry.getKey(), getErrorMessage(checkResult));
               }
            }
         }
      }

      return errors;
   }

   /**
    * Renames the MPZ of the edited source and of every other DCU source carrying the same old MPZ
    * name, so sources that belonged to one MPZ stay grouped under the new name. Returns
    * CANNOT_BE_RENAMED when the source's handler has no configuration handler or the source has no
    * MPZ data.
    */
   private RENAME_RETURN_VALUES renameMPZPath(DataSourceHandlerContainer dshc, MeasurementConfigurationData mcd, DcuDataSource pds, String newMpzName) {
      RENAME_RETURN_VALUES ret;
      IDataSourceHandler dsh = dshc.getDataSourceHandler(pds.getClass());
      String dsMpzPath = pds.getMPZData() == null ? null : pds.getMPZData().getMpzName();
      IDataSourceConfigurationHandler dsch = dsh.getDataSourceConfigurationHandler();

      if (dsch != null && dsMpzPath != null) {
         // The old name is held in a local so the loop can still match the sibling sources after
         // the edited source has been renamed.
         String oldName = dsMpzPath;
         pds.getMPZData().setMpzName(newMpzName);

         for (DcuDataSource pdss : mcd.<DcuDataSource>getDataSources(DcuDataSource.class)) {
            // Reference comparison skips the edited source, which was renamed just above.
            if (pdss != pds) {
               String dssMpzPath = pdss.getMPZData() == null ? null : pdss.getMPZData().getMpzName();
               if (dssMpzPath != null && oldName.equals(dssMpzPath)) {
                  pdss.getMPZData().setMpzName(newMpzName);
               }
            }
         }

         ret = RENAME_RETURN_VALUES.OK;
      } else {
         ret = RENAME_RETURN_VALUES.CANNOT_BE_RENAMED;
      }

      return ret;
   }

   /**
    * OK maps to an empty message. Enum values without their own case fall back to the generic
    * rename message.
    */
   private String getErrorMessage(RENAME_RETURN_VALUES checkResult) {
      String errorMessage = "";
      switch (checkResult) {
         case CANNOT_BE_RENAMED:
         case INVALID_PARAMETERS:
            errorMessage = bundle.getString("Cannot_rename_mpz");
            break;
         case INVALID_NAME:
            errorMessage = bundle.getString("Invalid_name_was_defined_for_mpz");
            break;
         case NAME_CONFLICT:
            errorMessage = bundle.getString("Mpz_name_is_already_used");
            break;
         case OK:
            break;
         default:
            errorMessage = bundle.getString("Cannot_rename_mpz");
            break;
      }
      return errorMessage;
   }

   /**
    * get the advanced actions offered for the data source.
    * 
    * @param properties
    * @param ds
    * @return the names of the advanced actions
    */
   @Override
   public List<String> getAdvancedActions(MeasurementProperties properties, IDataSource ds) {
      // The list stays empty unless the property is set, in which case it holds file sync, project
      // sync and import, in that order.
      ArrayList<String> ret = new ArrayList<>();

      // Check if the dcuds.allowManage property is set TRUE
      if (properties.getKBProperties().getBooleanPropertyValue("dcuds.allowManage")) {
         this.synchronizeWithFileString = bundle.getString("Synchronize...");
         ret.add(this.synchronizeWithFileString);

         this.synchronizeWithProjectString = bundle.getString("Synchronize");
         ret.add(this.synchronizeWithProjectString);

         this.importString = bundle.getString("Import");
         ret.add(this.importString);
      }

      return ret;
   }

   @Override
   public List<String> getDSNewAction() {
      return new ArrayList<>();
   }

   @Override
   public void executeDSNewAction(String actionName, MeasurementConfigurationPanelMediator mediator, IDataSourceConfigurationHandler idsch) {
   }

   /**
    * File sync and project sync share showSyncUI and differ only in the fromFile flag.
    */
   @Override
   public void executeAdvancedAction(String actionCommand, IDataSource ds, MeasurementConfigurationPanelMediator mediator) {
      if (this.synchronizeWithFileString.equals(actionCommand)) {
         showSyncUI((DcuDataSource) ds, mediator, true);
      }

      if (this.synchronizeWithProjectString.equals(actionCommand)) {
         showSyncUI((DcuDataSource) ds, mediator, false);
      }

      if (this.importString.equals(actionCommand)) {
         showImportUI((DcuDataSource) ds, mediator);
      }
   }

   /**
    * Returns false only when a project sync is requested and the first project info is null; every
    * other path returns true, whatever the user chose. A file sync does not need an opened
    * project.
    */
   private boolean showSyncUI(DcuDataSource dataSource, final MeasurementConfigurationPanelMediator mediator, boolean fromFile) {
      ProjectInfo projectInfo = ((ProjectMeasurementProperties) mediator.getProperties()).getProjectInfos().get(0);
      if (!fromFile && projectInfo == null) {
         mediator.getMcpMainView().showError(bundle.getString("No_opened_project"), false);
         return false;
      }
      // The cast requires the registered configuration handler for DCU sources to be a
      // DcuDataSourceConfigurationHandler.
      final DcuDataSourceConfigurationHandler confHandler = (DcuDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(dataSource.getClass()).getDataSourceConfigurationHandler();

      // Keys are the live sources and values their copies taken before the sync.
      final Map<DcuDataSource, DcuDataSource> originalDataSources = new HashMap<>();

      // put original datasources into a map
      if (dataSource.getMPZData() != null) {
         // For a source with MPZ data, every source of the same class with the same MPZ name is
         // snapshotted; otherwise only the source itself.
         for (DcuDataSource mpzDcuDs : mediator.getConfiguration().getDataSources(dataSource.getClass())) {
            if (mpzDcuDs.getMPZData() != null && mpzDcuDs.getMPZData().getMpzName().equals(dataSource.getMPZData().getMpzName())) {
               originalDataSources.put(mpzDcuDs, mpzDcuDs.copy());
            }
         }
      } else {
         originalDataSources.put(dataSource, dataSource.copy());
      }

      // gets all supported file containers
      final List<SupportDataSourceFileContainer> containers = this.getSynchronizableDSFileContainers(dataSource);

      // File sync asks the user for a file; project sync uses the opened project's path. A null
      // file skips the rest, so no transaction is begun.
      File projectFile = fromFile ? showDialogPanelForSyncFile(mediator, containers) : new File(projectInfo.getOpenedProjectFilePath());
      if (projectFile != null) {
         // Parsed project data stays in the file manager's transaction until the user confirms. OK
         // commits it; Cancel, a load error or an empty pair list rolls it back.
         mediator.getController().getFileManager().beginTransaction(); // transaction for keeping parsed data in variable container

         final List<DcuProjectPairData> ppdList = new ArrayList<>();

         PleaseWaitDialog pwd = PleaseWaitDialog.create(mediator.getMcpMainView().getPanel(), bundle.getString("Please_wait"), bundle.getString("Project_file_is_loading"));
         pwd.setImage("/com/dradara/util/graphics/animations/progbar.gif");

         final File projectFileFinal = projectFile;
         final DcuDataSource dataSourceFinal = dataSource;
         // The loader thread fills ppdList, and the captured finals give it the file, the source
         // and the handler. Results are read only from ppdList after show.
         pwd.show(new Thread() {
            @Override
            public void run() {

               try {
                  ppdList.addAll(confHandler.getProjectPairDataList(dataSourceFinal, mediator.getMeasurementContainer(), mediator.getController(), projectFileFinal));
               } catch (IOException | ProjectException ex) {
                  pwd.dispose();
                  mediator.getMcpMainView().showError(ex.getLocalizedMessage(), false);
               } finally {
                  if (pwd != null) {
                     pwd.dispose();
                  }
               }
            }
         });

         // An empty pair list, for example after a load error, opens no sync dialog and is rolled
         // back.
         if (!ppdList.isEmpty()) {
            DcuSyncTreePanel syncPanel = new DcuSyncTreePanel(mediator.getMcpMainView().getPanel(), ppdList, mediator.getMeasurementContainer());

            // Button index 0 is OK. The resource tree is rebuilt and refreshed after the commit so
            // it reflects the synchronized sources.
            if (syncPanel.getWhichButtonPressed() == 0) {
               // the ok button has been pressed, so we need to make all the
               // changes permanent
               mediator.getController().getFileManager().commit();
               mediator.getResourcePanelView().initTreeContent();
               mediator.getResourcePanelView().refreshTree();
               mediator.getResourcePanelView().refresh();

               mediator.getTabsView().refreshCurrentTab();

               // update opened folders
               mediator.getConfiguration().setOpenedFolders(((ResourcePanel) mediator.getResourcePanelView().getPanel()).getOpenedFoldersBasedOnTree());

               mediator.getMcpMainView().showInformation(bundle.getString("Synchronization_successful"));

            } else {
               // roll back if the uers pressed cancel
               mediator.getController().getFileManager().rollBack();
            }
         } else {
            mediator.getController().getFileManager().rollBack();
         }
      }
      return true;
   }

   private boolean showImportUI(DcuDataSource dataSource, final MeasurementConfigurationPanelMediator mediator) {
      // The copy keeps the source's state from before the import, which is needed to remove its
      // old subtree after the import has changed the live source.
      final DcuDataSource oldDataSource = dataSource.copy();

      // The DCUs offered in the import view come from the configuration handler for this source.
      final DcuDataSourceConfigurationHandler confHandler = (DcuDataSourceConfigurationHandler) mediator.getController().getDataSourceHandlerContainer().getDataSourceHandler(dataSource.getClass()).getDataSourceConfigurationHandler();

      DcuFilterFileView view = new DcuFilterFileView(mediator, dataSource, confHandler.getDcus(dataSource));

      DcuFilterFileImportPanel importPanel = new DcuFilterFileImportPanel(view);

      // Index 0 is OK. The commit runs before the tree update so the tree is built from the
      // committed data.
      if (importPanel.getWhichButtonPressed() == 0) {
         // the ok button has been pressed, so we need to make all the changes permanent
         mediator.getController().getFileManager().commit();

         boolean usedDSInTree = false;
         // Every channel group that contains the source has its subtree replaced, old state out
         // and new state in.
         for (ChannelGroup chg : mediator.getConfiguration().getChannelGroups()) {
            if (chg.containsDataSource(dataSource)) {
               mediator.getResourcePanelView().removeDataSourceSubTree(chg, oldDataSource);
               mediator.getResourcePanelView().addDataSourceSubTree(chg, dataSource);
               usedDSInTree = true;
            }
         }

         // The tree, the properties panel and the saved opened folders are refreshed only when
         // some channel group showed the source.
         if (usedDSInTree) {
            mediator.getResourcePanelView().refreshTree();
            mediator.getResourcePanelView().refresh();
            mediator.getResourcePanelView().refreshPropertiesPanel();

            // update opened folders
            mediator.getConfiguration().setOpenedFolders(((ResourcePanel) mediator.getResourcePanelView().getPanel()).getOpenedFoldersBasedOnTree());
         }
      } else {
         // roll back if the uers pressed cancel
         mediator.getController().getFileManager().rollBack();
      }

      return true;
   }

   /**
    * get the file containers which can be synchronized
    * 
    * @param dataSource
    * @return a list of file containers
    */
   private List<SupportDataSourceFileContainer> getSynchronizableDSFileContainers(DcuDataSource dataSource) {
      List<SupportDataSourceFileContainer> files = new ArrayList<>();

      List<String> fileExtenstions = new ArrayList<>();

      ZippedProjectDescriptionReader zpdr = new ZippedProjectDescriptionReader();

      SupportDataSourceFileContainer sdfc = null;

      if (dataSource.getMPZData() == null) {
         // handle PRZ and EPRZ
         fileExtenstions.add("prz"); // NOI18N
         fileExtenstions.add("eprz"); // NOI18N

         sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[0]));
         sdfc.setFileDescription(bundle.getString("Project_files"));
      } else {
         // handle MPZ and EMPZ
         fileExtenstions.add("mpz"); // NOI18N
         fileExtenstions.add("empz"); // NOI18N

         sdfc = new SupportDataSourceFileContainer(fileExtenstions.toArray(new String[0]));
         sdfc.setFileDescription(bundle.getString("MultipleProjects"));
      }

      for (CommentReaderDescription crd : zpdr.getDescriptions()) {
         sdfc.addCommentReader(crd.getFileExtension(), zpdr);
      }

      files.add(sdfc);

      return files;
   }

   /**
    * display a file dialog for choosing the file to synchronize with
    * 
    * @param mediator controller of the measured data
    * 
    * @param containers
    * @return the chosen file
    */
   private File showDialogPanelForSyncFile(MeasurementConfigurationPanelMediator mediator, List<SupportDataSourceFileContainer> containers) {
      // Adds one filter per container and a comment reader per extension, then a filter covering
      // all supported types. Returns the file chosen in the dialog.
      KBFileChooser std = mediator.getMcpMainView().createOpenFileDialog();
      for (SupportDataSourceFileContainer container : containers) {
         std.addFilter(container.getFileDescription(), container.getFileExtension());
         for (String fileExtension : container.getFileExtension()) {
            std.addCommentReader(container.getCommentReader(fileExtension), fileExtension);
         }
      }
      std.addAllSupportedFilters();
      return std.showDialogForFile();
   }
}
