/*
 * Holds application context for WinStProperties callers. Every field is static, so all instances
 * share one project, service mode, settings store and STN/customer-id limits. checkProject decides
 * whether a project may be opened: first against the supported STN list, then against the customer
 * id. setProject records the project, its unique id and the matching service mode.
 * saveLastUsedProjectVersion and loadLastUsedProjectVersion persist and restore the opened
 * project's name and path as user-specific settings, and loading reopens that path. The remaining
 * getters delegate to WinstPaths or build a new helper object on each call.
 */
package com.dradara.esra.winst;

import com.dradara.brick.framework.IRecentProjectProperty;
import com.dradara.brick.framework.ISplashWindowProperty;
import com.dradara.brick.framework.ST03ARecentProjectProperty;
import com.dradara.brick.framework.ST03ASplashWindowProperty;
import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.eec.EEC;
import com.dradara.esra.comm.AbstractConnection;
import com.dradara.esra.winst.comm.WinstConnectionManager;
import com.dradara.esra.winst.data.transfer.DataTransferProperties;
import com.dradara.esra.winst.data.transfer.IDataTransferProperties;
import com.dradara.esra.winst.dlg.DefaultDlgFlags;
import com.dradara.esra.winst.dlg.DlgFlags;
import com.dradara.esra.winst.dlg.MeasurementDisplayOptions;
import com.dradara.esra.winst.dlg.MeasurementUiProvider;
import com.dradara.esra.winst.events.CommentPolicy;
import com.dradara.esra.winst.events.DefaultCommentPolicy;
import com.dradara.esra.winst.internalerror.ActionCategoryProvider;
import com.dradara.esra.winst.internalerror.ServiceActionCategory;
import com.dradara.esra.winst.openproject.OpenProjectHandler;
import com.dradara.esra.winst.signal.ActionDescriptor;
import com.dradara.esra.winst.signal.DefaultLicenseChecker;
import com.dradara.esra.winst.signal.FullLicenseChecker;
import com.dradara.esra.winst.signal.iochannel.IoChannelSignalFactory;
import com.dradara.esra.winst.signal.processdata.ProcessDataSignalFactory;
import com.dradara.esra.winst.swinstallhistory.SwInstallHistory;
import com.dradara.esra.winst.swinstallhistory.SwInstallHistoryImpl;
import com.dradara.esra.winst.unitinfo.UnitInfoContext;
import com.dradara.esra.winst.unitinfo.UnitInfoFactory;
import com.dradara.licensing.License;
import com.dradara.project.ProjectProperties;
import com.dradara.project.exception.ProjectException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.Settings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects context information.
 */
public class WinstContextImpl implements WinStProperties {

    /**
     * Joins three keys of the version bundle; for example, major 3, minor 2 and maintenance 1 give
     * "V3.2.1".
     */
    private static final String VERSION = "V" + KBResourceBundle
	    .getBundle("com/dradara/esra/winst/version").getString("version.major")
	    + "." + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor") + "."
	    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.maintenance");

    private static final String BUILD = KBResourceBundle.getBundle("com/dradara/esra/winst/version")
	    .getString("build");

    public static final String BUNDLE_PATH = "com/dradara/esra/winst/WinstResourceBundle";
    /**
     * This single shared bundle is replaced by applyLocale and returned by getResourceBundle.
     */
    protected static KBResourceBundle resourceBundle = KBResourceBundle.getBundle(BUNDLE_PATH);

    /**
     * These listeners are shared by all instances and are managed through
     * addOpenedProjectVersionListener and removeOpenedProjectVersionListener.
     */
    private static PropertyChangeSupport projectVersionListeners = new PropertyChangeSupport(WinstContextImpl.class);

    /**
     * Created lazily by the first save or load call.
     */
    private static Settings settings = null;
    private static String openedProjectName;
    private static String openedProjectFilePath;

    /**
     * Starts as the "not available" marker rather than null, but setProject(null) later stores
     * null, which getHardwareType handles.
     */
    private static Project project = ProjectProperties.OPENED_PROJECT_NOT_AVAILABLE;

