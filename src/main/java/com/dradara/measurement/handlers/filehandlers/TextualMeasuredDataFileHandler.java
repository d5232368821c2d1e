package com.dradara.measurement.handlers.filehandlers;

import com.dradara.measurement.configurationdata.DisplayedChannel;
import com.dradara.measurement.configurationdata.IDisplayableChannel;
import com.dradara.measurement.configurationdata.Measurement;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.configurationdatahandlers.CSVFileType;
import com.dradara.measurement.handlers.configurationdatahandlers.MLSHandler;
import com.dradara.measurement.handlers.configurationdatahandlers.MeasurementFileType;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayMLSHelper;
import com.dradara.util.progress.IProgressListener;
import com.dradara.util.progress.ProgressPhase;
import com.dradara.util.ui.BooleanDataFormat;
import com.dradara.util.ui.DoubleDataFormat;
import com.dradara.util.ui.LongDataFormat;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.IQueryFactory;
import com.dradara.util.ui.chart.displaydata.ChartGroupData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Writes plain text measured data to {@link java.io.File}.
 */
public class TextualMeasuredDataFileHandler implements IMeasurementCsvFileHandler {

    /** Default d formatter with engineering notation. */
    public static final DoubleDataFormat ENGINEER = new DoubleDataFormat(DoubleDataFormat.ENGINEERING_NOTATION);
    /** Default d formatter with standard notation. */
    public static final DoubleDataFormat STANDARD = new DoubleDataFormat(DoubleDataFormat.STANDARD_FORMAT);
    /** Default d formatter with fixed notation. */
    public static final DoubleDataFormat FIX = new DoubleDataFormat(DoubleDataFormat.FIXPOINT_FORMAT);
    
    /** Default l formatter with binary notation. */
    public static final LongDataFormat BINARY = new LongDataFormat(LongDataFormat.BINARY);
    /** Default l formatter with hexadecimal notation. */
    public static final LongDataFormat HEX = new LongDataFormat(LongDataFormat.HEXADECIMAL);
    /** Default l formatter with decimal notation. */
    public static final LongDataFormat DECIMAL = new LongDataFormat(LongDataFormat.DECIMAL);
    
    /** Default b formatter with true/false notation. */
    public static final BooleanDataFormat TRUE_FALSE = new BooleanDataFormat(BooleanDataFormat.TRUE_FALSE);
    /** Default b formatter with 0/1 notation. */
    public static final BooleanDataFormat ONE_NULL = new BooleanDataFormat(BooleanDataFormat.ONE_NULL);
    /** Default b formatter with on/off notation. */
    public static final BooleanDataFormat ON_OFF = new BooleanDataFormat(BooleanDataFormat.ON_OFF);
    
    /** Timeout after the last received data, when no data is received for the input. */
    private static final int NODATA_TIMEOUT = 10000;
    /** Sign for noData. */
    private static final String NODATA_SIGN = "";
    
    /**
     * List/Buffer for storing values.
     */
    private LinkedList<CSVRow> csvBuffer = new LinkedList<>();

    @Override
    public void readCsv(MeasurementContainer measurementContainer, File measuredDataCsvFile, IProgressListener progressListener, FileManager fileManager) throws IOException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Long getStartTime(Measurement measurement, ChartGroupData displayData) {
        // Times are relative to the measurement start. The full export spans 0 to stop minus
        // start, e.g. start 1000 and stop 61000 give 0 to 60000.
        return 0L;
    }

    @Override
    public Long getStopTime(Measurement measurement, ChartGroupData displayData) {
        return measurement.getStopTime() - measurement.getStartTime();
    }

