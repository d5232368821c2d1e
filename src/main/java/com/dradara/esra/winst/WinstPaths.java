package com.dradara.esra.winst;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.io.File;

/**
 * Reads the ST03A paths information from the windows registry.
 */
public class WinstPaths {

    /**
     * Each path is built on first request and then kept for the rest of the run.
     */
    private static String documentationFolder = null;
    private static String logFolder = null;
    private static String projectFolder = null;
    private static String commonAppDataFolder = null;
    private static String installFolder = null;
    private static String userAppDataFolder = null;
    private static String folderName = null;
    private static final String VERSION = "V"
   	    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.major") + "."
   	    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor") + "."
   	    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.maintenance");

    /**
     * Major and minor only; major 2 and minor 1 give "V2.1".
     */
    private static final String SHORT_VERSION = "V"
   	    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.major") + "."
   	    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor");

    public static String getShortVersion(){
	return SHORT_VERSION;
    }
    
    /**
     * Reads the documentation folder information from the windows registry.
     *
     * @return Documentation folder information in String.
     */
    public static String getDocumentationFolder() {
		if (documentationFolder == null) {
		    // Lies under the project folder, for example
		    // c:\Knorr-Bremse\ST03A\V2.1\<folder>\Documentation.
		    documentationFolder = getProjectFolder() + "\\Documentation";
		}

		return documentationFolder;
    }

    /**
     * Reads the log folder information from the windows registry.
     *
     * @return Log folder information in String.
     */
    public static String getLogFolder() {
		if (logFolder == null) {
		    logFolder = getUserAppDataFolder() + "\\Log";
		}

		return logFolder;
    }

    /**
     * Reads the project folder information from the windows registry.
     *
     * @return Project folder information in String.
     */
    public static String getProjectFolder() {
		if (projectFolder == null) {
		    // Combines the versioned common app data folder with the last segment of the working
		    // directory.
		    projectFolder = getCommonAppDataFolder() + "\\" + getFolderName();
		}

		return projectFolder;
    }

    /**
     * Reads the common app data folder information from the windows registry.
     *
     * @return Common app data folder information in String.
     */
    public static String getCommonAppDataFolder() {
		if (commonAppDataFolder == null) {
		    // "c:" is used when the registry value cannot be read, which gives
		    // c:\Knorr-Bremse\ST03A\V2.1.
		    String subKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
		    commonAppDataFolder = RegistryHandler.readFromRegistry(1, subKey, "Common AppData",
			    "c:") + "\\Knorr-Bremse\\ST03A\\" + getShortVersion();
		}

		return commonAppDataFolder;
    }

    /**
     * Reads the install folder information from the windows registry.
     *
     * @return Install folder information in String.
     */
    public static String getInstallFolder() {
		if (installFolder == null) {
		    final String subKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
		    // Not versioned, so every version shares this install folder.
		    installFolder = RegistryHandler.readFromRegistry(1, subKey, "Common AppData",
			    "c:") + "\\Knorr-Bremse\\ST03A\\Install";
		}

		return installFolder;
    }

    public static String getFolderName(){
    	if (folderName == null) {
    		final String executionPath = System.getProperty("user.dir");
    		// Takes the last segment of user.dir; C:\Apps\ST03A_x gives "ST03A_x". With no
    		// separator, lastIndexOf returns -1 and the whole string is kept.
    		folderName = executionPath.substring(executionPath.lastIndexOf(File.separator)+1, executionPath.length());
    	}    	
    	return folderName;
    }
    
    /**
     * Reads the user specific folder information from the windows registry.
     *
     * @return User specific data folder information in String.
     */
    public static String getUserAppDataFolder() {
		if (userAppDataFolder == null) {
		    String subKey = "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders";
		    // Separate per user, per short version and per working-directory name. The log folder
		    // lies beneath it.
		    userAppDataFolder = RegistryHandler.readFromRegistry(0, subKey, "AppData",
			    "c:") + "\\Knorr-Bremse\\ST03A\\" + SHORT_VERSION + "\\" + getFolderName();
		}

		return userAppDataFolder;
    }
}
