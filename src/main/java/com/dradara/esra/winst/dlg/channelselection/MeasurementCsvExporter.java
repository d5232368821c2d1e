package com.dradara.esra.winst.dlg.channelselection;

import com.dradara.esra.winst.data.MeasurementSnapshotData;
import com.dradara.esra.winst.data.transfer.DataRecordingDiskManager;
import com.dradara.esra.winst.data.transfer.ITransferView;
import com.dradara.esra.winst.data.transfer.MeasurementSnapshotTextConverter;
import com.dradara.esra.winst.dlg.visualization.TimeRange;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.platforms.windows.regionalinformation.RegionalInformation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Writes a measurement snapshot as CSV using the regional decimal and list separators; progress
 * goes to its own dialog unless an external monitor is given.
 */
public class MeasurementCsvExporter extends MeasurementSnapshotTextConverter
{
    private String comment         = null;
    private long expectedLength    = 0;
    private long bytesWritten      = 0;
    private boolean usesExternalMonitor = false;
    private boolean atFirstLine         = true;


    /**
     * Creates a CSV-Converter.
     * The parent dialog is used for displaying the progress dialog.
     * An existing file must be writeable; it is deleted first.
     *
     * @param parent                    the parent dialog
     * @param fileName                  the name of the file to write to.
     * @param comment                   a comment to be appended to the end of the file
     * @throws IOException if file isn't writeable
     */
    public MeasurementCsvExporter(final JDialog parent, final String fileName, final String comment) throws IOException {
        super(new MeasurementCSVTransferView(parent));
        init(fileName, comment);
    }

    /**
     * Creates a CSV-Converter.
     * The given view will NOT be stopped at the end of conversion process.
     * An existing file must be writeable; it is deleted first.
     *
     * @param monitor                   a view which would NOT be stopped at the end of conversion process.
     * @param fileName                  the name of the file to write to.
     * @param comment                   a comment to be appended to the end of the file
     * @throws IOException if file isn't writeable
     */
    public MeasurementCsvExporter(final ITransferView monitor, final String fileName, final String comment) throws IOException {
        super(monitor);
        // Set before init; it stops writeSnapshot from stopping the view and closeFile from
        // retitling it.
        usesExternalMonitor = true;
        init(fileName, comment);
    }

    /**
     * Creates a CSV-Converter.
     * The parent frame is used for displaying the progress dialog.
     * An existing file must be writeable; it is deleted first.
     *
     * @param parent                    the parent frame
     * @param fileName                  the name of the file to write to.
     * @param comment                   a comment to be appended to the end of the file
     * @throws IOException if file isn't writeable
     */
    public MeasurementCsvExporter(final JFrame parent, final String fileName, final String comment) throws IOException {
        super(new MeasurementCSVTransferView(parent));
        init(fileName, comment);
    }

    private void init(final String fileName, final String comment) throws IOException {
        // The separators come from the regional settings, so the same values can be written as
        // "1,5;2" under one region and "1.5,2" under another.
        setDecimalSeparator(RegionalInformation.getDecimalSeparator());
        setSeparatorString(RegionalInformation.getListSeparator());

        // An existing file must be writeable; it is deleted first.
        File file = new File(fileName);
        if (file.exists()) {
            if (!file.canWrite()) {
                // Thrown without a message; callers see it as an IOException.
                throw new FileNotFoundException();
            }
            file.delete();
        }

        String mfn = fileName;
        // Strips a ".csv" extension in any case, so "run.CSV" becomes "run"; the length check
        // leaves a bare ".csv" name unchanged.
        if (fileName.toUpperCase(Locale.ENGLISH).endsWith(".CSV") && fileName.length() > 4) {
            mfn = fileName.substring(0, fileName.length() - 4);
        }

        this.comment = comment;
        // fileName must contain a directory: for a bare name getParent returns null and new
        // File(null) throws a NullPointerException.
        this.fileName = getFileName(mfn);
        destFolder = new File(getDestination(mfn));
        separator  = "" + RegionalInformation.getListSeparator();
    }

    
    
    protected String getFileName(String sourceFile) 
    {
         return new File (sourceFile).getName();
    }


    
    protected String getDestination(String sourceFile)
    {
        return new File(sourceFile).getParent();
    }

    
    /**
     * No digest is computed for CSV output.
     */
    @Override
    protected boolean isDigestEnabled()  { return false;}