    /**
     * Kept in step by setProject and holds "" while no project is set; it is written on every
     * save.
     */
    private static String lastUsedProjectId = "";

    /**
     * A null or empty list means no STN limit; the setter stores the caller's list reference
     * itself.
     */
    private static List<String> supportedProjectSTNs = new ArrayList<>();

    private static final EEC eec = new EEC();
    /**
     * A null or empty value turns the customer-id check off.
     */
    private static String projectCustomerId = null;

    /**
     * The ST03A application changes between ESRA and DCU modes, depending on the hardware type of the set project.
     */
    private static ServiceMode serviceMode = ServiceMode.ESRA;

    @Override
    public EEC getEEC() {
	return eec;
    }

    public List<String> getSupportedProjectSTNs() {
	return supportedProjectSTNs;
    }

    public void setSupportedProjectSTNs(List<String> supportedProjectSTNs) {
	WinstContextImpl.supportedProjectSTNs = supportedProjectSTNs;
    }

    public void setProjectCustomerID(String projectCustomerID) {
	WinstContextImpl.projectCustomerId = projectCustomerID;
    }

    public void setOpenedProjectName(String projectName) {
	openedProjectName = projectName;
    }

    /**
     * A null project passes without checks. With STNs ["A","B"], a project whose STN is "b"
     * passes; STN "C" fails unless a set customer id matches. With neither limit set, every
     * project passes.
     */
    public void checkProject(Project p) throws ProjectException {

	if (p != null) {
	    boolean canBeOpened = true;
	    boolean stnChecked = false;

	 // Check for supported STN. If not, then try customer id.
	    if (supportedProjectSTNs != null && !supportedProjectSTNs.isEmpty() && p.getCatalogInfo() != null) {
		// The STN check runs only when a list is set and the project has catalog info; otherwise
		// stnChecked stays false and canBeOpened stays true.
		stnChecked = true;
		canBeOpened = false;
		for (String stn : supportedProjectSTNs) {
		    if (stn != null && stn.equalsIgnoreCase(p.getCatalogInfo().getSTNNumber())) {
			canBeOpened = true;
			break;
		    }
		}
	    }

	    // If there are no supported STNs, or the STN specified is not supported, check the customer id.
	    if ((!canBeOpened || canBeOpened && !stnChecked)
		    && projectCustomerId != null && !projectCustomerId.isEmpty()) {

		// Runs when the STN did not match or was never checked, so a matching customer id can
		// admit a project whose STN failed.
		canBeOpened = projectCustomerId.equalsIgnoreCase(p.getCustomerID());
	    }

	    if (!canBeOpened) {
		throw new ProjectException(KBResourceBundle.getBundle(BUNDLE_PATH)
				.getString("This_ST03A_version_is_not_allowed_to_be_used_with_this_project"));
	    }

	    // Checked after permission, so a project that fails both gets the permission message.
	    if (p.hasI3hu()) {
		throw new ProjectException(KBResourceBundle.getBundle(BUNDLE_PATH)
				.getString("Project_file_cannot_be_opened."));
	    }
	}
    }

    public String getOpenedProjectName() {
	return openedProjectName;
    }

    public String getOpenedProjectFilePath() {
	return openedProjectFilePath;
    }

    /**
     * The project id is always written, even as "". Name and path are written only when non-null,
     * so earlier stored values survive a null.
     */
    public void saveLastUsedProjectVersion() {
	if (settings == null) {
	    settings = new Settings(false);
	}

	settings.setUserSpecificValue("lastUsedProjectID", lastUsedProjectId);
	if (openedProjectName != null) {
	    settings.setUserSpecificValue("OpenedProjectName", openedProjectName);
	}
	if (openedProjectFilePath != null) {
	    settings.setUserSpecificValue("OpenedProjectFilePath", openedProjectFilePath);
	}
    }

