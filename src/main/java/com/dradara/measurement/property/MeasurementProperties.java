package com.dradara.measurement.property;

import com.dradara.measurement.configurationdata.IConnectionDescriptor;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.util.IHelpProvider;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.KBProgressBarDialog;
import com.dradara.util.property.ISettings;
import com.dradara.util.property.IWindow;
import com.dradara.util.property.KBProperties;
import com.dradara.util.standarddialog.KBFileChooser;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The class manages a specific configuration, that have an long live of an application running time.
 *
 */
public abstract class MeasurementProperties {

    /**
     * Properties of the ViewProvider
     */
    public static final String MCP_CHG_PROPERTIES_DELETE 						= "mcp.chg.properties.delete";
    public static final String MCP_ASSIGN_CHG_TO_DS      						= "mcp.chg.assign_ds";
    public static final String MCP_DS_PROPERTIES_NEW     						= "mcp.ds.properties.new";
    public static final String MCP_DS_PROPERTIES_NEW_FROM_FILE     				= "mcp.ds.properties.newfromfile";
    public static final String MCP_DS_PROPERTIES_UPDATE  						= "mcp.ds.properties.update";
    public static final String MCP_DS_PROPERTIES_DELETE  						= "mcp.ds.properties.delete";
    public static final String MCP_CREATE_NEW_CHG        						= "mcp.create_new_chg_enabled";
    public static final String MCP_CHANNELS_TAB_ALLOW_ADD_CHANNEL_WITH_SELECTION = "mcp.channels.allow_channel_selection";
    public static final String MCP_TABVIEW_CHANNELS                         	= "mcp.tabview.channels";
    public static final String MCP_TABVIEW_CONNECTION                       	= "mcp.tabview.connections";
    public static final String MCP_TABVIEW_SETUP                       			= "mcp.tabview.setup";
    public static final String MCP_TABVIEW_PROPERTIES                       	= "mcp.tabview.properties";
    public static final String MCP_TREE                                     	= "mcp.tree";
    public static final String MCP_CONFIG_SAVE                                  = "mcp.config.save";

    public static final String MCP_CLOSE_BUTTON 								= "mcp.config.closeButton";

    //Properties
    public static final String SAVE_AS_LAST_CONFIG 								= "lastConfiguration";

    public static final String WITHOUT_DIGEST_CHECKING							= "digestChecking";

    public static final String DISPLAY_START_BUTTON 							= "display.start.button";
    public static final String DISPLAY_STOP_BUTTON 								= "display.stop.button";
    public static final String DISPLAY_SAVE_BUTTON 								= "display.save.button";

    public static final String DISPLAY_CONFIG_ACTION                          	= "display.config_action";

    public static final String DISPLAY_VAS_HIDDEN								= "display.vertical_auto_scale_hide";

    public static final String DISPLAY_NOT_VISIBLE_CHANNELS                     = "display.not.visible.channels";

    public static final String HELP_CONFIGURATION_PROPERTIES_ID				    = "help.configuration.properties.id";
    public static final String HELP_DISPLAY_TAB_ID 				    			= "help.display.tab.id";
    public static final String MCP_EXPRESSION_CH_MANUALLY_SELECTABLE            = "expressionds.resourcepanel.expressionchannels.manually.selectable";
    public static final String MCP_EXPRESSION_CREATE_EDIT            = "expressionds.create_and_edit_expression";

    public abstract IWindow createWindow();

    protected String measPath;
    protected MeasurementConfigurationController mcc;
    protected KBProperties properties;
    protected List<MeasurementContainer> measurementContainers;
    /**
     * True until a caller reports otherwise, so a fresh instance counts as saved.
     */
    private boolean lastMeasSaved = true;

    /**
     * The version methods need the bundle keys "version.major", "version.minor" and
     * "version.maintenance". getFullVersion also needs "build".
     */
    private final KBResourceBundle bundle = KBResourceBundle.getBundle("com/dradara/measurement/version");

    /**
     * Return the settings, that is needed for the application and the live cycles.
     *
     * @return ISettings
     */
    public abstract ISettings getSettings();

    /**
     * This is used, if no DSInformationFile is loaded, with this information given, which DS should be added on first time.
     * If this the first time they are access the Measurement, then this DS will be loaded.
     * Else if an information file exists, then this is used and loaded.
     *
     * @return  List<Class> which fields should be shown.
     */
    public abstract List<Class> getDefaultDataSources();

