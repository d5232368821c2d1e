/*
 * Runs the command-line file conversion. main sets the default locale, checks the argument count,
 * maps the first argument to a converter option and resolves the license level through the shared
 * LicenseChecker. It then builds the converter, lets it parse and validate the arguments, and
 * converts either one file or every matching file of a directory. Every path ends in the finally
 * block, which gives exitHandler code 0 only when result is true, so early returns and failures
 * exit with 1.
 */
package com.dradara.esra.winst.commandline;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.KeyStroke;

public class Converters {

	public static final String CONVERT_TO_CSV_OPTION = "-convertToCSV";
	public static final String CONVERT_TO_FAMOS_OPTION = "-convertToFamos";
	public static final String CONVERT_TO_KBCAN_OPTION = "-convertToKBCAN";
	/**
	 * Receives the exit code from main's finally block; as a package-private static field it can
	 * be replaced before main runs.
	 */
	static ExitHandler exitHandler = new ConsoleExitHandler();

	/**
	 * printSyntax shows the full syntax only for KB_LICENSE_GRANTED, and main stops before any
	 * conversion on NO_APPROPIATE_LICNESE.
	 */
	enum LICENSE_TYPE {
		OPERATOR_LICENSE_GRANTED, 
		KB_LICENSE_GRANTED, 
		NO_APPROPIATE_LICNESE;
	}

	static LicenseChecker licenseChecker = new LicenseChecker();

	/**
	 * Returns null for null or unknown options; main calls this only after getConverterType
	 * accepted the option, so the result is not null there.
	 */
	private static CommandLineConverter createConverter(String i_type) {
		if (i_type != null) {
			switch (i_type) {
			case CONVERT_TO_CSV_OPTION:
				return new CsvConverter(getVersion());
			case CONVERT_TO_FAMOS_OPTION:
				return new DatExporter(getVersion());
			case CONVERT_TO_KBCAN_OPTION:
				return new KbCanConverter(getVersion());
			}
		}
		return null;
	}

	/**
	 * Checks whether the given file is a dialog or an export-dialog.
	 * 
	 * @param filePath
	 *            The full path of the file.
	 * @return true if the file is a dialog or export-dialog.
	 */
	static boolean isDialogFile(String filePath) {
		// Both sides are lower-cased, so an upper-case file name still matches the DLG or EDLG
		// extension.
		return (filePath.toLowerCase(Locale.ENGLISH).endsWith(ESRAFileTypes.DLG.getExtension().toLowerCase()) || filePath
				.toLowerCase(Locale.ENGLISH).endsWith(ESRAFileTypes.EDLG.getExtension().toLowerCase()));
	}