    public void loadLastUsedProjectVersion() {

	// When a project was given at startup (StartupArguments sets "open.project"), the stored name
	// and path stay untouched and nothing is reopened.
	if (System.getProperty("open.project") != null && System.getProperty("open.project").length() != 0) {
	    // If a project has been specified when starting the application, then the last opened project does not need to be opened.
	    return;
	}

	if (settings == null) {
	    settings = new Settings(false);
	}

	// Both fields are overwritten, becoming "" when nothing was stored.
	openedProjectName = settings.getUserSpecificValue("OpenedProjectName", "");
	openedProjectFilePath = settings.getUserSpecificValue("OpenedProjectFilePath", "");

	// Reopens only a non-empty stored path; the file's existence is not checked here.
	if (openedProjectFilePath != null && openedProjectFilePath.length() > 0) {
	    OpenProjectHandler.getInstance().openProject(new File(openedProjectFilePath));
	}
    }

    /**
     * Each path change is persisted at once through saveLastUsedProjectVersion.
     */
    public void setOpenedProjectFilePath(String path) {
	openedProjectFilePath = path;
	saveLastUsedProjectVersion();
    }

    public void addOpenedProjectVersionListener(PropertyChangeListener openedProjectVersionListener) {
	projectVersionListeners.addPropertyChangeListener(openedProjectVersionListener);
    }

    public void removeOpenedProjectVersionListener(PropertyChangeListener openedProjectVersionListener) {
	projectVersionListeners.removePropertyChangeListener(openedProjectVersionListener);
    }

    /**
     * @return Returns the resourceBundle.
     */
    @Override
    public KBResourceBundle getResourceBundle() {
	return resourceBundle;
    }

    @Override
    public void applyLocale() {
	// Replaces the shared bundle with a fresh lookup, so later getResourceBundle calls see the new
	// bundle.
	resourceBundle = KBResourceBundle.getBundle(BUNDLE_PATH);
    }

    @Override
    public String getProductVersion() {
	return VERSION;
    }

    @Override
    public String getDataDir() {
	// These getters return what their names do not suggest; WinstServices exposes getDataDir as
	// getVersionMajorMinor (the "V"+major.minor string), getTempDir as getDocumentationFolder,
	// getConfigDir as getProjectFolder and getUserDataDir as getCommonAppDataFolder.
	return WinstPaths.getShortVersion();
    }

    @Override
    public String getTempDir() {
	return WinstPaths.getDocumentationFolder();
    }

    @Override
    public String getLogDir() {
	return WinstPaths.getLogFolder();
    }

    @Override
    public String getConfigDir() {
	return WinstPaths.getProjectFolder();
    }

    @Override
    public String getUserDataDir() {
	return WinstPaths.getCommonAppDataFolder();
    }

    @Override
    public String getInstallDir() {
	return WinstPaths.getInstallFolder();
    }

    @Override
    public String getAppDataDir() {
	return WinstPaths.getUserAppDataFolder();
    }

    @Override
    public String getLogRootDir() {
	return WinST.getLogFilePath();
    }

    @Override
    public String getSoftwareName() {
	// Returns the "build" value from the version bundle; WinstServices exposes it as
	// getBuildNumber.
	return BUILD;
    }

    @Override
    public Project getProject() {
	return project;
    }

    @Override
    public synchronized ProjectHwType getHardwareType() {
	ProjectHwType hardwareType = ProjectHwType.NO_HW;
	if (project != null) {
	    hardwareType = project.getHardwareType();
	}

	return hardwareType;
    }

    @Override
    public boolean isOnlineMode() {
	return getHardwareType() == ProjectHwType.ESRA_HW;
    }

    @Override
    public boolean isLicensed() {
	// True for DCU hardware types; WinstServices exposes this as isDcuHardware.
	return supportsHardware(getHardwareType());
    }

    @Override
    public boolean supportsHardware(ProjectHwType hwType) {
	// Only DCU_TCH_HW and DCU_V3_HW count, so NO_HW and ESRA_HW give false.
	return hwType == ProjectHwType.DCU_TCH_HW||hwType == ProjectHwType.DCU_V3_HW;
    }