    /**
     * The columns are the timestamp, then one per exported channel. Samples sharing a timestamp
     * merge into one row. Unless only measured data is requested, rows stay buffered for
     * NODATA_TIMEOUT so that gaps can be filled with a channel's previous value. A cancelled
     * export deletes the output file.
     */
    @Override
    public void writeCsv(MeasurementContainer measurementContainer, CSVFileType csvFileType, File measuredDataCsvFile, IProgressListener progressListener, ChartGroupData displayChartConfiguration) throws IOException, FileNotFoundException {

        Measurement measurement = measurementContainer.getMeasurements();

        Map<Integer, Integer> chId2index = new HashMap<>();
        Map<Integer, DisplayedChannel.TextMode> channelDataType = new HashMap<>();

        String comment = "";

        List<ProgressPhase> progressPhases = new ArrayList<>();
        ProgressPhase createPhase = new ProgressPhase(0, CSVResourceBundle.getString("Create_csv_file_in_progress"), 1, false);
        ProgressPhase writePhase = new ProgressPhase(2, CSVResourceBundle.getString("Writing_in_progress"), 100, true);
        progressPhases.add(createPhase);
        progressPhases.add(writePhase);
        progressListener.setProgressPhases(progressPhases);

        progressListener.startProgress();

        progressListener.setPercent(createPhase.getPhaseId(), 0, 100, 500);

        // Creating the writer already deletes or truncates the target, even if nothing is exported
        // afterwards.
        MeasurementCSVWriter measurementCSVWriter = new MeasurementCSVWriter(measuredDataCsvFile, comment, measurementContainer);

        //reset buffer
        csvBuffer = new LinkedList<>();

        try {

            if (measurement != null) {

                List<String> names = new ArrayList<>();
                names.add("timestamp");

                // Fills chId2index, names and channelDataType. i is the column count without the
                // timestamp column.
                int i = initCsvChannels(measurementContainer, displayChartConfiguration, chId2index, names, channelDataType);

                IQueryFactory factory = measurementContainer.getProperties().getMcc().getDataBaseHandler().createQueryFactory(measurementContainer);

                long from = getStartTime(measurement, displayChartConfiguration);
                long to = getStopTime(measurement, displayChartConfiguration);
                // At least 1, so an empty range cannot divide by zero in the progress calculation.
                // E.g. from 0, to 20000 and ts 5000 give 25 percent.
                long delta = Math.max(1, to - from);

                // Using to + 1 keeps samples stamped exactly 'to' inside an exclusive upper bound.
                IDataQuery query = factory.createDataQuery(from, to + 1, chId2index.keySet());

                Iterator<IDataProvider> iter = query.createIterator();
                // -1 means no row has been started yet. The checks below treat any negative
                // timestamp the same way.
                long lastTs = -1;

                measurementCSVWriter.writeCsvHeader(names);

                String[] values = new String[i];
                long counter = 0;
                // Cancellation is polled once per sample. The partial file is removed in the
                // finally block.
                while (iter.hasNext() && !progressListener.isCanceled()) {
                    IDataProvider element = iter.next();
                    long ts = element.getTimeStamp();

                    // A new timestamp closes the previous row. A fresh array is needed because the
                    // buffered row keeps a reference to the old one.
                    if (lastTs >= 0 && lastTs != ts) {
                        processLine(measurementCSVWriter, lastTs, values, !isWriteOnlyMeasuredData());
                        values = new String[i];
                    }

                    lastTs = ts;
                    // Progress is reported only every 1000 samples.
                    if (counter % 1000 == 0) {
                        //calculating progress with from 0 (export first value) to 100 (export end time)
                        progressListener.setPercent(writePhase.getPhaseId(), (int) ((double) (ts - from) / delta * 100.0));
                    }

                    counter++;
                    for (int idk : element.getIds()) {
                        // Ids without a column are skipped. The '-' is only a placeholder, and
                        // every branch below overwrites it.
                        String textValue = "-";
                        if (chId2index.get(idk) != null) {
                            // Channels without a text mode, e.g. ones no plot displays, are
                            // written as their raw long value.
                            if (channelDataType.get(idk) != null) {
                                switch (element.getValueType(idk)) {
                                    case BOOLEAN:
                                        switch (channelDataType.get(idk)) {
                                            case ON_OFF:
                                                textValue = ON_OFF.formatBoolean(element.getBooleanValue(idk));
                                                break;
                                            case ONE_NULL:
                                                textValue = ONE_NULL.formatBoolean(element.getBooleanValue(idk));
                                                break;
                                            case TRUE_FALSE:
                                                textValue = TRUE_FALSE.formatBoolean(element.getBooleanValue(idk));
                                                break;
                                            default:
                                                textValue = FIX.formatBoolean(element.getBooleanValue(idk));
                                                break;
                                        }
                                        break;
                                    case DOUBLE:
                                        switch (channelDataType.get(idk)) {
                                            case STANDARD:
                                                textValue = STANDARD.formatDouble(element.getDoubleValue(idk));
                                                break;
                                            case FIXPOINT:
                                                textValue = FIX.formatDouble(element.getDoubleValue(idk));
                                                break;
                                            case ENGINEERING_NOTATION:
                                                textValue = ENGINEER.formatDouble(element.getDoubleValue(idk));
                                                break;
                                            default:
                                                textValue = FIX.formatDouble(element.getDoubleValue(idk));
                                                break;
                                        }
                                        break;
                                    case LONG:
                                        switch (channelDataType.get(idk)) {
                                            case BINARY:
                                                textValue = BINARY.formatLong(element.getLongValue(idk));
                                                break;
                                            case HEXADECIMAL:
                                                textValue = HEX.formatLong(element.getLongValue(idk));
                                                break;
                                            case DECIMAL:
                                                textValue = DECIMAL.formatLong(element.getLongValue(idk));
                                                break;
                                            default:
                                                textValue = FIX.formatLong(element.getLongValue(idk));
                                                break;
                                        }
                                        break;
                                    // Any other value type becomes NODATA_SIGN.
                                    default:
                                        textValue = NODATA_SIGN;
                                }
                                // not for "only measured data" export
                                if (!isWriteOnlyMeasuredData() && !element.hasNoDataFlag()) {
                                    // check if for this channel we had no values before, then fill it up with previous value(s)
                                    if (values[chId2index.get(idk)] == null) {
                                        // Runs only for the channel's first value in the current
                                        // row, and never for samples flagged as no data. It copies
                                        // the channel's latest buffered value into the newest
                                        // buffered rows that lack one.
                                        fillBufferedRowsForChannel(chId2index.get(idk));
                                    }
                                }
                            } else {
                                textValue = "" + element.getLongValue(idk);
                            }
                            // If one channel has several samples at the same timestamp, the last
                            // one wins.
                            values[chId2index.get(idk)] = textValue;
                        }
                    }
                }
                // The loop closes a row only on a timestamp change, so the final row is written
                // here. It is skipped when no sample arrived.
                if (lastTs >= 0) {
                    processLine(measurementCSVWriter, lastTs, values, !isWriteOnlyMeasuredData());
                }
            }
            // flush the csvBuffer only if not writing "only measure" file
            if (!isWriteOnlyMeasuredData()) {
                // Rows still inside the NODATA_TIMEOUT window go out here, with no later fill.
                flushBuffer(measurementCSVWriter);
            }
        } finally {
            // Runs on success, failure and cancel. The writer is closed before a cancelled file is
            // deleted.
            progressListener.finishProgress();

            measurementCSVWriter.closeFile();
            if (progressListener.isCanceled()) {
                measuredDataCsvFile.delete();
            }
        }
    }

