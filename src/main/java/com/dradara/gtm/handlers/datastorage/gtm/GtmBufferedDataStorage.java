/*
 * Wraps one GtmDataStorage opened on a GTM file for the given measured channels and forwards
 * reads, timestamp lookups, the time range and transformation refreshes to it. All reads share the
 * storage's single position: readData(pos) seeks first, while the no-argument readData continues
 * from wherever the previous read or seek left off.
 */
package com.dradara.gtm.handlers.datastorage.gtm;

import com.dradara.gtm.handlers.datastorage.gtm.query.GtmDataProvider;
import com.dradara.gtm.handlers.datastorage.gtm.query.GtmDataStorage;
import com.dradara.gtm.handlers.datastorage.gtm.query.IGtmDataStorage;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GtmBufferedDataStorage {

    private final IGtmDataStorage storage;

    public GtmBufferedDataStorage(File gtmFile, List<MeasuredChannel> measuredChannels) throws IOException {
        storage = new GtmDataStorage(gtmFile, measuredChannels);
    }

    public long getDataSectionPos() {
        return storage.getDataSectionPos();
    }

    public GtmDataProvider readData(long pos) throws IOException {
        storage.seek(pos);
        return storage.read();
    }

    /**
     * Continues from the current position, so the record returned depends on the last seek or
     * read.
     */
    public GtmDataProvider readData() throws IOException {
        return storage.read();
    }

    public GtmDataProvider readDataByTs(long ts) throws IOException {
        return storage.readDataByTs(ts);
    }

    public TimeRange getTimeRange() {
        return storage.getTimeRange();
    }

    public IGtmDataStorage getStorage() {
        return storage;
    }

    public void refreshTransformation() {
        storage.refreshTransformation();
    }

}
