/*
 * Exposes a GtmBufferedDataStorage as an IMeasurementDB so the handler can keep it in a
 * container's database list; reads, timestamp lookups, the time range and transformation refreshes
 * are forwarded to the buffered storage.
 */
package com.dradara.gtm.handlers.datastorage.gtm;

import com.dradara.gtm.handlers.datastorage.gtm.query.GtmDataProvider;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class GtmMeasurementDb implements IMeasurementDB {

    private final GtmBufferedDataStorage storage;

    public GtmMeasurementDb(File gtmFile, List<MeasuredChannel> measuredChannels) throws IOException {
        this.storage = new GtmBufferedDataStorage(gtmFile, measuredChannels);
    }

    public GtmBufferedDataStorage getStorage() {
        return storage;
    }

    /**
     * The int position is widened to long, and the storage seeks to it before reading.
     */
    public GtmDataProvider readData(int pos) throws IOException {
        return storage.readData(pos);
    }

    public long getDataSectionPos() {
        return storage.getDataSectionPos();
    }

    public GtmDataProvider readDataByTs(long ts) throws IOException {
        return storage.readDataByTs(ts);
    }

    public TimeRange getTimeRange() {
        return storage.getTimeRange();
    }

    public void refreshTransformation() {
        storage.refreshTransformation();
    }

    /**
     * The channel list comes from the innermost storage, the one built from the list passed to the
     * constructor.
     */
    public List<MeasuredChannel> getMeasuredChannels() {
        return getStorage().getStorage().getMeasuredChannels();
    }

}
