/*
 * Opens the offline data log manager, a configuration chooser window over a local log browser
 * rooted at a directory the user picks. create either brings an open window to the front or builds
 * a temporary measurement configuration, creates and shows the panel with its buttons, asks for a
 * directory, and loads the configurations found there. The directory is remembered in user
 * settings for next time. isRunning and configurationChooserPanel together track whether a window
 * exists, and close clears both. The plug-in information methods return a fixed version, a
 * localized name and description, and the class file's modification time.
 */
package com.dradara.esra.winst.datalog.configchooser.actions;

import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.IPlugInInformation;
import com.dradara.encrypted.ActionChecker;
import com.dradara.encrypted.ActionHost;
import com.dradara.encrypted.ContainerKeyProvider;
import com.dradara.encrypted.DataLogCheckable;
import com.dradara.encrypted.DataLogExitCheck;
import com.dradara.encrypted.ProgressOptions;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.winst.datalog.actions.AbstractDlgAction;
import com.dradara.esra.winst.datalog.EsraDataLogConfig;
import com.dradara.esra.winst.datalog.configchooser.ui.ConfigurationChooserPanel;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.handler.DataLogChartHandler;
import com.dradara.esra.winst.datalog.logic.LocalLogBrowser;
import com.dradara.esra.winst.dlg.DlgMenuItemGroup;
import com.dradara.esra.winst.WinstServices;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;
import com.dradara.util.progress.DefaultProgressListener;
import com.dradara.util.standarddialog.KBFileChooser;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.ResolutionHandler;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Action that creates the OfflineDataLog Manager.
 * 
 * 
 */
