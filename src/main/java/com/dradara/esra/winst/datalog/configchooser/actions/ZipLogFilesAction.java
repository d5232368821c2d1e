/*
 * Lets the user pick a zip file, then writes the selected configuration's log archive into it on a
 * background thread behind a progress dialog. actionPerformed asks for the file through
 * chooseZipFile, which also records the chosen path in zipPath. The worker thread runs zipLogFiles
 * and then stores zipPath as the user's "dlgZipPath" setting, which seeds the next chooser.
 * zipLogFiles pauses the panel's status updates while DLGCollector writes the archive, reports the
 * outcome, and removes the written files when analysis or range selection is cancelled or an
 * exception occurs.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.datalog.actions.MeasurementActionHolder;
import com.dradara.esra.winst.datalog.configchooser.DLGCollector;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.ui.STStandardDialog;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.chunkedzip.ChunkedZipOutputStream;
import com.dradara.util.io.KBByteArray;
import com.dradara.util.io.KBByteArrayInputStream;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.standarddialog.StandardDialog;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.ZipEntry;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Action that archives the log files of the selected configuration into a zip file
 */
public class ZipLogFilesAction extends AbstractAction {
  /**
   * Supplies the selected configuration and level to the collector, and its status updates are
   * paused and resumed around archiving.
   */
  private final ConfigurationChooserPanel ccPanel;

  /**
   * Static, so the remembered zip path is shared by all instances of the action.
   */
  private static final Settings settings = new Settings();
  /**
   * Full path of the last chosen file; it is set before the stream is opened and saved by the
   * worker thread once archiving ends, whatever the result.
   */
  private String zipPath;
   
  /**
   * Replaced by a new dialog on each run; the worker receives it as an argument.
   */
  private KBProgressBarDialog progressBar = null;

  public ZipLogFilesAction(ConfigurationChooserPanel ccPanel) {
    super(0, "");
    this.ccPanel = ccPanel;

    // The icon is loaded from the classpath and scaled by ResolutionHandler; the same string
    // serves as both the label and the tooltip.
    putValue(Action.SMALL_ICON, ResolutionHandler.resizeIcon(
            new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/SaveAllLogs.gif"))));
    putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_logs_to_zip"));
    putValue(Action.SHORT_DESCRIPTION, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_logs_to_zip"));

    setEnabled(true);
  }

  /**
   * Asks for the target file and archives the log files in a background thread
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    MeasurementActionHolder.getInstance().close();

    final ChunkedZipOutputStream cz = chooseZipFile();
    // Null means the chooser was cancelled or the stream could not be created, because
    // chooseZipFile reports FileNotFoundException and returns null.
    if (cz == null) {
      return;
    }

    progressBar = new KBProgressBarDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_logs_to_zip"));
    // The worker archives first and only then saves zipPath, so the setting is written even when
    // archiving failed or was cancelled.
    progressBar.startProgress(new Thread("ZipLogFilesAction") {
      @Override
      public void run() {
        zipLogFiles(progressBar,cz);
        if (zipPath != null) {
          settings.setUserSpecificValue("dlgZipPath", zipPath);
        }
      }
    }, true);
  }

  private void zipLogFiles(KBProgressBarDialog progressBar,ChunkedZipOutputStream cz) {
    // The collector takes the panel's selection at the moment the thread runs, not at the moment
    // the action fired.
    DLGCollector collector = new DLGCollector(ccPanel.getSelectedConfig(), ccPanel.getLevel());

    try {
      // Status updates stay stopped for the whole write, and the finally block restarts them on
      // every path, including exceptions.
      ccPanel.stopStatusUpdates();

      collector.writeArchive(cz, progressBar);

      switch (collector.getResult()) {
        case SUCCESS:
          KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Saving_log_files_is_successful"),
                  KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_successful"), JOptionPane.INFORMATION_MESSAGE);
          break;

        case ZIPPING_CANCELLED:
          KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_incomplete"),
                  KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_incomplete_title"), JOptionPane.INFORMATION_MESSAGE);
          break;
        // Cancelling analysis or range selection removes the files written so far without a
        // message, while a cancelled zipping step keeps them and reports the save as incomplete.
        case ANALYZE_CANCELLED:
        case RANGE_SELECTION_CANCELLED:
          cz.deleteFiles();
          break;
        case ERROR:
          KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error_while_archiving"),
                  KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Save_incomplete_title"), JOptionPane.INFORMATION_MESSAGE);
          break;
        default:
          break;
      }
    } catch (CommunicationException ex) {
      KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"),
              KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Communication_error") + ": " + ex.getLocalizedMessage(),
              FrameWork.getInstance().getMainFrame(), ex);
      // On a communication or I/O failure, the progress dialog is finished after the error dialog,
      // and writeDummyZip closes and removes the partial archive.
      progressBar.finishProgress();
      writeDummyZip(cz);
    } catch (IOException ex) {
      KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), ex.getLocalizedMessage(),
              FrameWork.getInstance().getMainFrame(), ex);
      progressBar.finishProgress();
      writeDummyZip(cz);
    } finally {
      ccPanel.startStatusUpdates();
    }
  }
  
  /**
   * Closes the archive with a placeholder entry and removes its files
   */
  private void writeDummyZip(ChunkedZipOutputStream cz) {
    // The inner finally closes the stream even if adding the entry fails; IOExceptions from either
    // step are ignored, so deleteFiles still runs afterwards.
    try {
      try {
        cz.addEntry(new ZipEntry("dummy.txt"), new KBByteArrayInputStream(new KBByteArray("dummy".getBytes())));
      } finally {
        cz.closeStream();
      }
    } catch (IOException ex) {
      
    }
    cz.deleteFiles();
  }

  /**
   * Returns an open stream for the chosen file, or null when the chooser is cancelled or the
   * stream cannot be created. In the second case the error is shown here and zipPath already holds
   * the rejected path.
   */
  private ChunkedZipOutputStream chooseZipFile() {

    ChunkedZipOutputStream cz = null;
    // The last used zip path takes precedence, then the opened project's file path; a null result
    // leaves the chooser at its own initial location.
    String path = settings.getUserSpecificValue("dlgZipPath", WinstServices.getOpenedProjectFilePath());
    StandardDialog dlg = new STStandardDialog(ccPanel, false, STStandardDialog.Function.EDLG);
    dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Select_file");
    dlg.addFilter("Zip files", new String[]{"zip"});
    if (path != null) {
      dlg.setInitialPath(path);
    }
    File sdmFile = dlg.showDialogForFile();

    if (sdmFile != null) {
      String sdmPath, sdmName;

      // ChunkedZipOutputStream takes the directory and the file name separately, so the selected
      // file is split into its parent and its name.
      sdmPath = sdmFile.getParent();
      sdmName = sdmFile.getName();
      zipPath = sdmFile.getPath();

            try {
              cz = new ChunkedZipOutputStream(sdmPath, sdmName);
            } catch (FileNotFoundException ex) {
              KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"), ex.getLocalizedMessage(),
                      FrameWork.getInstance().getMainFrame(), ex);
            }
    }
    return cz;
  }
}
