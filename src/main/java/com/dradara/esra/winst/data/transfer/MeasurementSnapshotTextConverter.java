/*
 * Merges the samples of several channels into one time-ordered text export, limited to the
 * snapshot's time range. A channel's samples come either from an in-memory Vector or from a data
 * file whose path is stored as a String. Files are opened by data type, the channels that can
 * supply data become columns, and a merge loop repeatedly hands the earliest pending sample to the
 * superclass's convert2. For large exports progress goes to the view, with each view call run on
 * the Swing event thread, either directly or through invokeLater, and opened files are closed once
 * the merge stops.
 */
package com.dradara.esra.winst.data.transfer;

import com.dradara.data.Data;
import com.dradara.data.IData;
import com.dradara.esra.data.DataContainer;
import com.dradara.esra.winst.data.MeasurementSnapshotData;
import com.dradara.esra.winst.dlg.channelselection.Channel;
import com.dradara.esra.winst.dlg.channelselection.TransformedChannel;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.LogViewTransmitter;
import com.dradara.util.platforms.windows.regionalinformation.RegionalInformation;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.SwingUtilities;
import com.dradara.util.ILogView;

public class MeasurementSnapshotTextConverter extends DataTextConverter {

    /**
     * Ekkor jeleníti meg a progressbar-t.
     */
    private long progressThreshold = 150000;

    /**
     * Receives progress and status updates and is polled on every merge pass; a non-zero state
     * stops the export early.
     */
    protected ITransferView view = null;


    /**
     * Copied from each snapshot at the start of convert2 and returned by fillMissingWithEmpty.
     */
    private boolean writeOnlyMeasuredData = true;

    public MeasurementSnapshotTextConverter() {
        this(new DefaultTransferView());
    }

    public MeasurementSnapshotTextConverter(ITransferView view) {
        this.view = view;
    }