    /**
     * Collects the exported channels, assigns their column indices and names and their text modes.
     *
     * @param measurementContainer
     * @param displayData
     * @param chId2index channel id to column index
     * @param names column names
     * @param channelDataType channel id to text mode
     * @return number of columns
     */
    protected int initCsvChannels(MeasurementContainer measurementContainer, ChartGroupData displayData, Map<Integer, Integer> chId2index, List<String> names, Map<Integer, DisplayedChannel.TextMode> channelDataType) {
        int i = 0;
        //collect all displayed channels
        List<IDisplayableChannel> channels = measurementContainer.getProperties().getMcc().getDisplayConfigurationHandler().collectDisplayableChannels(
                measurementContainer, measurementContainer.getMcd(), measurementContainer.getProperties().getMcc());
        DisplayMLSHelper shortNames = new DisplayMLSHelper();
        shortNames.createShortNames(channels, new MLSHandler(measurementContainer.getProperties().getMcc().getDataSourceHandlerContainer(),
                measurementContainer.getProperties().getMcc().getChannelHandler()));
        // Column order follows the collected displayable channels. Each gets a column whether or
        // not any plot shows it.
        for (IDisplayableChannel channel : channels) {
            int id = channel.getId();
            chId2index.put(id, i++);
            names.add(shortNames.getShortName(channel));
        }
        // Text modes come from the first displayed occurrence across all windows and plots.
        // Channels shown nowhere get none.
        measurementContainer.getMcd().getDisplayConfiguration().getWindows().stream().forEach(displayWindow
                -> displayWindow.getPlots().stream().forEach(plot -> plot.getDisplayedChannels().stream().forEach(displayedChannel -> {
                    int id = displayedChannel.getDisplayableChannel().getId();
                    if (!channelDataType.containsKey(id)) {
                        channelDataType.put(id, displayedChannel.getTextMode());
                    }
                })));
        return i;
    }

