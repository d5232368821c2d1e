package com.dradara.esra.winst.retrofit;

import com.dradara.esra.service.retrofit.IRetrofitManager;
import com.dradara.esra.service.retrofit.RetrofitCheckResult;
import com.dradara.esra.winst.WinstServices;
import com.dradara.esra.winst.licensing.IniFileHandler;
import com.dradara.esra.winst.licensing.LicenseManager;
import com.dradara.util.Settings;
import com.dradara.util.io.TempFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Keeps the board configuration (retrofit) database. The database is a properties file: "version"
 * holds its version, and every other key names a board, by serial number, or a board and an
 * application file ("serial/file"), with the retrofit text for it. The database in use is kept in
 * the user's application data folder; a newer one can be downloaded from the address named by the
 * installation or read from a file.
 */
public class RetrofitManager implements IRetrofitManager {

    public static final String DB_FILE_NAME = "retrofit.db";

    public static final String VERSION_KEY = "version";

    /**
     * The version shown while no database is open.
     */
    public static final String NO_VERSION = "-";

    /**
     * Time between two online checks at start: one day.
     */
    static final long ONLINE_CHECK_INTERVAL_MS = 24L * 60 * 60 * 1000;

    private static final String AUTO_UPDATE_KEY = "auto.retrofit.update";
    private static final String LAST_UPDATE_KEY = "retrofit.last.update";
    private static final String LAST_ONLINE_CHECK_KEY = "retrofit.last.online.check";

    private static RetrofitManager instance = null;

    private Properties database = null;

    private String retrofitDbUrl = null;

    /**
     * The database file in use; null for the one in the user's application data folder.
     */
    private final File databaseFile;

    private RetrofitManager() {
        databaseFile = null;
        IniFileHandler ini = LicenseManager.getInstance() == null ? null : LicenseManager.getInstance().getIniFileHandler();
        if (ini != null) {
            retrofitDbUrl = ini.getRetrofitDbUrl();
        }
    }

    /**
     * A manager of the given database file, without download address.
     */
    RetrofitManager(File databaseFile) {
        this.databaseFile = databaseFile;
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    /**
     * @return the database file in use
     */
    File getDatabaseFile() {
        return databaseFile != null ? databaseFile : new File(WinstServices.getUserAppDataFolder(), DB_FILE_NAME);
    }

    /**
     * Reads the database in use. Without a database file none is open.
     */
    @Override
    public synchronized void open() throws IOException {
        database = null;
        database = load(getDatabaseFile());
    }

    private static Properties load(File file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        if (properties.getProperty(VERSION_KEY) == null) {
            throw new IOException("Not a board configuration database: " + file);
        }
        return properties;
    }

    @Override
    public String readVersion(String fileFullPath) throws IOException {
        return load(new File(fileFullPath)).getProperty(VERSION_KEY);
    }

    /**
     * Looks the board up, first together with the application file, then alone. A text equal to
     * the database entry already stored on the board reports no retrofit.
     */
    @Override
    public synchronized RetrofitCheckResult check(String boardSerial, String fileName, String dbEntry, boolean online) {
        if (online && isOnlineCheckEnabled() && isOnlineCheckNeeded()) {
            try {
                if (update(download(), false)) {
                    open();
                }
                startUpOnlineCheckPerformed();
            } catch (IOException e) {
                // the check uses the database in use
            }
        }
        if (database == null || boardSerial == null) {
            return new RetrofitCheckResult();
        }
        String text = fileName == null ? null : database.getProperty(boardSerial + "/" + fileName);
        if (text == null) {
            text = database.getProperty(boardSerial);
        }
        if (text != null && text.equals(dbEntry)) {
            text = null;
        }
        return new RetrofitCheckResult(text);
    }

    /**
     * Downloads the database offered at the address of the installation into a temporary file.
     *
     * @return the path of the downloaded file
     */
    @Override
    public String download() throws IOException {
        if (retrofitDbUrl == null || retrofitDbUrl.trim().length() == 0) {
            throw new IOException("No address of the board configuration database is set.");
        }
        File file = TempFile.createTempFile("retrofit", ".db");
        try (InputStream in = new URL(retrofitDbUrl.trim()).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getPath();
    }

    /**
     * Takes the given database into use if its version is higher than the one in use, or always
     * when forced. Versions compare as strings.
     *
     * @return true if the database was taken into use
     */
    @Override
    public synchronized boolean update(String retrofitDbPath, boolean force) {
        try {
            String newVersion = readVersion(retrofitDbPath);
            if (!force && database != null && newVersion.compareTo(getVersion()) <= 0) {
                return false;
            }
            File target = getDatabaseFile();
            target.getParentFile().mkdirs();
            Files.copy(new File(retrofitDbPath).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            new Settings(false).setUserAndMachineSpecificValue(LAST_UPDATE_KEY, Long.toString(System.currentTimeMillis()));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void setRetrofitDbUrl(String retrofitDbUrl) {
        this.retrofitDbUrl = retrofitDbUrl;
    }

    /**
     * @return the user's choice in the options, on by default
     */
    @Override
    public boolean isOnlineCheckEnabled() {
        return new Settings(false).getUserAndMachineSpecificValue(AUTO_UPDATE_KEY, true);
    }

    @Override
    public void startUpOnlineCheckPerformed() {
        new Settings(false).setUserAndMachineSpecificValue(LAST_ONLINE_CHECK_KEY, Long.toString(System.currentTimeMillis()));
    }

    /**
     * @return true if online checks are enabled and the last one is a day or more ago
     */
    @Override
    public boolean isOnlineCheckNeeded() {
        long last = parseTime(new Settings(false).getUserAndMachineSpecificValue(LAST_ONLINE_CHECK_KEY, "0"));
        return isOnlineCheckEnabled() && System.currentTimeMillis() - last >= ONLINE_CHECK_INTERVAL_MS;
    }

    /**
     * @return the time the database in use was taken into use, 0 if never
     */
    @Override
    public long getLastUpdateTime() {
        return parseTime(new Settings(false).getUserAndMachineSpecificValue(LAST_UPDATE_KEY, "0"));
    }

    private static long parseTime(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public synchronized String getVersion() {
        return database == null ? NO_VERSION : database.getProperty(VERSION_KEY);
    }
}
