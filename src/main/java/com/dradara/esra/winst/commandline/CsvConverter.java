package com.dradara.esra.winst.commandline;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.util.progress.PhasedProgressAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Converts a measurement or data log file into a CSV file of the complete measurement, written by
 * the CSV file handler of the measurement, as the textual export of the program does.
 */
class CsvConverter extends DatExporter {

    CsvConverter(String version) {
        super(version);
    }

    @Override
    protected String[] getSupportedOutputExtensions() {
        return new String[] { ".csv" };
    }

    @Override
    protected void writeDatFile(String outputFilePath, Map<MeasuredChannel, String> channelsWithNames, long lastMeasuredTime)
            throws IOException {
        measurementContainer.getProperties().getMcc().getCsvFileHandler().writeCsv(measurementContainer, CSVFileType.CSV_CM,
                new File(outputFilePath), new PhasedProgressAdapter(), null);
    }
}
