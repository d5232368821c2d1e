package com.dradara.esra.winst.dlg.filehandler;

import com.dradara.esra.winst.WinstServices;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton factory for creating measurement file handlers. Stores the
 * implementing file handler classes by the MeasurementFileType enum.
 */
public class MeasurementFileHandlerFactory {

    /**
     * Registered classes need an accessible no-argument constructor, because createHandler uses
     * newInstance. This static table is filled only by the constructor, so it stays empty until
     * getInstance first runs.
     */
    private final static Map<MeasurementFileType, Class> handlerClasses = new EnumMap<MeasurementFileType, Class>(MeasurementFileType.class);
    private final static HashMap<String, MeasurementFileType> fileTypesByExtension = new HashMap<String, MeasurementFileType>();

    /**
     * The extensions that the default handlers' file filters give to one file type each; csv is
     * shared by the four textual types and so names none of them.
     */
    static {
        fileTypesByExtension.put("xmc", MeasurementFileType.XML_CONFIGURATION);
        fileTypesByExtension.put("xmd", MeasurementFileType.XML_MEASURED_DATA);
    }

    private static MeasurementFileHandlerFactory instance = null;

    /**
     * The EXML types and DLG_LOG_DATA get no default here, so they need registerHandlerClass
     * before createHandler is called for them.
     */
    private MeasurementFileHandlerFactory() {

        // default implementations
        handlerClasses.put(MeasurementFileType.XML_CONFIGURATION, XmcConfigurationFileHandler.class);
        handlerClasses.put(MeasurementFileType.XML_MEASURED_DATA, XmdMeasuredDataFileHandler.class);
        handlerClasses.put(MeasurementFileType.TEXTUAL_MEASURED_DATA, CompleteCsvFileHandler.class);
        handlerClasses.put(MeasurementFileType.TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW, CurrentViewCsvFileHandler.class);
        handlerClasses.put(MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA, CsvMeasuredDataFileHandler.class);
        handlerClasses.put(MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW, CurrentViewWriteOnlyCsvFileHandler.class);
    }

    /**
     * Registers a file handler for a file type. Overwrites the former handler binding.
     *
     * @param fileType
     * @param handlerClass
     */
    public void registerHandlerClass(MeasurementFileType fileType, Class handlerClass) {
        // The defaults are put only in the constructor, which runs once, so a registration made
        // through the instance is not overwritten later.
        handlerClasses.put(fileType, handlerClass);
    }

    public static MeasurementFileHandlerFactory getInstance() {
        // Created lazily on first call. Creating it also fills the default handler table.
        if (instance == null) {
            instance = new MeasurementFileHandlerFactory();
        }
        return instance;
    }

    public static MeasurementFileType fileTypeForExtension(String extension) {
        return fileTypesByExtension.get(extension);
    }

    public MeasurementFileHandler createHandler(MeasurementFileType type) {
        MeasurementFileHandler retVal = null;
        try {
            // If instantiation or access fails, null is returned. A type with no registered class
            // makes get return null, and newInstance then throws NullPointerException. A class
            // that does not implement MeasurementFileHandler throws ClassCastException.
            retVal = (MeasurementFileHandler) handlerClasses.get(type).newInstance();
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        }
        return retVal;
    }

    /**
     * Returns the supported configuration file types depending on the environment.
     *
     * @param has3GenBoard
     * @return
     */
    public final MeasurementFileType[] getConfigurationFileTypes(boolean has3GenBoard) {
        if (WinstServices.getInstance().getDialogFactory().supportsNonEncryptedConfig() && !has3GenBoard) {
            return new MeasurementFileType[]{MeasurementFileType.XML_CONFIGURATION};
        }
        return new MeasurementFileType[]{MeasurementFileType.XML_CONFIGURATION};
    }

    /**
     * Returns the supported extended XML measured data file types.
     *
     * @return
     */
    public final MeasurementFileType[] getExmlMeasuredDataFileTypes() {
        // Each call returns a new array, so callers may change it without affecting the factory.
        return new MeasurementFileType[]{MeasurementFileType.EXML_MEASURED_DATA};
    }

    /**
     * Returns the supported measured data file types depending on the environment.
     *
     * @param has3GenBoard
     * @return
     */
    public final MeasurementFileType[] getMeasuredDataFileTypes(boolean has3GenBoard) {
        if (WinstServices.getInstance().getDialogFactory().supportsNonEncryptedConfig() && !has3GenBoard) {
            return new MeasurementFileType[]{MeasurementFileType.XML_MEASURED_DATA, MeasurementFileType.XML_CONFIGURATION,
                MeasurementFileType.TEXTUAL_MEASURED_DATA, MeasurementFileType.TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW, MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA, MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW};

        }
        return new MeasurementFileType[]{MeasurementFileType.XML_MEASURED_DATA, MeasurementFileType.XML_CONFIGURATION,
            MeasurementFileType.TEXTUAL_MEASURED_DATA, MeasurementFileType.TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW, MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA, MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW};
    }

    /**
     * Returns the supported text file types.
     *
     * @return
     */
    public final MeasurementFileType[] getTextualFileTypes() {
        // The order matches the order of the textual types in MeasurementFileType.
        return new MeasurementFileType[]{MeasurementFileType.TEXTUAL_MEASURED_DATA, MeasurementFileType.TEXTUAL_MEASURED_DATA_OF_CURRENT_VIEW, MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA, MeasurementFileType.TEXTUAL_ONLY_MEASURED_DATA_OF_CURRENT_VIEW};
    }
}
