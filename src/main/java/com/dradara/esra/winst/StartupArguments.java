package com.dradara.esra.winst;

import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.util.platforms.windows.registryhandler.RegistryHandler;

import java.io.File;
import java.util.Locale;

/**
 * Helper class to process ST03A application startup arguments.
 */
public class StartupArguments {

    /**
     * Static and never reset, so a second processArguments call takes no further project or file
     * argument.
     */
    private static boolean projectFileLoaded = false;
    private static boolean fileArgumentLoaded = false;

    /**
     * Extracts the ST03A startup arguments in the <b>params</b> list and writes their information into system properties.
     * 
     * @param params
     *            ST03A startup arguments.
     */
    public static void processArguments(final String[] params) {
        if ((params != null) && (params.length > 0)) {

            for (int i = 0; i < params.length; i++) {
                if (params[i] != null) {
                    // Only the first project file argument is taken.
                    if (!projectFileLoaded && isProjectFileArgument(params[i].trim())) {
                        projectFileLoaded = true;
                    // Only the first measurement or data log file argument is taken.
                    } else if (!fileArgumentLoaded && isMeasurementFileArgument(params[i].trim())) {
                        fileArgumentLoaded = true;
                    } else if (!fileArgumentLoaded && isDataLogFileArgument(params[i].trim())) {
                        fileArgumentLoaded = true;
                    }
                }
            }
        }
    }

    private static boolean isProjectFileArgument(final String projectFile) {
        final String[] extensions = {"prj", "project", "eprz", "prz", "mpz"};
        return matchFileArgument("open.project", projectFile, extensions);
    }

    private static boolean isMeasurementFileArgument(final String measurementFile) {
        final String[] extensions = {"emc", "emd", "xmc", "xmd", "gtm", ESRAFileTypes.MMC.getExtension(), ESRAFileTypes.MMD.getExtension()};
        return matchFileArgument("open.measurementFile", measurementFile, extensions);
    }

    private static boolean isDataLogFileArgument(final String dlgFile) {
        final String[] extensions = {"dcc", ESRAFileTypes.EDLG.getExtension(), ESRAFileTypes.DLG.getExtension(),
                ESRAFileTypes.EDC.getExtension(), ESRAFileTypes.XDC.getExtension(), ESRAFileTypes.XDL.getExtension()};
        return matchFileArgument("open.datalogFile", dlgFile, extensions);
    }

    /**
     * The suffix test ignores case, so "RUN.PRJ" matches "prj". The first matching extension
     * decides: a missing file returns false without trying the rest. A trailing quote is removed
     * only for the suffix test.
     */
    private static boolean matchFileArgument(final String variableName, final String fileName, final String[] extensions) {
        boolean hasQuote = false;
        boolean ret = false;
        String file = fileName;
        if (file.endsWith("\"")) {
            // Strip quote.
            file = file.substring(0, file.length() - 1);
            hasQuote = true;
        }
        for (int i = 0; i < extensions.length; i++) {
            if (file.toUpperCase(Locale.ENGLISH).endsWith(extensions[i].toUpperCase(Locale.ENGLISH))) {
                if (hasQuote) {
                    file += "\"";
                }
                // A file name is specified. Check whether that file exists.
                final File f = new File(file);
                if (f.isFile()) {
                    // Yes, that file exists. Remember the file name.
                    System.setProperty(variableName, file);
                    ret = true;
                }
                break;
            }
        }
        return ret;
    }
    
    /**
     * Sets the registry value named by the <code>splash.id</code> system property to "false".
     */
    public static void clearSplashId() {
        // Does nothing when splash.id is unset.
        String value_name = System.getProperty("splash.id");
        if (value_name != null) {
            RegistryHandler.writeToRegistry(0,"Software\\Knorr-Bremse\\WinST",value_name,"false");
        }
    }
    
}
