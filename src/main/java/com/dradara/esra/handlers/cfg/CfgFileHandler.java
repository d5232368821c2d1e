package com.dradara.esra.handlers.cfg;

import com.dradara.util.DigestManager;
import com.dradara.util.InvalidDigestException;
import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Set/Write all configurable items into the {@code cfg file}
 * 
 * 
 */
public class CfgFileHandler {

	/** System property holding the cfg file location. */
	private static final String MEASUREMENT_CFG_LOCATION = "measurement.cfg.location";

	/** Default ini file name */
	public static final String DEFAULT_INI_FILE_NAME = "meas.cfg";

	/** Setting of Product version id. */
	public static final String PRODUCT_VERSION_ID_FIELD = "ProductVersion";

	/** Setting of ESRA expired date */
	public static final String EXPIRE_DATE = "ExpiredDate";

	/**
	 * This is the settings key under which ExpirationMessagePanel stores one of the EXPIRATION_*
	 * values as a decimal string, for example "2".
	 */
	public static final String EXPIRATION_SETTING = "Expiration_setting";

	/**
	 * The values run from 1 to 3. ExpirationMessagePanel treats any value other than 1 or 2 as
	 * EXPIRATION_REMIND_ALL_START.
	 */
	public static final int EXPIRATION_DO_NOT_REMIND = 1;

	public static final int EXPIRATION_REMIND_BEFORE_3_DAYS = 2;

	public static final int EXPIRATION_REMIND_ALL_START = 3;

	/** The cfg file name. */
	private final String fileName;

	/**
	 * This stays null until read() loads a file that contains the ExpiredDate key.
	 */
	private String expirationDate = null;
	
	private String productVersion=null;

	/** {@link Properties} files to store all information. */
	private Properties configProperties;

	/**
	 * Constructor, the file name will be read from the system property
	 * {@code measurement.cfg.location}
	 */
	public CfgFileHandler() {
		// If the property is unset, fileName is null and read() throws FileNotFoundException.
		this(System.getProperty(MEASUREMENT_CFG_LOCATION));
	}

	/**
	 * Constructor, with a {@code File}
	 */
	private CfgFileHandler(final String fileName) {
		this.fileName = fileName;
		configProperties = new Properties();
	}
	/**
	 * @return the expirationDate
	 */
	public String getExpirationDate() {
		return expirationDate;
	}
	/**
	 * @return the productVersion
	 */
	public String getProductVersion() {
		return productVersion;
	}

	/**
	 * Create the cfg file
	 * 
	 * @param pVersion
	 *            Product version
	 * @param expiredDate
	 *            ESRA expired date
	 * @throws IOException
	 */
	public void createConfig(final String pVersion, final String expiredDate) throws IOException {
		// Clear all previous data.
		configProperties = new Properties();
		// A null argument leaves its key out of the file, so a later read() returns null for it.
		if (pVersion != null) {
			setField(configProperties, PRODUCT_VERSION_ID_FIELD, pVersion);
		}
		if (expiredDate != null) {
			setField(configProperties, EXPIRE_DATE, expiredDate);
		}
		// Write to the file.
		write(configProperties, fileName);

	}

	/**
	 * Write the information in the file
	 * 
	 * @param configProperties
	 *            Data will be written in {@code meas.cfg} file
	 * @param outputFile
	 *            The output file
	 * @throws IOException
	 */
	private void write(final Properties configProperties, final String outputFile) throws IOException {
		final File file = new File(outputFile);

		if (file.exists()) {
			file.createNewFile();
		}

		// FileOutputStream truncates the file, so it afterwards holds only the keys in
		// configProperties.
		try (FileOutputStream out = new FileOutputStream(file)) {
			configProperties.store(out, "Measurement");
		}
		// This runs after try-with-resources has closed the stream, so every byte is in the file
		// before its digest is written.
		DigestManager.writeDigest(file);
	}

	/**
	 * Load all the setting from the file. Throws {@code FileNotFoundException}
	 * if there is no file name or the file does not exist.
	 * 
	 * @throws {@link IOException}
	 * @throws FileNotFoundException
	 * @throws {@link InvalidDigestException}
	 */
	public void read() throws IOException, InvalidDigestException {

		// There is no file defined.
		if (fileName == null) {
			throw new FileNotFoundException(
					KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString(
							"File_not_found<0>") +
					fileName);
		}

		final File file = new File(fileName);
		// There is no file.
		if (!file.exists()) {
			throw new FileNotFoundException(
					KBResourceBundle.getBundle("com/dradara/esra/ESRAMeasurementResourceBundle").getString(
							"File_not_found<0>") +
					fileName);
		}

		// If this throws, productVersion and expirationDate keep their previous values.
		final InputStream inp = DigestManager.readDigest(file, true);

		// load adds to the current configProperties without clearing it. Keys from an earlier
		// createConfig or read stay unless this file overrides them.
		configProperties.load(inp);

		// Get configure fields
		productVersion = configProperties.getProperty(PRODUCT_VERSION_ID_FIELD);
		// A key missing from the file gives null.
		expirationDate = configProperties.getProperty(EXPIRE_DATE);
	}

	/**
	 * Sets the {@code p} with a field composed a key-value pairs.
	 * 
	 * @param p
	 *            {@link Properties} with key-value pairs.
	 * @param key
	 *            The keys.
	 * @param value
	 *            The values
	 */
	private void setField(final Properties p, final String key, final String value) {
		// Properties rejects null keys and values with NullPointerException, so a null argument is
		// silently ignored instead.
		if ((p != null) && (key != null) && (value != null)) {
			p.setProperty(key, value);
		}
	}

	/**
	 * Writes a cfg file with a fixed product version and expired date.
	 * 
	 * @param args
	 *            not used
	 * @throws IOException
	 */
	public static void main(final String[] args) throws IOException {

		// This uses the private constructor with a fixed path and ignores the system property.
		final CfgFileHandler fh = new CfgFileHandler("c:\\KBApps\\_esra_measurement\\cfg\\meas.cfg");
		fh.createConfig("V0.00.10", "2016.06.01");
	}

}
