package com.dradara.data;

import com.dradara.util.MlsString;

/**
 * Represents a download file
 */
public class DownloadableConfigFile {

    public static int MAX_SIZE_UNIT = 1024;

    // The descriptive menu name of the downloadable config file
    private MlsString menuName;
    // The descriptive Description (tooltip) of the downloadable config file
    private MlsString description;

    // Describe the downloadable block
    private MlsString fileType;
    // Extension of the file to be downloaded
    private String fileExtension;
    // Destination path on the diagnostic device
    private String destinationPath;
    // Name of the File to be downloaded
    private String fileName;
    // Should the FTPcall only come from project, i.e. not from ftpcommand
    private boolean allowedFromProjectOnly;
    // Board Name, if the file is directly uploaded to the board
    private String boardRef;
    // Permission of the downloadable config file
    private Permission permission;

    //flag: is it allowed to download a whole directory
    private boolean isDirectory;
    //Maximum file size for the downloaded file/directory (in KB)
    private Integer maxSize;

    /**
     * Constructs a project download file with the given parameters
     *
     */
    public DownloadableConfigFile(MlsString n, MlsString desc, MlsString fType, String fExt, String descPath,
                                  String fName, Boolean afpOnly, String bRef, boolean bDir, Integer mSize) {
        // afpOnly is unboxed, so a null value throws NullPointerException. The permission is not
        // set here.
        this.menuName = n;
        this.description = desc;
        this.fileType = fType;
        this.fileExtension = fExt;
        this.destinationPath = descPath;
        this.fileName = fName;
        this.allowedFromProjectOnly = afpOnly;
        this.boardRef = bRef;
        this.isDirectory = bDir;
        this.maxSize = mSize;
    }

    /**
     * Constructs a project download file with the given parameters
     *
     * @param descPath destination path
     */
    public DownloadableConfigFile(String descPath) {
        // Only the destination path is set. The other String and MlsString fields, the permission
        // and maxSize stay null, and both flags stay false.
        this.destinationPath = descPath;
    }

    /**
     * Returns the file extension
     *
     * @return file extension
     */
    public String getFileExtension() {
        return this.fileExtension;
    }

    /**
     * Sets the file extension
     *
     * @param fExt file extension
     */
    public void setFileExtension(String fExt) {
        this.fileExtension = fExt;
    }

    /**
     * Returns the destination path
     *
     * @return destination path
     */
    public String getDestinationPath() {
        return this.destinationPath;
    }

    /**
     * Sets the destination path
     *
     * @param dPath destination path
     */
    public void setDestinationPath(String dPath) {
        this.destinationPath = dPath;
    }

    /**
     * Returns the file name
     *
     * @return file name
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * Sets the file name
     *
     * @param fName file name
     */
    public void setFileName(String fName) {
        this.fileName = fName;
    }

    /**
     * Returns the allowed from project only
     *
     * @return allowed from project only
     */
    public boolean getAllowedFromProjectOnly() {
        return this.allowedFromProjectOnly;
    }

    /**
     * Sets the allowed from project only
     *
     * @param afpOnly allowed from project only
     */
    public void setAllowedFromProjectOnly(Boolean afpOnly) {
        // Unboxes the argument, so null throws NullPointerException.
        this.allowedFromProjectOnly = afpOnly;
    }

    /**
     * Returns the file type
     *
     * @return file type
     */
    public MlsString getFileType() {
        // Returns the MlsString itself, unlike the String-returning getters.
        return this.fileType;
    }

    /**
     * Sets the file type
     *
     * @param fType file type
     */
    public void setFileType(MlsString fType) {
        this.fileType = fType;
    }

    /**
     * Returns the menu name of the downloadable config file
     *
     * @return menu name if there is a menu name
     */
    public String getMenuName() {
        // Returns an empty string when no menu name is set.
        String retString = "";

        if (this.menuName != null) {
            retString = this.menuName.toString();
        }

        return retString;
    }
    
    /**
     * Returns the original menu name of the downloadable config file
     *
     * @return menu name if there is a menu name
     */
    public String getOrigMenuName() {
        // Also empty when no menu name is set; otherwise gives the original string rather than
        // toString().
        String retString = "";

        if (this.menuName != null) {
            retString = this.menuName.getOrigString();
        }

        return retString;
    }

    /**
     * Sets the menu name of the downloadable config file
     *
     * @param mName menu name
     */
    public void setMenuName(MlsString mName) {
        this.menuName = mName;
    }

    /**
     * Returns the description of the downloadable config file
     *
     * @return description if there is a description
     */
    public String getDescription() {
        String retString = "";

        // Guards against both a missing description and a null toString() result.
        if (this.description != null) {
            String temp = this.description.toString();
            if (temp != null) {
                retString = temp;
            }
        }

        return retString;
    }
    
    /**
     * Returns the original description of the downloadable config file
     *
     * @return description if there is a description
     */
    public String getOrigDescription() {
        String retString = "";

        if (this.description != null) {
            retString = this.description.getOrigString();
        }

        return retString;
    }

    /**
     * Sets the description of the downloadable config file
     *
     * @param desc description
     */
    public void setDescription(MlsString desc) {
        this.description = desc;
    }

    /**
     * Returns the board reference name
     *
     * @return board reference name
     */
    public String getBoardRef() {
        return this.boardRef;
    }

    /**
     * Sets the board reference name
     *
     * @param bRef Board reference name
     */
    public void setBoardRef(String bRef) {
        this.boardRef = bRef;
    }

    /**
     * Returns the permission of the downloadable config file
     *
     * @return permission the permission of the downloadable config file
     */
    public Permission getPermission() {
        // Null until setPermission is called, since no constructor sets it.
        return this.permission;
    }

    /**
     * Sets the permission of the downloadable config file
     *
     * @param permission of the downloadable config file
     */
    public void setPermission(Permission permission) {
        this.permission = permission;
    }


    /**
     *
     * @return if it is possible to donwload an entire directory
     */
    public boolean isIsDirectory() {
        return isDirectory;
    }

    /**
     * @return maximum file size for the downloaded file/directory (in KB)
     */
    public Integer getMaxSize() {
        // Null when not given; the value is in KB.
        return maxSize;
    }
}
