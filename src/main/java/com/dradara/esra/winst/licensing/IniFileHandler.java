/*
 * Reads and writes a Java properties file that holds licence, branding and maintenance data for
 * the program. read() loads the file through DigestManager into the shared settings object and
 * copies the known keys into fields. Along the way it turns licence names into numeric types and
 * numbered STN entries into a station list, and the getters then expose those fields. write()
 * stores the same settings back, first stamping the current product version and a drive C volume
 * serial, and then has DigestManager write a digest for the finished file. Call read() before the
 * getters or the match checks, since until then every field keeps its initial value.
 */
package com.dradara.esra.winst.licensing;

import com.dradara.licensing.LicenseException;
import com.dradara.licensing.MachineIdentifiers;
import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.computeridentification.ComputerIdentification;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Class to handle the ini-file.
 */
public class IniFileHandler {
    
    public static final String DEFAULT_INI_FILE_NAME = "ST03A.ini";
    public static final String TEMPLATE_INI_FILE_NAME = "ST03ATemplate.ini";
    /**
     * Matched as a substring of property keys, so any key containing it, such as DefaultLicense2,
     * is treated as a licence entry.
     */
    public static final String DEFAULT_LICENSE_KEY = "DefaultLicense";
    public static final String MESSAGE_FIELD = "Message";
    public static final String LICENSE_REQUEST_COMPANY_FIELD = "LicenseRequest.Company";
    public static final String LICENSE_REQUEST_ID_FIELD = "LicenseRequest.ID";
    public static final String TITLE_TEXT_FIELD = "TitleText";
    /**
     * Used as a prefix followed by a number: read() looks up STN0, STN1 and so on.
     */
    public static final String STN_FIELD = "STN";
    public static final String MACHINE_ID_FIELD = "MachineID";
    public static final String PRODUCT_VERSION_ID_FIELD = "ProductVersion";
    public static final String MESSAGE_COMPANY_FIELD = "Message.Company";
    public static final String MESSAGE_PROJECT_FIELD = "Message.Project";
    public static final String TITLE_TEXT_COMPANY_FIELD = "TitleText.Company";
    public static final String TITLE_TEXT_PROJECT_FIELD = "TitleText.Project";
    public static final String WELCOME_CONFIRMATION_FIELD = "WelcomeConfirmation";
    public static final String PASSWORD_FEATURE_FIELD = "Password_feature";
    public static final String EXPIRE_DATE = "ExpiredDate";
    public static final String PROGRAM_FOLDER_FIELD = "ProgramFolder";
    public static final String ICON_NAME_FIELD = "IconName";
    public static final String RETROFIT_DB_URL_FIELD = "RetrofitDbUrl";
    public static final String MAINTENANCE_CUSTOMER_ID_FIELD = "Maintenance.CustomerID";
    public static final String MAINTENANCE_CREATION_DATE_FIELD = "Maintenance.CreationDate";
    public static final String MAINTENANCE_UPDATE_ALLOWANCE_FIELD = "Maintenance.UpdateAllowance";
    public static final String MAINTENANCE_AUTO_UPDATE_CHECKING_FIELD = "Maintenance.AutomaticeUpdateChecking";
    public static final String MAINTENANCE_USER_NAME_FIELD = "Maintenance.UserName";
    public static final String MAINTENANCE_PASSWORD_FIELD = "Maintenance.Password";
    public static final String MAINTENANCE_PACKAGE_FIELD = "Maintenance.Package";
    public static final String MAINTENANCE_UPDATE_URL_FIELD = "Maintenance.UpdateURL";
    public static final String PROJECT_CUSTOMER_ID_FIELD = "Project.CustomerID";

    /**
     * Maps the licence names that may appear as values of DefaultLicense keys to numeric licence
     * types; the ids are not in declaration order, so they must be looked up by name, as
     * toLicenseType does, never by ordinal.
     */
    private enum INI_LICENSE {

        DEFAULT_LICENSE("Default", 1),
        OPERATOR_LICENSE("Operator", 2),
        OEM_LICENSE("Original Equipment Manufacturer", 5),
        DCU_OPERATOR_LICENSE("DCU Operator", 6),
        DCU_OEM_LICENSE("DCU Original Equipment Manufacturer", 7),
        SERVICE_ENGINEER_LICENSE("Service Engineer", 3),
        DCU_SERVICE_ENGINEER_LICENSE("DCU Service Engineer", 8),
        DEVELOPER_LICENSE("Developer", 4),
        DCU_DEVELOPER_LICENSE("DCU Developer", 9);
        private String key;
        private final int licenseType;

