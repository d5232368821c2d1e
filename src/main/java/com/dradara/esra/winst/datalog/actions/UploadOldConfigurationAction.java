/*
 * Uploads a stored measurement configuration to the board as an old configuration, with optional
 * activation. It reuses the inherited confirmAndUpload dialogs and data-source handling. Its
 * upload thread repeats the parent's steps: stop chooser polling, take the board path from the
 * selected config, upload through ConfigHandler, refresh the chooser, and reload boards when the
 * activated upload matches the board's active configuration. It differs from the parent only in
 * its labels and in passing true as the last uploadConfiguration argument.
 */
package com.dradara.esra.winst.datalog.actions;

import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.service.fst.IFile;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.esra.winst.datalog.logic.DataLogLogicFactory;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.DefaultProgressListener;

import java.io.IOException;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class UploadOldConfigurationAction extends UploadAction{

  public UploadOldConfigurationAction(MeasurementContainer mc, boolean activate, ConfigurationChooserPanel ccPanel) {
    super(mc, activate, ccPanel);
    // Replaces the label set by the super constructor, and this NAME also titles the progress
    // dialog and the overwrite dialog.
    this.putValue(NAME, activate ? KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Upload_and_activate_old_configuration") : KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Upload_old_configuration"));
  }

  /**
   * Called from the inherited confirmAndUpload unless the user cancelled; overWrite and deleteLogs
   * are both true only when Overwrite was chosen.
   */
  @Override
  protected void startUploadThread(final boolean activate, final boolean overWrite, final boolean deleteLogs){
    final DefaultProgressListener dpListner = new DefaultProgressListener(getParent(), this.getValue(Action.NAME).toString());
    dpListner.startThread(new Thread("Upload action"){
      public void run() {
        //create DataLogic
        DataLogLogic dataLogic = DataLogLogicFactory.create();
        //stop config status update
        UploadOldConfigurationAction.this.refreshConfigChooser();
        //if a config is selected on boardcopy path to board
        if (!(UploadOldConfigurationAction.this.ccPanel == null || 
              UploadOldConfigurationAction.this.ccPanel.getSelectedConfig() == null || 
              UploadOldConfigurationAction.this.ccPanel.getSelectedConfig().getConfigPath().isEmpty())){
          // Reached only when a chooser exists and its selected config has a non-empty path;
          // otherwise no board path is set here.
          dataLogic.setDlgConfigPathOnBoard(UploadOldConfigurationAction.this.ccPanel.getSelectedConfig().getConfigPath());
        }
        //send config stored in mcr to board, using selected path on board, overwrite if necessary, activate if necessary
        IFile file = ConfigHandler.uploadConfiguration(WinstConnectionManager.getInstance().getTchConnection(),
            (EsraDataLogProperties)UploadOldConfigurationAction.this.mc.getProperties(),
            UploadOldConfigurationAction.this.mc, dataLogic,activate, dpListner, overWrite, deleteLogs, true, true);

        //upload is finished, update ui
        UploadOldConfigurationAction.this.updateConfigChooser(file, activate);
        //reload boards if the uploaded config is the active one
        if (file != null && activate){
          try {
            // The active path is read on this worker thread, and an IOException silently skips the
            // board reload.
            String currentActiveConfigPath = ConfigHandler.getActiveConfigPath(dataLogic);
            SwingUtilities.invokeLater(() -> {
              if (activate){
                // Reloads only when the uppercased uploaded file path contains the uppercased
                // active path, and only if at least one board is found.
                UploadOldConfigurationAction.this.reloadBoardsIfActive(file, currentActiveConfigPath);
              }
            });
          } catch (IOException ignore) {
          }
        }
      }
    });
  }

}
