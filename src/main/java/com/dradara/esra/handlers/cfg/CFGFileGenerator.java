package com.dradara.esra.handlers.cfg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Generates the cfg file for measurement program.
 * 
 */
public class CFGFileGenerator {

	private static final String MEASUREMENT_CFG_LOCATION = "measurement.cfg.location";

	/**
	 * The first argument is the cfg path. This returns null when there are no arguments or when
	 * the path names an existing directory.
	 */
	private static String getFile(final List<String> argList) {
		String file = null;
		if (!argList.isEmpty() && !new File(argList.get(0)).isDirectory()) {
			file = argList.get(0);
		}
		return file;
	}

	/**
	 * The second argument, the product version, is optional and null when absent.
	 */
	private static String getVersion(final List<String> argList) {
		String pVersion = null;
		if (argList.size() > 1) {
			pVersion = argList.get(1);
		}
		return pVersion;
	}

	/**
	 * The third argument, the expiry date, is optional and null when absent.
	 */
	private static String getExpiredDate(final List<String> argList) {
		String expiredDate = null;
		if (argList.size() > 2) {
			expiredDate = argList.get(2);
		}
		return expiredDate;
	}

	/**
	 * Call the generator
	 * 
	 * @param args
	 *            arg[0] config cfg file. arg[1] product version of this delivery.
	 *            arg[2] expired date of this delivery.
	 */
	public static void main(String[] args) {
		args = new String[] { "p:\\Products\\_esra_measurement\\V0.00.36-201701191158_dgh03_Expired_20170422\\CD\\cfg\\meas.cfg", "V0.00.36", "2017.04.22" };
		try {
			// English becomes the JVM default locale for every step after this line.
			Locale.setDefault(Locale.ENGLISH);
			final List<String> argList = new ArrayList<String>(Arrays.asList(args));

			final String file = getFile(argList);
			final String version = getVersion(argList);
			final String expiredDate = getExpiredDate(argList);
			// If there is no file, break this utility.
			if (file != null) {
				// CfgFileHandler's no-argument constructor reads the path from this property, so
				// it must be set before the handler is created.
				System.setProperty(MEASUREMENT_CFG_LOCATION, file);
				final CfgFileHandler handler = new CfgFileHandler();
				handler.createConfig(version, expiredDate);
			}
		} catch (final Exception e) {
			// Failures are only printed, and main then returns normally.
			e.printStackTrace();
		}
	}

}
