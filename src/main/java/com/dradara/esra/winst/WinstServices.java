package com.dradara.esra.winst;

import com.dradara.data.Project;
import com.dradara.data.ProjectHwType;
import com.dradara.eec.EEC;
import com.dradara.licensing.License;
import com.dradara.project.FilterFileHandler;
import com.dradara.project.ProjectProperties;
import com.dradara.util.KBResourceBundle;

import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Vector;

/**
 * Static access class to WinEsra specific properties.
 */
public class WinstServices {

    /**
     * Set once through setInstance. The methods that use it throw NullPointerException before
     * then.
     */
    private static WinStProperties instance;

    /**
     * Project-related calls go through ProjectProperties, which setInstance links to the same
     * instance.
     */
    public static List<String> getSupportedProjectSTNs() {
	return ProjectProperties.getSupportedProjectSTNs();
    }

    public static void setSupportedProjectSTNs(Vector<String> supportedProjectSTNs) {
	ProjectProperties.setSupportedProjectSTNs(supportedProjectSTNs);
    }

    public static void setProjectCustomerID(String projectCustomerID) {
	ProjectProperties.setProjectCustomerID(projectCustomerID);
    }

    public static void setOpenedProjectName(String projectName) {
	ProjectProperties.setOpenedProjectName(projectName);
    }
    
    public static String getOpenedProjectName() {
	return ProjectProperties.getOpenedProjectName();
    }

    public static String getOpenedProjectFilePath() {
	return ProjectProperties.getOpenedProjectFilePath();
    }

    public static void saveLastUsedProjectVersion() {
	ProjectProperties.saveLastUsedProjectVersion();
    }

    public static void loadLastUsedProjectVersion() {
	ProjectProperties.loadLastUsedProjectVersion();
    }

    public static void setOpenedProjectFilePath(String path) {
	ProjectProperties.setOpenedProjectFilePath(path);
    }

    public static void addOpenedProjectVersionListener(PropertyChangeListener openedProjectVersionListener) {
	ProjectProperties.addOpenedProjectVersionListener(openedProjectVersionListener);
    }

    public static void removeOpenedProjectVersionListener(PropertyChangeListener openedProjectVersionListener) {
	ProjectProperties.removeOpenedProjectVersionListener(openedProjectVersionListener);
    }

    /**
     * @return Returns the resourceBundle.
     */
    public static KBResourceBundle getResourceBundle() {
	return instance.getResourceBundle();
    }

    public static void reloadResourceBundle() {
	instance.applyLocale();
    }

    /**
     * @return version of current software.
     */
    public static String getVersion() {
	return instance.getProductVersion();
    }
    
    /**
     * @return major and minor version of current software.
     */
    public static String getVersionMajorMinor() {
    	// WinstContextImpl answers getDataDir with the short version string.
    	return instance.getDataDir();
    }

    /**
     * @return documentation folder path
     */
    public static String getDocumentationFolder() {
	// The path getters forward under different names; see WinstContextImpl for the mapping.
	return instance.getTempDir();
    }

    /**
     * @return log folder path
     */
    public static String getLogFolder() {
	return instance.getLogDir();
    }
    /**
     * @return project folder path
     */
    public static String getProjectFolder() {
	return instance.getConfigDir();
    }

    /**
     * @return common app data folder path
     */
    public static String getCommonAppDataFolder() {
	return instance.getUserDataDir();
    }

    /**
     * @return install folder path
     */
    public static String getInstallFolder() {
	return instance.getInstallDir();
    }

    /**
     * @return user app data folder path
     */
    public static String getUserAppDataFolder() {
	return instance.getAppDataDir();
    }

    public static String getProductName() {
	// Returns the instance's log root directory.
	return instance.getLogRootDir();
    }

    /**
     * @return build number of current product
     */
    public static String getBuildNumber() {
	return instance.getSoftwareName();
    }

    /**
     * @return currently available project
     */
    public static Project getProject() {
	return ProjectProperties.getProject();
    }

    /**
     * @return currently available hardware
     */
    public static ProjectHwType getHardwareType() {
	return instance.getHardwareType();
    }

    /**
     * @return <code>true</code> if the hardware type of the project is ESRA
     */
    public static boolean isEsraHardware() {
	return instance.isOnlineMode();
    }

    /**
     * @return <code>true</code> if the hardware type of the project is a DCU type
     */
    public static boolean isDcuHardware() {
	// Forwards to isLicensed, which WinstContextImpl answers by checking for a DCU hardware type.
	return instance.isLicensed();
    }

    /**
     * @return <code>true</code> if a DCU board is connected and the service mode is DCU
     */
    public static boolean isDcuConnected() {
	return instance.isDebugMode();
    }

    /**
     * @return <code>true</code> if an ESRA board is connected
     */
    public static boolean isEsraConnected() {
	return instance.isOnlineCheckEnabled();
    }

    /**
     * @param hwType
     *            hardware type to check
     * @return <code>true</code> if the given hardware type is a DCU type
     */
    public static boolean isDcuHardwareType(ProjectHwType hwType) {
	return instance.supportsHardware(hwType);
    }

    /**
     * @return current license type
     */
    public static License.LICENSE_TYPE getLicenseType() {
	return instance.getLicenseType();
    }

    /**
     * Sets current project available.
     *
     * @param project
     *            to use
     */
    public static synchronized void setProject(Project project) {
	// Locks the WinstServices class, not the instance that WinstContextImpl.setProject locks.
	ProjectProperties.setProject(project);
    }

    public static WinStProperties getInstance() {
	return WinstServices.instance;
    }

    public static void setInstance(WinStProperties instance) {
	// Only the first non-null instance is kept; later calls change nothing. ProjectProperties gets
	// this instance and a new FilterFileHandler only on the call that sets it.
	if (WinstServices.instance == null) {
	    WinstServices.instance = instance;

	    ProjectProperties.setInstance(WinstServices.instance);
	    ProjectProperties.setFilterFileHandler(new FilterFileHandler());
	}
    }
	    /**
     * @return Category name for measurements.
     */
    public static String getMeasurementCategory() {
	return instance.getLicenseKey();
    }

    /**
     * @return Category name for data logs.
     */
    public static String getDataLogsCategory() {
	return instance.getLicenseOwner();
    }

    public static EEC getEEC() {
	return instance.getEEC();
    }

    /**
     * @return Current operation mode of the ST03A application.
     */
    public static ServiceMode getServiceMode() {
	return instance.getServiceMode();
    }

    /**
     * Set the given service mode.
     * 
     * @param serviceMode Service mode to set.
     */
    public static void setServiceMode(ServiceMode serviceMode) {
	// WinstContextImpl keeps the mode in a static field, so it is shared by all its instances.
	instance.setServiceMode(serviceMode);
    }
    public static boolean isEsraService(){
	return getServiceMode() == ServiceMode.ESRA;
    }
}