    /**
     * This is the default connection, what is used, by startup the application.
     *
     * @return    IConnectionDescriptor connection descriptor, which is used for configuration
     */
    public abstract IConnectionDescriptor getDefaultConnectionDescriptor();

    /**
     * This returns an product specific timezone, which is used for calculating the date in a session.
     *
     * @return  TimeZone
     */
    public abstract TimeZone getTimeZone();

    /**
     * Starts with empty KBProperties and no containers. measPath has no setter here, so subclasses
     * must assign it; mcc stays null until setMcc is called.
     */
    public MeasurementProperties() {
        properties = new KBProperties();
        measurementContainers = new ArrayList<>();
    }

    public String getFullVersion() {
        // For example, major 2, minor 4, maintenance 1 and build 37 give "V2.4.1_37".
        return getVersion() + "_" + bundle.getString("build");
    }

    /**
     * Return the version number: VMAJOR.MINOR.MAINTENANCE
     *
     * @return String version number
     */
    public String getVersion() {
        return "V" + bundle.getString("version.major") + "." + bundle.getString("version.minor") + "." +
                bundle.getString("version.maintenance");
    }

    public KBProperties getKBProperties() {
        return properties;
    }

    /**
     * Return the version number: VMAJOR.MINOR
     *
     * @return String version number
     */
    public String getMajorMinorVersion() {
        // Same as getVersion without the maintenance part, e.g. "V2.4".
        return "V" + bundle.getString("version.major") + "." + bundle.getString("version.minor");
    }

    public KBFileChooser createStandardDialog(boolean isOpen, String defaultSaveName) {
        // No parent, the default name is not preferred, and the settings type is empty.
        return createStandardDialog(null, isOpen, defaultSaveName, false, "");
    }

    public KBFileChooser createStandardDialog(boolean isOpen, String defaultSaveName, String settingsType) {
        // Same as above, but with the given settings type.
        return createStandardDialog(null, isOpen, defaultSaveName, false, settingsType);
    }

    public KBFileChooser createStandardDialog(Component parent, boolean isOpen, String defaultSaveName, boolean preferDefaultName, String
            settingsType) {
        // A new chooser is created on every call; none is cached.
        return new KBFileChooser(parent, isOpen, defaultSaveName, preferDefaultName, settingsType);
    }

    /**
     * Create a progress bar, that shows the status of an action.
     *
     * @param title  String
     * @param parent Dialog
     * @return IProgressListener
     */
    public IProgressListener createProgressListener(String title, Dialog parent) {
        // A new dialog is created on every call.
        return new KBProgressBarDialog(parent, title);
    }

    /**
     * Create a progress bar, that shows the status of an action.
     *
     * @param title  String
     * @param parent Frame
     * @return IProgressListener
     */
    public IProgressListener createProgressListener(String title, Frame parent) {
        return new KBProgressBarDialog(parent, title);
    }

    /**
     * Read the AppData folder from the registry and append the product path.
     *
     * @return a string with the user folder.
     */
    public String getUserFolder() {
        // Windows Shell-Folder auslesen
        String FOLDER_KEY = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
        String PATH_KEY = "AppData";

        // getProductPath() is appended with no separator added, so it must begin with one to form
        // a subfolder.
        return
                RegistryHandler.readFromRegistry(0, FOLDER_KEY,
                        PATH_KEY, "c:") + getProductPath();
    }

    public abstract String getProductPath();

    public String getMeasPath() {
        return measPath;
    }

    public MeasurementConfigurationController getMcc() {
        return mcc;
    }

    public void setMcc(MeasurementConfigurationController mcc) {
        this.mcc = mcc;
    }

    public void addMeasurementContainer(MeasurementContainer mc) {
        // Duplicates are not checked, so adding the same container twice lists it twice.
        measurementContainers.add(mc);
    }

    public void removeMeasurementContainer(MeasurementContainer mc) {
        // Removes only the first entry equal to mc. If none matches, nothing changes.
        measurementContainers.remove(mc);
    }

    public List<MeasurementContainer> getMeasurementContainers() {
        // Returns a copy, so changes to it do not affect the registered containers. Use the add
        // and remove methods instead.
        return new ArrayList<>(measurementContainers);
    }

    public abstract String getPrefix();

    public abstract IHelpProvider getHelpProvider();

    public synchronized void setLastMeasurementSaved(boolean value) {
        lastMeasSaved = value;
    }

    public synchronized boolean isLastMeasurementSaved() {
        return lastMeasSaved;
    }
}