    @Override
    public void convert2(IData input) throws IllegalArgumentException {
        DecimalFormatSymbols symbols = numberFormat
                .getDecimalFormatSymbols();
        // Only the first character of the regional decimal separator is used for number output.
        symbols.setDecimalSeparator(RegionalInformation.getDecimalSeparator()
                .charAt(0));
        numberFormat.setDecimalFormatSymbols(symbols);
        MeasurementSnapshotData sdata = (MeasurementSnapshotData) input;

        writeOnlyMeasuredData = sdata.isWriteOnlyMeasuredData();

        HashMap measuredValues = sdata.getValues();
        Vector displayedChannels = sdata.getChannels();
        long maxTime = sdata.getRange().getToTime().getTime();
        long minTime = sdata.getRange().getFromTime().getTime();

        // Ha nagy mennyiségű adatot kell atereltetni, akkor megjelenítünk egy
        // üzenetet
        boolean progressbar = false;

        // Írási folyamat feltérképezése
        long maxValue = maxTime - minTime;
        // Progress is shown when the channel count times the range in milliseconds exceeds the
        // threshold; 3 channels over 60000 ms give 180000, which does.
        if (displayedChannels.size() * (maxTime - minTime) > progressThreshold) {
            progressbar = true;
            // On the event thread the view is updated at once; from any other thread the same
            // steps are queued with invokeLater.
            if (SwingUtilities.isEventDispatchThread()) {
                view.startProgress();
                view.setStatusText(KBResourceBundle.getBundle(
                        "com/dradara/esra/winst/WinstResourceBundle")
                        .getString("Recording_measured_data"));
                view.setProgressBarValue(0);
            } else {
                Runnable t = new Runnable() {
                    @Override
                    public void run() {
                        view.startProgress();
                        view.setStatusText(KBResourceBundle.getBundle(
                                "com/dradara/esra/winst/WinstResourceBundle")
                                .getString("Recording_measured_data"));
                        view.setProgressBarValue(0);
                    }
                };
                SwingUtilities.invokeLater(t);
            }
        }

        HashMap files = new HashMap();
        for (int i = 0; i < displayedChannels.size(); i++) {
            Channel ch = (Channel) displayedChannels.get(i);
            Object container = measuredValues.get(ch);
            if (container instanceof String) {
                // The transform is applied later, when each sample is sent, so a transformed
                // channel's original data type picks the reader class.
                int dataType = ch.getDataType();
                if (ch instanceof TransformedChannel) {
                    dataType = ((TransformedChannel) ch).getOriginalDataType();
                }
                try {
                    File dataFile = new File((String) container);
                    // Types 0 to 3 map to the long, double, boolean and trigger readers; any other
                    // type opens no file, and the channel is left out of the columns below.
                    if (dataType == 0) {
                        files.put(ch, new LongChannelDataFile(dataFile,
                                new RandomAccessFile(dataFile, "r")));
                    } else if (dataType == 2) {
                        files.put(ch, new BooleanChannelDataFile(dataFile,
                                new RandomAccessFile(dataFile, "r")));
                    } else if (dataType == 1) {
                        files.put(ch, new DoubleChannelDataFile(dataFile,
                                new RandomAccessFile(dataFile, "r")));
                    } else if (dataType == 3) {
                        files.put(ch, new TriggerChannelDataFile(dataFile,
                                new RandomAccessFile(dataFile, "r")));
                    }
                } catch (NullPointerException e) {
                    // A channel whose file fails to open gets no entry in files, which also drops
                    // it from the columns.
                    LogViewTransmitter
                            .create()
                            .println(
                                    ILogView.PROGRAMMER,
                                    "Warning. The file cannot be created.");
                    e.printStackTrace();
                } catch (IOException e) {
                    LogViewTransmitter
                            .create()
                            .println(
                                    ILogView.PROGRAMMER,
                                    "Warning. The file cannot be created.");
                    e.printStackTrace();
                }
            }
        }

        // channels holds only the channels that can supply data, in display order, and its indexes
        // line up with the column names and latest values added here and with firstData and
        // vectorIndexes.
        Vector channels = new Vector();

        long minTs = -1;
        for (int i = 0; i < displayedChannels.size(); i++) {
            Channel ch = (Channel) displayedChannels.get(i);

            Object container = measuredValues.get(ch);
            if (container instanceof Vector) {
                channels.add(ch);
                columnNames.addElement(ch.getAliasName());
                latestValues.addElement("");
            } else if (container instanceof String) {
                BufferedChannelDataFile file = (BufferedChannelDataFile) files
                        .get(ch);
                if (file != null) {
                    channels.add(ch);
                    columnNames.addElement(ch.getAliasName());
                    latestValues.addElement("");
                }
            }
        }

        // firstData holds each channel's next unsent sample, or null once the channel has nothing
        // left in range; for a Vector channel, vectorIndexes holds the position just after that
        // sample.
        Data[] firstData = new Data[channels.size()];
        int[] vectorIndexes = new int[channels.size()];
        for (int i = 0; i < firstData.length; i++) {
            vectorIndexes[i] = 0;
            firstData[i] = null;
            Channel ch = (Channel) channels.get(i);

            Object container = measuredValues.get(ch);
            if (container instanceof Vector) {
                Vector v = (Vector) container;
                // Skips samples earlier than the range start; if the first remaining sample is
                // later than maxTime, the channel starts empty.
                int index = indexOfFirstAtOrAfter(v, minTime);
                if (index < v.size()
                        && ((Data) v.get(index)).getTimeStamp().getTime() <= maxTime) {
                    firstData[i] = (Data) v.get(index);
                    index++;
                    vectorIndexes[i] = index;
                }
            } else if (container instanceof String) {
                BufferedChannelDataFile file = (BufferedChannelDataFile) files
                        .get(ch);
                if (file != null) {
                    try {
                        // The file's getData supplies the starting sample for minTime; a sample
                        // past maxTime is dropped, and an EOFException leaves the head null.
                        firstData[i] = file.getData(minTime);
                        if (firstData[i] != null
                                && firstData[i].getTimeStamp().getTime() > maxTime) {
                            firstData[i] = null;
                        }
                    } catch (EOFException e) {
                        // no data in the file
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Jelenleg a legkorábbi értékkel rendelkező csatornát keresem
        int minIndex = 0;
        long lastPBValue = 0L;
        // Each pass emits the earliest head among all channels; the loop ends when no head remains
        // or when the view's state is no longer 0.
        while (minIndex >= 0) {
            // Stop file-t
            if (view != null
                    && view.getState() != 0) {
                break;
            }
            minIndex = -1;
            minTs = Long.MAX_VALUE;

            // Strict less-than takes equal timestamps from the lower channel index first. minTime
            // is overwritten with the emitted timestamp so that the progress formula below can use
            // it.
            for (int i = 0; i < firstData.length; i++) {
                if (firstData[i] != null
                        && firstData[i].getTimeStamp().getTime() < minTs) {
                    minIndex = i;
                    minTime = minTs = firstData[i].getTimeStamp().getTime();
                }
            }

            if (minIndex >= 0) {
                Channel ch = (Channel) channels.get(minIndex);
                // A transformed channel converts the sample just before output, and either way the
                // sample is wrapped together with its channel.
                if (ch instanceof TransformedChannel) {
                    super
                            .convert2(new DataContainer(
                                    ((TransformedChannel) ch)
                                            .transformData(firstData[minIndex]),
                                    ch));
                } else {
                    super.convert2(new DataContainer(firstData[minIndex], ch));
                }

                ch = (Channel) channels.get(minIndex);
                Object container = measuredValues.get(ch);

                // Clears the head first, so a channel whose next sample is missing or beyond
                // maxTime drops out of later passes.
                firstData[minIndex] = null;

                if (container instanceof Vector) {
                    if (vectorIndexes[minIndex] < ((Vector) container).size()) {
                        Data data = (Data) ((Vector) container)
                                .get(vectorIndexes[minIndex]);
                        if (data.getTimeStamp().getTime() <= maxTime) {
                            firstData[minIndex] = data;
                            vectorIndexes[minIndex]++;
                        }
                    }
                } else if (container instanceof String) {
                    BufferedChannelDataFile file = (BufferedChannelDataFile) files
                            .get(ch);
                    if (file != null) {
                        try {
                            // readNext gives the channel's following sample; an EOFException or a
                            // timestamp past maxTime ends the channel.
                            Data data = file.readNext();
                            if (data.getTimeStamp().getTime() <= maxTime) {
                                firstData[minIndex] = data;
                            }
                        } catch (EOFException e) {
                            // end of the file reached
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            if (progressbar) {
                // Share of the range already covered: with a 10000 ms range and the current sample
                // 2500 ms after its start, (1 - 7500/10000) * 100 = 25.
                int v = (int) ((1 - (double) ((maxTime - minTime))
                        / (double) (maxValue)) * 100);
                // The view is only touched when the whole-number percentage changes.
                if (lastPBValue != v) {
                    lastPBValue = v;
                    if (SwingUtilities.isEventDispatchThread()) {
                        view.setProgressBarValue(v);
                    } else {
                        final int v2 = v;
                        Runnable t = new Runnable() {
                            @Override
                            public void run() {
                                view.setProgressBarValue(v2);
                            }
                        };
                        SwingUtilities.invokeLater(t);
                    }
                }
            }
        }

        // Closes each file opened above, whether the merge finished or was stopped; a failed close
        // is printed and the remaining files are still closed.
        for (int i = 0; i < displayedChannels.size(); i++) {
            try {
                if (displayedChannels.get(i) != null
                        && files.get(displayedChannels.get(i)) != null)
                    ((ChannelDataFile) files.get(displayedChannels.get(i)))
                            .closeFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Sets the progress display to 100, clears the status text and finishes, again on the
        // event thread.
        if (progressbar) {
            if (SwingUtilities.isEventDispatchThread()) {
                view.setProgressBarValue(100);
                view.setStatusText("");
                view.finishProgress2();
            } else {
                Runnable t = new Runnable() {
                    @Override
                    public void run() {
                        view.setProgressBarValue(100);
                        view.setStatusText("");
                        view.finishProgress2();
                    }
                };
                SwingUtilities.invokeLater(t);
            }
        }
    }

    /**
     * Linear scan that returns the first position whose timestamp is not earlier than ts, or the
     * vector size when all are earlier; timestamps 100, 200, 300 with ts 150 give 1.
     */
    private int indexOfFirstAtOrAfter(Vector vector, long ts) {
        int index = 0;
        while (index < vector.size()
                && ((Data) vector.get(index)).getTimeStamp().getTime() < ts) {
            index++;
        }
        return index;
    }

    /**
     * Answers with the flag read from the most recently converted snapshot.
     */
    @Override
    protected boolean fillMissingWithEmpty() {
        return writeOnlyMeasuredData;
    }

}