        private INI_LICENSE(String key, int id) {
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

    /**
     * Filled by read() from the DefaultLicense entries; being a set, a licence named by several
     * keys is counted once.
     */
    private HashSet<Integer> licenseTypes = new HashSet<Integer>(1);
    private String message = "";
    private String welcomeConfirmation = "";
    private String licenseRequestCompany = "";
    private String licenseRequestId = "";
    private String titleText = "";
    private String messageCompany = "";
    private String messageProject = "";
    private String titleTextCompany = "";
    private String titleTextProject = "";
    private String programFolder = "";
    private String iconName = "";
    /**
     * Stays null until read(); before that, isMachineIdMatch always returns false because
     * equalsIgnoreCase(null) is false.
     */
    private String machineId = null;
    /**
     * Stays null until read(); before that, isProductVersionMatch always returns false for the
     * same reason.
     */
    private String productVersion = null;
    private String maintenanceCustomerId = "";
    private String maintenanceCreationDate = "";
    private boolean updateAllowance = false;
    private boolean automaticUpdateChecking = false;
    private String maintenanceUserName = "";
    private String maintenancePassword = "";
    private String maintenancePackage = "";
    private String maintenanceUpdateUrl = "";
    private String projectCustomerId = "";
    /**
     * Epoch time zero until read() parses a Maintenance.CreationDate entry, and it stays there
     * when that entry is missing or unparsable.
     */
    private Date creationDate = new Date(0);
    private String fileName;
    private boolean passwordFeatureEnabled = false;
    private String expirationDate = null;
    private String retrofitDbUrl = null;
    private Vector<String> stationNames = new Vector<String>();
    /**
     * Holds every key loaded by read() plus whatever the setters and write() add; write() stores
     * this whole object, so keys this class never reads still survive a read and write round trip.
     */
    private Properties settings = new Properties();

    /**
     * Creates a new instance of IniFileHandler
     * @param fileName Name of the inifile
     */
    public IniFileHandler(String fileName) {
        // Only records the path; nothing touches the disk until read() or write() is called.
        this.fileName = fileName;
    }

    /**
     * Store the ini file under the file name given to the constructor
     * @see java.util.Properties.store
     * @throws java.io.IOException
     */
    public void write() throws IOException {
        write(fileName);
    }

    /**
     * Store the ini file
     * @param outputFile The name of the ini file
     * @throws java.io.IOException
     * @see java.util.Properties.store
     */
    public void write(String outputFile) throws IOException {
        File file = new File(outputFile);
        if (file.exists()) {
            file.createNewFile();
        }
        // The stream is closed in the finally block before writeDigest runs, so the digest step
        // sees the complete file on disk.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Skipped when getProductVersion returns null, in which case any ProductVersion loaded
            // earlier is written out unchanged.
            putIfNotNull(settings, PRODUCT_VERSION_ID_FIELD, getProductVersion());
            // Get serial number of drive c
            long oldStyle = ComputerIdentification.getVolumeSerialNumber("c:\\");
            String oldStyleMachineId = null;
            // A serial of zero or less produces no id, leaving any loaded MachineID in place;
            // otherwise it is written as upper-case hex, e.g. 43981 becomes ABCD.
            if (oldStyle > 0) {
                oldStyleMachineId = Long.toHexString(oldStyle).toUpperCase(Locale.ENGLISH);
            }
            putIfNotNull(settings, MACHINE_ID_FIELD, oldStyleMachineId);
            // Properties.store writes the localized header text as a comment line ahead of all the
            // entries.
            settings.store(out, KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Information_for_ST03A."));
        } finally {
            out.close();
        }
        DigestManager.writeDigest(file);
    }

    /**
     * Joins the major, minor and maintenance entries of the version bundle, so 2, 1 and 0 give
     * V2.1.0; any lookup failure is printed and the method returns null.
     */
    private String getProductVersion() {
        String version = null;
        try {
            version = "V"
                    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.major")
                    + "."
                    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor")
                    + "."
                    + KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.maintenance");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Puts the (key, value) to the properties if the value and the key are not null
     * otherwise nothing is done
     * @param properties Properties instance in which the (key, value) is added if not null
     * @param key Key to add to the properties
     * @param value Value to add to the properties
     */
    private void putIfNotNull(Properties properties, String key, String value) {
        if (properties == null || key == null || value == null) {
            return;
        }
        properties.setProperty(key, value);
    }

    /**
     * Returns if the machine-id-field of the file matches to the machine-id calculated on current device.
     * @return True if match, false otherwise.
     */
    public boolean isMachineIdMatch() {
        // Compares the id from MachineIdentifiers with the MachineID read from the file, ignoring
        // case; a null on either side gives false.
        String currentMachineId = MachineIdentifiers.oldStyleMachineID();
        if (currentMachineId == null || !currentMachineId.equalsIgnoreCase(machineId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns if the product-version-field of the file match to the current product version.
     * @return True if match, false otherwise.
     */
    public boolean isProductVersionMatch() {
        // Builds the same string that write() stores, so a file written by this build matches as
        // long as the bundle lookup succeeds; case is ignored.
        String currentVersion = getProductVersion();
        if (currentVersion == null || !currentVersion.equalsIgnoreCase(productVersion)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the file and fills the fields, throwing a localized FileNotFoundException when the
     * file is missing and a LicenseException when a DefaultLicense key holds an unknown name. The
     * licence set and the station list are added to, not replaced, so calling read() twice keeps
     * the entries from the first call.
     */
    public void read() throws IOException, LicenseException, InvalidDigestException {
        File file = new File(fileName);
        if (!file.exists()) {
            throw new FileNotFoundException(KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("File_not_found:_") + fileName);
        }
        // The settings come from the stream that DigestManager.readDigest returns for the file,
        // not from a plain file stream.
        InputStream inp = DigestManager.readDigest(file, true);
        settings.load(inp);
        // Fields read with plain getProperty become null when their key is missing, while those
        // read through getPropertyOrEmpty below become empty strings; the getters return either as
        // it stands.
        message = settings.getProperty(MESSAGE_FIELD);
        licenseRequestCompany = settings.getProperty(LICENSE_REQUEST_COMPANY_FIELD);
        licenseRequestId = settings.getProperty(LICENSE_REQUEST_ID_FIELD);
        titleText = settings.getProperty(TITLE_TEXT_FIELD);
        machineId = settings.getProperty(MACHINE_ID_FIELD);
        productVersion = settings.getProperty(PRODUCT_VERSION_ID_FIELD);

        messageCompany = settings.getProperty(MESSAGE_COMPANY_FIELD);
        messageProject = settings.getProperty(MESSAGE_PROJECT_FIELD);
        titleTextCompany = settings.getProperty(TITLE_TEXT_COMPANY_FIELD);
        titleTextProject = settings.getProperty(TITLE_TEXT_PROJECT_FIELD);

        programFolder = getPropertyOrEmpty(settings, PROGRAM_FOLDER_FIELD);
        iconName = getPropertyOrEmpty(settings, ICON_NAME_FIELD);

        welcomeConfirmation = settings.getProperty(WELCOME_CONFIRMATION_FIELD);

        // Only the text ON, in any case, enables the feature; a missing key or any other value
        // leaves it off.
        passwordFeatureEnabled = "ON".equalsIgnoreCase(settings.getProperty(PASSWORD_FEATURE_FIELD));
        expirationDate = settings.getProperty(EXPIRE_DATE);
        retrofitDbUrl = settings.getProperty(RETROFIT_DB_URL_FIELD);

        maintenanceCustomerId = getPropertyOrEmpty(settings, MAINTENANCE_CUSTOMER_ID_FIELD);
        maintenanceCreationDate = getPropertyOrEmpty(settings, MAINTENANCE_CREATION_DATE_FIELD);
        // Same rule with true: TRUE or True enables it, while yes, 1 or a missing key does not.
        updateAllowance = "true".equalsIgnoreCase(getPropertyOrEmpty(settings, MAINTENANCE_UPDATE_ALLOWANCE_FIELD));
        automaticUpdateChecking = "true".equalsIgnoreCase(getPropertyOrEmpty(settings, MAINTENANCE_AUTO_UPDATE_CHECKING_FIELD));
        maintenanceUserName = getPropertyOrEmpty(settings, MAINTENANCE_USER_NAME_FIELD);
        maintenancePassword = getPropertyOrEmpty(settings, MAINTENANCE_PASSWORD_FIELD);
        maintenancePackage = getPropertyOrEmpty(settings, MAINTENANCE_PACKAGE_FIELD);
        maintenanceUpdateUrl = getPropertyOrEmpty(settings, MAINTENANCE_UPDATE_URL_FIELD);

        projectCustomerId = getPropertyOrEmpty(settings, PROJECT_CUSTOMER_ID_FIELD);

        try {
            // Parsed with the pattern yyyy.MM.dd; a missing entry becomes an empty string whose
            // parse throws, and every failure is swallowed so creationDate keeps its previous
            // value.
            creationDate = new SimpleDateFormat("yyyy.MM.dd").parse(getPropertyOrEmpty(settings, MAINTENANCE_CREATION_DATE_FIELD));
        } catch (Throwable t) {
        }

        // Every key containing DefaultLicense is a licence entry whose value must exactly match an
        // INI_LICENSE name. For example, DefaultLicense1=Operator and DefaultLicense2=Developer
        // add types 2 and 4. An unmatched value makes toLicenseType throw, which ends read() after
        // the fields above have already been set.
        for (Map.Entry<Object, Object> entry : settings.entrySet()) {
            if (entry.getKey().toString().contains(DEFAULT_LICENSE_KEY)) {
                int licenseType = toLicenseType(entry.getValue().toString());
                if (licenseType != -1) {
                    licenseTypes.add(licenseType);
                }
            }
        }

        // Read the station numbers. Abort if STN field is not found.
        for (int i = 0; i < 100; i++) {
            // Keys are tried from STN0 upward, and the loop stops at the first gap or after STN99,
            // so with STN0, STN1 and STN3 present only the first two are kept.
            String stn = settings.getProperty(STN_FIELD + i);
            if (stn == null) {
                break;
            }
            stationNames.add(stn);
        }
    }

    private String getPropertyOrEmpty(Properties properties, String key) {
        // Turns a missing key into an empty string, so the fields filled through this method are
        // never null after read().
        return properties.getProperty(key) == null ? "" : properties.getProperty(key);
    }

    /**
     * Returns the granted license types read from the DefaultLicense entries.
     * @return The set of granted license types
     */
    public HashSet<Integer> getLicenseTypes() {
        // Returns the handler's own set rather than a copy, so a caller's changes are seen by
        // every later caller.
        return licenseTypes;
    }

    /**
     * @return The message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The licensing company
     */
    public String getLicenseRequestCompany() {
        return licenseRequestCompany;
    }

    /**
     * @return The text specifying the title
     */
    public String getTitleText() {
        return titleText;
    }

    /**
     * Returns the unique license request id.
     * @return The unique license request id.
     */
    public String getLicenseRequestId() {
        return licenseRequestId;
    }

    /**
     * @return The station names
     */
    public Vector<String> getStationNames() {
        // Returns the handler's own vector, in STN number order from STN0.
        return stationNames;
    }

    /**
     * Translate the license name to the corresponding license type.
     * @param license The name of the license
     * @return The license type of the given name
     * @throws com.dradara.licensing.LicenseException if the name is not a known license
     */
    private int toLicenseType(String license) throws LicenseException {
        int type = -1;
        for (INI_LICENSE lic : INI_LICENSE.values()) {
            if (lic.getKey().equals(license)) {
                type = lic.getLicenseType();
                break;
            }
        }
        // -1 means no name matched; the comparison is exact and case-sensitive, so operator is
        // rejected where Operator is accepted.
        if (type == -1) {
            throw new LicenseException(KBResourceBundle.getBundle("com/dradara/esra/winst/licensing/LicensingResourceBundle").getString("Invalid_license_type:_") + license);
        }
        return type;
    }

    /**
     * @return The welcome confirmation text
     */
    public String getWelcomeConfirmation() {
        return welcomeConfirmation;
    }

    /**
     * @return The company message
     */
    public String getMessageCompany() {
        return messageCompany;
    }

    /**
     * @return The project message
     */
    public String getMessageProject() {
        return messageProject;
    }

    /**
     * @return The text specifying the title
     */
    public String getTitleTextCompany() {
        return titleTextCompany;
    }

    /**
     * @return The text specifying the title
     */
    public String getTitleTextProject() {
        return titleTextProject;
    }

    public boolean isPasswordFeatureEnabled() {
        return passwordFeatureEnabled;
    }

    /**
     * @return The expiration date or null
     */
    public String getExpirationDate() {
        return expirationDate;
    }

    /**
     * @return The url to a retrofit db.
     */
    public String getRetrofitDbUrl() {
        return retrofitDbUrl;
    }

    public String getProgramFolder() {
        return programFolder;
    }

    public String getIconName() {
        return iconName;
    }

    public String getMaintenanceCustomerId() {
        return maintenanceCustomerId;
    }

    public String getMaintenanceCreationDate() {
        return maintenanceCreationDate;
    }

    public String getMaintenanceUserName() {
        return maintenanceUserName;
    }

    /**
     * Updates the settings as well as the field, so the next write() stores the new value.
     */
    public void setMaintenanceUserName(String encryptedMaintenanceUserName) {
        this.maintenanceUserName = encryptedMaintenanceUserName;
        this.settings.setProperty(MAINTENANCE_USER_NAME_FIELD, encryptedMaintenanceUserName);
    }

    public String getMaintenancePassword() {
        return maintenancePassword;
    }

    /**
     * Also written into the settings, so the next write() persists it.
     */
    public void setMaintenancePassword(String encryptedMaintenancePassword) {
        this.maintenancePassword = encryptedMaintenancePassword;
        this.settings.setProperty(MAINTENANCE_PASSWORD_FIELD, encryptedMaintenancePassword);
    }

    public String getMaintenancePackage() {
        return maintenancePackage;
    }

    public String getMaintenanceUpdateUrl() {
        return maintenanceUpdateUrl;
    }

    public String getProjectCustomerId() {
        return projectCustomerId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public boolean isUpdateAllowance() {
        return updateAllowance;
    }

    public boolean isAutomaticUpdateChecking() {
        return automaticUpdateChecking;
    }
}