	/**
	 * Converts the input file to the output file using the given input file and
	 * the output file.
	 * 
	 * @param converter
	 *            the converter to use.
	 * @param inputFile
	 *            the full (absolute) file path of the input file.
	 * @param outputFile
	 *            the full (absolute) file path of the output file.
	 * @return true if the converting was successful.
	 */
	private static boolean convertFile(CommandLineConverter converter, String inputFile, String outputFile, HashMap<String, String> i_additionalParameters) {

		// print leaves the line open so OK or FAILED follows the file name; catching any Throwable
		// keeps one bad file from stopping a directory batch.
		System.out.print("Convert: " + inputFile + " ... ");
		try {
			converter.convert(inputFile, outputFile, i_additionalParameters);
			System.out.println("OK");
			return true;
		} catch (Throwable ex) {
			System.out.println("FAILED: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Only the first argument selects the converter; an empty array or unknown option yields null,
	 * which main reports as an invalid converter type.
	 */
	private static String getConverterType(String[] i_args) {
		if (i_args != null && i_args.length > 0) {
			switch (i_args[0]) {
			case CONVERT_TO_CSV_OPTION:
			case CONVERT_TO_FAMOS_OPTION:
			case CONVERT_TO_KBCAN_OPTION:
				return i_args[0];
			default:
				return null;
			}
		}
		return null;
	}

	/**
	 * Initializes the locale.
	 */
	private static void initLocale() {
		Locale locale = Locale.US;
		Locale.setDefault(locale);

		// Check if localization is empty, if so assign default
		String registryValue = null;
		KeyStroke.getKeyStroke("");
		registryValue = (String) RegistryHandler.readFromUserRegistry("", "DefaultLocale", null);
		// A missing or empty user value falls back to the machine-wide value.
		if (registryValue == null || registryValue.equalsIgnoreCase("")) {
			registryValue = (String) RegistryHandler.readFromMachineRegistry("", "DefaultLocale", null);
		}
		if (registryValue != null && !registryValue.equalsIgnoreCase("")) {
			String variant = "";
			if (registryValue.length() > 6) {
				variant = registryValue.substring(6);
			}
			// Only a five-character value builds a locale: for "de_DE" the language is characters
			// 0-1, "de", and the country characters 3-4, "DE"; any other length keeps US.
			if (registryValue.length() == 5) {
				locale = new Locale(registryValue.substring(0, 2), registryValue.substring(3, 5), variant);
			}
		}
		Locale.setDefault(locale);
	}

	private static LICENSE_TYPE getLicenseType(String i_type) {
		return licenseChecker.resolveLicenseType(i_type);
	}

	private static String getVersion() {
		// With major 2, minor 1 and maintenance 0 in the bundle, the result is "V2.1.0".
		return "V"
				+ KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.major")
				+ "."
				+ KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.minor")
				+ "."
				+ KBResourceBundle.getBundle("com/dradara/esra/winst/version").getString("version.maintenance");
	}

	private static void printSyntax(LICENSE_TYPE i_levelType) {
		if (i_levelType == LICENSE_TYPE.KB_LICENSE_GRANTED) {
			System.out.println(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
					"Converters_syntax_full"));
		} else {
			System.out.println(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
					"Converters_syntax_without_kbcan"));			
		}
	}

	public static void main(String[] args) {
		boolean result = false;
		try {
			initLocale();
			// With fewer than two arguments, the license is checked against the KBCAN option only
			// to choose the syntax text; result stays false, so the exit code is 1.
			if (args.length < 2) {
				LICENSE_TYPE levelType = getLicenseType(CONVERT_TO_KBCAN_OPTION);
				System.out.println(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
						"Converters_invalid_number_of_parameters"));
				printSyntax(levelType);
				return;
			}

			String converterType = getConverterType(args);
			// Resolved before the null check so the syntax printed for an invalid option still
			// matches the license level.
			LICENSE_TYPE levelType = getLicenseType(converterType);

			if (converterType == null) {
				System.out.println(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString("Invalid_converter_type_parameter"));
				printSyntax(levelType);
				return;
			}

			if (levelType == LICENSE_TYPE.NO_APPROPIATE_LICNESE) {
				System.out.println(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString("Inappropriate_license_level"));
				return;
			}

			CommandLineConverter converter = createConverter(converterType);

			HashMap<String, String> parameters = null;
			try {
				parameters = converter.parseArguments(args);
			} catch (IllegalArgumentException iae) {
				System.out.println(iae.getMessage());
				printSyntax(levelType);
				return;
			}

			if (parameters != null) {
				// The copy keeps only entries parseArguments added beyond the two file keys;
				// AbstractConverter's parseArguments adds none, leaving it empty.
				HashMap<String, String> additionalParameters = new HashMap<>(parameters);
				additionalParameters.remove("input_file");
				additionalParameters.remove("output_file");

				if (new File(parameters.get("input_file")).isFile()) {
					result = convertFile(converter, parameters.get("input_file"), parameters.get("output_file"), additionalParameters);
				} else {
					// The filter compares the lower-cased file name with SUPPORTED_EXTENSIONS;
					// listFiles does not descend into subdirectories.
					File[] files = new File(parameters.get("input_file")).listFiles(pathname -> {
						if (pathname != null) {
							String path = pathname.getName().toLowerCase();
							for (String fileExtension : CommandLineConverter.SUPPORTED_EXTENSIONS) {
								if (path.endsWith(fileExtension)) {
									return true;
								}
							}
						}
						return false;
					});
					// listFiles returns null when the path cannot be listed as a directory;
					// returning here leaves result false.
					if (files == null) {
						System.out.println("Cannot list input directory: " + parameters.get("input_file"));
						return;
					}
					// if one fails, result will be false
					// default true means: all convert's in this list true
					result = true;

					// An empty directory leaves result true and exit code 0; outcomes OK, FAILED,
					// OK give true & false & true, exit code 1, and the non-short-circuit &= still
					// converts every file.
					for (File file : files) {
						result &= convertFile(converter, file.getPath(), parameters.get("output_file"), additionalParameters);
					}
				}
			}
		} finally {
			// Runs after every return and any uncaught exception, so the exit handler is always
			// reached.
			exitHandler.close(result ? 0 : 1);
		}
	}
}
