/*
 * Gives random access to the tab-separated records in the data section of a GTM text file, whose
 * header ends at a [data] line. The constructor measures the header in bytes, builds parse info
 * for each channel, and reads the first and last records to fix the time range. seek only stores
 * an offset relative to the data section. read walks back to the start of the line holding that
 * offset and parses it, and readDataByTs binary-searches byte offsets using both. Every read
 * refills the same GtmDataProvider and data array, so the next read overwrites a provider that was
 * already returned.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import com.dradara.gtm.configurationdata.datasource.GtmAnalogChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.datastorage.TransformerBuilder;
import com.dradara.util.KBResourceBundle;
import com.dradara.util.ui.chart.data.Value;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GtmDataStorage implements IGtmDataStorage {
    
    private final static String DATA = "[data]";
    private final BufferedRandomAccessFile gtmFile;
    private final List<MeasuredChannel> measuredChannels;
    private final Map<Integer, GtmParseInfo> measChIdToParsInfo = new HashMap<>();
    /**
     * One slot per measured channel, reused by every parse; a line with more value columns than
     * channels throws ArrayIndexOutOfBoundsException.
     */
    private final double[] data;
    /**
     * Byte length of the header up to and including the [data] line; pos is an offset counted from
     * here.
     */
    private long dataSectionPos = 0;
    private long pos = 0;
    private GtmDataProvider dataProvider = new GtmDataProvider();
    private long minTs = 0;
    private long maxTs = 0;
    
    public GtmDataStorage(File gtmFile, List<MeasuredChannel> measuredChannels) throws IOException {
        TransformerBuilder transformerBuilder = new TransformerBuilder();
        this.gtmFile = new BufferedRandomAccessFile(gtmFile, "r"); //NOI18N
        this.measuredChannels = measuredChannels;
        data = new double[measuredChannels.size()];
        
        int i = 0;
        for (MeasuredChannel measCh : measuredChannels) {
            // Index i is the channel's position in the list, which is the same slot its column
            // value gets in data. Analog channels are typed DOUBLE and all others BOOLEAN.
            measChIdToParsInfo.put(measCh.getId(),
                    new GtmParseInfo(i++, measCh.getChannel() instanceof GtmAnalogChannel ? Value.TYPE.DOUBLE : Value.TYPE.BOOLEAN, transformerBuilder.build(measCh.getChannel())));
        }
        dataProvider.setMeasChIdToParsInfo(measChIdToParsInfo);
                
        // seeking for the data section begin
        try (BufferedReader br = new BufferedReader(new FileReader(gtmFile))) {
            String line = null;
            while ((line = br.readLine()) != null) {
                // Assumes every header line ends in CR LF, hence the extra 2 bytes; getBytes uses
                // the platform default charset.
                dataSectionPos += line.getBytes().length+2;
                if (line.trim().equals(DATA)) {
                    break;
                }
            }
            
            // reading again in order to get the first record
            final String firstDataLine = br.readLine();
            
            // Also reached when no [data] line exists, since the loop then consumes the whole
            // file.
            if (firstDataLine==null) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("No_data_in_the_file"));//NOI18N
            }
            
            final String[] parts = firstDataLine.split("\t");
            try {
                minTs = Long.valueOf(parts[0]);
            } catch (NumberFormatException numberFormatException) {
                throw new IOException(KBResourceBundle.getBundle("com/dradara/gtm/GTMMLS").getString("Invalid_data_in_the_file"));//NOI18N
            }
            
            // With a CR LF ending, this offset falls inside the last line, so read returns the
            // last record and its timestamp becomes maxTs.
            seek(gtmFile.length()-dataSectionPos-3);//\r\n
            GtmDataProvider lastTsProvider = read();
            maxTs = lastTsProvider.getTimeStamp();
            lastTsProvider = null;
        } catch (IOException | RuntimeException e) {
            // The random access file was opened before the header scan, so it is closed on any
            // failure before the exception is rethrown.
            this.gtmFile.close();
            throw e;
        }
    }
    
    @Override
    public TimeRange getTimeRange() {
        return new TimeRange(minTs, maxTs);
    }
    
    @Override
    public GtmDataProvider readDataByTs(long ts) throws IOException {
        
        // Timestamps before the first record are clamped to it.
        if (ts<minTs) {
            ts = minTs;
        }
        
        GtmDataProvider actDp = null;
        
        // beginning of the data section
        long minBytePos = 0; 
        
        // end of the data section
        long maxBytePos = (getLength() - 1) - getDataSectionPos();
        
        // current position
        long actPos = (minBytePos + maxBytePos)/2;
        
        seek(actPos);
        
        actDp = read();
        
        // binary search
        while (maxBytePos - minBytePos > 1 && actDp.getTimeStamp()!=ts) {
            if (actDp.getTimeStamp()>ts ) {
                maxBytePos = actPos-1;
            } else {
                minBytePos = actPos+1;
            }
            
            actPos = (minBytePos + maxBytePos)/2;
            seek(actPos);
            actDp = read();
        }
        
        // hit exactly
        if (actDp.getTimeStamp() == ts) {
            return actDp;
        } else if (actDp.getTimeStamp() < ts) {
            // moving read+1
            try {
                // Steps one record forward so the result is at or after ts. At end of file the
                // exception is swallowed and the last record read is returned.
                seek(getPos() + actDp.getRecSize());
                actDp = read();
            } catch (IOException ioException) {}
        }
        
        return actDp;
    }
    
    @Override
    public GtmDataProvider read() throws IOException {
        String dataLine = null;
        
        // moving back to the beginning of the current line
        long bytePos = dataSectionPos + pos;
        // The pre-decrement means an offset on a line's first byte, or on its own newline, still
        // reads that line; walking back stops at the newline that ends the previous line.
        byte b = 0;
        while (b!='\n') {
            --bytePos;
            gtmFile.seek(bytePos);
            b = (byte)gtmFile.read();
        }
        
        gtmFile.seek(bytePos+1);
        // pos is snapped to the line start so that getPos plus getRecSize addresses the next
        // record.
        pos = bytePos-dataSectionPos+1;
        dataLine = gtmFile.readLn();
        dataProvider.setPos(pos);
        // Record size is the distance from the line start to where readLn left the file pointer.
        dataProvider.setRecSize((int)(gtmFile.getFilePointer()-bytePos-1));
        
        if (dataLine != null) {
            populateDataProvider(dataLine);
            return dataProvider;
        } else {
            throw new IOException("EOF");//NOI18N
        }
    }
    
    private void populateDataProvider(String dataLine) throws IOException {
        final String[] parts = dataLine.split("\t");
        // The first field is the timestamp, and the remaining fields accept a comma as decimal
        // separator. A malformed number throws NumberFormatException.
        long timeStamp = Long.valueOf(parts[0]);
        
        for (int i = 1; i < parts.length; i++) {
            data[i - 1] = Double.valueOf(parts[i].replace(",", "."));
        }
        dataProvider.setTimeStamp(timeStamp);
        dataProvider.setData(data);
    }
    
    @Override
    public void seek(long pos) throws IOException {
        // Only records the offset; no file access happens until read.
        this.pos = pos;
    }
    
    @Override
    public long getLength() throws IOException {
        return gtmFile.length();
    }
    
    @Override
    public long getPos() throws IOException {
        return pos;
    }
    
    @Override
    public long getDataSectionPos() {
        return dataSectionPos;
    }
    
    @Override
    public void close() {
        try {
            gtmFile.close();
        } catch (IOException ex) {
            // A failure to close is logged rather than thrown.
            Logger.getLogger(GtmDataStorage.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void refreshTransformation() {
        // Refills the same map instance the constructor handed to the data provider, replacing
        // each channel's entry with a freshly built transformer; index and type are derived as in
        // the constructor.
        TransformerBuilder transformerBuilder = new TransformerBuilder();
        int i = 0;
        for (MeasuredChannel measCh : measuredChannels) {
            measChIdToParsInfo.put(measCh.getId(),
                    new GtmParseInfo(i++, measCh.getChannel() instanceof GtmAnalogChannel ? Value.TYPE.DOUBLE : Value.TYPE.BOOLEAN, transformerBuilder.build(measCh.getChannel())));
        }
    }

    @Override
    public List<MeasuredChannel> getMeasuredChannels() {
        return measuredChannels;
    }
}
