package com.dradara.esra.winst.update;

import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.licensing.IniFileHandler;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import com.dradara.util.ILogView;

/**
 * Checks for new program versions. The installation's ini file allows updates and names the
 * update address (Maintenance.UpdateURL); the user chooses in the options whether updates are
 * looked for at start. The update address offers a properties file with the newest "version" and
 * the address of its installation package ("file"), which is downloaded into the install folder.
 */
public class UpdateSt03aManager {

    private static final String CHECK_FOR_UPDATE_KEY = "check.update.st03a";

    public static final String VERSION_KEY = "version";
    public static final String FILE_KEY = "file";

    private final IniFileHandler ini;

    public UpdateSt03aManager() {
        ini = LicenseManager.getInstance() == null ? null : LicenseManager.getInstance().getIniFileHandler();
    }

    /**
     * @return whether updates are looked for at start; by default as the installation sets it
     */
    public boolean isCheckForUpdateSt03a() {
        return new Settings(false).getUserAndMachineSpecificValue(CHECK_FOR_UPDATE_KEY,
                ini != null && ini.isAutomaticUpdateChecking());
    }

    /**
     * Stores whether updates are looked for at start.
     */
    public void setAvailableUpdateSt03(boolean checkForUpdate) {
        new Settings(false).setUserAndMachineSpecificValue(CHECK_FOR_UPDATE_KEY, checkForUpdate);
    }

    /**
     * Looks for a newer version and downloads its installation package, without asking, when the
     * installation allows updates and the user wants them looked for.
     *
     * @return the downloaded package, or null if there is none
     */
    public File silentInstall() throws IOException {
        if (ini == null || !ini.isUpdateAllowance() || !isCheckForUpdateSt03a()
                || ini.getMaintenanceUpdateUrl().trim().length() == 0) {
            return null;
        }
        Properties offer = new Properties();
        try (InputStream in = new URL(ini.getMaintenanceUpdateUrl().trim()).openStream()) {
            offer.load(in);
        }
        String version = offer.getProperty(VERSION_KEY);
        String packageUrl = offer.getProperty(FILE_KEY);
        if (version == null || packageUrl == null || !isNewer(version, WinstServices.getVersion())) {
            return null;
        }
        File folder = new File(WinstServices.getInstallFolder());
        folder.mkdirs();
        File target = new File(folder, new File(new URL(packageUrl).getPath()).getName());
        try (InputStream in = new URL(packageUrl).openStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        LogViewTransmitter.create().println(ILogView.CUSTOMER, "ST03A update " + version + " downloaded to " + target.getPath());
        return target;
    }

    /**
     * Compares versions such as "V2.10.1" number by number; a leading "V" is ignored.
     *
     * @return true if offered is higher than current
     */
    static boolean isNewer(String offered, String current) {
        String[] a = offered.replaceFirst("^[vV]", "").split("\\.");
        String[] b = current.replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
