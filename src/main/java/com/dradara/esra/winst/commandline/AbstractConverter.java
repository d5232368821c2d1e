package com.dradara.esra.winst.commandline;

import com.dradara.util.KBResourceBundle;

import java.io.File;
import java.util.HashMap;

/**
 * Shared argument parsing and input/output validation for the converters; subclasses supply the
 * accepted output extensions.
 */
public abstract class AbstractConverter implements CommandLineConverter {

	protected String version;

	public AbstractConverter(String version) {
		this.version = version;
	}

	/**
	 * Parses the arguments.
	 * 
	 * @param cmdArgs
	 *            The command line arguments.
	 * @return returns the parameters as a map.
	 * @throws IllegalArgumentException
	 *             in the case of invalid number of arguments or type of one
	 *             argument.
	 */
	@Override
	public HashMap<String, String> parseArguments(String[] cmdArgs) throws IllegalArgumentException {
		if ((cmdArgs.length <= 1) || (cmdArgs.length > 3)) {
			throw new IllegalArgumentException(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
					"Converters_invalid_parameters"));
		}

		// convert to HashMap for convenience
		HashMap<String, String> parameters = new HashMap<>();
		// input file name is mandatory
		parameters.put("input_file", cmdArgs[1]);
		// output file name is optional
		parameters.put("output_file", cmdArgs.length == 3 ? cmdArgs[2] : null);

		// Runs before returning, so main receives invalid paths as IllegalArgumentException.
		validateParameters(parameters);

		return parameters;
	}

	/**
	 * Does the passed arguments validation. This fnction cab be enhanced or
	 * overriden by derived class.
	 * 
	 * @param parameters
	 *            the input and output parameters as a map.
	 * @throws IllegalArgumentException
	 *             in the case of file not found error or nor supported file
	 *             extension.
	 */
	protected void validateParameters(HashMap<String, String> parameters) throws IllegalArgumentException {
		String inputParameter = parameters.get("input_file");
		String outputParameter = parameters.get("output_file");

		// Existence is checked first, so the !isDirectory branch below always has an existing
		// file.
		File input = new File(inputParameter);

		// we handle input file existence.
		if (!input.exists()) {
			throw new IllegalArgumentException(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
					"Input_file_does_not_exist"));
		}

		// file or directory
		if (!input.isDirectory()) {
			// if input is a file, then output can only be a file
			if (outputParameter != null && new File(outputParameter).isDirectory()) {
				throw new IllegalArgumentException(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
						"Invalid_output_parameter"));
			}

			// we check if the input file is supported.
			boolean isSuccess = false;
			for (String fileExtension : SUPPORTED_EXTENSIONS) {
				// Only the input is lowercased, so SUPPORTED_EXTENSIONS entries must be lowercase
				// to match.
				if (inputParameter.toLowerCase().endsWith(fileExtension)) {
					isSuccess = true;
					break;
				}
			}

			if (!isSuccess) {
				throw new IllegalArgumentException(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
						"Not_supported_input_file_type"));
			}

			// validate the output parameter if one is given.
			if (outputParameter != null) {

				isSuccess = false;
				for (String fileExtension : getSupportedOutputExtensions()) {
					// Lowercased here, so subclasses may return output extensions in any case.
					fileExtension = fileExtension.toLowerCase();
					if (outputParameter.toLowerCase().endsWith(fileExtension)) {
						isSuccess = true;
						break;
					}
				}

				if (!isSuccess) {
					throw new IllegalArgumentException(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
							"Not_supported_output_file_type"));
				}
			}
		} else { // input is a dir

			// then output has to be a dir as well
			if (outputParameter != null && new File(outputParameter).isFile()) {
				throw new IllegalArgumentException(KBResourceBundle.getBundle("com/dradara/esra/winst/commandline/ConvertersResourceBundle").getString(
						"Invalid_output_parameter"));
			}
		}
	}

	/**
	 * Gets the supported output file extensions.
	 * 
	 * @return the array of the supported output extensions.
	 */
	protected abstract String[] getSupportedOutputExtensions();

	/**
	 * Builds the output paths and the output file names.
	 * @param inputFilePath the full path of the input file.
	 * @param outputPath the output file path or directory.
	 * @param newFileExtension the file extension for the new file.
	 * @return the output path and the output file name.
	 */
	protected static String buildOutputPath(String inputFilePath, String outputPath, String newFileExtension) {
		// Only the last dot is replaced. With input "C:\d\run.dlg" and ".csv", a null output gives
		// "C:\d\run.csv" and the directory "C:\out" gives "C:\out\run.csv".
		String resultOutputPath;
		if (outputPath == null) { // we use the default file name
			resultOutputPath = inputFilePath.substring(0, inputFilePath.lastIndexOf(".")) + newFileExtension;
		} else if (new File(outputPath).isDirectory()) {
			resultOutputPath = new File(outputPath,
					new File(inputFilePath).getName().substring(0, new File(inputFilePath).getName().lastIndexOf(".")) + newFileExtension).getPath();
		} else { // output is a given file
			resultOutputPath = outputPath;
		}

		return resultOutputPath;
	}

}
