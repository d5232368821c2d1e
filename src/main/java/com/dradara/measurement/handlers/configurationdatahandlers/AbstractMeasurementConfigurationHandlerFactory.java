/*
 * Routes the reading and writing of measurement configuration files and CSV exports to registered
 * handlers, and itself implements both handler interfaces. Handlers must be registered through
 * addHandler and addCsvHandler before any read or write, because all three entry points only
 * delegate. Writers are looked up by the requested file type. The reader is found by asking each
 * registered handler whether it supports the given file. A lookup with no match raises
 * NotSupportedMeasurementConfigurationFile with a localized message.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.actions.ActionResourceBundle;
import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.NotSupportedMeasurementConfigurationFile;
import com.dradara.measurement.handlers.filehandlers.IMeasurementCsvFileHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractMeasurementConfigurationHandlerFactory implements IMeasurementConfigurationFileHandler, IMeasurementCsvFileHandler {

    /**
     * One handler per configuration file type; write looks it up by key, while read scans all
     * values.
     */
    private final Map<MeasurementFileType, IMeasurementConfigurationFileHandler> handlers = new HashMap<MeasurementFileType, IMeasurementConfigurationFileHandler>();
    /**
     * CSV export handlers keyed by CSV variant; only writeCsv uses them.
     */
    private final Map<CSVFileType, IMeasurementCsvFileHandler> csvHandlers = new HashMap<CSVFileType, IMeasurementCsvFileHandler>();

    @Override
    public void read(MeasurementContainer mc, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        // The handler is chosen from the file itself, not from a type argument, so the file must
        // already exist on disk.
        getReader(configFile).read(mc, configFile, progressListener, fileManager);
    }

    @Override
    public void write(MeasurementContainer mc, MeasurementFileType configType, File configFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        getWriter(configType).write(mc, configType, configFile, progressListener, fileManager);
    }

    @Override
    public void writeCsv(MeasurementContainer mc, CSVFileType configType, File configFile, IProgressListener progressListener, ChartGroupData cgd) throws IOException {
        getCsvWriter(configType).writeCsv(mc, configType, configFile, progressListener, cgd);
    }

    @Override
    public Long getStartTime(Measurement measurement, ChartGroupData cgd) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Exact key lookup; a type that was never registered, or was registered with a null handler,
     * ends in the exception.
     */
    protected IMeasurementConfigurationFileHandler getWriter(MeasurementFileType configFileType) throws NotSupportedMeasurementConfigurationFile {
        IMeasurementConfigurationFileHandler handler = handlers.get(configFileType);
        if (handler == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("Format_not_supported<0>", configFileType.getDescription()));
        }
        return handler;
    }

    /**
     * Null and missing files are rejected before any handler is asked. Handlers are tried in
     * HashMap order, which is not defined, and the first to accept wins, so when two handlers
     * accept the same file it is not fixed which one reads it.
     */
    protected IMeasurementConfigurationFileHandler getReader(File configurationFile) throws NotSupportedMeasurementConfigurationFile {
        IMeasurementConfigurationFileHandler handler = null;
        if (configurationFile == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("Invalid_config_file"));
        } else if (!configurationFile.exists()) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("File_not_found<0>", configurationFile.getName()));
        } else {
            for (IMeasurementConfigurationFileHandler actHandler : handlers.values()) {
                // Null entries, which addHandler accepts, are skipped here.
                if (actHandler != null && actHandler.isSupported(configurationFile)) {
                    handler = actHandler;
                    break;
                }
            }
            if (handler == null) {
                throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("File_not_supported<0>", configurationFile.getName()));
            }
            return handler;
        }
    }

    protected IMeasurementCsvFileHandler getCsvWriter(CSVFileType configFileType) throws NotSupportedMeasurementConfigurationFile {
        IMeasurementCsvFileHandler handler = csvHandlers.get(configFileType);
        if (handler == null) {
            throw new NotSupportedMeasurementConfigurationFile(ActionResourceBundle.getString("Format_not_supported<0>", configFileType.getDescription()));
        }
        return handler;
    }

    /**
     * Registering again for the same type replaces the earlier handler.
     */
    public void addHandler(MeasurementFileType type, IMeasurementConfigurationFileHandler handler) {
        handlers.put(type, handler);
    }

    public void addCsvHandler(CSVFileType type, IMeasurementCsvFileHandler handler) {
        csvHandlers.put(type, handler);
    }
}
