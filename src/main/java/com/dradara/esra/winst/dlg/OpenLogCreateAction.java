/*
 * Offers a menu action that lets the user pick a measured log file and opens it into display
 * windows. create() asks about unsaved work and checks access, then builds a file dialog whose
 * filters depend on the licence level, the log setting and the temporary-operator flag, and hands
 * the chosen file to openLog(). openLog() loads the measurement configuration, hooks a new
 * snapshot view and the measured data stream into the recording controller, registers an exit
 * action and creates a panel for each display window with display properties. The inherited
 * dataLogActive flag is the state shared with the other log actions, and each path that reaches
 * the end of openLog() refreshes the registered actions.
 */
package com.dradara.esra.winst.dlg;

import com.dradara.brick.framework.FrameWork;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.ActionChecker;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.winst.ServiceMode;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.data.transfer.DataRecordingController;
import com.dradara.esra.winst.datalog.actions.DataLogWrapperExitAction;
import com.dradara.esra.winst.dlg.browser.ConfigurationAction;
import com.dradara.esra.winst.dlg.browser.DlgDisplayWindowPanel;
import com.dradara.esra.winst.dlg.channelselection.AbstractConfigurationException;
import com.dradara.esra.winst.dlg.channelselection.DisplayWindowProperties;
import com.dradara.esra.winst.dlg.channelselection.FileCannotBeOpened;
import com.dradara.esra.winst.dlg.channelselection.MeasurementFileState;
import com.dradara.esra.winst.dlg.channelselection.MeasurementTransmitter;
import com.dradara.esra.winst.dlg.visualization.DisplayWindowPanels;
import com.dradara.esra.winst.dlg.xml.DlgConfigurationXMLHandler;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class OpenLogCreateAction extends DlgCreateAction implements DataLogExitCheck, DataLogCheckable {
    /**
     * Snapshot view created by the last openLog() that loaded a configuration; null until then.
     */
    private MeasurementSnapshotState view;
    /**
     * Licence levels for the two service modes; getLevel() picks one of them.
     */
    private int esraLevel;
    private int dcuLevel;
    /**
     * When true, the filters that include the DLG type are left out of the open dialog.
     */
    private boolean tempOperatorLic;

    public OpenLogCreateAction(int esraLevel, int dcuLevel, boolean tempOperatorLic, ActionChecker checker) {
        super(KeyEvent.VK_UNDEFINED,
                DlgCreateAction.getProjectCategory() + DlgMenuItemGroup.Standard.getBrowserGroupName(),
                true,
                checker);
        this.esraLevel = esraLevel;
        this.dcuLevel = dcuLevel;
        this.tempOperatorLic = tempOperatorLic;
        this.putValue(NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Open_Log..."));
        this.putValue(SMALL_ICON, ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/OpenLog.gif"))));
        menuList.add(DlgCreateAction.getProjectCategory());
        // Registered under openLogKey so other code can fetch this instance from
        // DlgActionRegistry.
        DlgActionRegistry.register(DlgActionRegistry.openLogKey, this);
    }

    private int getLevel() {
        // ESRA mode uses esraLevel, any other mode uses dcuLevel.
        return WinstServices.getServiceMode() == ServiceMode.ESRA ? esraLevel : dcuLevel;
    }

    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Opens_a_measured_log.");
    }

    public Date getCreationDate() {
        // Looks up this class file through the system class loader; the date is that file's
        // modification time, or null when it is not found.
        URL creationDate = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/dlg/OpenLogCreateAction.class");

        if (null == creationDate) {
            return null;
        }
        // If the URL's path names no existing file, for example a class inside a jar,
        // File.lastModified gives 0 and the date is the epoch.
        return new Date(new File(creationDate.getFile()).lastModified());
    }

    public MeasurementSnapshotState getView() {
        return view;
    }

    @Override
    public void create() {
        // When a log is already open the user must agree to drop its changes; declining leaves
        // everything as it is.
        if ((dataLogActive) && (!(DlgManager.confirmDiscardChanges()))) {
            return;
        }

        // The access check is done here, so openLog() skips its own check whenever it is passed a
        // dialog.
        if (!FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
            return;
        }

        DlgFileDialog dlg = new DlgFileDialog(FrameWork.getInstance().getMainFrame(), true);
        dlg.addCommentReaders();

        // Both filters below need a level of at least 2 and no temporary-operator flag; for
        // example level 1 with logging enabled offers only the XML filter.
        if ((getLevel() >= 2) || (getLevel() >= 4)) {
            if ((WinstServices.getInstance().getDialogs().isLogEnabled()) && !tempOperatorLic) {
                dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("All_log_type"),
                        new String[]{ESRAFileTypes.DLG.getExtension(), ESRAFileTypes.XDL.getExtension()});
            }
            if (!tempOperatorLic) {
                dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("dlg"), new String[]{ESRAFileTypes.DLG.getExtension()});
            }
        }

        if (WinstServices.getInstance().getDialogs().isLogEnabled()) {
            dlg.addFilter(KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("XML_Log"), new String[]{ESRAFileTypes.XDL.getExtension()});
        }

        dlg.title = KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("Open_log");
        File file = null;
        // A negative filter index selects the overload given FileDialog.LOAD; otherwise the
        // no-argument overload is used.
        if (dlg.getFilterIndex() < 0) {
            file = dlg.showDialogForFile(FileDialog.LOAD);
        } else {
            file = dlg.showDialogForFile();
        }

        // On cancel nothing is opened, but the ActionHost and DataLogExitCheck hosts are still
        // asked to refresh.
        if (null != file) {
            openLog(file, dlg);
        } else {
            FrameWork.getInstance().refresh(new Class[]{ActionHost.class});
            FrameWork.getInstance().refresh(new Class[]{DataLogExitCheck.class});
        }

    }

    /**
     * A null dialog means the call did not come through create(), so the access check is repeated
     * here and an empty quick-view text is passed to the loader.
     */
    public void openLog(final File file, final DlgFileDialog dlg) {
        if ((null == dlg) && (!FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class))) {
            return;
        }

        DlgInitializer.init();
        try {
            // Clears any previous measurement configuration; a configuration exception here is
            // ignored so loading still goes ahead.
            MeasurementTransmitter.getInstance().setConfiguration(null);
        } catch (AbstractConfigurationException ace) {
            // do nothing
        }

        try {
            // The error dialog handler lives only for the load; the finally block releases it even
            // when loading throws.
            ErrorDialogHandler.create();
            try {
                DlgConfigurationXMLHandler.getInstance().loadMeasurementConfiguration(file, (null == dlg) ? "" : dlg.getQuickViewText());
            } finally {
                ErrorDialogHandler.releaseInstance();
            }

            // The loader can leave no configuration without throwing; then nothing is hooked up
            // and only the action refresh at the end runs.
            if (MeasurementTransmitter.getInstance().getConfiguration() != null) {
                view = new MeasurementSnapshotState();
                DataRecordingController.getInstance().addRecordingView(view);
                DataRecordingController.getInstance().addOutputStream(MeasurementTransmitter.getInstance().getConfiguration().getMeasuredDataOutputStream());
                DlgManager.openLog();

                // The wrapper and the exit action refer to each other, so the wrapper is built
                // first, given its exit action afterwards and then registered with the framework.
                DataLogWrapperExitAction wrapperExitAction = new DataLogWrapperExitAction(this);
                DlgExitAction exitAction = new DlgExitAction(wrapperExitAction);
                wrapperExitAction.setExitAction(exitAction);

                FrameWork.getInstance().addExitAction(wrapperExitAction);

                // Set before the panels are built, so the shared flag is already true while they
                // are created.
                dataLogActive = true;

                MeasurementErrorHandler.create();

                Vector displayWindows = MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties();

                // The file state is cleared and then holds only the opened file's path.
                MeasurementFileState.getInstance().clear();
                MeasurementFileState.getInstance().selectFile(file.getPath());

                for (DisplayWindowProperties properties : MeasurementTransmitter.getInstance().getConfiguration().getDisplayWindowProperties()) {
                    // Windows with no display properties get no panel.
                    if (!properties.getDisplayProperties().isEmpty()) {

                        Vector specialActions = new Vector();

                        // When the browser limit is reached, each panel gets the registered
                        // save-log action, a configuration action and a textual export action as
                        // extra actions.
                        if (DlgConfigHelper.isBrowserLimitReached()) {
                            ConfigurationAction configurationAction = new ConfigurationAction();
                            specialActions.add(DlgActionRegistry.getAction(DlgActionRegistry.saveLogKey));
                            specialActions.add(configurationAction);
                            specialActions.add(new DlgTextualExportAction(null));
                        }

                        // Set before each panel is created, to the opened file's name.
                        DlgDisplayWindowPanel.setFileName(file.getName());
                        DisplayWindowPanels.createPanel(properties, specialActions, new CloseAction(), false);
                    }
                }
                dataLogActive = true;
            }

        } catch (IOException e) {
            // Each failure path calls registerChecks() before showing its message.
            registerChecks();
            FileCannotBeOpened.showMessage();
        } catch (AbstractConfigurationException e) {
            registerChecks();
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle").getString("File_cannot_be_opened."), FrameWork.getInstance().getMainFrame(), e);
        } catch (InvalidDigestException ide) {
            registerChecks();
            KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/WinstResourceBundle").getString("Error"),
                    ide.getMessage(), FrameWork.getInstance().getMainFrame());
        }
        // Runs after success, after a load that left no configuration, and after any of the caught
        // failures.
        DlgActionRegistry.refreshActions();
    }

    /**
     * Action for closing the window / panel.
     *
     */
    private class CloseAction extends AbstractAction {
        /**
         * Labelled Close; pressing it asks DlgManager to close the data log window.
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
