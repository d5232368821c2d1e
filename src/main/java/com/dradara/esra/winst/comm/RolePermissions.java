package com.dradara.esra.winst.comm;

/**
 *  Class for setting the role permissions
 *
 */
public class RolePermissions {
    
    /**
     * Holds user role for the 'EDIT IP MAP' button
     */
    public static final String IP_MAP_EDIT_KEY = "IPMap_edit";
    
    /**
     * Holds user role for the 'IMPORT MERGE' button
     */
    public static final String IMPORT_MERGE_KEY = "import_merge";
    
    /**
     * Holds user role for the 'IMPORT REPLACE' button
     */
    public static final String IMPORT_REPLACE_KEY = "import_replace";
    
    /**
     * Holds user role for the 'EXPORT' button
     */
    public static final String EXPORT_KEY = "export";
    
    /**
     * Holds OFF value
     */
    public static final String OFF_VALUE = "OFF";
    
    /**
     * Holds ONLY_CFG value
     */
    public static final String ONLY_CFG_VALUE = "ONLY_CFG";
    
    /**
     * Holds ANY value
     */
    public static final String ANY_VALUE = "ANY";
    
    /**
     * Holds ON value
     */
    public static final String ON_VALUE = "ON";
    
    /**
     * Set default values for the permissions
     */
    public static void init() {
        // OFF matches neither ANY nor ONLY_CFG, so after init every import, export and IP map edit
        // is denied until another value is set.
        System.setProperty(IP_MAP_EDIT_KEY, OFF_VALUE);
        System.setProperty(IMPORT_MERGE_KEY, OFF_VALUE);
        System.setProperty(IMPORT_REPLACE_KEY, OFF_VALUE);
        System.setProperty(EXPORT_KEY, OFF_VALUE);
    }
    
    /**
     * Obtains if role has a given permission
     * @param role user role
     * @param permission permission
     * @return if role has permission
     */
    public static boolean hasPermission(String role, String permission) {
        // A role property that is not set grants every permission. The match ignores case, so
        // "any" grants ANY.
        return (System.getProperty(role) == null) || (System.getProperty(role).equalsIgnoreCase(permission));
    }
    
    /**
     * Obtains if import merge is allowed
     * @return true if user can import merge
     */
    static boolean canImportMerge() {
        // ONLY_CFG also allows the action. The limit to CFG files is applied only by the dialog
        // filters.
        return hasPermission(IMPORT_MERGE_KEY, ANY_VALUE) || hasPermission(IMPORT_MERGE_KEY, ONLY_CFG_VALUE);
    }
    
    /**
     * Obtains if import replace is allowed
     * @return true if user can import replace
     */
    static boolean canImportReplace() {
        return hasPermission(IMPORT_REPLACE_KEY, ANY_VALUE) ||
                hasPermission(IMPORT_REPLACE_KEY, ONLY_CFG_VALUE);
    }
    
    /**
     * Obtains if export is allowed
     * @return true if user can export
     */
    static boolean canExport() {
        return hasPermission(EXPORT_KEY, ANY_VALUE) || hasPermission(EXPORT_KEY, ONLY_CFG_VALUE);
    }
    
    /**
     * Obtains if import is allowed
     * @return true if user can import
     */
    static boolean canImport() {
        // Import is allowed when either merge or replace is allowed.
        return canImportMerge() || canImportReplace();
    }
}
