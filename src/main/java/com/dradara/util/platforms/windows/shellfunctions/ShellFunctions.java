package com.dradara.util.platforms.windows.shellfunctions;

/**
 * Java wrappers for native Windows shell calls; the native methods work only once the library
 * below has loaded.
 */
public class ShellFunctions {

    public static final int SW_HIDE = 0;
    public static final int SW_SHOWNORMAL = 1;
    public static final int SW_SHOWMINIMIZED = 2;
    public static final int SW_SHOWMAXIMIZED = 3;
    /**
     * Aliases share values, so SW_MAXIMIZE and SW_SHOWMAXIMIZED are both 3 and cannot be told
     * apart.
     */
    public static final int SW_MAXIMIZE = 3;
    public static final int SW_SHOWNOACTIVATE = 4;
    public static final int SW_SHOW = 5;
    public static final int SW_MINIMIZE = 6;
    public static final int SW_SHOWMINNOACTIVE = 7;
    public static final int SW_SHOWNA = 8;
    public static final int SW_RESTORE = 9;
    public static final int SW_SHOWDEFAULT = 10;

    /**
     * Verb strings for the lpOperation argument of ShellExecute.
     */
    public static final String OPEN = "open";
    public static final String PRINT = "print";

    public static native int ShellExecute(String lpOperation, String lpFile, int nShowCmd);

    public static native long getSizeOfDisk(String partition);

    /**
     * Maps a ShellExecute error code to a localized message; code 0 is looked up under the key
     * "0".
     */
    public static String getErrorCode(int errorCode) {
        String ret = "";
        String errorKey = "";
        switch (errorCode) {
            case 0:
                errorKey = "0";        //The operating system is out of memory or resources.
                break;
            case 2:
                errorKey = "ERROR_FILE_NOT_FOUND";
                break;
            case 3:
                errorKey = "ERROR_PATH_NOT_FOUND";
                break;
            case 5:
                errorKey = "SE_ERR_ACCESSDENIED";        //The operating system denied access to the specified file.
                break;
            case 8:
                errorKey = "SE_ERR_OOM";        //There was not enough memory to complete the operation.
                break;
            case 11:
                errorKey = "ERROR_BAD_FORMAT";        //The .exe file is invalid (non-Win32 .exe or error in .exe image).
                break;
            case 26:
                errorKey = "SE_ERR_SHARE";        //A sharing violation occurred.
                break;
            case 27:
                errorKey = "SE_ERR_ASSOCINCOMPLETE";        //The file name association is incomplete or invalid.
                break;
            case 28:
                errorKey = "SE_ERR_DDETIMEOUT";        //The DDE transaction could not be completed because the request timed out.
                break;
            case 29:
                errorKey = "SE_ERR_DDEFAIL";        //The DDE transaction failed.
                break;
            case 30:
                errorKey = "SE_ERR_DDEBUSY";        //The DDE transaction could not be completed because other DDE transactions were being processed.
                break;
            case 31:
                errorKey = "SE_ERR_NOASSOC";        //There is no application associated with the given file name extension.
                break;
            case 32:
                errorKey = "SE_ERR_DLLNOTFOUND";        //The specified dynamic-link library was not found.
                break;
        }
        // A code with no case leaves the key empty, so an empty string is returned without a
        // bundle lookup.
        if (errorKey.length() > 0) {
            // Throws MissingResourceException if the bundle or the key is absent.
            ret = java.util.ResourceBundle.getBundle("com.dradara.util.platforms.windows.WindowsResourceBundle").getString(errorKey);
        }
        return ret;
    }

    static {
        // A load failure is only printed, so the first native call later throws
        // UnsatisfiedLinkError instead.
        try {
            com.dradara.util.LibraryLoader.load("ShellFunctions");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