    @Override
    public List<MeasurementFileType> getFileDescriptors() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isSupported(File measuredDataCsvFile) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public String getVersion() {
        return "V1";
    }

    /**
     * @return true if only measured data should be pulled for filling the csv file
     */
    @Override
    public boolean isWriteOnlyMeasuredData() {
        // false means rows are buffered and gaps are filled. The 'Only' subclasses return true for
        // a direct, unfilled export.
        return false;
    }

    /**
     * Processes a line write information to the measurementCSVWriter.
     * 
     * @param measurementCSVWriter Converted files are written to.
     * @param ts Current timestamp.
     * @param values Values to write.
     * @param bufferedValues True if values can be buffered / flushed to file at a later point.
     */
    protected void processLine(MeasurementCSVWriter measurementCSVWriter, long ts, String[] values, boolean bufferedValues) {
        // Buffered rows are written only once they fall out of the NODATA_TIMEOUT window, so rows
        // still leave in timestamp order.
        if (bufferedValues) {
            addToBuffer(ts, values);
            writeBuffer(measurementCSVWriter, ts);
        } else {
            measurementCSVWriter.writeCsvLine(ts, values);
        }
    }

    /**
     * Writes the complete buffer content to the CSV file even with incomplete lines/channels.
     * 
     * @param measurementCSVWriter Converted files are written to.
     */
    protected void flushBuffer(MeasurementCSVWriter measurementCSVWriter) {
        // The buffer is not cleared here. It is replaced at the start of the next writeCsv.
        for (CSVRow row : csvBuffer) {
            measurementCSVWriter.writeCsvLine(row.timeStamp, row.columnValues);
        }
    }

    /**
     * Adds a new values to the FIFO buffer.
     * 
     * @param ts Current time.
     * @param values Values to be added.
     */
    protected void addToBuffer(long ts, String[] values) {
        csvBuffer.add(new CSVRow(ts, values));
    }
    
    /**
     * Writes and removes all buffered rows older than the no-data timeout.
     *
     * @param measurementCSVWriter 
     * @param ts the timestamp of the last value
     */
    private void writeBuffer(MeasurementCSVWriter measurementCSVWriter, long ts) {
        // Writes the rows that lie more than NODATA_TIMEOUT behind ts, oldest first. E.g. with ts
        // 25000, rows before 15000 are written.
        CSVRow row = csvBuffer.getFirst();

        while (row != null && row.timeStamp < ts - NODATA_TIMEOUT) {
            measurementCSVWriter.writeCsvLine(row.timeStamp, row.columnValues);
            csvBuffer.removeFirst();
            row = csvBuffer.getFirst();
        }
    }
    
    /**
     * Fills the trailing empty buffered cells of a column with the latest buffered value.
     *
     * @param channelIndex column index of the channel
     */
    private void fillBufferedRowsForChannel(int channelIndex) {
        // walk through all rows in reverse (to get latest first) and find the value for this channel
        Iterator<CSVRow> dIt = csvBuffer.descendingIterator();
        // The first pass finds the newest buffered value of the column. Without one, nothing is
        // filled.
        String fillValue = null;
        while (dIt.hasNext()) {
            CSVRow r = dIt.next();
            if (r.columnValues[channelIndex] != null) {
                fillValue = r.columnValues[channelIndex];
                break;
            }
        }

        if (fillValue != null) {
            // walk through rows in reverse one more time and fill all matching rows with this value (until we have values)
            dIt = csvBuffer.descendingIterator();
            // The second pass fills from the newest row backwards and stops at the first row
            // holding a value, so gaps before that value stay empty.
            while (dIt.hasNext()) {
                CSVRow r = dIt.next();
                if (r.columnValues[channelIndex] != null) {
                    break;
                }
                r.columnValues[channelIndex] = fillValue;
            }
        }
    }

    /** Helper class for a row entry. */
    private class CSVRow {

        /** Time stamp. */
        long timeStamp;
        /** Values. */
        String[] columnValues;

        /**
         * Initialize.
         *
         * @param timeStamp
         * @param values
         */
        public CSVRow(long timeStamp, String[] values) {
            this.timeStamp = timeStamp;
            // The array is stored, not copied, so later changes to it show up in the buffered row.
            this.columnValues = values;
        }
    }
}
