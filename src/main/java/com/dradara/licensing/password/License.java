package com.dradara.licensing.password;

/**
 * This enum contains possible licenses that can be unlocked when typing a password.
 */
public enum License {

    /**
     * Default license.
     */
    DEFAULT_LICENSE("Default", 1),

    /**
     * Operator license.
     */
    OPERATOR_LICENSE("Operator", 2),

    /**
     * Original equipment manufacturer license.
     */
    OEM_LICENSE("Original Equipment Manufacturer", 5),
    
    /**
     * Operator license for the DCU editor.
     */
    DCU_OPERATOR_LICENSE("DCU Operator", 6),
    
    /**
     * Original equipment manufacturer license for the DCU editor.
     */
    DCU_OEM_LICENSE("DCU Original Equipment Manufacturer", 7);    


    private String key;
    private final int licenseType;

    /**
     * The ids are fixed per constant and are not the ordinal (OEM_LICENSE is 5), so ordinal()
     * cannot stand in for getLicenseType(). XML binding stores the constant name, so renaming a
     * constant breaks saved files.
     */
    License(String key, int id) {
	this.key = key;
	this.licenseType = id;
    }

    public String getKey() {
	return key;
    }

    public int getLicenseType() {
	return licenseType;
    }
}
