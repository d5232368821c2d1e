package com.dradara.util;

import com.dradara.project.IProjectMlsFileManager;

import java.util.Locale;
import java.util.Properties;

/**
 * Creates a MLS String that is translated through the MLS file manager
 *
 */

public class MlsString {
    private String              origString  = null;
    private String                      xPath       = null;
    private static IProjectMlsFileManager   mlsManager  = null;
    private String              key;
    
    
    /**
     * Constructor of MlsString
     * @param xmlPath  XML Path
     * @param origString   original String
     */
    public MlsString(String xmlPath, String origString) {
        xPath = xmlPath;
        this.origString = origString;
        // Without both a non-empty XPath and a non-empty text no key is built, and the text is
        // never translated.
        if (xPath != null && xPath.length() > 0 && origString != null && origString.length() > 0)
        	key   = getKey(xPath, origString);
    }
    
    /**
     * Set mlsManager
     * @param aMlsManager IProjectMlsFileManager to set
     */
    public static void setMlsManager(IProjectMlsFileManager aMlsManager) {
        mlsManager = aMlsManager;
    }
    
    /**
     * @return the origString
     */
    public String getOrigString() {
        return origString;
    }
    
    /**
     * @return the xPath
     */
    public String getXPath() {
        return xPath;
    }
    
    /**
     * @return String MlsString
     */
    public String toString() {
        // Falls back to the original text when no manager is set, no properties are loaded, or the
        // key has no non-empty translation.
        if (mlsManager == null) {
            return origString;
        }
        String mlsString = origString;
        if (key != null) {
            Properties prop = mlsManager.getProperty();
            if (prop == null)
                return origString;
            String tempString = prop.getProperty(key);
            if (tempString != null && tempString.length() > 0)
                mlsString = tempString;
        }
        return mlsString;
    }
    /**
     * @return String Key
     */
    public String getKey() {
    	return key;
    }
    /**
     * @param xpath XPath of the text
     * @param text original text
     * @return Key built from the XPath and the hash code of the text
     */
    public static String getKey(String xpath, String text) {
    	String key = null;
    	// Pads the hex hash to at least 16 digits and keeps the last 15; e.g. hash 255 gives
    	// "0000000000000FF". A negative hash sign-extends to 16 digits and loses its top one, so
    	// -1 gives "FFFFFFFFFFFFFFF".
    	String hashCode = "0000000000000000" + Long.toHexString(text.hashCode());
		key = xpath + "_" + hashCode.substring(hashCode.length() - 15).toUpperCase(Locale.ENGLISH);
    	return key;
    }
}
