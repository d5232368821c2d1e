/*
 * Reads a datalog configuration file into a measurement container and compares it with the project
 * opened in the application, optionally updating the container through the sync tree panel.
 * openDataLogFile reads the file through the container's file handler and then delegates to
 * syncProjectUpdate. That method opens a file-manager transaction, builds project pair data
 * against the target project, and commits or rolls back depending on the flags, the user's answers
 * and the panel's result. isConfigurationFile builds a throwaway container only to ask its file
 * handler for the configuration file extensions. Outcomes are reported as RETURN_VALUES inside an
 * OpenDataLogFileResult.
 */
package com.dradara.esra.winst.datalog.handler;

import com.dradara.data.Project;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.esra.configurationdata.datasource.projectdatasource.Board;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.configurationdata.sync.ProjectInfo;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.sync.SyncHandler;
import com.dradara.esra.ui.mcp.syncwizard.ui.SyncTreePanel;
import com.dradara.esra.ui.mcp.syncwizard.ui.data.ProjectPairData;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.handler.OpenDataLogFileResult.RETURN_VALUES;
import com.dradara.esra.winst.measurement.ProjectMismatchException;
import com.dradara.esra.winst.measurement.handler.ProjectSyncHandler;
import com.dradara.esra.winst.project.ProjectContext;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.PleaseWaitDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * File opener for the datalog that can synchronize the configuration of the
 * opened file with the opened project
 */
public class DataLogFileOpener {

