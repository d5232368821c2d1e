/*
 * Sets up the base shared by the measurement property sets. It picks and prepares a per-session
 * working directory, prunes week-old dated temp folders, and builds Swing dialog windows that open
 * inside the visible screens. The constructor does the directory setup once, and the subclass
 * constructors then write their flags into the inherited properties map under the shared keys
 * declared here. Version strings and the product path come from EsraConstants. Each instance holds
 * its own settings object and config file handler.
 */
package com.dradara.esra;

import com.dradara.dcu.ProjectInfo;
import com.dradara.dcu.ProjectMeasurementProperties;
import com.dradara.esra.handlers.cfg.CfgFileHandler;
import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.configurationdata.datasource.expression.ExpressionDataSource;
import com.dradara.measurement.service.MeasurementHelpService;
import com.dradara.util.IHelpProvider;
import com.dradara.util.KBDialogFactory;
import com.dradara.util.ScreenDevice;
import com.dradara.util.io.TempFile;
import com.dradara.util.property.ISettings;
import com.dradara.util.property.IWindow;
import com.dradara.util.ui.KBErrorDialog;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AbstractEsraProperties extends ProjectMeasurementProperties {

    /**
     * Keys for the project data source flags; each subclass shown here writes "true" or "false"
     * under every one of these keys.
     */
    public static final String MCP_PDS_ALLOW_CHANNELS = "projectds.allowChannels";
    public static final String MCP_PDS_ALLOW_CHANNEL_DELETE = "projectds.allowChannelDeletion";
    public static final String MCP_PDS_ALLOW_PROPERTIES = "projectds.allowProperties";
    public static final String MCP_PDS_ALLOW_EDIT_VISIBILITY = "projectds.allowEditVisibility";
    public static final String MCP_PDS_ALLOW_MANAGE = "projectds.allowManage";
    public static final String MCP_PDS_ALLOW_EVENTS = "projectds.allowEvents";
    public static final String MCP_PDS_ALLOW_IOS = "projectds.allowIOs";
    public static final String MCP_PDS_ALLOW_DLG_TRIGGERS = "projectds.allowDlgTriggers";
    public static final String MCP_PDS_ALLOW_DLG_TRIGGER_EDIT = "projectds.allowDlgTrigger.edit";
    public static final String MCP_PDS_SHOW_NON_VISIBLE_CHANNELS = "projectds.showNonVisibleChannels";
    public static final String MCP_PDS_DLG_ASSIGNMENT_EDITABLE = "projectds.dlg.assignmentEditable";
    public static final String MCP_PDS_DLG_ADDITIONAL_CANBUSLOAD_DETECTION = "projectds.dlg.additionalCanBusLoadDetection";
    public static final String MCP_PDS_ALLOW_DLG_SAFE_CAN = "projectds.allowDlgSafeCan";
    public static final String MCP_PDS_OWN_BOARD_DLG_SUPPORT = "projectds.dlg.supportOwnBoardDlg";
    public static final String MCP_PDS_IO_CH_MANUALLY_SELECTABLE = "projectds.resourcepanel.iochannels.manually.selectable";
    public static final String MCP_PDS_APP_CH_MANUALLY_SELECTABLE = "projectds.resourcepanel.appchannels.manually.selectable";
    public static final String MCP_PDS_EVENT_CH_MANUALLY_SELECTABLE = "projectds.resourcepanel.eventchannels.manually.selectable";
    public static final String MCP_PDS_SNIFFED_CH_MANUALLY_SELECTABLE = "projectds.resourcepanel.sniffedchannels.manually.selectable";
    public static final String MCP_PDS_EXTENDED_NV_SUPPORT = "projectds.netvars.extended_nv_suppport";

    /**
     * Both subclasses shown set this from their configurable flag alone.
     */
    public static final String MCP_ADD_TO_PROJECT = "mcp.add.to.project";

    /**
     * False in EsraDataLogProperties and true in EsraMeasurementProperties, whatever their flags.
     */
    public static final String MCP_ALLOW_IPS = "mcp.allowIps";

    /**
     * Assigned once in the constructor and returned as the same object by every getSettings call.
     */
    private ISettings settings;
    /**
     * One handler per properties instance; getConfigHandler always returns this same object.
     */
    private final CfgFileHandler configHandler = new CfgFileHandler();

    public AbstractEsraProperties() {
        // The inherited user folder is the preferred base; when it is null the JVM temp directory
        // is used instead.
        String userFolder = getUserFolder();
        if (userFolder != null) {
            measPath = (userFolder);
        } else {
            measPath = (java.lang.System.getProperty("java.io.tmpdir"));
        }

        settings = new EsraMeasurementSettings();
        // measPath is replaced by a unique session folder, e.g. base B becomes
        // B\Temp\<yyyyMMdd>\M<hex of current millis>. Folders older than a week are pruned before
        // that path is returned.
        measPath = setTempDir(measPath);
        File measDir = new File(measPath);
        // Creates the date folder and the session folder together. Pruning has already run, and
        // today's folder would not fall before the cutoff anyway.
        measDir.mkdirs();
        measDir.deleteOnExit();
    }

    /**
     * A new empty list on each call, so callers can add to it without affecting other calls.
     */
    @Override
    public List<ProjectInfo> getProjectInfos() {
        return new ArrayList<ProjectInfo>();
    }

    public IConnectionDescriptor getDefaultConnectionDescriptor() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ISettings getSettings() {
        return settings;
    }

    /**
     * A new list on each call, holding only the expression data source class.
     */
    public List<Class> getDefaultDataSources() {
        List<Class> defaultDS = new ArrayList<Class>();
        defaultDS.add(ExpressionDataSource.class);
        return defaultDS;
    }

    /**
     * Each call wraps one new JDialog. close, setTitle and show all act on that same dialog, so
     * one IWindow should be shown once and then closed.
     */
    public IWindow createWindow() {

        final JDialog dialog = new JDialog();
        return new IWindow() {

            public void close() {
                // Swing components belong to the event dispatch thread, so off that thread the
                // hide and dispose are queued rather than run directly.
                if (SwingUtilities.isEventDispatchThread()) {
                    dialog.setVisible(false);
                    dialog.dispose();
                } else {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            dialog.setVisible(false);
                            dialog.dispose();
                        }
                    });
                }
            }

            public void setTitle(String title) {
                dialog.setTitle(title);
            }

            public void show(final JPanel panel, final Action closeAction, Point location, Dimension size) {
                // The error dialog factory is set with this panel on each show call.
                KBErrorDialog.setDialogFactory(new KBDialogFactory(panel));
                dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                dialog.getContentPane().add(panel);
                // The title becomes the version string here, so a title given through setTitle
                // before show is overwritten; a setTitle call after show still takes effect.
                dialog.setTitle(AbstractEsraProperties.this.getVersion());
                dialog.setIconImage(new ImageIcon(EsraMeasurementProperties.class.getResource("/com/dradara/util/graphics/toolbarButtons/DradaRa16.gif")).getImage());
                // Gathers the screens' desktop areas so that a saved window position can be
                // checked against the monitors present now.
                ArrayList<ScreenDevice> screenDevices = new ArrayList<ScreenDevice>();
                GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
                GraphicsDevice[] graphicScreenDevices = ge.getScreenDevices();
                for (int j = 0; j < graphicScreenDevices.length; j++) {
                    GraphicsDevice graphicDevice = graphicScreenDevices[j];
                    Rectangle deviceBounds = graphicDevice.getDefaultConfiguration().getBounds();
                    GraphicsConfiguration[] gc = graphicDevice.getConfigurations();
                    for (int i = 0; i < gc.length; i++) {
                        // A device's area is its default bounds, enlarged by union with the bounds
                        // of each of its configurations.
                        deviceBounds = deviceBounds.union(gc[i].getBounds());
                    }
                    ScreenDevice newScreenDevice = new ScreenDevice(graphicDevice.getIDstring(), deviceBounds);
                    screenDevices.add(newScreenDevice);
                }

                // The window is accepted only if all four corners lie on some screen.
                boolean windowPositinOK = true;
                if (location != null && size != null) {
                    ArrayList<Point> windowPoints = new ArrayList<Point>();
                    // For location (100,100) and size 800x600 the corners are (100,100),
                    // (900,100), (100,700) and (900,700).
                    windowPoints.add(location);
                    windowPoints.add(new Point(location.x + size.width, location.y));
                    windowPoints.add(new Point(location.x, location.y + size.height));
                    windowPoints.add(new Point(location.x + size.width, location.y + size.height));
                    // Corners may lie on different screens, so a window spanning two side-by-side
                    // monitors still passes. A single corner outside every screen fails the check.
                    for (Point p : windowPoints) {
                        boolean pointFound = false;
                        for (ScreenDevice sd : screenDevices) {
                            if (sd.contains(p)) {
                                pointFound = true;
                                break;
                            }
                        }
                        if (!pointFound) {
                            windowPositinOK = false;
                            break;
                        }
                    }
                    if (!windowPositinOK) {
                        // The maximum window bounds are those of the default screen, less areas
                        // such as task bars.
                        Rectangle defaultScreenSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
                        // Both dimensions must fit. With maximum bounds of 1920x1040, a size of
                        // 2000x500 falls to the else branch and the dialog becomes 1920x1040, not
                        // 1920x500.
                        if (size.width <= defaultScreenSize.width && size.height <= defaultScreenSize.height) {
                            dialog.setPreferredSize(size);
                            dialog.setSize(size);
                            // A null argument centers the dialog on the screen.
                            dialog.setLocationRelativeTo(null);
                        } else {
                            Dimension fullScreenSize = new Dimension(defaultScreenSize.width, defaultScreenSize.height);
                            dialog.setPreferredSize(fullScreenSize);
                            dialog.setSize(fullScreenSize);
                            dialog.setLocationRelativeTo(null);
                        }
                    } else {
                        dialog.setLocation(location);
                        dialog.setPreferredSize(size);
                        dialog.setSize(size);
                    }
                } else {
                    // With no saved geometry, the panel's preferred size becomes both the
                    // preferred and the minimum size before packing.
                    dialog.setPreferredSize(panel.getPreferredSize());
                    dialog.setMinimumSize(panel.getPreferredSize());
                    dialog.pack();
                }

                // On closing, closeAction receives a null event, so implementations must not rely
                // on the event. Disposal then follows from DISPOSE_ON_CLOSE.
                dialog.addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        if (closeAction != null) {
                            closeAction.actionPerformed(null);
                        }
                    }
                });

                // Only the setVisible call is moved onto the event dispatch thread when show runs
                // elsewhere.
                if (SwingUtilities.isEventDispatchThread()) {
                    dialog.setVisible(true);
                } else {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            dialog.setVisible(true);
                        }
                    });
                }
            }
        };
    }

    /**
     * Static, so it can run inside the constructor. It returns the session path, points TempFile
     * at the date folder, and deletes old date folders beneath base\Temp\.
     */
    private static String setTempDir(String path) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String TEMP_DIR = "\\Temp\\";
        Date now = new Date();
        String tempDir = path + TEMP_DIR + sdf.format(now) + "\\M" + Long.toHexString(System.currentTimeMillis());
        // TempFile gets the date folder with a trailing backslash, not the session folder, so temp
        // files from sessions on the same day share one folder.
        TempFile.setTempPath(path + TEMP_DIR + sdf.format(now) + "\\");
        // cleanup older 1 week directories
        Calendar cutoffDate = Calendar.getInstance();
        cutoffDate.setTime(now);
        // The cutoff keeps the current time of day, e.g. exactly seven days before now.
        cutoffDate.add(Calendar.WEEK_OF_YEAR, -1);
        File temp = new File(path + TEMP_DIR);
        File files[] = temp.listFiles();
        if (files != null) {
            int count = files.length; // Get how many files are in this directory
            for (int i = 0; i < count; i++) { // Loop through them
                File file = files[i]; // Get the File object
                // Only folders directly under Temp are checked; plain files there are never
                // removed.
                if (file.isDirectory()) {
                    // The bare folder name is parsed. Names that fail to parse as yyyyMMdd
                    // throw ParseException and are left in place.
                    String dirDate = file.getName();
                    // check the date by specified format
                    Calendar actCalendar = Calendar.getInstance();
                    try {
                        actCalendar.setTime(sdf.parse(dirDate));
                        // A parsed name gives midnight of that day. A folder named for seven days
                        // ago is therefore before the cutoff and deleted, unless now is exactly
                        // midnight. One named for six days ago is kept.
                        if (actCalendar.before(cutoffDate)) {
                            deleteTempDir(file);
                        }
                    } catch (ParseException ex) {
                        // do nothing, since it is not a date
                    }
                }
            }
        }
        return tempDir;
    }

    /**
     * Depth-first: contents are removed before their folder, because File.delete does not remove a
     * non-empty directory. Delete results are not checked, so a file that cannot be removed leaves
     * its parent folders in place without any error. If the listing is null, only the folder
     * itself is tried.
     */
    public static void deleteTempDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteTempDir(file);
                } else {
                    file.delete();
                }
            }
        }
        dir.delete();
    }

    @Override
    public TimeZone getTimeZone() {
        // The JVM default zone, read on each call.
        return TimeZone.getDefault();
    }

    @Override
    public String getFullVersion() {
        // These getters return the static strings that EsraConstants builds once when the class
        // loads.
        return EsraConstants.FULL_VERSION_WITH_BUILD;
    }

    @Override
    public String getVersion() {
        return EsraConstants.FULL_VERSION;
    }

    public String getMajorMinorVersion() {
        return EsraConstants.MAJOR_MINOR_VERSION;
    }

    public CfgFileHandler getConfigHandler() {
        return configHandler;
    }

    public String getProductPath() {
        return EsraConstants.PRODUCT_PATH;
    }

    public String getPrefix() {
        return "esra";
    }

    @Override
    public IHelpProvider getHelpProvider() {
        // A new help service object is created on each call.
        return new MeasurementHelpService();
    }
}
