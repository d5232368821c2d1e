/*
 * Opens the log browser for the configuration selected in the chooser panel. On a background
 * thread started by a progress listener, it downloads the configuration and reads it to fill a
 * frame-id to address map. It then tells the format apart, EDC if the read file opens as a zip
 * archive and DCC otherwise, and stores the download under a name with that suffix. Next it opens
 * the stored file into a fresh measurement container and shows the log browser unless the opener
 * reports UPDATE_NOT_POSSIBLE. The inherited start, isRunning and stop calls block repeat clicks;
 * stop runs on every path, in the finally block or in the no-selection branch.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.esra.EsraDataLogProperties;
import com.dradara.esra.handlers.kcf.ConfigKCFReader;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.handler.DataLogFileOpener;
import com.dradara.esra.winst.datalog.handler.OpenDataLogFileResult;
import com.dradara.esra.winst.datalog.logbrowser.LogBrowserPanel;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.PleaseWaitDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class LogBrowserAction extends AbstractAction {

   private final ConfigurationChooserPanel ccPanel;
   private final MeasurementContainer mc;
   private final int level;

   public LogBrowserAction(ConfigurationChooserPanel ccPanel, MeasurementContainer mc, int level) {
      super(0, "");
      this.ccPanel = ccPanel;
      this.mc = mc;
      this.level = level;

      putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/LogBrowser.gif"))));
      putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_browser"));
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Ignores clicks while an earlier open is still running.
      if (isRunning()) {
         return;
      }
      start();

      final ConfigFileInfo kcfFileInfo = ccPanel.getSelectedConfig();

      if (kcfFileInfo != null) {
         PleaseWaitDialog.create(ccPanel, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Please_wait"), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Please_wait_while_opening_configuration"));
         // These properties are built with the last argument true, unlike the set built inside the
         // thread. The local container here, not the field of the same name, receives the frame-id
         // map inside the thread.
         EsraDataLogConfig mp = new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(), true);
         MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
         mp.addMeasurementContainer(mc);
         MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
         mp.setMcc(mcc);
         mc.setProperties(mp);

         // The properties create the progress listener that runs the thread, is handed to the file
         // opener and is closed in the finally block.
         final IProgressListener pl = mp.createProgressListener(ActionResourceBundle.getString("Open"), FrameWork.getInstance().getMainFrame());
         pl.startProgress(new Thread() {
            @Override
            public void run() {
               try {
                  ccPanel.stopStatusUpdates();

                  // A null download is turned into an IOException so it takes the same error path
                  // as a failed download.
                  File dlgConfig = ConfigHandler.downloadConfiguration(kcfFileInfo, level, ccPanel.getController());
                  if (dlgConfig == null) {
                     throw new IOException();
                  }
                  // Stays false unless the read file opens as a ZipFile; an IOException from
                  // ZipFile is swallowed and leaves DCC as the format.
                  boolean newDlgConfig = false;
                  ConfigKCFReader reader = new ConfigKCFReader();
                  try (
                          FileInputStream fis = new FileInputStream(dlgConfig)) {
                     // Filled by the reader with a list of addresses per frame id.
                     Map<Integer, List<Long>> frameIdToAddressList = new HashMap<>();
                     File configFile = reader.read(fis, frameIdToAddressList);
                     ((EsraDataLogProperties)mc.getProperties()).setFrameIdToAddressList(frameIdToAddressList);
                     // a configuration readable as zip archive is the newer EDC format
                     try (
                             ZipFile zf = new ZipFile(configFile)) {
                        newDlgConfig = true;
                     } catch (IOException ex) {
                        ;
                     }
                  }
                  // For example, a downloaded file at /tmp/cfg read as a zip archive is stored as
                  // /tmp/cfg.EDC, and otherwise as /tmp/cfg.DCC.
                  String dlgConfigFileName = dlgConfig.getPath() + "." + (newDlgConfig ? "EDC" : "DCC");
                  ConfigHandler.storeConfigFile(dlgConfigFileName, dlgConfig);

                  DataLogFileOpener odlf = new DataLogFileOpener();
                  OpenDataLogFileResult returnValue = new OpenDataLogFileResult();
                  // Default result; openDataLogFile replaces it.
                  returnValue.setReturnValue(OpenDataLogFileResult.RETURN_VALUES.UPDATE_NOT_POSSIBLE);
                  // A second, fresh properties and container set, built with the last argument
                  // false, into which the stored file is opened.
                  MeasurementProperties mp = new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(), false);
                  MeasurementContainer mc = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
                  mc.setProperties(mp);
                  MeasurementConfigurationController mcc = AbstractDlgAction.createMeasurementController(mc, mp.getMeasPath(), true, null);
                  mp.addMeasurementContainer(mc);
                  mp.setMcc(mcc);
                  // Dialogs from the opener use the window that contains the chooser panel as
                  // parent.
                  Window parent = SwingUtilities.getWindowAncestor(LogBrowserAction.this.ccPanel);
                  // Passes true for levels 4 and up; for example, level 3 passes false and level 4
                  // passes true.
                  returnValue = odlf.openDataLogFile(mc, pl, dlgConfigFileName, (getLevel() >= 4), true, parent);
                  // The browser opens with the container returned by the opener, for every result
                  // except UPDATE_NOT_POSSIBLE.
                  if (returnValue.getReturnValue() != OpenDataLogFileResult.RETURN_VALUES.UPDATE_NOT_POSSIBLE) {
                     LogBrowserPanel.open(getLevel(), returnValue.getMc(), kcfFileInfo, ccPanel);
                  }
               } catch (IOException | InvalidDigestException ex) {
                  ccPanel.showError(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Cannot_download_the_configuration"), ex);
               } finally {
                  pl.finishProgress();
                  LogBrowserAction.this.stop();
               }
            }
         }, true);
      } else {
         // Without a selection, no thread starts: the message is shown and the running mark is
         // cleared at once.
         ccPanel.showMessage(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("No_configuration_is_selected"));
         stop();
      }
   }

   public int getLevel() {
      return level;
   }
}
