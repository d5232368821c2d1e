package com.dradara.esra.winst;

import com.dradara.brick.framework.IRecentProjectProperty;
import com.dradara.brick.framework.ISplashWindowProperty;
import com.dradara.data.ProjectHwType;
import com.dradara.esra.winst.data.transfer.IDataTransferProperties;
import com.dradara.esra.winst.dlg.DlgFlags;
import com.dradara.esra.winst.dlg.MeasurementUiProvider;
import com.dradara.esra.winst.events.CommentPolicy;
import com.dradara.esra.winst.internalerror.ActionCategoryProvider;
import com.dradara.esra.winst.signal.ActionDescriptor;
import com.dradara.esra.winst.signal.FullLicenseChecker;
import com.dradara.esra.winst.swinstallhistory.SwInstallHistory;
import com.dradara.esra.winst.unitinfo.UnitInfoContext;
import com.dradara.licensing.License;
import com.dradara.project.IProjectProperties;
import com.dradara.util.KBResourceBundle;

/**
 * Desktop production tools common properties interface.
 * 
 * This interface gives read access to all dynamically defined desktop production tools properties.
 *
 */
public interface WinStProperties extends IProjectProperties 
{
	/// @name General WinST properties
	
	/**
	 * Get resource bundle.
	 * @return Resource bundle for WinST.
	 */
	KBResourceBundle getResourceBundle();
	
	/**
	 * Apply locale properties.
	 * 
	 */
	void applyLocale();
	
	/**
	 * Get WinST product version.
	 * @return Product version.
	 */
	String getProductVersion();
	
	/**
	 * Get directory for data files.
	 * @return Data files directory.
	 */
	String getDataDir();
	
	/**
	 * Get directory for temporary files.
	 * @return Temporary files directory.
	 */
	String getTempDir();
	
	/**
	 * Get directory for log files.
	 * @return Log files directory.
	 */
	String getLogDir();
	
	/**
	 * Get directory for config files.
	 * @return Config files directory.
	 */
	String getConfigDir();
	
	/**
	 * Get directory for user data files.
	 * @return User data files directory.
	 */
	String getUserDataDir();
	
	/**
	 * Get directory for installed data.
	 * @return Install directory.
	 */
	String getInstallDir();
	
	/**
	 * Get directory for application data files.
	 * @return App  data files directory.
	 */
	String getAppDataDir();
	
	/**
	 * Get root directory for log files.
	 * @return Root directory of log files.
	 */
	String getLogRootDir();
	
	/// @name WinST hardware properties

	/**
	 * Get software name.
	 * @return Software name.
	 */
	String getSoftwareName();
	
	/**
	 * Get hardware type.
	 * @return Hardware type.
	 */
	ProjectHwType getHardwareType();
	
	boolean isOnlineMode();
	
	/// @name WinST licensing properties

	/**
	 * Check if WinST is currently licensed at all.
	 * @return true if WinST is currently licensed at all, otherwise false.
	 */
	boolean isLicensed();
	
	/**
	 * Check if WinST supports a given hardware type at all.
	 * @param type Hardware type for which support should be checked.
	 * @return true if WinST supports a given hardware type at all, otherwise false.
	 */
	boolean supportsHardware(ProjectHwType type);
	
	/**
	 * Get license type.
	 * @return WinST license type
	 */
	License.LICENSE_TYPE getLicenseType();
	
	/**
	 * Get license key.
	 * @return WinST license key.
	 */
	String getLicenseKey();
	
	/**
	 * Get license owner.
	 * @return WinST license owner.
	 */
	String getLicenseOwner();
	
	/// @name WinST behavioral properties
	
	/**
	 * Get comment policy.
	 * @return Comment policy.
	 */
	CommentPolicy getEventHandler();
	
	DlgFlags getDialogs();
	
	/**
	 * Get recent project properties.
	 * @return Recent project properties.
	 */
	IRecentProjectProperty getRecentProjects();

	/**
	 * Get signal source properties.
	 * @return Signal source properties.
	 */
	ActionDescriptor getSignalSource();
	
	/**
	 * Get signal binding properties
	 * @return ActionDescriptor for signal binding
	 */
	ActionDescriptor getSignalBinding();
	
	/**
	 * Get unit info context.
	 * @return UnitInfoContext
	 */
	UnitInfoContext getUnitInfo();
	
	ActionCategoryProvider getInternalErrorHandler();
	
	/**
	 * Get measurement UI provider.
	 * @return MeasurementUiProvider
	 */
	MeasurementUiProvider getDialogFactory();
	
	/**
	 * Get signal filter
	 * @return Signal filter
	 */
	FullLicenseChecker getSignalFilter();
	
	/***
	 * Get environment properties.
	 * @return environment properties (time zone, data, backup and archive paths)
	 */
	EnvironmentProperties getHardwareConfig();
	
	/**
	 * Get properties describing the splash window.
	 * @return splash window properties
	 */
	ISplashWindowProperty getSplashProperties();
	
	/**
	 * Get properties describing data transfer
	 * @return data transfer properties
	 */
	IDataTransferProperties getDataTransferProperties();
	
	SwInstallHistory getSwInstallHistory();
	
	boolean isDebugMode();
	
	boolean isOnlineCheckEnabled();
	
	ServiceMode getServiceMode();
	void setServiceMode(ServiceMode serviceMode);
}
