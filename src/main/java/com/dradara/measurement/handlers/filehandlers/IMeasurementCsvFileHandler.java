package com.dradara.measurement.handlers.filehandlers;

import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Reads and writes measured data as csv files.
 */
public interface IMeasurementCsvFileHandler {
    /**
     * Reads a csv file.
     * @param mc
     * @param measuredDataCsvFile
     * @param progressListener
     * @param fileManager 
     * @throws IOException 
     */
    void readCsv(MeasurementContainer mc, File measuredDataCsvFile, IProgressListener progressListener, FileManager fileManager) throws IOException;
    
    /**
     * Writes a csv file based on the configuration in 'measurementContainer''.
     * @param mc A MCD, MCC and performed measurement.
     * @param csvFileType 
     * @param measuredDataCsvFile Output file.
     * @param progressListener Observer for progress updates.
     * @param cgd Chart group data.
     * @throws IOException 
     */
    void writeCsv(MeasurementContainer mc, CSVFileType csvFileType, File measuredDataCsvFile, IProgressListener progressListener, ChartGroupData cgd) throws IOException;
    
    /**
     * @return Returns the supported file extensions and their description.
     */
    List<MeasurementFileType> getFileDescriptors();
    
    /**
     * @param measuredDataCsvFile
     * @return Returns true if the file handler supports the given csv file.
     */
    boolean isSupported(File measuredDataCsvFile);
    
    /**
     * @return Returns the version identifier supported by this file handler.
     */
    String getVersion();
    
    /**
     * @param measurement current measurement
     * @param displayData display data
     * @return Returns start time that should be considered for export.
     */
    Long getStartTime(Measurement measurement, ChartGroupData displayData);
    
    /**
     * @param measurement current measurement
     * @param displayData display data
     * @return Returns stop time that should be considered for export.
     */
    Long getStopTime(Measurement measurement, ChartGroupData displayData);
    
    /**
     * @return true if only the measured data should be saved, without filling the blank spaces 
     * with the data that was available previously.
     */
    boolean isWriteOnlyMeasuredData();
}
