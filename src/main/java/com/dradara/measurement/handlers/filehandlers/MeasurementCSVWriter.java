package com.dradara.measurement.handlers.filehandlers;

import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.TimeFormat;
import com.dradara.util.datetime.DateTimeFormats;
import com.dradara.util.platforms.windows.regionalinformation.RegionalInformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Writes measurement values to a CSV file.
 */
public class MeasurementCSVWriter {

    /**
     * Lines always end with CRLF, whatever platform runs the export.
     */
    private static final String LINE_SEPARATOR = "\r\n";
    
    /** decimal separator */
    private String decimalSeparator;
    /**list separator*/
    private String separatorString;
    /** column separator */
    private String separator;
    /** comment to be printed */
    private String comment;
    /** filename */
    private String fileName;
    /** result file */
    private File destFolder;
    /** print writer */
    private PrintWriter pw;
    /** date format to write dates to csv file*/
    private final DateFormat dateFormat;
    /** time from where the measurements start to which the difference is added */
    private long fromTime;
    /** if to export absolute time or only the passed milliseconds */
    private boolean absTime;

    /**
     * Constructor for the csv writer.
     *
     * @param file Full path to the csv file.
     * @param comment comment line
     * @param measurementContainer container with the configuration and the performed measurement
     * @throws IOException io exception
     * @throws FileNotFoundException file not found exception
     */
    public MeasurementCSVWriter(File file, String comment, MeasurementContainer measurementContainer) throws IOException, FileNotFoundException {
        // Only the bare name is kept here. destFolder holds the full path that is actually opened
        // for writing.
        this.fileName = file.getName();
        this.destFolder = file;

        // absTime must be set before fromTime, which depends on it. The setting defaults to true.
        this.absTime = measurementContainer.getProperties().getSettings().get("use.absolute.time", true);
        this.dateFormat = new SimpleDateFormat(DateTimeFormats.getFormatterString(DateTimeFormats.DATE_TIME_FORMAT_1, TimeFormat.DAY_HOUR_MINUTE_SECOND_MILLISECOND));
        this.dateFormat.setTimeZone(measurementContainer.getProperties().getTimeZone());
        // With absolute time, row timestamps are offsets added to the measurement start. Otherwise
        // fromTime stays 0 and takes no part in formatting.
        this.fromTime = this.absTime ? measurementContainer.getMeasurements().getStartTime() : 0;

        init(fileName, comment);
    }

    /**
     * @param fileName fileName
     * @param comment comment
     * @throws IOException io exception
     */
    private void init(String fileName, String comment) throws IOException {
        // Both separators come from the regional settings of the running system.
        setDecimalSeparator(RegionalInformation.getDecimalSeparator());
        setSeparatorString(RegionalInformation.getListSeparator());
        File file = destFolder;
        // If an existing file cannot be written, the constructor fails before the file is deleted
        // or opened.
        if (file.exists()) {
            if (!file.canWrite()) {
                throw new FileNotFoundException();
            }
            file.delete();
        }
        // Strips a case-insensitive '.csv' suffix, e.g. 'Data.CSV' becomes 'Data'. A name that is
        // exactly '.csv' is kept as it is.
        if ((fileName.toUpperCase(Locale.ENGLISH).endsWith(".CSV")) && (fileName.length() > 4)) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        this.comment = comment;
        this.fileName = getFileName(fileName);
        // PrintWriter on the full path creates the file or truncates an existing one.
        pw = new PrintWriter(destFolder);

        separator = "" + RegionalInformation.getListSeparator();
    }

    /**
     * Writes the header of the Excel Sheet.
     * @param measurementNames column names
     */
    public void writeCsvHeader(List<String> measurementNames) {
        // Every column name, the last one included, is followed by the list separator.
        StringBuilder sb = new StringBuilder();
        measurementNames.stream().forEach(m -> sb.append(m).append(this.separatorString));
        sb.append(LINE_SEPARATOR);
        pw.write(sb.toString());
    }

    /**
     * Writes a line to the CSV file.
     *
     * @param ts timestamp
     * @param columnValues column values
     */
    public void writeCsvLine(long ts, String[] columnValues) {
        StringBuilder sb = new StringBuilder();
        // The first field is the timestamp. With absolute time the date format reads fromTime + ts
        // as epoch milliseconds, so ts must be in milliseconds: ts 1500 means start plus 1.5 s.
        // Otherwise ts is written as a plain number.
        sb.append(this.absTime ? dateFormat.format(Long.valueOf(this.fromTime + ts)) : Long.toString(ts)).append(this.separatorString);
        for (String columnValue : columnValues) {
            // Null cells become empty fields, so every line keeps one field per column.
            if (columnValue == null) {
                columnValue = "";
            }
            sb.append(columnValue).append(this.separatorString);
        }
        sb.append(LINE_SEPARATOR);
        pw.write(sb.toString());
    }

    /**
     * Closes the csv file.
     */
    public void closeFile() {
        // Closing flushes the PrintWriter. Rows written before this may not be on disk until then.
        pw.close();
    }

    /**
     * @param sourceFile
     * @return The file name
     */
    protected String getFileName(String sourceFile) {
        return new File(sourceFile).getName();
    }

    /**
     * @param sourceFile
     * @return The parent directory of the file
     */
    protected String getDestination(String sourceFile) {
        // Returns null when the path has no parent part.
        return new File(sourceFile).getParent();
    }

    /**
     * @return the decimalSeparator
     */
    public String getDecimalSeparator() {
        return decimalSeparator;
    }

    /**
     * @param decimalSeparator the decimalSeparator to set
     */
    public void setDecimalSeparator(String decimalSeparator) {
        this.decimalSeparator = decimalSeparator;
    }

    /**
     * @return the separatorString
     */
    public String getSeparatorString() {
        return separatorString;
    }

    /**
     * @param separatorString the separatorString to set
     */
    public void setSeparatorString(String separatorString) {
        this.separatorString = separatorString;
    }
}
