package com.dradara.esra.winst.datalog.actions;

import com.dradara.data.Board;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.actions.dlg.UploadAbstractAction;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSource;
import com.dradara.esra.configurationdata.datasource.projectdatasource.SWConfig;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.graphics.GraphicUtils;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.ui.KBJOptionPane;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Action that uploads the data-log configuration held in the measurement container to the board
 * and can also activate it. If the user agrees, data source files are held back for the upload and
 * put back afterwards.
 */
public class UploadAction extends UploadAbstractAction{

  protected final MeasurementContainer mc;
  protected final boolean activate;
  protected ConfigurationChooserPanel ccPanel;
  
  /**
   * activate sets both the label and whether the upload activates. ccPanel may be null; then the
   * upload always overwrites without asking.
   */
  public UploadAction(MeasurementContainer mc, boolean activate, ConfigurationChooserPanel ccPanel) {
    this.mc = mc;
    this.activate = activate;
    this.putValue(NAME, activate ? KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Upload_and_activate_configuration") 
        : KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Upload_configuration"));
    this.ccPanel = ccPanel;
  }

  public void actionPerformed(ActionEvent e) {
    confirmAndUpload();
  }
  
  /**
   * The order matters: optionally strip data source files, then ask whether to overwrite or create
   * new, then start the upload, then restore what was stripped.
   */
  private void confirmAndUpload() {
    boolean overWrite = false;
    boolean deleteLogs = false;
    File ioFile = null;
    File eventFile = null;
    Map<SWConfig, File> filterFiles = null;
    // This is the only record that a file manager transaction was begun, so it alone decides
    // whether the rollback and restore below run.
    boolean clearedConfig = false;
    boolean upload = true;
    Window parentWindow = GraphicUtils.getWindow(getParent());
    //Get file from the working folder for datasources
    List<File> dsFiles = this.mc.getProperties().getMcc().getFileManager().getFiles(new FileManager.FOLDER_TYPE[]{FileManager.FOLDER_TYPE.DATASOURCE});
    //If no files exist upload the config
    if (!dsFiles.isEmpty()){
      //If files exist ask whether they should be removed for the upload
      int confirmResult = parentWindow instanceof JDialog ? 
                          KBJOptionPane.showConfirmDialog((JDialog)parentWindow, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_source_files_exist"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) :
                          KBJOptionPane.showConfirmDialog((JFrame)parentWindow, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Data_source_files_exist"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Warning"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

      // On No, the upload goes ahead with the data source files included and nothing is stripped.
      if(confirmResult == JOptionPane.YES_OPTION){
        //Temporary remove all files from the mcr
        this.mc.getProperties().getMcc().getFileManager().beginTransaction();
        // Set right after beginTransaction so that the rollback below is always paired with it.
        clearedConfig = true;
        this.mc.getProperties().getMcc().getFileManager().removeFolder(FileManager.FOLDER_TYPE.DATASOURCE);
        //Temporary update project data source
        ProjectDataSource dataSource = this.mc.getMcd().getDataSources(ProjectDataSource.class).get(0);
        // Kept to be put back after the upload. The loaded flags and channel lists cleared below
        // are not saved.
        ioFile = dataSource.getIoFile();
        eventFile = dataSource.getEventFile();
        // Keyed by SWConfig instance, so the restore only finds entries for the same instances.
        filterFiles = new HashMap<SWConfig, File>();
        dataSource.setIoFile(null);
        dataSource.setIoLoaded(false);
        dataSource.setEventFile(null);
        dataSource.setEventLoaded(false);
        for (SWConfig swc : dataSource.getSwConfigs()){
          filterFiles.put(swc, swc.getFilterFile());
          swc.setApplicationChannels(new ArrayList<>());
          swc.setEventChannels(new ArrayList<>());
          swc.setIoChannels(new ArrayList<>());
          swc.setFilterFile(null);
          swc.setLoadedFilter(false);
        }
      }
    }
    //If the configuration chooser exists get confirmation from the user
    if (this.ccPanel != null){
      String dialogText;
      KBJOptionPane.OptionButton[] buttons;
      //If there is no selected config or we are uploading and activating than show the following dialog
      if (this.ccPanel.getSelectedConfig() == null || activate){
        dialogText = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Do_you_want_to_overwrite_the_selected_configuration");
        buttons = new KBJOptionPane.OptionButton[] {
            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Overwrite"), JOptionPane.YES_OPTION),
            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Create_new"), JOptionPane.NO_OPTION),
            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cancel"), JOptionPane.CANCEL_OPTION) };
      }else{
        dialogText = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Do_you_want_to_create_new_configuration");
        buttons = new KBJOptionPane.OptionButton[] {
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Create_new"), JOptionPane.NO_OPTION),
                new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cancel"), JOptionPane.CANCEL_OPTION) };
      }
      // Overwrite returns YES, Create new returns NO and Cancel returns CANCEL, which is also the
      // default.
      int confirmed = KBJOptionPane.showDialog(parentWindow, dialogText, this.getValue(Action.NAME).toString(), 
          buttons, JOptionPane.CANCEL_OPTION, KBJOptionPane.CHECK_INVISIBLE, KBJOptionPane.CHECK_DISABLED, null, null);

      // Overwrite also deletes the board logs. Create new leaves both flags false.
      if(confirmed == JOptionPane.YES_OPTION){
        //Delete all log files from Board
        deleteLogs = true;
        //If overwrite is selected
        overWrite = true;
      }else if(confirmed != JOptionPane.NO_OPTION){
        // Any result other than YES or NO skips the upload.
        upload = false;
      }
    }else{
      //In case there is no configuration chooser the existing configuration should be overwritten
      overWrite = true;
    }
    //Upload the configuration
    if (upload){
      startUploadThread(activate, overWrite, deleteLogs);
    }
    //Rollback file manager if necessary
    if (clearedConfig){
      // Undoes the removeFolder done inside the transaction.
      this.mc.getProperties().getMcc().getFileManager().rollBack();
      //Set the data source to the one on the point of calling this method
      ProjectDataSource dataSource = this.mc.getMcd().getDataSources(ProjectDataSource.class).get(0);
      dataSource.setIoFile(ioFile);
      dataSource.setEventFile(eventFile);
      for (SWConfig swc : dataSource.getSwConfigs()){
        //Can result in a bug if for some reason there are some added scws or their names are changed.
        swc.setFilterFile(filterFiles.get(swc));
      }
    }
  }

  /**
   * Starts a new thread that performs the actual work of uploading the configuration 
   * if the user has already confirmed, that existing data can be overwritten.
   * 
   * @param activate upload and activate (true) or just upload (false)?
   * @param overWrite overwrite existing data on the board?
   * @param deleteLogs delete existing logs from Board?
   */
  protected void startUploadThread(final boolean activate, final boolean overWrite, final boolean deleteLogs){
    // The progress listener takes the action name as its title and is also passed to
    // uploadConfiguration.
    final DefaultProgressListener dpListner = new DefaultProgressListener(getParent(), this.getValue(Action.NAME).toString());
    dpListner.startThread(new Thread("Upload action"){
      // This matches UploadOldConfigurationAction.run except for the last uploadConfiguration
      // argument, which is false here.
      public void run() {
        //create DataLogic
        DataLogLogic dataLogic = DataLogLogicFactory.create();
        //stop config status update
        UploadAction.this.refreshConfigChooser();
        //if a config is selected on boardcopy path to board
        if (!(UploadAction.this.ccPanel == null ||
              UploadAction.this.ccPanel.getSelectedConfig() == null ||
              UploadAction.this.ccPanel.getSelectedConfig().getConfigPath().isEmpty())){
          // Only a non-empty board path of the selected config is passed on. Otherwise dataLogic
          // keeps the path it was created with.
          dataLogic.setDlgConfigPathOnBoard(UploadAction.this.ccPanel.getSelectedConfig().getConfigPath());
        }
        //send config stored in mcr to board, using selected path on board, overwrite if necessary, activate if necessary
        IFile file = ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
            (EsraDataLogProperties)UploadAction.this.mc.getProperties(),
            UploadAction.this.mc, dataLogic,activate, dpListner, overWrite, deleteLogs, true, false);

        //upload is finished, update ui
        UploadAction.this.updateConfigChooser(file, activate);
        //reload boards if the uploaded config is the active one
        if (file != null && activate){
          try {
            // If reading the active path fails, the boards are simply not reloaded.
            String currentActiveConfigPath = ConfigHandler.getActiveConfigPath(dataLogic);
            // The reload is posted to the event dispatch thread.
            SwingUtilities.invokeLater(() -> {
              // activate is final and already true here, so this repeats the outer check.
              if (activate){
                UploadAction.this.reloadBoardsIfActive(file, currentActiveConfigPath);
              }
            });
          } catch (IOException ignore) {
          }
        }
      }
    });
  }
  
  /**
   * this method adds or replaces a given file (config) to the Combobox in the ccPanel,
   * so that after a config upload, the respective config or a new one will be
   * displayed in the ccPanel.
   * @param configFile fst file that represents the configuration on board
   * @param active indicates if the uploaded configuration will be activated or not.
   */
  protected void updateConfigChooser(final IFile configFile, final boolean active){
    //check if a configuration chooser in present
    if (this.ccPanel != null){
      //if the upload succeeded add or replace the config in the chooser
      if (configFile != null){
        // The chooser entry uses the folder that contains the uploaded file, not the file itself.
        final ConfigFileInfo kcfFileInfo = new ConfigFileInfo(configFile.getParentIFile().getPath(),
            configFile.getParentIFile().getName());
        // Name and description come from the measurement configuration, not from the board.
        kcfFileInfo.setConfigName(UploadAction.this.mc.getMcd().getName());
        kcfFileInfo.setDescription(UploadAction.this.mc.getMcd().getDescription());
        kcfFileInfo.setActive(active);
        //ui element manipulation on the event dispatch thread
        SwingUtilities.invokeLater(() -> {
            UploadAction.this.ccPanel.addOrReplaceConfig(kcfFileInfo, UploadAction.this.mc.getProperties());
            UploadAction.this.ccPanel.setConfigButtonsEnabled(true);
            // Restarts the polling stopped by refreshConfigChooser. After a null result the
            // else branch below restarts it.
            UploadAction.this.ccPanel.startStatusUpdates();
          });
      }else{
        SwingUtilities.invokeLater(() -> {
            UploadAction.this.ccPanel.setConfigButtonsEnabled(true);
            UploadAction.this.ccPanel.startStatusUpdates();
          });
      }
    }
  }

  /**
   * Stops the status polling for the length of the upload. Only updateConfigChooser restarts it.
   */
  protected void refreshConfigChooser(){
    //check if a configuration chooser in present
    if (this.ccPanel != null){
      //stop polling of boardcopy path during upload
      UploadAction.this.ccPanel.stopStatusUpdates();
    }
  }
  
  /**
   * The match is a case-insensitive substring test. For example, "/DLG/CFG1/config.kcf" contains
   * "/dlg/cfg1", so the boards are reloaded. Locale.ENGLISH keeps the upper-casing independent of
   * the default locale. A null path means nothing is active, so there is no reload.
   */
  protected void reloadBoardsIfActive(IFile configFile, String currentActiveConfigPath){
    //check if an active configuration is present at the board, if yes check if current active configuration equals uploaded configuration
    if (currentActiveConfigPath != null &&
        configFile.getPath().toUpperCase(Locale.ENGLISH).contains(currentActiveConfigPath.toUpperCase(Locale.ENGLISH))){
      Vector<Board> boards = com.dradara.esra.winst.rtc.BoardUtils2.getBoards(true, true);
      // With no boards there is nothing to reload.
      if (boards.size() > 0){
        com.dradara.esra.winst.rtc.BoardUtils2.reloadBoards(boards);
      }
    }
  }
}
