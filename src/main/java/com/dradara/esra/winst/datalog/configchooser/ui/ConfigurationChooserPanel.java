/*
 * Builds and runs a Swing window for choosing datalog configurations on a target and for starting
 * and stopping the datalog service there. createPanel makes the framework container and the panel.
 * The caller may then add the service panel and the config-specific buttons, and
 * loadConfigurations fills both cfgFiles and the table in the same order. showWindow sizes and
 * shows the window and, if the service panel was added, starts a two-second poll of updateStatus
 * and updateVolumeUsage. Those two read from the DataLogLogic controller and update the icons, the
 * texts, actDlgStatus and the enabled state of the start and stop actions. The table renderer
 * reads actDlgStatus, and row i of the table always stands for element i of cfgFiles.
 */
package com.dradara.esra.winst.datalog.configchooser.ui;

import com.dradara.brick.WinSTHelpService;
import com.dradara.brick.framework.FrameWork;
import com.dradara.brick.framework.ICreateActionName;
import com.dradara.brick.framework.IPanelContainer;
import com.dradara.encrypted.ProgressOptions;
import com.dradara.esra.comm.exception.CommunicationException;
import com.dradara.esra.service.dlg.DlgHandler;
import com.dradara.esra.service.fst.DriveInfo;
import com.dradara.esra.winst.datalog.configchooser.actions.AbstractCreateAction;
import com.dradara.esra.winst.datalog.configchooser.actions.CloseAction;
import com.dradara.esra.winst.datalog.configchooser.actions.GroupAction;
import com.dradara.esra.winst.datalog.configchooser.actions.ListConfigsAction;
import com.dradara.esra.winst.datalog.configchooser.actions.PermanentStopAction;
import com.dradara.esra.winst.datalog.configchooser.actions.SetRTCAction;
import com.dradara.esra.winst.datalog.configchooser.actions.StartAction;
import com.dradara.esra.winst.datalog.configchooser.actions.StopAction;
import com.dradara.esra.winst.datalog.configchooser.actions.StopActionGroup;
import com.dradara.esra.winst.datalog.configchooser.actions.UpdateAllConfigurationsAction;
import com.dradara.esra.winst.datalog.configchooser.actions.UpdateConfigurationAction;
import com.dradara.esra.winst.datalog.configchooser.actions.UploadFromFileAction;
import com.dradara.esra.winst.datalog.handler.ConfigHandler;
import com.dradara.esra.winst.datalog.logic.ConfigFileInfo;
import com.dradara.esra.winst.datalog.logic.DataLogLogic;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.IProgressListener;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;
import com.dradara.util.ui.KBComboButton;
import com.dradara.util.ui.KBErrorDialog;
import com.dradara.util.ui.KBJOptionPane;
import com.dradara.util.ui.KBSwingExecutor;
import com.dradara.util.ui.ResolutionHandler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import com.dradara.util.ILogView;

/**
 * Panel placed in an IPanelContainer. Its level field controls the extra file name column and the
 * detailed error text, both shown from level 8 up. Its synchronized methods share one monitor, so
 * a polled status update and a volume update never overlap.
 */
public class ConfigurationChooserPanel extends JPanel {

    /**
     * Source of the service status and drive information, and the receiver of the config path
     * chosen in addOrReplaceConfig.
     */
    private final DataLogLogic controller;
    /**
     * Element i belongs to table row i, and getSelectedConfig depends on that. loadConfigurations
     * replaces the whole list, and it becomes null if ConfigHandler returns null. The synchronized
     * blocks lock on the list object itself.
     */
    private LinkedList<ConfigFileInfo> cfgFiles = new LinkedList<>();
    /**
     * Set once in the constructor and cleared by closeWindow; the resize listener and showWindow
     * both use it.
     */
    private IPanelContainer window;
    private final AbstractAction startAction;
    /**
     * Holds StopAction at index 0 and PermanentStopAction at index 1. updateStatus enables the two
     * by those indices, so the order set in the constructor must be kept.
     */
    private final StopActionGroup stopAction;
    /**
     * Stays null until setConfigSpecificButtons runs. setConfigButtonsEnabled streams it without a
     * null check, so that setter has to be called before showWindow or loadConfigurations enables
     * buttons.
     */
    private ArrayList<AbstractAction> configSpecificButtons;

    /**
     * Source of the saved window location and size, read in showWindow under keys built from the
     * create action's name.
     */
    private Settings settings = new Settings(false);
    /**
     * At 8 or above the table gets a file name column and status texts get detailed error text.
     * "At least 4" is passed to ConfigHandler as a flag.
     */
    private int level;
    /**
     * Static, so all panels share it and each showWindow overwrites it with its packed size. The
     * resize listener snaps the window back to this width and minPanelHeight.
     */
    private static int minPanelWidth = 600;
    private static int minPanelHeight = 516;

    /**
     * Last status code applied. The Boolean-column renderer uses it to pick the icon for the
     * active row, and showWindow sets it to 16 when no polling runs.
     */
    private short actDlgStatus;

    /**
     * Filled once by createStatusIconMap and read by getStatusIcon.
     */
    private HashMap<Short, ImageIcon> statusIconMap;

    /**
     * Notifies if the service panel was added or not
     */
    private boolean servicePanelAdded = false;
    /**
     * Registered as an exit action with both the framework and the window, and its button goes
     * into closeButtonPanel rather than buttonPanel.
     */
    private CloseAction closeAction;

    /**
     * Supplies the help ID and, through a cast to ICreateActionName in showWindow, the name used
     * for the saved location and size keys.
     */
    private AbstractCreateAction createAction;

