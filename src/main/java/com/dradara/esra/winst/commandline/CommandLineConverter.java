package com.dradara.esra.winst.commandline;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;

import java.util.HashMap;

/**
 * Interface for the command line converters
 */
public interface CommandLineConverter {

    /** Supported extensions */
    final static String[] SUPPORTED_EXTENSIONS =
	{ "." + ESRAFileTypes.MMD.getExtension().toLowerCase(), "." + ESRAFileTypes.EMD.getExtension().toLowerCase(),
	    "." + ESRAFileTypes.DLG.getExtension().toLowerCase(), "." + ESRAFileTypes.EDLG.getExtension().toLowerCase() };

    /** Input key */
    final static String INPUT_FILE_KEY = "input_file";

    /** Output key */
    final static String OUTPUT_FILE_KEY = "output_file";

    /**
     * Parses the arguments and fill the HashMap with the data
     * 
     * @param args
     *            input arguments
     * @return the HashMap with the key-value pairs
     */
    HashMap<String, String> parseArguments(String[] args) throws IllegalArgumentException;

    /**
     * Converts the input file to the output file
     * 
     * @param inputFile
     *            the input file path
     * @param outputFile
     *            the output file path
     * @param additionalParameters
     *            the additional parameter list
     * @throws Exception
     *             throws when exception occurred
     */
    void convert(String inputFile, String outputFile, HashMap<String, String> additionalParameters) throws Exception;

}
