/*
 * Builds the product's version strings and folder paths once, in a static initializer, from the
 * version resource bundle and the process working directory. The fields are public and non-final,
 * and AbstractEsraProperties reads them for its version getters, its dialog title and its product
 * path.
 */
package com.dradara.esra;

import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.io.File;

public class EsraConstants {

    public static final String PRODUCT_NAME = "EsraMeasurement";
    public static final String KNORR_BREMSE = "Example-Vendor";

    public static String FULL_VERSION;
    public static String FULL_VERSION_WITH_BUILD;
    public static String MAJOR_MINOR_VERSION;
    public static String PRODUCT_PATH;
    public static String USER_FOLDER;

    /**
     * Declared before the static block so that its null initializer runs first; after the block,
     * it would reset the cached name.
     */
    private static String folderName = null;

    static {
        KBResourceBundle rb = KBResourceBundle.getBundle("com/dradara/esra/version");
        // With major 3, minor 2, maintenance 1 and build 45: "V3.2", then "V3.2.1", then
        // "V3.2.1-45", and the path "\Example-Vendor\EsraMeasurement\V3.2\V3.2.1".
        MAJOR_MINOR_VERSION = "V" + rb.getString("version.major") + "." + rb.getString("version.minor");
        FULL_VERSION = MAJOR_MINOR_VERSION + "." + rb.getString("version.maintenance");
        FULL_VERSION_WITH_BUILD = FULL_VERSION + "-" + rb.getString("build");
        PRODUCT_PATH = "\\" + KNORR_BREMSE + "\\" + PRODUCT_NAME + "\\" + MAJOR_MINOR_VERSION + "\\" + FULL_VERSION;
        // The AppData shell folder is read from the registry, with "c:" passed as the fourth
        // argument. The product path and the working folder's name are appended beneath it.
        USER_FOLDER = RegistryHandler.readFromRegistry(0,
                "Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders",
                "AppData", "c:") + PRODUCT_PATH + "\\" + getFolderName();
    }

    /**
     * Returns the last segment of user.dir, cached after the first call. "C:\tools\run1" gives
     * "run1"; a path with no separator gives the whole string, because lastIndexOf returns -1.
     */
    public static String getFolderName(){
        if (folderName == null){
            String executionPath = System.getProperty("user.dir");
            folderName = executionPath.substring(executionPath.lastIndexOf(File.separator)+1, executionPath.length());
       }
       return folderName;
    }
}