    /**
     * Status panel timed update
     */
    private ScheduledFuture statusUpdate = null;

    /**
     * Executor running the status panel timed update
     */
    private ScheduledExecutorService statusExecutor = null;

    /**
     * Last detailed error code what was displayed and logged, this is need to prevent repeated messages in the Output
     */
    private int lastLoggedDetailedErrorCode = 0;

    private JPanel buttonPanel; // service buttons
    private JPanel closeButtonPanel; // close button
    private JPanel dlgConfigs;
    private JLabel dlgStatus;
    private JPanel fillerPanel;
    private JScrollPane jScrollPane1;
    /**
     * Column 0 holds the ConfigFileInfo object itself, not a Boolean; the other columns hold
     * strings taken from it.
     */
    private JTable jTable1;
    private JLabel percentageLabel;
    private JPanel rightPanel;
    private JPanel servicePanel;
    private JLabel statusIcon;
    private JLabel statusLabel;
    private JProgressBar usageBar;
    private JLabel volumeUsageLabel;
    private JPanel volumeUsagePanel;

    /**
     * Order matters here: level is set before the columns are built, initComponents must create
     * jTable1 before the model is installed, and window must be assigned before addExitAction and
     * before any resize event.
     */
    private ConfigurationChooserPanel(AbstractCreateAction createAction, IPanelContainer wind, int level, DataLogLogic controller) {
        this.controller = controller;
        this.createAction = createAction;
        closeAction = new CloseAction(createAction, this);
        statusIconMap = createStatusIconMap();
        // Registering the close action with the framework too lets an application exit run the
        // same close logic as the Close button.
        FrameWork.getInstance().addExitAction(closeAction);
        this.level = level;
        initComponents();
        window = wind;

        DefaultTableModel model = new DefaultTableModel() {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            //  Returning the Class of each column will allow different
            //  renderers to be used based on Class
            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return Boolean.class;
                }
                return String.class;
            }
        };
        // column names
        model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Active"));
        model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Name"));
        model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Description"));
        // Three or four columns; the row arrays in loadConfigurations and addOrReplaceConfig use
        // the same level test so their length always matches.
        if (getLevel() >= 8) {
            // file name column only in expert mode
            model.addColumn(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("File_name"));
        }

        // Gives the empty area below the last row the table's background instead of the
        // viewport's.
        jScrollPane1.getViewport().setBackground(jTable1.getBackground());
        // Replaces the four-row placeholder model that initComponents installed.
        jTable1.setModel(model);
        jTable1.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // The renderer shows no text, only the status icon on the active config's row, so the
        // Active column reads as an indicator.
        jTable1.setDefaultRenderer(Boolean.class, new BooleanTableCellRenderer());
        // adjust row height according to font size
        int fontHeight = (int) jTable1.getFontMetrics(jTable1.getFont()).getStringBounds("A", jTable1.getGraphics()).getHeight() + 4;
        // Row height is the height of the string bounds of "A" plus 4. For example, a font whose
        // bounds are 16 pixels high gives 20-pixel rows.
        jTable1.setRowHeight(fontHeight);
        // Base size of 300 by 180, scaled by ResolutionHandler for the screen resolution.
        jScrollPane1.setPreferredSize(new Dimension(ResolutionHandler.calcSizeForResolution(300), ResolutionHandler.calcSizeForResolution(180)));
        // add other Action buttons
        startAction = new StartAction(this);
        // Start, the stop group and close are built here; the config-specific buttons come later
        // through setConfigSpecificButtons.
        stopAction = new StopActionGroup(new com.dradara.esra.winst.datalog.configchooser.actions.AbstractAction[]{new StopAction(this), new PermanentStopAction(this)});
        // The close action lands in closeButtonPanel; the other two are stacked in buttonPanel.
        addButtons(new AbstractAction[]{startAction, stopAction, closeAction});

        window.addExitAction(closeAction);

        statusLabel.setText(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("DLG_Status"));

        // need to disable start and stop initially, because empty table is displayed
        startAction.setEnabled(false);
        // They stay disabled until updateStatus sets them from the service status, or until it
        // leaves them off when no config is active.
        stopAction.setEnabled(false);
        // to prevent to resizeing under the minimum prefered size of the panel
        addComponentListener(new ComponentAdapter() {
            // If either dimension reaches the minimum, the window is reset to both static minimum
            // values. For example, dragging it too narrow also resets its height to
            // minPanelHeight.
            @Override
            public void componentResized(ComponentEvent e) {
                if (ConfigurationChooserPanel.this.getSize().getWidth() <= ConfigurationChooserPanel.this.getMinimumSize().getSize().getWidth()) {
                    ConfigurationChooserPanel.this.window.setSize(minPanelWidth, minPanelHeight);
                }
                if (ConfigurationChooserPanel.this.getSize().getHeight() <= ConfigurationChooserPanel.this.getMinimumSize().getSize().getHeight()) {
                    ConfigurationChooserPanel.this.window.setSize(minPanelWidth, minPanelHeight);
                }
            }
        });

    }

    public DataLogLogic getController() {
        return controller;
    }

    /**
     * The container from FrameWork is cast to JInternalFrame to attach the help ID, so that
     * container must be a JInternalFrame or the cast throws ClassCastException. The panel is the
     * container's content and is returned without being shown.
     */
    public static ConfigurationChooserPanel createPanel(AbstractCreateAction createAction, int level, DataLogLogic controller, ImageIcon icon) throws CommunicationException {
        IPanelContainer window = FrameWork.getInstance().createPanelContainer();
        ConfigurationChooserPanel panel = new ConfigurationChooserPanel(createAction, window, level, controller);
        WinSTHelpService.setHelpIDString((JInternalFrame) window, createAction.getHelpIDString());

        window.setIcon(icon);
        window.getContentPane().add(panel);
        return panel;
    }

    /**
     * Packs the window and records the packed size as the minimum. It then applies the saved
     * location and the saved size, raised to at least that minimum.
     */
    public void showWindow(String title) {
        window.setTitle(title);
        window.pack();
        Dimension dim = new Dimension(window.getSize());
        // These static fields now hold this window's packed size, and the resize listener snaps
        // back to them.
        minPanelHeight = (int) dim.getHeight();
        minPanelWidth = (int) dim.getWidth();
        window.setMinimumSize(dim);
        window.setMaximizable(false);
        // The saved values default to the current location and size, so the first opening keeps
        // the packed layout.
        Point l = (Point) settings.getUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Location", window.getLocation());
        dim = (Dimension) settings.getUserAndMachineSpecificValue(((ICreateActionName) createAction).getName() + ".Size", window.getSize());
        window.setLocation(l);
        // Each dimension is raised on its own. For example, packed 620 by 520 and saved 500 by 700
        // gives 620 by 700.
        if (minPanelWidth > (int) dim.getWidth()) {
            dim.setSize(minPanelWidth, dim.getHeight());
        }
        if (minPanelHeight > (int) dim.getHeight()) {
            dim.setSize(dim.getWidth(), minPanelHeight);
        }
        window.setSize(dim);
        // Needs configSpecificButtons to be set already, or the stream inside throws
        // NullPointerException.
        setConfigButtonsEnabled(cfgFiles != null && cfgFiles.size() > 0);

        // Polling runs only if addServicePanel was called before this, because the service panel
        // holds the controls it updates.
        if (servicePanelAdded) {
            startStatusUpdates();
        } else {
            // Without polling the status is fixed at 16, which maps to the green icon, so the
            // active row is still marked.
            setActDlgStatus((short) 16);
        }

        window.setVisible(true);
    }

    /**
     * Stops any earlier schedule first, so at most one executor polls. The first run is immediate
     * and later runs come every two seconds. Only CommunicationException is caught inside the
     * calls, and ScheduledExecutorService stops later runs once a run throws.
     */
    public synchronized void startStatusUpdates() {
        stopStatusUpdates();
        statusExecutor = Executors.newSingleThreadScheduledExecutor();
        statusUpdate = statusExecutor.scheduleAtFixedRate(() -> {
            updateStatus();
            updateVolumeUsage();
        }, 0, 2, TimeUnit.SECONDS);
    }

    /**
     * cancel(true) interrupts a run in progress, and shutdownNow ends the thread. Both fields are
     * nulled, so calling this twice does nothing and startStatusUpdates can begin again.
     */
    public synchronized void stopStatusUpdates() {
        if (statusUpdate != null) {
            statusUpdate.cancel(true);
            statusUpdate = null;
        }
        if (statusExecutor != null) {
            statusExecutor.shutdownNow();
            statusExecutor = null;
        }
    }

    /**
     * Clears the rows on the caller's thread, loads the list through ConfigHandler, then hands row
     * filling, selection and button state to KBSwingExecutor.execute. When ConfigHandler returns
     * null, the table stays empty and cfgFiles is null.
     */
    public void loadConfigurations(IProgressListener progressListener, ProgressOptions stateHolder) {

        ((DefaultTableModel) jTable1.getModel()).setRowCount(0);
        // The level goes in as given, along with a flag that is true from level 4 up; the progress
        // objects report the load.
        cfgFiles = ConfigHandler.loadConfigurations(getLevel(), getLevel() >= 4, controller, progressListener, stateHolder);
        if (cfgFiles != null) {
            KBSwingExecutor.execute(() -> {
                int counter = 0;
                int i = 0;
                // counter ends at the index of the last active config, or 0 if none is active. For
                // example, [inactive, active, inactive] selects row 1.
                for (ConfigFileInfo configFile : cfgFiles) {
                    if (configFile.isActive()) {
                        counter = i;
                    }
                    i++;
                    // add one entry
                    if (getLevel() >= 8) {
                        ((DefaultTableModel) jTable1.getModel()).addRow(new Object[]{configFile, configFile.getConfigName(), configFile.getDescription(), configFile.getFolderName()});
                    } else {
                        ((DefaultTableModel) jTable1.getModel()).addRow(new Object[]{configFile, configFile.getConfigName(), configFile.getDescription()});
                    }
                }
                // select active row
                jTable1.getSelectionModel().setSelectionInterval(counter, counter);
                // Scrolls the selected row into view, which matters when the active config is far
                // down a long list.
                jTable1.scrollRectToVisible(jTable1.getCellRect(counter, 0, true));
                // initially buttons should be disabled if  no files
                if (configSpecificButtons != null && !configSpecificButtons.isEmpty()) {
                    // The null check lets this run even before setConfigSpecificButtons, unlike
                    // the direct call in showWindow.
                    setConfigButtonsEnabled(cfgFiles.size() > 0);
                }
            });
        }
    }

    /**
     * Maps status codes to three images: codes 16 and 32 to the green valid image, 1, 2, 4 and 8
     * to the grey stopped image, and the remaining listed codes to the red one. Codes left out
     * fall back to the help icon in getStatusIcon.
     */
    private HashMap<Short, ImageIcon> createStatusIconMap() {
        HashMap<Short, ImageIcon> retVal = new HashMap<Short, ImageIcon>();
        ImageIcon validImage = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/valid.gif")));
        ImageIcon validStoppedImage = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/validStopped.gif")));
        ImageIcon notDefinedImage = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/notDefinied.gif")));

        //**************************
        //green
        retVal.put((short) 16, validImage);
        // in stopping state show icon as green too...
        retVal.put((short) 32, validImage);

        //**************************
        //grey
        retVal.put((short) 4, validStoppedImage);
        // Per getStatusText, 4, 8, 2 and 1 are stopped, starting, processing and initialized, and
        // all of them show grey.
        retVal.put((short) 8, validStoppedImage);
        retVal.put((short) 2, validStoppedImage);
        retVal.put((short) 1, validStoppedImage);
        //*************************
        //red
        retVal.put((short) 65, notDefinedImage);
        // Per getStatusText, 64 to 66, 67 and 128 are the configuration error, too-many-variables
        // and major fault states.
        retVal.put((short) 66, notDefinedImage);
        retVal.put((short) 67, notDefinedImage);
        retVal.put((short) 128, notDefinedImage);
        // other case show status unknown
        retVal.put((short) 255, notDefinedImage);
        retVal.put((short) 64, notDefinedImage);
        // initial state
        retVal.put((short) 0, notDefinedImage);

        return retVal;
    }

    /**
     * Returns configuration files as a file list
     *
     * @return the configFiles
     */
    public LinkedList<ConfigFileInfo> getConfigFiles() {
        return cfgFiles;
    }

    /**
     * @return the jTable1
     */
    public JTable getTable() {
        return jTable1;
    }

    /**
     * @return the settings
     */
    public Settings getSettings() {
        return settings;
    }

    /**
     * @return the closeAction
     */
    public CloseAction getCloseAction() {
        return closeAction;
    }

    /**
     * Shows used plus bad space as a whole percentage of total, rounded up. A
     * CommunicationException or a null DriveInfo leaves the bar and label at their previous
     * values.
     */
    public synchronized void updateVolumeUsage() {

        try {
            DriveInfo driveInfo = controller.getDriveInfo(controller.getDlgLocation());
            if (driveInfo != null) {
                // For example, used 1, bad 0 and total 3 gives 100 / 3 = 33.33, which rounds up to
                // 34. Used 30, bad 2 and total 64 gives exactly 50.
                int value = (int) Math.ceil((double) ((driveInfo.getUsedSpace() + driveInfo.getBadSpace()) * 100L) / driveInfo.getTotalSpace());
                usageBar.setValue(value);
                percentageLabel.setText(String.valueOf(value) + " %");
            }
        } catch (CommunicationException ex) {
        }
    }

    /**
     * Codes outside the map get a freshly loaded and resized help icon on every call.
     */
    private ImageIcon getStatusIcon(short status) {
        ImageIcon icon = statusIconMap.get(status);
        if (icon == null) {
            icon = ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/brick/graphics/toolbarButtons/help16.gif")));
        }
        return icon;
    }

    /**
     * Reads the status once per call and sets actDlgStatus before the table refresh, so the
     * renderer draws the new icon. It then sets the action states, the status icon and text, logs
     * each new detailed error once, and keeps the selected row across the refresh.
     */
    public synchronized void updateStatus() {
        try {
            DlgHandler.DLGStatus status = controller.getDlgStatus();
            setActDlgStatus(status.getStatus());
            // hasActive stays true when the list is null or empty, so in that case the actions
            // follow the service status alone.
            boolean hasActive = true;
            // The local copy keeps the loop on one list even if loadConfigurations swaps cfgFiles
            // meanwhile. It locks the list object, as addOrReplaceConfig does.
            LinkedList<ConfigFileInfo> files = cfgFiles;
            if (files != null && files.size() > 0) {
                hasActive = false;
                // check if at least one config file is active
                synchronized (files) {
                    for (ConfigFileInfo cf : files) {
                        if (cf.isActive()) {
                            hasActive = true;
                            break;
                        }
                    }
                }
            }
            // if no config is active do not enable any of the DATALOG start/stop/permanent stop actions
            if (hasActive) {

                // check if service is running or starting
                startAction.setEnabled(status.getStatus() != 16 && status.getStatus() != 8);
                // stop action depends of both stop actions (no stop, no permanent stop )
                // if at least of the actions is enabled stop action group is enabled as well
                // if one of the actions is clicked the stop aoperation is performed (stop or permanent stop)
                stopAction.setEnabled(true);

                // do not enable stop action if service is stopped or stopping
                stopAction.getActions().get(0).setEnabled(status.getStatus() != 4 && status.getStatus() != 32);
                // execution of permanent stop is allowed for all cases, even not running service
                stopAction.getActions().get(1).setEnabled(true);
            } else {
                // With configs present but none active, start and the whole stop group stay off
                // whatever the service reports.
                startAction.setEnabled(false);
                stopAction.setEnabled(false);
            }

            ImageIcon icon = getStatusIcon(Short.valueOf(status.getStatus()));
            statusIcon.setIcon(icon);
            statusIcon.setText("");

            // Wrapping the text in html lets the BR added by getStatusText at level 8 and above
            // break the line in the label.
            dlgStatus.setText("<html>" + getStatusText(status) + "</html>");

            // Logs only when the detailed code differs from the last one logged. For example, the
            // sequence 65285, 65285, 65286, 65285 writes three entries. The field starts at 0, and
            // hasDetailedError rejects 0, so the first real code always logs.
            if (hasDetailedError(status) && lastLoggedDetailedErrorCode != status.getDetailedCode()) {
                // store this as well
                lastLoggedDetailedErrorCode = status.getDetailedCode();
                // log entry
                LogViewTransmitter.create().println(ILogView.CUSTOMER, "Data log is not running on target system, code: 0x"
                        + Long.toHexString(status.getStatus())
                        + ", detailed code: " + getDetailedErrorText(status) + "(0x" + Long.toHexString(status.getDetailedCode()) + ")");
            }

            //  when model changes table "loses" selection, save selected row...
            int selectedRows = jTable1.getSelectedRow();


            // refresh icons in table, because active state may have been changed...
            (((DefaultTableModel) jTable1.getModel())).fireTableDataChanged();

            // restore selection after model change
            jTable1.getSelectionModel().setSelectionInterval(selectedRows, selectedRows);

        } catch (CommunicationException ex) {
            // set icon on error to not defined... (red)
            statusIcon.setIcon(ResolutionHandler.resizeIcon(new ImageIcon(getClass().getResource("/com/dradara/esra/winst/datalog/pic/notDefinied.gif"))));
            // Shows the Communication_error text and disables both actions. actDlgStatus keeps its
            // previous value because the exception comes before setActDlgStatus.
            dlgStatus.setText("<html>" + KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Communication_error") + "</html>");
            startAction.setEnabled(false);
            stopAction.setEnabled(false);
        }
    }

    /**
     * Picks the resource text for the status code. Codes without a case give an empty string. From
     * level 8 up, a nonzero detailed code is appended after a BR.
     */
    private String getStatusText(DlgHandler.DLGStatus status) {
        String ret = "";
        switch (status.getStatus()) {
            case 0:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Not_initialized");
                break;
            case 1:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Initialized");
                break;
            case 2:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Processing...");
                break;
            case 4:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Service_stopped");
                break;
            case 8:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Starting_service");
                break;
            case 16:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Service_is_running");
                break;
            case 32:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Stopping_service");
                break;
            case 64:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Configuration_error");
                break;
            // 64, 65 and 66 all show the same Configuration_error text, while the icon map gives
            // them all red.
            case 65:
            case 66:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Configuration_error");
                break;
            case 67:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Too_many_var_error");
                break;
            case 128:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Major_fault");
                break;
            case 255:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Unknown_error");
                break;
            default:
                break;
        }
        // if error display details
        if (getLevel() >= 8 && hasDetailedError(status)) {
            ret += ":<BR>" + getDetailedErrorText(status);
        }
        return ret;
    }

    /**
     * A detailed code counts only if the status reports one and it is nonzero, so 0 never logs or
     * shows detail.
     */
    private boolean hasDetailedError(DlgHandler.DLGStatus status) {
        return status != null && status.hasDetailedCode() && status.getDetailedCode() != 0;
    }

    /**
     * Maps each listed detailed code to its resource key. Any other code, including gaps in the
     * listed range, gets ERR_DETAIL_UNKNOWN.
     */
    private String getDetailedErrorText(DlgHandler.DLGStatus status) {
        String ret = "";
        switch (status.getDetailedCode()) {
            case 65283:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_NOT_STOPPED");
                break;
            case 65285:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FILE_OPEN");
                break;
            case 65286:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FILE_READ");
                break;
            case 65287:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FILE_CLOSE");
                break;
            case 65288:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_CFG_OUTRANGE");
                break;
            case 65293:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_NO_DRIVE");
                break;
            case 65295:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_TIME_SLICE");
                break;
            case 65298:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FILE_WRITE");
                break;
            case 65463:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_INVALID_VAR_ADDR");
                break;
            case 65464:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_INVALID_RINGBUFF_CONFIG");
                break;
            case 65465:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_INVALID_FRAME_SIZE");
                break;
            case 65466:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_INVALID_VAR_OFFSET");
                break;
            case 65467:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_INVALID_VAR_TYPE");
                break;
            case 65468:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_INVALID_ADDR_MODE");
                break;
            case 65469:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_TOO_MANY_NODES");
                break;
            case 65470:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_NV_VOID_HANDLE");
                break;
            case 65471:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_TOO_MANY_COLL_VAR");
                break;
            case 65472:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_KCF_TOO_MANY_CANID");
                break;
            case 65519:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_INVALID_LOGICAL_DRIVE");
                break;
            case 65520:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_DLG_HEAD_MSTR_DEL");
                break;
            case 65521:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FILE_BUFF_RELEASED");
                break;
            case 65522:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_DLG_ERR_DLG_HEAD_FILE_PROCESS");
                break;
            case 65523:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_COLL_PLUGIN_NOT_FOUND");
                break;
            case 65524:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_CONFIG_CHUNK_SEQUENCE");
                break;
            case 65525:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_RUNNING");
                break;
            case 65526:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_NO_FILE_HNDL");
                break;
            case 65527:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_CONFIG_FILE_PROCESSING");
                break;
            case 65528:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_INI_FILE_MISSING");
                break;
            case 65531:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_DLG_HEAD_FILE_CREATE");
                break;
            case 65532:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FRAME_ID");
                break;
            case 65533:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_FREE_FILE_NAME");
                break;
            case 65534:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_NOT_RUNNING");
                break;
            case 65535:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_DLG_ERR_NO_SERVICE");
                break;
            // Codes with no case still produce text, so the log line and the level 8 detail are
            // never empty.
            default:
                ret = KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("ERR_DETAIL_UNKNOWN");
                break;
        }
        return ret;
    }

    /**
     * @return the level
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Uses the selected row index directly as a list index, which relies on the table and cfgFiles
     * sharing one order. Returns null when nothing is selected or the list was never loaded.
     */
    public ConfigFileInfo getSelectedConfig() {
        int selected = jTable1.getSelectedRow();
        if (selected == -1 || cfgFiles == null) {
            // no selection
            return null;
        }
        return cfgFiles.get(selected);
    }

    /**
     * Returns the first active entry in list order, or null if none is active or the list is null.
     */
    public ConfigFileInfo getActiveConfig() {
        if (cfgFiles != null) {
            for (ConfigFileInfo configurationFileInfo : cfgFiles) {
                if (configurationFileInfo.isActive()) {
                    return configurationFileInfo;
                }
            }
        }
        return null;
    }

    /**
     * @return the window
     */
    public IPanelContainer getWindow() {
        return window;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Lays the panel out on a GridBagLayout: the config table area spans two columns in row 0,
        // row 1 is left for servicePanel (added later by addServicePanel), and closeButtonPanel
        // sits in column 1 of row 2.
        dlgConfigs = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = createTable();
        rightPanel = new javax.swing.JPanel();
        servicePanel = new javax.swing.JPanel();
        volumeUsagePanel = new javax.swing.JPanel();
        statusLabel = new javax.swing.JLabel();
        statusIcon = new javax.swing.JLabel();
        volumeUsageLabel = new javax.swing.JLabel();
        percentageLabel = new javax.swing.JLabel();
        usageBar = new javax.swing.JProgressBar();
        dlgStatus = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        closeButtonPanel = new javax.swing.JPanel();
        fillerPanel = new javax.swing.JPanel();

        // The resize listener compares against this minimum of 400 by 300 before snapping to the
        // larger packed size.
        setMinimumSize(new java.awt.Dimension(400, 300));
        setOpaque(false);
        setLayout(new java.awt.GridBagLayout());

        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle"); // NOI18N
        dlgConfigs.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("DLG_Configurations"))); // NOI18N
        dlgConfigs.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMaximumSize(null);
        jScrollPane1.setMinimumSize(null);

        // Placeholder four-by-four model; the constructor replaces it with the real one.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "1", "2", "3", "4"
            }
        ));
        jTable1.setMaximumSize(null);
        jTable1.setMinimumSize(null);
        jTable1.setPreferredSize(null);
        jScrollPane1.setViewportView(jTable1);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        dlgConfigs.add(jScrollPane1, gridBagConstraints);

        // Starts empty; setConfigSpecificButtons stacks its buttons here, to the right of the
        // table and anchored at the top.
        rightPanel.setMinimumSize(new java.awt.Dimension(100, 400));
        rightPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        dlgConfigs.add(rightPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        add(dlgConfigs, gridBagConstraints);

        // Holds the status row, the volume usage row and buttonPanel. The panel is built here but
        // is shown only if addServicePanel runs.
        servicePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(bundle.getString("DLG_service"))); // NOI18N
        servicePanel.setLayout(new java.awt.GridBagLayout());

        volumeUsagePanel.setLayout(new java.awt.GridBagLayout());

        statusLabel.setText("Status");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        volumeUsagePanel.add(statusLabel, gridBagConstraints);

        // The spaces reserve width before updateStatus replaces them with an icon and empty text.
        statusIcon.setText("             ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        volumeUsagePanel.add(statusIcon, gridBagConstraints);

        volumeUsageLabel.setText(bundle.getString("Volume_usage:")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        volumeUsagePanel.add(volumeUsageLabel, gridBagConstraints);

        percentageLabel.setText("                       ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        volumeUsagePanel.add(percentageLabel, gridBagConstraints);

        usageBar.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        usageBar.setMaximumSize(new java.awt.Dimension(50, 16));
        usageBar.setMinimumSize(new java.awt.Dimension(50, 16));
        usageBar.setPreferredSize(new java.awt.Dimension(50, 16));
        // An empty painted string keeps JProgressBar from drawing its own percentage;
        // percentageLabel shows the number instead.
        usageBar.setString("");
        usageBar.setStringPainted(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        volumeUsagePanel.add(usageBar, gridBagConstraints);
        usageBar.getAccessibleContext().setAccessibleParent(this);

        dlgStatus.setText("Status text");
        dlgStatus.setMaximumSize(null);
        dlgStatus.setMinimumSize(null);
        dlgStatus.setPreferredSize(null);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        // The status text takes the spare width and height, so long html detail text can wrap
        // beside the icon.
        volumeUsagePanel.add(dlgStatus, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        servicePanel.add(volumeUsagePanel, gridBagConstraints);

        // Spans two rows on the right of servicePanel, so start and stop stack beside both status
        // rows.
        buttonPanel.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        servicePanel.add(buttonPanel, gridBagConstraints);

        closeButtonPanel.setLayout(new java.awt.GridBagLayout());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // The filler takes all the spare width, which pushes the close button to the right of
        // closeButtonPanel.
        closeButtonPanel.add(fillerPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(closeButtonPanel, gridBagConstraints);
    }

    /**
     * Sets the flag that showWindow checks before it starts polling, so call it before showWindow.
     * The service panel goes into row 1, between the table area and the close button.
     */
    public void addServicePanel() {
        servicePanelAdded = true;
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 5);
        add(servicePanel, gridBagConstraints);
    }

    /**
     * Creates a JButton from an action; group actions become a combo button
     */
    private JButton createButton(AbstractAction action, boolean showText) {
        // Builds a plain JButton for a normal action. A GroupAction gets a KBComboButton holding
        // each grouped action, and the button's enabled state follows them. The icon, name,
        // mnemonic and tooltip then come from the action's values.
        JButton button;
        if (action instanceof GroupAction) {
            // This addAction ignores null and duplicate actions, makes the first one added the
            // default, and resets menu to null. It also registers a listener so the combo's
            // enabled state follows the actions.
            button = new KBComboButton("") {
                @Override
                public void addAction(Action action) {
                    if (action != null) {
                        if (!actions.contains(action)) {
                            actions.add(action);
                            if (defaultAction == null) {
                                defaultAction = action;
                            }
                            menu = null;
                            action.addPropertyChangeListener((PropertyChangeEvent evt) -> {
                                // change state of this combo (enabled/disabled) to the same state
                                // needed to disable combo as whole when all actions in group are disabled
                                if ("enabled".equals(evt.getPropertyName())) {
                                    // check if at least one action is enabled, 
                                    // if at least ne is endabled enable combo, if all disabled disable combo
                                    boolean isEnabled = false;
                                    // Stops at the first action whose state differs from false,
                                    // which is the first enabled one. For example, stop disabled
                                    // and permanent stop enabled gives true; all disabled leaves
                                    // false.
                                    for (Action otherAction : actions) {
                                        if (otherAction.isEnabled() != isEnabled) {
                                            isEnabled = otherAction.isEnabled();
                                            break;
                                        }
                                    }
                                    setEnabled(isEnabled);
                                }
                            });
                        }
                    }
                }
            };
            ((GroupAction) action).getActions().stream()
                    .forEach(ab -> ((KBComboButton) button).addAction(ab));
        } else {
            // A plain JButton built from the action follows the action's enabled state.
            button = new JButton(action);
        }
        // With an icon, the name is shown only when showText is true. Without an icon the name is
        // always shown, so the button never ends up blank.
        if (action.getValue(Action.SMALL_ICON) != null) {
            button.setIcon((Icon) action.getValue(Action.SMALL_ICON));
            if (showText) {
                // show text too...
                button.setText((String) action.getValue(Action.NAME));
            } else {
                button.setText("");
            }
        } else {
            button.setText((String) action.getValue(Action.NAME));
        }
        // Accepts the mnemonic as Integer or Character; a Character is widened to its char code.
        // Any other type leaves the mnemonic unset.
        if (action.getValue("MnemonicKey") instanceof Integer) {
            button.setMnemonic((Integer) action.getValue("MnemonicKey"));
        } else if (action.getValue("MnemonicKey") instanceof Character) {
            button.setMnemonic((Character) action.getValue("MnemonicKey"));
        }
        // The tooltip comes from SHORT_DESCRIPTION and is null when the action has none.
        button.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        return button;
    }

    /**
     * Puts the close action's button in closeButtonPanel. Every other button goes into a new row
     * of buttonPanel, left-aligned.
     */
    private void addButtons(AbstractAction[] actionForButtons) {
        if (actionForButtons != null) {
            int counter = 0;
            for (AbstractAction action : actionForButtons) {
                JButton b = createButton(action, true);
                // Fixing the minimum at the preferred size stops GridBagLayout from shrinking
                // buttons and cutting off their text.
                b.setMinimumSize(b.getPreferredSize());
                if (action instanceof CloseAction) {
                    // add close action to separate panel
                    closeButtonPanel.add(b);
                } else {
                    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    // Rows count only the non-close buttons, so there is no gap where close was
                    // skipped.
                    gridBagConstraints.gridy = counter++;
                    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
                    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
                    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
                    b.setHorizontalAlignment(SwingConstants.LEFT);
                    b.setMargin(new Insets(2, 2, 2, 2));
                    buttonPanel.add(b, gridBagConstraints);
                }
            }
        }
    }

    /**
     * Adds icon-only buttons for the given actions to rightPanel, one row each. It then sets every
     * JButton there to the tallest preferred height while keeping each one's own width. Null
     * leaves rightPanel as it was but still stores null.
     */
    public void setConfigSpecificButtons(ArrayList<AbstractAction> actionForButtons) {

        int maxW = 0;
        int maxH = 0;
        if (actionForButtons != null) {
            int counter = 0;
            for (AbstractAction action : actionForButtons) {
                JButton b = createButton(action, false);
                maxW = Math.max(maxW, b.getPreferredSize().width);
                maxH = Math.max(maxH, b.getPreferredSize().height);

                java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
                gridBagConstraints.gridx = 0;
                gridBagConstraints.gridy = counter++;
                gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
                gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
                gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
                rightPanel.add(b, gridBagConstraints);
            }
            // set same height for all
            for (Component component : rightPanel.getComponents()) {
                // Loops over all of rightPanel's components, so buttons from an earlier call are
                // also set to the new height.
                if (component instanceof JButton) {
                    JButton b = (JButton) component;
                    b.setPreferredSize(new Dimension((int) b.getPreferredSize().getWidth(), maxH));
                }
            }
        }
        // Stored after the buttons are built; setConfigButtonsEnabled and loadConfigurations read
        // this list.
        configSpecificButtons = actionForButtons;
    }

    /**
     * Leaves upload-from-file, set-RTC, both update actions and list-configs as they are. All
     * other config buttons are enabled only when enable is true and the table has at least one
     * row.
     */
    public void setConfigButtonsEnabled(boolean enable) {
        configSpecificButtons.stream()
                .filter(configSpecificButton
                        -> !(configSpecificButton instanceof UploadFromFileAction)
                && !(configSpecificButton instanceof SetRTCAction)
                && !(configSpecificButton instanceof UpdateAllConfigurationsAction)
                && !(configSpecificButton instanceof UpdateConfigurationAction)
                && !(configSpecificButton instanceof ListConfigsAction))
                .forEach(configSpecificButton -> configSpecificButton.setEnabled(enable && jTable1.getModel().getRowCount() > 0));
    }

    /**
     * Single place where the table is made; initComponents calls it.
     */
    private JTable createTable() {
        return new JTable();
    }

    /**
     * Matches on config ID. A match is removed from both the list and the table at the same index,
     * then the new config is appended to both, keeping their order the same. For example, [X, Y,
     * Z] with a new Y becomes [X, Z, Y'], with Y' in row 2. Does nothing when cfgFiles is null.
     */
    public void addOrReplaceConfig(ConfigFileInfo cfg, MeasurementProperties measurementProperties) {
        ConfigFileInfo original = null;
        if (cfgFiles != null) {
            for (ConfigFileInfo cfgl : cfgFiles) {
                if (cfg.getConfigId().equals(cfgl.getConfigId())) {
                    original = cfgl;
                    break;
                }
            }

            DefaultTableModel model = (DefaultTableModel) jTable1.getModel();
            // The list index is taken before the removal, so removing the row at that index stays
            // aligned with the list.
            if (original != null && cfg.getConfigId().equals(original.getConfigId())) {
                // table rows follow the order of the config list
                int index = cfgFiles.indexOf(original);
                synchronized (cfgFiles) {
                    cfgFiles.remove(original);
                }
                model.removeRow(index);
            }

            boolean firstItem = false;
            synchronized (cfgFiles) {
                cfgFiles.add(cfg);
            }
            // A size of 1 means the list was empty before this add, so the config buttons are
            // turned on for the first entry.
            if (cfgFiles.size() == 1) {
                firstItem = true;
            }
            if (getLevel() >= 8) {
                model.addRow(new Object[]{cfg, cfg.getConfigName(), cfg.getDescription(), cfg.getFolderName()});
            } else {
                model.addRow(new Object[]{cfg, cfg.getConfigName(), cfg.getDescription()});
            }
            if (firstItem) {
                setConfigButtonsEnabled(true);
            }
            // The new config's row, the last one, is selected unless the loop below finds it
            // active.
            int counter = model.getRowCount() - 1;

            int i = 0;
            // When the new config is active, every other entry is marked inactive so only one row
            // shows the icon, and counter becomes its position. This is skipped for the first
            // item, where only one entry exists.
            if (!firstItem && cfg.isActive()) {
                for (ConfigFileInfo cfgFile : cfgFiles) {
                    boolean active = false;
                    if (cfgFile.equals(cfg)) {
                        active = true;
                        counter = i;
                    }
                    i++;
                    cfgFile.setActive(active);
                }
            }
            (((DefaultTableModel) jTable1.getModel())).fireTableDataChanged();

            // restore selection after model change
            jTable1.getSelectionModel().setSelectionInterval(counter, counter);
            // Then the selected config's path is sent to the controller, so the target uses the
            // row just added or replaced.
            jTable1.scrollRectToVisible(jTable1.getCellRect(counter, 0, true));
            if (getSelectedConfig() != null) {
                controller.setDlgConfigPathOnBoard(getSelectedConfig().getConfigPath());
            }
        }

    }

    /**
     * Hides and disposes the container and drops the reference. Status polling is stopped only by
     * stopStatusUpdates.
     */
    public void closeWindow() {
        window.setVisible(false);
        window.dispose();
        window = null;
    }

    /**
     * After ConfigHandler.reset the config buttons follow the row count, so an empty table leaves
     * them disabled.
     */
    public void resetDatalog() {
        ConfigHandler.reset();
        // Enable the buttons when the table is not empty
        setConfigButtonsEnabled(jTable1.getRowCount() > 0);
    }

    /**
     * Custom cell renderer for boolean values
     */
    private class BooleanTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Centres the icon in the Active column.
         */
        public BooleanTableCellRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        /**
         * The value must be the ConfigFileInfo stored in column 0. Only the active row gets the
         * icon for the current actDlgStatus, and fireTableDataChanged in updateStatus redraws it
         * after each poll.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            label.setText("");

            if (((ConfigFileInfo) value).isActive()) {
                label.setIcon(getStatusIcon(getActDlgStatus()));
            } else {
                label.setIcon(null);
            }
            return label;
        }

    }

    /**
     * Shows an error dialog
     */
    public void showError(String message, Exception e) {
        // Error dialog with the main frame as parent, so it is centred there rather than on this
        // internal window.
        KBErrorDialog.showMessageDialog(KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Error"),
                message,
                FrameWork.getInstance().getMainFrame(),
                e);
    }

    /**
     * Shows an message dialog for info
     */
    public void showMessage(String message) {
        // Information dialog titled with the Log_browser text, with the main frame as parent.
        KBJOptionPane.showMessageDialog(FrameWork.getInstance().getMainFrame(),
                message,
                KBResourceBundle.getBundle("com/dradara/esra/winst/datalog/DlgEthernetResourceBundle").getString("Log_browser"),
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * @return the actDlgStatus
     */
    public short getActDlgStatus() {
        return actDlgStatus;
    }

    /**
     * @param actDlgStatus the actDlgStatus to set
     */
    public void setActDlgStatus(short actDlgStatus) {
        // Only stores the code; the table icon changes on the next repaint, for example when
        // updateStatus fires fireTableDataChanged.
        this.actDlgStatus = actDlgStatus;
    }
}
