package com.dradara.licensing.password;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * This class defines a password that maps to a certain access level in WinST.
 * It also contains a license attribute which will unlock certain features in WinST
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class AccessLevelPassword {

    /**
     * The access level's name
     */
    private String name;

    /**
     * The corresponding license
     */
    private License license;

    /**
     * Map that contains pairs of language names and localized strings.
     * If at least 1 language string is filled for the current locale,
     * the WinST instance will ignore the other translations and
     * display it.
     * If the current language doesn't have a translation, the value of
     * {@link #name} is used instead.
     */
    private Map<String, String> langToString;

    /**
     * Dynamic properties.
     */
    private Map<String, String> keyValue = new HashMap<String, String>();

    /**
     * The password that unlocks WinST and enables this access level
     */
    private String password;

    /**
     * Indicates if the user can modify or not the password linked to this level.
     */
    private boolean passwordChangeAllowed;

    /**
     * When this flag is set and a Save Password is requested then the password will
     * be encrypted and saved
     * default value = false 
     */
    private transient boolean passwordChanged = false;	
    
    /**
     * The original value for the password, before it may have been modified by the user
     * This is used to check if the user changed the original value
     */
    private transient String origPassword;

    /**
     * Raw, unlocalized name; getMLSName gives the text to display.
     */
    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public License getLicense() {
	return license;
    }

    public void setLicense(License license) {
	this.license = license;
    }

    public String getPassword() {
	return password;
    }

    public void setPassword(String password) {
	this.password = password;
    }

    public boolean isPasswordChangeAllowed() {
	return passwordChangeAllowed;
    }

    public void setPasswordChangeAllowed(boolean passwordChangeAllowed) {
	this.passwordChangeAllowed = passwordChangeAllowed;
    }
    public String getMLSName() {
	// The key is only the default locale's language code, e.g. "de", so the country is ignored.
	// Without a matching entry the plain name is used, which is null if never set.
	final Locale defLocale = Locale.getDefault();
	final String mlsName;
	if (langToString!=null && 
		langToString.containsKey(defLocale.getLanguage())) {
	    mlsName = langToString.get(defLocale.getLanguage());
	} else {
	    mlsName = name;
	}
	return mlsName;
    }
    @Override
    public String toString() {
	// Returns the localized name, so lists that show this object display the translation.
	return getMLSName();
    }

    public Map<String, String> getLangToString() {
	return langToString;
    }

    public void setLangToString(Map<String, String> langToString) {
	this.langToString = langToString;
    }

    /**
     * passwordChanged and origPassword are transient. Field-based XML binding therefore never
     * writes or reads them; they exist only in memory.
     */
    public boolean isPasswordChanged() {
        return passwordChanged;
    }

    public void setPasswordChanged(boolean passwordChanged) {
        this.passwordChanged = passwordChanged;
    }

    public String getOrigPassword() {
        return origPassword;
    }

    public void setOrigPassword(String origPassword) {
        this.origPassword = origPassword;
    }

    /**
     * Starts as an empty map, so entries can be put in directly without calling setKeyValue first.
     */
    public Map<String, String> getKeyValue() {
        return keyValue;
    }
    public void setKeyValue(Map<String, String> keyValue) {
        this.keyValue = keyValue;
    }
}