public class OfflineDlgBrowserCreateAction extends AbstractCreateAction implements IPlugInInformation, ActionHost, DataLogExitCheck,
        DataLogCheckable {
    /**
     * User-specific setting holding the last chosen directory, used to seed the file chooser on
     * the next run.
     */
    public static final String OFFLINE_PATH_KEY = "offline.dlg.path";

    /**
     * True while a chooser window exists; create uses it to refocus that window instead of opening
     * a second one.
     */
    private boolean isRunning = false;

    /**
     * Passed on to the chooser panel and to the LogBrowserAction it receives.
     */
    private int level;

    /**
     * Null when no window is open; set by create and cleared by close.
     */
    private ConfigurationChooserPanel configurationChooserPanel;

    private static final String ICON_PATH = "/com/dradara/esra/winst/datalog/pic/OfflineDataLogManager.gif";

    private Settings settings = new Settings(false);

    public OfflineDlgBrowserCreateAction(String actionCategory, int level, ActionChecker checker) {
        super(0, actionCategory, false, checker);
        this.level = level;

        putValue(Action.NAME, KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                "Offline_Data_log_manager"));

        // The mnemonic comes from a localized key-stroke string, so each locale can choose its own
        // key.
        int mnemonicKeyCode = KeyStroke.getKeyStroke(
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                        "Offline_log_manager.Mnemonic")).getKeyCode();
        putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKeyCode));
        putValue(Action.SMALL_ICON, getIcon());

        // Registers the action under its own category in the inherited menu list.
        menuList.add(getActionCategory());

        setHelpIDString("dlg_offlinedatalogbrowser");
    }

    public OfflineDlgBrowserCreateAction(int level, ActionChecker checker) {
        // The category is built from getGroup() followed by the EthernetESRA configuration group
        // name.
        this(getGroup() + DlgMenuItemGroup.EthernetESRA.getConfigurationGroupName(), level, checker);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void create() {
        // A second invocation while a window is open only brings the existing window to the front.
        if (isRunning) {
            configurationChooserPanel.getWindow().toFront();
        } else {
            // Nothing is built unless the framework grants access for this action under
            // DataLogExitCheck.
            if (FrameWork.getInstance().checkAccess(this, DataLogExitCheck.class)) {
                isRunning = true;
                LocalLogBrowser logBrowser = null;
                DefaultProgressListener progressListener = new DefaultProgressListener(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Offline_Data_log_manager"));
                try {
                    // create log browser
                    logBrowser = new LocalLogBrowser("");

                    // create temporary configuration
                    MeasurementProperties properties = new EsraDataLogConfig(WinstServices.getEEC(), EsraDataLogConfig.hasAdvancedLicense(),
                            false);
                    MeasurementContainer container = new MeasurementContainer(ContainerKeyProvider.getContainerKey());
                    properties.addMeasurementContainer(container);
                    MeasurementConfigurationController controller = AbstractDlgAction.createMeasurementController(container, properties.getMeasPath(), true, null);
                    controller.setMcChartHandler(new DataLogChartHandler());
                    properties.setMcc(controller);
                    container.setProperties(properties);

                    // The panel is created and shown before a directory is chosen, so each exit
                    // without usable configurations must close it again through the close action's
                    // terminate.
                    configurationChooserPanel = ConfigurationChooserPanel.createPanel(this, level, logBrowser, getIcon());
                    addChooserActions(configurationChooserPanel, container);

                    configurationChooserPanel.showWindow(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                            "Offline_Data_log_manager"));

                    // Defaults to an empty string the first time, when nothing has been stored
                    // yet.
                    String targetPath = settings.getUserSpecificValue(OFFLINE_PATH_KEY, "");

                    KBFileChooser fileChooser = new KBFileChooser(FrameWork.getInstance().getMainFrame().getContentPane(), "", targetPath);
                    String path = fileChooser.showDialogForPath();
                    // A null or empty path means no directory was chosen, and the just-opened
                    // window is closed.
                    if (path != null && !path.isEmpty()) {
                        // The path is saved before loading, so it is remembered even if loading
                        // finds nothing.
                        settings.setUserSpecificValue(OFFLINE_PATH_KEY, path);
                        logBrowser.setRootPath(path);
                        configurationChooserPanel.loadConfigurations(progressListener, new ProgressOptions());
                        // A null list closes the window. An empty list only shows an information
                        // message and leaves the window open.
                        if (configurationChooserPanel.getConfigFiles() != null) {
                            if (configurationChooserPanel.getConfigFiles().isEmpty()) {
                                KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), KBResourceBundle.getBundle(
                                        "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                        "Data_log_information_is_not_available"), KBResourceBundle.getBundle(
                                        "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString(
                                        "Offline_Data_log_manager"), KBJOptionPane.INFORMATION_MESSAGE);
                            }

                        } else {
                            configurationChooserPanel.getCloseAction().terminate();
                        }
                    } else {
                        configurationChooserPanel.getCloseAction().terminate();
                    }
                } catch (CommunicationException e) {
                    // The panel can still be null if the exception came before createPanel
                    // returned, so terminate is only called on an existing panel.
                    if (configurationChooserPanel != null) {
                        configurationChooserPanel.getCloseAction().terminate();
                    }
                    KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(), e.getMessage(), KBResourceBundle.getBundle(
                            "com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Offline_Data_log_manager"),
                            KBJOptionPane.ERROR_MESSAGE);
                }
            }
            // isRunning is recomputed from whether a panel reference remains, so a refused access
            // check with no open window leaves it false.
            isRunning = configurationChooserPanel != null;
        }
    }

    /**
     * Gives the panel its configuration-specific buttons: a LogBrowserAction on the temporary
     * container at this action's level, and an OfflineDeleteAction for the same panel.
     */
    private void addChooserActions(ConfigurationChooserPanel configurationChooserPanel, MeasurementContainer container) {
        ArrayList<javax.swing.AbstractAction> actions = new ArrayList<javax.swing.AbstractAction>();
        actions.add(new LogBrowserAction(configurationChooserPanel, container, getLevel()));
        actions.add(new OfflineDeleteAction(configurationChooserPanel));
        configurationChooserPanel.setConfigSpecificButtons(actions);
    }

    private ImageIcon getIcon() {
        // The icon is resized for the screen resolution and used both for the menu entry and the
        // chooser panel.
        return ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource(ICON_PATH)));
    }

    @Override
    public String getVersion() {
        return "1.0.0 Beta";
    }

    @Override
    public String getDescription() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Offline_Data_log_manager");
    }

    @Override
    public String getName() {
        return KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Offline_Data_log_manager");
    }

    @Override
    public void close() {
        // Dereferences the panel, so it must only be called while a window exists. Clearing both
        // fields lets the next create build a fresh window.
        this.isRunning = false;
        this.configurationChooserPanel.closeWindow();
        this.configurationChooserPanel = null;
    }

    @Override
    public Date getCreationDate() {
        // The date is the last-modified time of this class's file as found by the system class
        // loader, or null when the resource is not found.
        URL url = ClassLoader.getSystemClassLoader().getResource("com/dradara/esra/winst/datalog/configchooser/actions/OfflineDlgBrowserCreateAction.class");
        if (url == null) {
            return null;

        }

        File file = new File(url.getFile());
        Date lastModifiedDate = new Date(file.lastModified());

        return lastModifiedDate;
    }
}
