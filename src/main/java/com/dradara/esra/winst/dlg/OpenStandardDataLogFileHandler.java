/*
 * Opens data log configuration files and measured log files outside the menu actions, and closes
 * the data log context again. openFile() runs its loading through KBSwingExecutor and shows the
 * configuration through DlgManager, while openLogFile() loads a measurement configuration and
 * builds display panels on the calling thread. Both start with the unsaved-changes confirmation
 * and refresh the registered actions once they get past it. close() offers to save a modified
 * configuration, then releases resources, clears the shared dataLogActive flag, resets the browser
 * event hub and drops the measurement configuration.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.dlg.browser.BrowserEventHub;
import com.dradara.esra.winst.dlg.browser.ConfigurationAction;
import com.dradara.esra.winst.dlg.browser.DlgDisplayWindowPanel;
import com.dradara.esra.winst.dlg.browser.DlgDisplayWindowPanelFactory;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.DlgConfiguration;
import com.dradara.esra.winst.dlg.channelselection.FileCannotBeOpened;
import com.dradara.esra.winst.dlg.channelselection.MeasurementFileState;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanels;
import com.dradara.esra.winst.dlg.xml.DlgConfigurationXMLHandler;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Helper class which opens Data Log files and closes the DLG context.
 */
public class OpenStandardDataLogFileHandler {

    /**
     * Snapshot view registered with the recording controller by the last openLogFile() that loaded
     * a configuration.
     */
    private MeasurementSnapshotState view = null;

