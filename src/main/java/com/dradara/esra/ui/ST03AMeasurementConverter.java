/*
 * Command-line converter that reads one ST03A measurement configuration file and writes it back
 * out through the same file handler, choosing the output format from the input file's extension.
 * The static block first fills in missing directory and product system properties. main then
 * initialises settings, builds a measurement properties object, a container and a configuration
 * controller, installs the ST03A XML handler on the controller and hands everything to
 * convertFile. convertFile runs the read and write inside an anonymous CreateLoadMeasurement whose
 * doAction is called directly. Any failure reaches main, which turns it into exit status 1.
 */
package com.dradara.esra.ui;

import com.dradara.esra.EsraConstants;
import com.dradara.esra.EsraMeasurementProperties;
import com.dradara.esra.actions.measurement.CreateLoadMeasurement;
import com.dradara.esra.handlers.configurationdatahandlers.ESRAFileTypes;
import com.dradara.esra.handlers.xml.ST03AMeasurementConfigurationXMLV2FileHandler;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.datastorage.MeasurementDBContainer;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.util.Settings;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLStreamException;

public class ST03AMeasurementConverter {

    static {
        // Runs once at class load, before main, so the directory properties are set before any
        // handler is created; each property is written only when it is absent or empty.
        String libdir = System.getProperty("lib.dir");
        if (libdir == null || libdir.length() == 0) {
            System.setProperty("lib.dir", "K:\\DSW\\_measurement\\V1\\Lib");
        }

        // When xml.dir is missing, the xml, xsd and xsl directories are set together, and
        // systemxsd.dir copies lib.dir, which the block above guarantees is set.
        if (System.getProperty("xml.dir") == null || System.getProperty("xml.dir").length() == 0) {
            System.setProperty("xml.dir", "K:\\DSW\\_measurement\\V1\\src-xml");
            System.setProperty("xsd.dir", "k:\\DSW\\_measurement\\V1\\src-xsd\\");
            System.setProperty("xsl.dir", "K:\\DSW\\_measurement\\V1\\src-xsl");
            System.setProperty("systemxsd.dir", System.getProperty("lib.dir"));
        }
        // Reached with xsd.dir empty only when xml.dir was already given; then xsd.dir falls back
        // to lib.dir and systemxsd.dir to xml.dir.
        if (System.getProperty("xsd.dir") == null || System.getProperty("xsd.dir").length() == 0) {
            System.setProperty("xsd.dir", System.getProperty("lib.dir"));
            System.setProperty("systemxsd.dir", System.getProperty("xml.dir"));
        }

        if (System.getProperty("xsl.dir") == null || System.getProperty("xsl.dir").length() == 0) {
            System.setProperty("xsl.dir", System.getProperty("xml.dir"));
        }




        if (System.getProperty("pd") == null || System.getProperty("pd").length() == 0) {
            System.setProperty("pd", "dradara");

        }

    }

    public static void main(String[] args) throws JAXBException, IOException, XMLStreamException {

        // Settings are initialised before anything else is built; a user folder is passed only
        // when one is defined.
        String userPath = EsraConstants.USER_FOLDER;
        if (userPath != null) {
            Settings.init(userPath, "EsraMeasurement", EsraConstants.FULL_VERSION);
        } else {
            Settings.init("EsraMeasurement", EsraConstants.FULL_VERSION);
        }
        int exitStatus = 0;
        try {
            EsraMeasurementProperties mProperties = new EsraMeasurementProperties(true);
            MeasurementContainer mc = new MeasurementContainer();
            mProperties.addMeasurementContainer(mc);

            IProgressListener progressListener = mProperties.createProgressListener(ActionResourceBundle.getString("Open"), (Dialog) null);
            new CreateLoadMeasurement();
            // The controller is built for the measurement path of mProperties and then linked both
            // ways: the properties hold the controller and the container holds the properties.
            MeasurementConfigurationController mcc = CreateLoadMeasurement.createMeasurementConfigurationController(mProperties.getMeasPath());
            mProperties.setMcc(mcc);
            mc.setProperties(mProperties);

            FileManager fileManager = mcc.getFileManager();

            // Replaces the controller's file handler, so isSupported, read and write below all go
            // through the ST03A XML handler.
            mcc.setFileHandler(new ST03AMeasurementConfigurationXMLV2FileHandler(new HashMap<Class, Object>()));

            List<ProgressPhase> phases = new ArrayList<ProgressPhase>();
            ProgressPhase unPackPhase = new ProgressPhase(0, "Unpacking_in_progress", 10, false);
            ProgressPhase decryptPhase = new ProgressPhase(1, "Decrypt_in_progress", 10, false);
            ProgressPhase parsePhase = new ProgressPhase(2, "Reading_in_progress", 10, false);
            ProgressPhase initPhase = new ProgressPhase(3, "Init_in_progress", 10, false);
            phases.add(unPackPhase);
            phases.add(decryptPhase);
            phases.add(parsePhase);
            phases.add(initPhase);

            if (args != null && args.length > 0) {
                try {
                    File configFile = new File(args[0]);
                    String outputDir = null;
                    // the output directory argument is optional
                    if (args.length > 1 && new File(args[1]).isDirectory()) {
                        outputDir = args[1];
                    } else {
                        System.out.println("Invalid output directory, using the old_measurement_file directory");
                        outputDir = configFile.getParent();
                    }
                    // An unsupported file only prints a message, and exitStatus stays 0 in that
                    // case.
                    if (mcc.getFileHandler().isSupported(configFile)) {
                        convertFile(configFile, outputDir, mcc, mProperties, mc, fileManager);
                    } else {
                        System.out.println("The " + configFile.getAbsolutePath() + " file is not ST03A supported measurement file type.");
                    }
                } catch (Exception e) {
                    System.err.println("error occured:" + e.getMessage());
                    exitStatus = 1;
                } finally {
                    progressListener.finishProgress();
                }
            } else {
                // With no arguments only the usage line is printed, because the empty reason
                // suppresses the ERROR line, and the exit status stays 0.
                printSyntax("");
            }
        } catch (final Exception e) {
            System.err.println("error occured:" + e.getMessage());
            exitStatus = 1;
        }
        // The exit status is 1 when an exception was caught above, otherwise 0.
        System.exit(exitStatus);
    }

