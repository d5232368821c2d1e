/*
 * Declares record access to a GTM data file: positioned and timestamp reads, the time range,
 * channel list, transformer refresh and closing.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.io.IOException;
import java.util.List;

public interface IGtmDataStorage {
    public GtmDataProvider read() throws IOException;
    
    public GtmDataProvider readDataByTs(long ts) throws IOException;
    
    /**
     * In GtmDataStorage, seek and getPos use byte offsets from the start of the data section.
     */
    public void seek(long pos) throws IOException;
    
    public long getLength() throws IOException;
    
    public long getPos() throws IOException;
    
    public long getDataSectionPos();
    
    public void close();
    
    public TimeRange getTimeRange();
    
    public void refreshTransformation();
    
    public List<MeasuredChannel> getMeasuredChannels();
}