    /**
     * Opens a data log configuration file.
     *
     * @param file The configuration file.
     */
    public void openFile(File file) {
        // The confirmation runs before the task is handed to the executor; declining returns at
        // once.
        if (!DlgManager.confirmDiscardChanges()) {
            return;
        }

        // Everything after the confirmation, including error dialogs and the action refresh, runs
        // inside this task.
        KBSwingExecutor.execute(() -> {
            try {
                DlgInitializer.init();
                DlgConfiguration config = DlgConfigurationXMLHandler.getInstance().loadDlgConfiguration(file, true);
                DlgConfiguration.removeStaleConfigurations(config);
                // A null result is turned into an IOException so it follows the same error path as
                // a read failure.
                if (null == config) {
                    throw (new IOException(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Can't_open_the_file.")));
                }
                // The browser panel factory is installed before the configuration is opened.
                DisplayWindowPanels.setFactory(new DlgDisplayWindowPanelFactory());
                DlgManager.openConfiguration(config);
            } catch (IOException e) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"),
                        KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("File_cannot_be_opened."), FrameWork.getInstance().getMainFrame(), e);
                // Each failure path shows its message and then closes the DLG window.
                DlgManager.closeWindow();
            } catch (AbstractConfigurationException e) {
                // Configuration errors show their own message.
                e.showMessage();
                DlgManager.closeWindow();
            } catch (InvalidDigestException e) {
                KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Error"),
                        e.getMessage(), FrameWork.getInstance().getMainFrame(), e);
                DlgManager.closeWindow();
            }
            DlgActionRegistry.refreshActions(); }
        );
    }

    /**
     * Opens a measured log file.
     *
     * @param file The log file.
     */
    public void openLogFile(File file, int level) {
        // Returns without touching any state if the user keeps the current changes.
        if (!DlgManager.confirmDiscardChanges()) {
            return;
        }

        DlgInitializer.init();
        try {
            // Clears any previous measurement configuration; a configuration exception is ignored
            // so loading goes ahead.
            MeasurementTransmitter.getInstance().setConfiguration(null);
        } catch (AbstractConfigurationException ace) {
            // do nothing
        }

        try {

            // The error dialog handler wraps only the load and is released in finally even when
            // loading throws.
            ErrorDialogHandler.create();
            try {
                // No dialog is involved, so the quick-view text is empty.
                DlgConfigurationXMLHandler.getInstance().loadMeasurementConfiguration(file, "");
            } finally {
                ErrorDialogHandler.releaseInstance();
            }

            // Only a loaded configuration gets a view, an output stream and panels; otherwise just
            // the action refresh at the end runs.
            if (MeasurementTransmitter.getInstance().getConfiguration() != null) {
                view = new MeasurementSnapshotState();
                DataRecordingController.getInstance().addRecordingView(view);
                DataRecordingController.getInstance().addOutputStream(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream());

                DlgManager.openLog();

                MeasurementErrorHandler.create();

                Vector displayWindows = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();

                MeasurementFileState.getInstance().clear();
                MeasurementFileState.getInstance().selectFile(file.getPath());

                // Sets the static flag on DlgCreateAction, which the save actions' refresh()
                // methods read.
                DlgCreateAction.dataLogActive = true;

                for (DisplayWindowProperties properties : MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties()) {
                    // Windows without display properties get no panel.
                    if (!properties.getDisplayProperties().isEmpty()) {

                        Vector specialActions = new Vector();

                        // When the browser limit is reached, the registered save-log action, a
                        // configuration action and a textual export action are added to the panel.
                        if (DlgConfigHelper.isBrowserLimitReached()) {
                            ConfigurationAction configurationAction = new ConfigurationAction();
                            specialActions.add(DlgActionRegistry.getAction(DlgActionRegistry.saveLogKey));
                            specialActions.add(configurationAction);
                            specialActions.add(new DlgTextualExportAction(null));
                        }

                        // Each panel is created after the file name is set to the log's name.
                        DlgDisplayWindowPanel.setFileName(file.getName());
                        DisplayWindowPanels.createPanel(properties, specialActions, new CloseAction(), false);
                    }
                }
            }
        } catch (IOException ioe) {
            // A read failure shows the standard cannot-open message.
            FileCannotBeOpened.showMessage();
        } catch (AbstractConfigurationException ace) {
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("File_cannot_be_opened."), FrameWork.getInstance().getMainFrame(), ace);
        } catch (InvalidDigestException ide) {
            // A digest failure shows the exception's message.
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    ide.getMessage(), FrameWork.getInstance().getMainFrame());
        }
        DlgActionRegistry.refreshActions();
    }

    /**
     * Handles the core close actions in the DLG context.
     */
    public void close() {
        // The current configuration's modified flag decides whether the save prompt appears.
        DlgConfiguration config = DlgConfigHelper.getConfiguration();

        AbstractAction action = null;
        action = DlgActionRegistry.getAction(DlgActionRegistry.saveAsConfigurationKey);

        // The prompt appears only when a configuration exists, is modified and not empty, and the
        // save-as action is registered.
        if ((null != config) && (config.isModified) && (null != action) && (!config.isEmpty())) {
            int answer = KBJOptionPane.showDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("There_is_unsaved_data_log_configuration_that_will_be_lost._Would_you_like_to_save_it_before_proceeding?"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Warning"),
                    new KBJOptionPane.OptionButton[]{
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Save"), 0),
                            new KBJOptionPane.OptionButton(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Discard"), 1)
                    }, 2, false, false, "", null);
            // Button value 0 is Save; the registered action is cast to SaveCreateAction, which
            // registers itself under this key. Any other answer, including Discard, just goes on
            // closing.
            if (0 == answer) {
                ((SaveCreateAction) action).save();
            }
        }

        // Teardown runs whether or not the user saved: resources are released, the shared flag is
        // cleared and the event hub is reset.
        DlgManager.releaseResources();
        DlgCreateAction.dataLogActive = false;
        BrowserEventHub.resetInstance();

        try {
            // Drops the measurement configuration; a configuration exception is ignored so close()
            // finishes.
            MeasurementTransmitter.getInstance().setConfiguration(null);
        } catch (AbstractConfigurationException ace) {
            // do nothing
        }
    }

    /**
     * Action for closing the window / panel.
     *
     */
    private static class CloseAction extends AbstractAction {
        /**
         * Labelled Close; pressing it asks DlgManager to close the window.
         */
        public CloseAction() {
            putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Close"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            DlgManager.closeWindow();
        }
    }
}