  /**
   * Opens a datalog file, updates the container if necessary
   *
   * @param mc
   *          the measurement container
   * @param pl
   *          the progress listener
   * @param filePath
   *          the file to open
   * @param updateAllowed
   *          is update allowed
   * @param confirmationNeeded
   *          is confirmation needed
   * @param parent
   *          the parent window
   * @return the result of opening the file
   */
  public OpenDataLogFileResult openDataLogFile(MeasurementContainer mc, IProgressListener pl, String filePath,
      boolean updateAllowed, boolean confirmationNeeded, Window parent) {
    // The result is replaced by the one from syncProjectUpdate once reading succeeds; on a read
    // failure this fresh result is returned with UPDATE_NOT_POSSIBLE and no container set.
    OpenDataLogFileResult result = new OpenDataLogFileResult();
    RETURN_VALUES returnValue = RETURN_VALUES.NOTHING_TO_UPDATE;
    try {
      File configFile = new File(filePath);
      MeasurementConfigurationController mcc = mc.getProperties().getMcc();
      // Reading must come first, because syncProjectUpdate takes the project data source from the
      // configuration this call fills.
      mcc.getFileHandler().read(mc, configFile, pl, mcc.getFileManager());
      result = syncProjectUpdate(mc, pl, filePath, updateAllowed, confirmationNeeded, parent);
      returnValue = result.getReturnValue();
    } catch (NotSupportedMeasurementConfigurationFile ex) {
      // An unsupported configuration file shows the exception's own message, while the next
      // handler prefixes a generic not-supported text.
      KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"), ex.getMessage(), null, ex, true);
      returnValue = RETURN_VALUES.UPDATE_NOT_POSSIBLE;
    } catch (IOException | UnsupportedOperationException ex) {
      // The localized message is appended after a space only when it is present and non-empty;
      // e.g. "x" gives the not-supported text followed by " x".
      KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"),
          ActionResourceBundle.getString("File_not_supported")
          + (ex.getLocalizedMessage() != null && !ex.getLocalizedMessage().isEmpty()
          ? (" " + ex.getLocalizedMessage()) : ""),
          null, ex, true);

      returnValue = RETURN_VALUES.UPDATE_NOT_POSSIBLE;
    }
    // The value computed here is written into the result, so on success it is the one copied from
    // the sync result.
    result.setReturnValue(returnValue);
    return result;
  }

  /**
   * Tries to synchronize the container with the opened project.
   *
   * @param mc
   *          measurement container to be updated
   * @param pl
   *          progress listener
   * @param filePath
   *          the path of the file
   * @param updateAllowed
   *          flag if the update is allowed
   * @param confirmationNeeded
   *          flag if the confirmation is needed
   * @param parent
   *          the parent window
   * @return the result of the synchronization
   */
  public OpenDataLogFileResult syncProjectUpdate(MeasurementContainer mc, IProgressListener pl, String filePath,
      boolean updateAllowed, boolean confirmationNeeded, Window parent) {
    // When the path is not a configuration file, NOTHING_TO_UPDATE is returned with the container
    // set and no transaction is opened.
    OpenDataLogFileResult result = new OpenDataLogFileResult();
    RETURN_VALUES returnValue = RETURN_VALUES.NOTHING_TO_UPDATE;
    try {
      // Ends the progress of the preceding read before any dialog is shown.
      pl.finishProgress();
      boolean isConfiguration = isConfigurationFile(filePath);
      if (isConfiguration) {
        // Uses the first ProjectDataSource of the container's configuration.
        ProjectDataSource pds = mc.getMcd().getDataSources(ProjectDataSource.class).get(0);
        // A ProjectMismatchException from here is caught below and turned into PROJECT_MISTMATCH,
        // with its message stored in the result.
        ProjectSyncHandler.checkEsra(pds, WinstServices.getProject());

        // No opened project, or a DOS or XML project, gives UPDATE_NOT_NEEDED without starting a
        // transaction.
        if ((WinstServices.getProject() == ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE)
            || (WinstServices.getProject().getProjectType() == Project.ProjectType.DOS_PROJECT)
            || (WinstServices.getProject().getProjectType() == Project.ProjectType.XML_PROJECT)) {
          returnValue = RETURN_VALUES.UPDATE_NOT_NEEDED;
        } else {
          MeasurementConfigurationController mcc = mc.getProperties().getMcc();
          // Opens a transaction so that changes made while building the pair data or in the sync
          // panel can be rolled back by the branches below.
          mcc.getFileManager().beginTransaction();
          SyncHandler syncHandler = new SyncHandler();
          PleaseWaitDialog pleaseWaitDialog;
          // The wait dialog takes a Frame or a Dialog as owner; only the Frame variant also gets a
          // detail message.
          if (parent instanceof Frame) {
            pleaseWaitDialog = new PleaseWaitDialog((Frame) parent,
                KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Checking_project"),
                KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle")
                .getString("Checking_opened_project"));
          } else {
            pleaseWaitDialog = new PleaseWaitDialog((Dialog) parent,
                KBResourceBundle.getBundle(
                "com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Checking_project"));
          }
          pleaseWaitDialog.setImage("/com/dradara/util/graphics/animations/progbar.gif");

          pleaseWaitDialog.display();

          String projectFilePath;
          // For multiple-project types the file of the active project is compared; otherwise the
          // opened project's file path is used.
          if ((WinstServices.getProject().getProjectType() == Project.ProjectType.MULTIPLE_PROJECT)
              || (WinstServices.getProject().getProjectType() == Project.ProjectType.ENCRYPTED_MULTIPLE_PROJECT)) {
            projectFilePath = ProjectContext.getInstance().getActiveProject().getFilePath();
          } else {
            projectFilePath = WinstServices.getOpenedProjectFilePath();
          }
          ProjectInfo pi;
          ProjectPairData ppd;
          try {
            // On an IOException the wait dialog is closed and the transaction rolled back before
            // the exception is rethrown to the outer handler, which reports UPDATE_NOT_POSSIBLE.
            pi = syncHandler.getTargetProjectInfo(new File(projectFilePath), mc);
            ppd = syncHandler.getProjectPairData(mc.getProperties(), pds, mc, pi);
          } catch (IOException ex) {
            pleaseWaitDialog.setVisible(false);
            pleaseWaitDialog.dispose();
            mcc.getFileManager().rollBack();
            throw ex;
          }

          pleaseWaitDialog.setVisible(false);
          pleaseWaitDialog.dispose();
          // When updates are not allowed, the user is only warned if an update would be needed,
          // and the changes are rolled back in either case, giving UPDATE_NOT_ALLOWED.
          if (!updateAllowed) {
            if (ProjectSyncHandler.isUpdateNeededEsraDlg(ppd)) {
              KBJOptionPane.showMessageDialog(parent,
                  KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                  .getString("Update_needed"),
                  KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
                  .getString("Sync_title"),
                  JOptionPane.WARNING_MESSAGE);
            }
            mcc.getFileManager().rollBack();
            returnValue = RETURN_VALUES.UPDATE_NOT_ALLOWED;
          } else if (ProjectSyncHandler.isUpdateNeededEsraDlg(ppd)) {

            // With confirmationNeeded false the sync panel opens directly; otherwise only a YES
            // answer opens it, and any other answer rolls back with UPDATE_CANCELED. The owner
            // cast follows the same Frame/Dialog split as the wait dialog.
            if (!confirmationNeeded || (parent instanceof Frame ? KBJOptionPane.showConfirmDialog((Frame) parent,
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                .getString("Update_question"),
                KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
                .getString("Sync_title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)
                : KBJOptionPane.showConfirmDialog((Dialog) parent,
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle")
                .getString("Update_question"),
                KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
                .getString("Sync_title"),
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) == JOptionPane.YES_OPTION) {
              List<ProjectPairData> ppdList = new ArrayList<>();
              ppdList.add(ppd);
              SyncTreePanel syncPanel = new SyncTreePanel(new JPanel(), ppdList, mc);

              // Button index 0 of the sync panel commits the transaction as UPDATED; any other
              // index rolls it back as UPDATE_CANCELED.
              if (syncPanel.getWhichButtonPressed() == 0) {
                mcc.getFileManager().commit();
                returnValue = RETURN_VALUES.UPDATED;
              } else {
                mcc.getFileManager().rollBack();
                returnValue = RETURN_VALUES.UPDATE_CANCELED;
              }
            } else {
              mcc.getFileManager().rollBack();
              returnValue = RETURN_VALUES.UPDATE_CANCELED;
            }
          } else {

            // an EDC file without filter, IO and event files takes them over from the opened project
            if (filePath.toUpperCase(Locale.ENGLISH).
                endsWith("." + ESRAFileTypes.EDC.getExtension().toUpperCase(Locale.ENGLISH))) {
              // Reached only for names ending in the EDC extension, compared in any letter case.
              // When the files were copied, no rollback is made here, so the copied references
              // stay in the container.
              if (!copyClearedConfiguration(pds, pi, parent)) {
                // nothing was taken over, so the changes are discarded
                mcc.getFileManager().rollBack();
              }
            } else {
              mcc.getFileManager().rollBack();
            }
            // Both the EDC path and the other file types report UPDATE_NOT_NEEDED, even when
            // project files were copied in.
            returnValue = RETURN_VALUES.UPDATE_NOT_NEEDED;
          }
        }
      }
    } catch (IOException ex) {
      KBErrorDialog.showMessageDialog(ActionResourceBundle.getString("Error"),
          ActionResourceBundle.getString("File_not_supported")
          + (ex.getLocalizedMessage() != null && !ex.getLocalizedMessage().isEmpty()
          ? (" " + ex.getLocalizedMessage()) : ""),
          null, ex, true);
      returnValue = RETURN_VALUES.UPDATE_NOT_POSSIBLE;
    } catch (ProjectMismatchException pme) {
      returnValue = RETURN_VALUES.PROJECT_MISTMATCH;
      result.setErrorMessage(pme.getMessage());
    }
    // The container is stored in the result for every outcome reached here, including the caught
    // errors.
    result.setMc(mc);
    result.setReturnValue(returnValue);
    return result;
  }

  /**
   * Returns true only when no SW config has a filter file and the data source has neither an IO
   * nor an event file. In that case the user is told, and the target project's filter, IO and
   * event files are copied in. E.g. one board with a filter file gives false and nothing is
   * copied.
   */
  private boolean copyClearedConfiguration(ProjectDataSource pds, ProjectInfo pi, Window parent) {
    boolean clearedConfiguration = true;
    for (SWConfig sWConfig : pds.getSwConfigs()) {
      if (sWConfig.getFilterFile() != null) {
        clearedConfiguration = false;
        break;
      }
    }

    clearedConfiguration = clearedConfiguration && pds.getIoFile() == null && pds.getEventFile() == null;
    if (clearedConfiguration) {
      KBJOptionPane.showMessageDialog(parent,
          KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
          .getString("Filter_files_and_IO_and_events_will_be_loaded"),
          KBResourceBundle.getBundle("com/dradara/esra/ui/mcp/syncwizard/SyncResourceBundle")
          .getString("Sync_title"),
          JOptionPane.WARNING_MESSAGE);
      for (Board board : pds.getAppBoards()) {
        // Each application board takes the filter file of the target project's board with the same
        // node number.
        board.getSwConfig().setFilterFile(pi.getPds().
            getBoardByNodeNumber(board.getNodeNumber()).getSwConfig().getFilterFile());
      }
      pds.setIoFile(pi.getPds().getIoFile());
      pds.setEventFile(pi.getPds().getEventFile());
    }
    return clearedConfiguration;
  }

  /**
   * Checks, if the specified file is a configuration file.
   *
   * @param configFileName
   *          name of the checked file
   * @return true, if file is a configuration file, else false
   */
  public static boolean isConfigurationFile(String configFileName) {
    // As there might be no container instance, we must create it
    MeasurementProperties fileTypeReaderMP = new EsraDataLogConfig(WinstServices.getEEC(),
        EsraDataLogConfig.hasAdvancedLicense(), false);
    // The throwaway container is wired to its properties and to a controller, so that the
    // controller's file handler can list the configuration file descriptors.
    MeasurementContainer fileTypeReaderMC = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
    MeasurementConfigurationController fileTypeReaderMCC
        = AbstractDlgAction.createMeasurementController(fileTypeReaderMC, fileTypeReaderMP.getMeasPath(), true, null);
    fileTypeReaderMP.addMeasurementContainer(fileTypeReaderMC);
    fileTypeReaderMP.setMcc(fileTypeReaderMCC);
    fileTypeReaderMC.setProperties(fileTypeReaderMP);

    boolean ret = false;
    for (MeasurementFileType fileType : fileTypeReaderMCC.getFileHandler().getConfigurationFileDescriptors()) {
      // Only the name's suffix is compared, after lower-casing it, and the file itself is never
      // opened; the first matching descriptor ends the loop.
      if (configFileName.toLowerCase().endsWith(fileType.getExtension())) {
        ret = true;
        break;
      }
    }
    return ret;
  }
}