    private static void printSyntax(final String reason) {
        if (!"".equals(reason)) {
            System.out.println("ERROR: *** " + reason + " ***\n");
        }
        System.out.println("Usage: oldmeasurementconverter.bat old_measurement_file [output_dir]");

    }

    /**
     * Reads configFile into mc and writes it to outputDir under the same file name, so when
     * outputDir is the file's own folder the output path equals the input path. The anonymous
     * CreateLoadMeasurement captures mcc, outputDir, configFile and fileManager, and its doAction
     * runs synchronously at the end.
     */
    public static void convertFile(final File configFile, final String outputDir, final MeasurementConfigurationController mcc, final MeasurementProperties mp, final MeasurementContainer mc, final FileManager fileManager) {
        final String filePath = configFile.getAbsolutePath();
        CreateLoadMeasurement createLoad = new CreateLoadMeasurement() {

            @Override
            public void doAction(MeasurementProperties mProperties, MeasurementContainer mc2) {
                mProperties.setMcc(mcc);
                mc2.setProperties(mProperties);
                if (!"".equals(filePath.trim())) { //$NON-NLS-1$
                    try {
                        
                        // Reads from the absolute path taken before, with a no-op listener, so
                        // nothing is reported or cancelled during the read.
                        mcc.getFileHandler().read(mc2, new File(filePath), new MyIProgressListener(), mcc.getFileManager());

                        File outFile = new File(outputDir, configFile.getName());
                         
                        // A container without a database container gets an empty one before it is
                        // written.
                        if (mc2.getDataBaseContainer()==null){
                            mc2.setDataBaseContainer(new MeasurementDBContainer());
                        }
                        // MMC is the default; the lower-cased name is tested against the EMD,
                        // EMC_V2 and MMD extensions in that order and the first match wins, so a
                        // name matching none of them is written as MMC.
                        MeasurementFileType fileType = ESRAFileTypes.MMC;
                        if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EMD.getExtension())) {
                            fileType = ESRAFileTypes.EMD;
                        } else if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.EMC_V2.getExtension())) {
                            fileType = ESRAFileTypes.EMC_V2;
                        } else if (configFile.getName().toLowerCase().endsWith(ESRAFileTypes.MMD.getExtension())) {
                            fileType = ESRAFileTypes.MMD;
                        }

                        // In main the fileManager passed in is the one taken from mcc, so the read
                        // and the write use the same file manager.
                        mcc.getFileHandler().write(mc2, fileType, outFile, new MyIProgressListener(), fileManager);

                    } catch (IOException ex) {
                        // IOException is logged here and passed on, so main exits with status 1.
                        Logger.getLogger(ST03AMeasurementConverter.class.getName()).log(Level.SEVERE, null, ex);
                        throw new RuntimeException(ex);
                    }
                }
            }
        };

        // The container is registered with mp here, before doAction links the properties, the
        // controller and the container.
        mp.addMeasurementContainer(mc);
        createLoad.doAction(mp, mc);

    }

    /**
     * Progress listener whose methods do nothing and whose isCanceled always returns false, so
     * reads and writes run to completion without any UI.
     */
    static public class MyIProgressListener implements IProgressListener {

        public void startProgress() {
        }

        @Override
        public void startProgress(Thread thread, boolean showDescription) {
        }

        @Override
        public void setProgressPhases(List<ProgressPhase> phases) {
        }

        public void setPercent(int phase, int percent) {
        }

        @Override
        public void setPercent(int phase, int from, int to, long time) {
        }

        @Override
        public void finishProgress() {
        }

        public boolean isCanceled() {
            return false;
        }
    }
}
