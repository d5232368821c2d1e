package com.dradara.esra.winst.licensing;

import com.dradara.esra.winst.WinstServices;
import com.dradara.licensing.LicenseException;
import com.dradara.licensing.LicenseService;
import com.dradara.licensing.MachineIdentifiers;
import com.dradara.util.platforms.windows.computeridentification.ComputerIdentification;
import com.dradara.util.platforms.windows.computeridentification.ComputerIdentificationFromRegistry;
import com.dradara.util.LogViewTransmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sets up the licensing of WinST at start. The installation's ini file (ST03A.ini in the program
 * folder) names the licenses granted without a key, the station numbers and customer of the
 * projects that may be opened and the texts of the window title; it counts only when its digest is
 * intact and it was written for this machine and this program version. The licenses of the
 * installation and the valid license keys of the license store are then loaded into the
 * LicenseService, which answers the granted plug-ins.
 */
public class LicenseManager {

    private static LicenseManager instance = null;

    private final IniFileHandler iniFileHandler;

    /**
     * True when the ini file was read, is intact and belongs to this machine and version.
     */
    private boolean iniValid = false;

    /**
     * True when the program runs without user interface; messages then go to the error stream
     * instead of the log view.
     */
    private boolean commandLine = false;

    private LicenseManager(File iniFile) {
        iniFileHandler = new IniFileHandler(iniFile.getPath());
    }

    /**
     * Loads the licenses for the program with its user interface.
     *
     * @return the license manager
     */
    public static LicenseManager create() {
        return create(false);
    }

    /**
     * Loads the licenses.
     *
     * @param commandLine true when the program runs without user interface
     * @return the license manager
     */
    public static synchronized LicenseManager create(boolean commandLine) {
        instance = new LicenseManager(new File(System.getProperty("user.dir"), IniFileHandler.DEFAULT_INI_FILE_NAME));
        instance.load(commandLine);
        return instance;
    }

    public static LicenseManager getInstance() {
        return instance;
    }

    /**
     * Expired license keys always count as expired; nothing lets them pass.
     *
     * @return false
     */
    public static boolean isExpiryIgnored() {
        return false;
    }

    private void load(boolean commandLine) {
        this.commandLine = commandLine;
        Set<Integer> defaultLicenseTypes = Collections.emptySet();
        initMachineIdentifiers();
        try {
            iniFileHandler.read();
            iniValid = iniFileHandler.isMachineIdMatch() && iniFileHandler.isProductVersionMatch();
            if (!iniValid) {
                log("The license information file belongs to another computer or program version.");
            }
        } catch (FileNotFoundException e) {
            log("No license information file: " + e.getMessage());
        } catch (Exception e) {
            log("The license information file cannot be used: " + e.getMessage());
        }
        if (iniValid) {
            defaultLicenseTypes = new HashSet<Integer>(iniFileHandler.getLicenseTypes());
            WinstServices.setSupportedProjectSTNs(iniFileHandler.getStationNames());
            WinstServices.setProjectCustomerID(iniFileHandler.getProjectCustomerId());
        }

        LicenseService.getInstance().setProvider(new WinstLicenseProvider(defaultLicenseTypes));
        for (LicenseException refused : LicenseService.getInstance().loadLicenses()) {
            log(refused.getMessage());
        }
    }

    /**
     * Reads the identifiers of this machine, which the ini file is bound to: its machine id is the
     * serial number of drive c, as IniFileHandler.write records it.
     */
    private void initMachineIdentifiers() {
        if (ComputerIdentification.loadingException()) {
            return;
        }
        long volumeSerial = ComputerIdentification.getVolumeSerialNumber("c:\\");
        MachineIdentifiers.init(ComputerIdentificationFromRegistry.getMacAddress(),
                ComputerIdentificationFromRegistry.getLogicalDeviceSerialNumber(),
                ComputerIdentificationFromRegistry.getPhysicalDriverIDs(), ComputerIdentificationFromRegistry.getProcessorsId(),
                ComputerIdentificationFromRegistry.getVideoCardsID(), ComputerIdentificationFromRegistry.getMotherBoardID(),
                ComputerIdentificationFromRegistry.getBiosID(),
                volumeSerial > 0 ? Long.toHexString(volumeSerial).toUpperCase(Locale.ENGLISH) : null);
    }

    private void log(String message) {
        if (commandLine) {
            System.err.println("Licensing: " + message);
        } else {
            LogViewTransmitter.create().println(16, "Licensing: " + message);
        }
    }

    /**
     * @return the ini file of the installation, or null if it is missing or cannot be used
     */
    public IniFileHandler getIniFileHandler() {
        return iniValid ? iniFileHandler : null;
    }

    public boolean isPasswordFeatureEnabled() {
        return iniValid && iniFileHandler.isPasswordFeatureEnabled();
    }

    /**
     * @return the extra text of the window title, or null
     */
    public String getAdditionalTitleInfo() {
        return iniValid ? iniFileHandler.getTitleText() : null;
    }

    public String getTitleTextCompany() {
        return iniValid ? iniFileHandler.getTitleTextCompany() : null;
    }

    public String getTitleTextProject() {
        return iniValid ? iniFileHandler.getTitleTextProject() : null;
    }

    /**
     * @return the expiration date of the installation as written in the ini file, or null
     */
    public String getExpirationDate() {
        return iniValid ? iniFileHandler.getExpirationDate() : null;
    }
}
