/*
 * Routes reading and writing of data log configuration files and CSV exports to format-specific
 * handlers, while itself offering the same handler interfaces. The constructor fills two lookup
 * maps once. The first is keyed by measurement file type: edc and edlg share one handler, and dcc
 * and dlg share another. The second is keyed by CSV file type. Writes pick a handler by the
 * requested type. Reads carry no type, so each registered handler is asked whether it accepts the
 * file. Lookup failures surface as NotSupportedMeasurementConfigurationFile with a localized
 * message.
 */
package com.dradara.esra.handlers.configurationdatahandlers;

import com.dradara.esra.handlers.kcf.DataLogFileHandler;
import com.dradara.esra.handlers.xml.ST03AOldDataLogFileHandler;
import com.dradara.esra.handlers.xml.jaxb.v2.XMLV2ConnectionBuilder;
import com.dradara.esra.handlers.xml.jaxb.v2.XMLV2DlgGraphicalViewFileHandler;
import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementConfigurationFileHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.handlers.filehandlers.IMeasurementCsvFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataCurrViewFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataOnlyCurrViewFileHandler;
import com.dradara.measurement.handlers.filehandlers.TextualMeasuredDataOnlyFileHandler;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLConnectionBuilder;
import com.dradara.measurement.handlers.xml.jaxb.v2.IXMLGraphicalViewFileHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DlgConfigurationHandlerFactory implements IMeasurementConfigurationFileHandler, IMeasurementCsvFileHandler {

    /**
     * Two keys point at the same instance for each of the two handlers, so each handler receives
     * calls for both of its types.
     */
    private final Map<MeasurementFileType, IMeasurementConfigurationFileHandler> handlers = new HashMap<>();
    /**
     * CSV exporters, one for each CSVFileType constant put in the constructor; any other CSV type
     * is rejected by getCsvWriter.
     */
    private final Map<CSVFileType, IMeasurementCsvFileHandler> csvHandlers = new HashMap<>();

    public DlgConfigurationHandlerFactory() {
        // This one map, and the two builder objects in it, is handed to both data log handlers
        // below, so they share the same graphical view and connection builders, keyed by interface
        // class.
        final Map<Class, Object> interfaceToBuilder = new HashMap<>();
        interfaceToBuilder.put(IXMLGraphicalViewFileHandler.class, new XMLV2DlgGraphicalViewFileHandler());
        interfaceToBuilder.put(IXMLConnectionBuilder.class, new XMLV2ConnectionBuilder());

        // The same instance serves EDC and EDLG, so any state it keeps is common to both types.
        final DataLogFileHandler v2Handler = new DataLogFileHandler(interfaceToBuilder);
        handlers.put(ESRAFileTypes.EDC, v2Handler);
        handlers.put(ESRAFileTypes.EDLG, v2Handler);

        // Likewise one instance serves both DCC and DLG.
        final ST03AOldDataLogFileHandler st03aDlgV2Handler = new ST03AOldDataLogFileHandler(interfaceToBuilder);
        handlers.put(ESRAFileTypes.DCC, st03aDlgV2Handler);
        handlers.put(ESRAFileTypes.DLG, st03aDlgV2Handler);

        csvHandlers.put(CSVFileType.CSV_F_CM,     new TextualMeasuredDataFileHandler());
        csvHandlers.put(CSVFileType.CSV_F_CV,     new TextualMeasuredDataCurrViewFileHandler());
        csvHandlers.put(CSVFileType.CSV_CM,       new TextualMeasuredDataOnlyFileHandler());
        csvHandlers.put(CSVFileType.CSV_CV,       new TextualMeasuredDataOnlyCurrViewFileHandler());        
    }

    /**
     * Resolves the handler for an explicit file type; only the four types put in the constructor
     * succeed. The type must not be null, because its description is read to build the error
     * message.
     */
    private IMeasurementConfigurationFileHandler getWriter(MeasurementFileType configFileType) throws NotSupportedMeasurementConfigurationFile {
        final IMeasurementConfigurationFileHandler handler = handlers.get(configFileType);
        if (handler == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("Format_not_supported<0>", new Object[]{configFileType.getDescription()}));
        }
        return handler;
    }

    /**
     * Chooses a handler by asking rather than by type. A null file is rejected up front. Otherwise
     * the first handler whose isSupported accepts the file is used, and if none does, the message
     * names the file.
     */
    private IMeasurementConfigurationFileHandler getReader(final File configurationFile) throws NotSupportedMeasurementConfigurationFile {
        IMeasurementConfigurationFileHandler handler = null;
        if (configurationFile == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("Invalid_config_file"));
        }
        // HashMap values come in no fixed order and each shared instance appears twice. If two
        // handlers accepted the same file, which one is used is not defined, and a rejecting
        // handler may be asked twice.
        for (final IMeasurementConfigurationFileHandler actHandler : handlers.values()) {
            if ((actHandler != null) && actHandler.isSupported(configurationFile)) {
                handler = actHandler;
                break;
            }
        }
        if (handler == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("File_not_supported<0>", new Object[]{configurationFile.getName()}));
        }
        return handler;
    }

    /**
     * Same lookup rule as getWriter, applied to the CSV map.
     */
    private IMeasurementCsvFileHandler getCsvWriter(final CSVFileType configFileType) throws NotSupportedMeasurementConfigurationFile {
        final IMeasurementCsvFileHandler handler = csvHandlers.get(configFileType);
        if (handler == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("Format_not_supported<0>: ", new Object[]{configFileType.getDescription()}));
        }
        return handler;
    }

    /**
     * Lists only EDC and EDLG, the two types served by the DataLogFileHandler instance.
     */
    public List<MeasurementFileType> getFileDescriptors() {
        final List<MeasurementFileType> descriptors = new ArrayList<>();
        descriptors.add(ESRAFileTypes.EDC);
        descriptors.add(ESRAFileTypes.EDLG);
        return descriptors;
    }

    @Override
    public List<MeasurementFileType> getSupportedFileDescriptors() {
        List<MeasurementFileType> descriptors = new ArrayList<>();
        descriptors.add(ESRAFileTypes.DCC);
        descriptors.add(ESRAFileTypes.DLG);
        descriptors.add(ESRAFileTypes.EDC);
        descriptors.add(ESRAFileTypes.EDLG);
        return descriptors;
    }

    /**
     * The two types whose description key is DLG_Configuration, leaving out the with-data
     * variants.
     */
    public List<MeasurementFileType> getConfigurationFileDescriptors() {
        final List<MeasurementFileType> descriptors = new ArrayList<>();
        descriptors.add(ESRAFileTypes.EDC);
        descriptors.add(ESRAFileTypes.DCC);
        return descriptors;
    }

    /**
     * EDLG, whose description key is DLG_Configuration_with_Data.
     */
    public MeasurementFileType getDataFileDescriptor() {
        return ESRAFileTypes.EDLG;
    }

    @Override
    public boolean isSupported(File configFile) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void read(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // Delegates to whichever handler claimed the file, passing every argument through
        // unchanged.
        getReader(configFile).read(mc, configFile, progressListener, fileManager);
    }

    @Override
    public void write(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // The handler is picked by configType, not by the file's extension, so the type passed
        // decides which handler writes even if configFile names another.
        getWriter(configType).write(mc, configType, configFile, progressListener, fileManager);
    }

    public String getVersion() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void writeCsv(MeasurementContainer mc, CSVFileType configType, File configFile, IProgressListener progressListener, ChartGroupData cgd) throws IOException {
        // CSV export is keyed by configType in the same way, and ChartGroupData is passed through
        // to the chosen exporter.
        getCsvWriter(configType).writeCsv(mc, configType, configFile, progressListener, cgd);
    }

    public void readCsv(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long getStartTime(Measurement measurement, ChartGroupData cgd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Long getStopTime(Measurement measurement, ChartGroupData cgd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isWriteOnlyMeasuredData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