    @Override
    public License.LICENSE_TYPE getLicenseType() {
	// Every mode other than ESRA maps to the DCU license type.
	return getServiceMode() == ServiceMode.ESRA ? License.LICENSE_TYPE.ESRA : License.LICENSE_TYPE.DCU;
    }

    /**
     * A null project clears the id but leaves the service mode as it was. Any non-ESRA hardware,
     * NO_HW included, switches to DCU mode.
     */
    public synchronized void setProject(Project project) {
	if (project != null) {
	    lastUsedProjectId = project.getUniqueID();
	} else {
	    lastUsedProjectId = "";
	}
	WinstContextImpl.project = project;

	if (project != null) {
	    if (project.getHardwareType() == ProjectHwType.ESRA_HW) {
		setServiceMode(ServiceMode.ESRA);
	    } else {
		setServiceMode(ServiceMode.DCU);
	    }
	}
    }

    @Override
    public String getLicenseKey() {
	// Returns the measurement category text, which WinstServices exposes as
	// getMeasurementCategory; getLicenseOwner likewise returns the data-log category.
	return KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle")
		.getString("Measurement.Category");
    }

    @Override
    public String getLicenseOwner() {
	return KBResourceBundle.getBundle("com/dradara/esra/winst/dlg/DlgResourceBundle")
		.getString("Data_Logs.Category");
    }

    @Override
    public CommentPolicy getEventHandler() {
	// Each getter from here to getDataTransferProperties builds a new object on every call, so
	// callers share no state through them.
	return new DefaultCommentPolicy();
    }

    @Override
    public DlgFlags getDialogs() {
	return new DefaultDlgFlags();
    }

    @Override
    public IRecentProjectProperty getRecentProjects() {
	return new ST03ARecentProjectProperty();
    }

    @Override
    public ActionDescriptor getSignalSource() {
	return new IoChannelSignalFactory();
    }

    @Override
    public ActionDescriptor getSignalBinding() {
	return new ProcessDataSignalFactory();
    }

    @Override
    public UnitInfoContext getUnitInfo() {
	return new UnitInfoFactory();
    }

    @Override
    public ActionCategoryProvider getInternalErrorHandler() {
	return new ServiceActionCategory();
    }

    @Override
    public MeasurementUiProvider getDialogFactory() {
	return new MeasurementDisplayOptions();
    }

    @Override
    public FullLicenseChecker getSignalFilter() {
	return new DefaultLicenseChecker();
    }

    @Override
    public EnvironmentProperties getHardwareConfig() {
	// Returns GlobalTimeFormat, which carries the zero-offset zone and the date patterns.
	return new GlobalTimeFormat();
    }

    @Override
    public ISplashWindowProperty getSplashProperties() {
	return new ST03ASplashWindowProperty();
    }

    @Override
    public SwInstallHistory getSwInstallHistory() {
	return new SwInstallHistoryImpl();
    }

    @Override
    public IDataTransferProperties getDataTransferProperties() {
	return new DataTransferProperties();
    }

    @Override
    public boolean isDebugMode() {
	// True only when a device connection exists, its board is DCU, and the service mode read
	// through WinstServices is DCU; with no connection it returns false.
	AbstractConnection connection = WinstConnectionManager.getInstance().getDeviceConnection();
	return connection != null && connection.getBoardType() == AbstractConnection.BOARD_TYPE.DCU
		&& WinstServices.getServiceMode() == ServiceMode.DCU;
    }

    @Override
    public boolean isOnlineCheckEnabled() {
	AbstractConnection connection = WinstConnectionManager.getInstance().getDeviceConnection();
	// Checks the board type only; the service mode is not consulted here.
	return connection != null && connection.getBoardType() == AbstractConnection.BOARD_TYPE.ESRA;
    }

    @Override
    public ServiceMode getServiceMode() {
	return serviceMode;
    }

    @Override
    public void setServiceMode(ServiceMode serviceMode) {
	// Static, so the new mode applies to every instance; setProject also calls this.
	WinstContextImpl.serviceMode = serviceMode;
    }
}