    /**
     * Writes the the current configuration to disk.
     *
     * @param configration              configuration to write
     * @param writeOnlyCurrentView      if true, only currently shown CHARTS should be written
     *                                  (their time ranges will be taken into account);<br>
     *                                  if false, the whole measurement data should be written.
     * @param writeOnlyMeasuredData     if true, only measured Data should be written;<br>
     *                                  if false, all data should be written.
     *
     * @throws IOException if something happens while writing.
     */
    public void writeSnapshot(final MeasurementConfiguration configration,
                              final boolean writeOnlyCurrentView,
                              final boolean writeOnlyMeasuredData) throws IOException {
        MeasurementTransmitter tr = null;

        try {
            Vector channels = new Vector();
            tr = MeasurementTransmitter.getInstance();
            
            long minTime;
            long maxTime;
            
            Vector properties = tr.getConfiguration().getDisplayWindowProperties();
            // Current view: the time range is the union of all display window ranges, and only
            // effectively displayed channels are written.
            if (writeOnlyCurrentView) {
                minTime = Long.MAX_VALUE;
                maxTime = -1;
    
                for (int i = 0; i < properties.size(); i++) {
                     DisplayWindowProperties dwp = (DisplayWindowProperties) properties.get(i);
                     minTime = Math.min(dwp.getTimeRange().getFromTime().getTime(), minTime);
                     maxTime = Math.max(dwp.getTimeRange().getToTime().getTime(),   maxTime);
    
                    Vector dProperties = dwp.getDisplayProperties();
                    for (int j = 0; j < dProperties.size(); j++) {
                        Vector dCh = ((DisplayProperties)(dProperties.get(j))).getChannels();
                        
                        for (int k = 0; k < dCh.size(); k++) {
                            DisplayableChannel dch = (DisplayableChannel)dCh.get(k);
                            if (dch.isDisplayedEffective()) {
                                // Each channel is added once, even when several displays show it.
                                if (!channels.contains(dch.getChannel())) {
                                    channels.add(dch.getChannel());
                                }
                            }
                        }
                    }
                }

                // A negative start is clamped to 0; when no window supplies a range, maxTime stays
                // -1 and defaults to 20000.
                minTime = Math.max(minTime, 0);
                if (maxTime < 0) {
                    maxTime = 20000;
                }
            }
            else {
                // Whole measurement: from 0 to the recorded end time, with every selectable
                // channel, displayed or not.
                minTime = 0;
                maxTime = configration.getMeasuredDataOutputStream().getLatestTimeDate().getTime();

                for (int i = 0; i < properties.size(); i++) {
                     DisplayWindowProperties dwp = (DisplayWindowProperties) properties.get(i);
    
                    Vector dProperties = dwp.getDisplayProperties();
                    for (int j = 0; j < dProperties.size(); j++) {
                        Vector dCh = ((DisplayProperties)(dProperties.get(j))).getChannels();
                        
                        for (int k = 0; k < dCh.size(); k++) {
                            DisplayableChannel dch = (DisplayableChannel)dCh.get(k);
                            if (dch.isSelectable()) {
                                if (!channels.contains(dch.getChannel())) {
                                    channels.add(dch.getChannel());
                                }
                            }
                        }
                    }
                }
            }

            MeasurementSnapshotData data = new MeasurementSnapshotData(channels,
                                                                       new TimeRange(new Date(minTime), new Date(maxTime)),
                                                                       configration.getMeasuredDataOutputStream().copyChannelValues(), writeOnlyMeasuredData);
            // Walks up to the root of destFolder, for example "C:\" for "C:\data", and points the
            // disk manager at that root with its dialog on.
            File root = destFolder;
            while(root.getParent() != null) {
                root = root.getParentFile();
            }

            DataRecordingDiskManager.getInstance().setShowDialog(true);
            DataRecordingDiskManager.getInstance().setPath(root.getPath());


            convert2(data);
            flush();

            // The comment is written after the data and before closeFile, so it is the last line
            // of the file.
            if (comment != null) {
                writeTempLine(comment);
            }
            closeFile();
        }
        catch (IllegalArgumentException e) {
            // Both exception kinds become an IOException carrying only the message; the cause is
            // not attached.
            throw new IOException("Cannot convert the data: " + e.getMessage());
        }
        catch (Exception ex) {
            throw new IOException("Cannot convert the data: " + ex.getMessage());
        }
        finally {
            // Runs on failure too; only the view this exporter created is stopped, and an external
            // monitor is left to its owner.
            if (!usesExternalMonitor) {
                ((MeasurementCSVTransferView)view).stop();
            }
        }
    }


    /**
     * Writes one single line to this file and updates the progress once the expected length is known.
     * @param sourceLine a line to write.
     */
    @Override
    protected void writeLine(final String sourceLine) {
        String line = sourceLine;

        // Progress is counted only once closeFile has set expectedLength; writes before that
        // update nothing.
        if (expectedLength > 0) {
            // Adds 1 per line for the terminator and counts characters, not encoded bytes; 512 of
            // 2048 gives a progress of 25.
            bytesWritten += line.length() + 1;
            int progress = (int) ((double) bytesWritten / expectedLength * 100);
            view.setProgressBarValue(progress);
        }
        super.writeLine(line);

        if (atFirstLine) {
            atFirstLine = false;
        }
    }

    /**
     * Closes this file; shows the saving progress unless an external monitor is used.
     */
    @Override
    public void closeFile() {
        // Only the view this exporter created is retitled and started.
        if (!usesExternalMonitor) {
            ((MeasurementCSVTransferView)view).setTitle(KBResourceBundle.getBundle("com/dradara/esra/winst/measurement/MeasurementResourceBundle").getString("Saving_data"));
            view.startProgress();
        }
        if (tempFile != null) {
            // tempFile may be null, which leaves expectedLength at 0 and progress off.
            expectedLength = tempFile.length();
        }
        super.closeFile();
    }
}
