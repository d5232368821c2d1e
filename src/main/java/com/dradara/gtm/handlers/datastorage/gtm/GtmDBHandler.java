/*
 * Connects GTM files to the measurement database framework. create opens one GtmMeasurementDb for
 * a container's GTM data source and sets the measurement start and stop times from it. Later calls
 * find that database again by scanning the container's database list. Query factories, handled ids
 * and contains read that database's channel list, update re-applies transformations and clear
 * closes the file storage, while add, remove, extend, flush and clearing single channels do
 * nothing here.
 */
package com.dradara.gtm.handlers.datastorage.gtm;

import com.dradara.gtm.configurationdata.datasource.GtmChannel;
import com.dradara.gtm.configurationdata.datasource.GtmDataSource;
import com.dradara.gtm.handlers.datastorage.gtm.query.GtmQueryFactory;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.handlers.FileManager;
import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.handlers.datastorage.IMeasurementDB;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.measurement.service.ServiceData;
import com.dradara.util.ui.chart.IQueryFactory;
import com.dradara.util.ui.chart.ui.scales.TimeRange;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GtmDBHandler implements IDataBaseHandler {

    @Override
    public IQueryFactory createQueryFactory(MeasurementContainer mc) {
        return new GtmQueryFactory(getDB(mc));
    }

    /**
     * Collects the measured-channel ids of the GTM database; the set stays empty when the channel
     * list is null.
     */
    @Override
    public Set<Integer> getHandledIDs(MeasurementContainer mc) {
        HashSet<Integer> handledIDs = new HashSet<>();
        List<MeasuredChannel> measuredChannels = getDB(mc).getMeasuredChannels();
        if (measuredChannels != null) {
            measuredChannels.forEach(measch -> handledIDs.add(measch.getId()));
        }

        return handledIDs;
    }

    @Override
    public Set<IMeasurementDB> create(MeasurementContainer mc, FileManager fm) {
        Set<IMeasurementDB> dbs = new HashSet<>();

        if (!mc.getMcd().getDataSources(GtmDataSource.class).isEmpty()) {
            try {
                // Only the first GTM data source is used, even if several are configured.
                GtmDataSource gtmDs = mc.getMcd().getDataSources(GtmDataSource.class).get(0);
                List<MeasuredChannel> measuredChannels = new ArrayList<>();
                // Keeps only measured channels backed by a GtmChannel, then sorts them by that
                // channel's id, so the storage receives them in ascending channel-id order
                // regardless of map order.
                for (MeasuredChannel measCh : mc.getMeasuredChannelMap().getChannels()) {
                    if (measCh.getChannel() instanceof GtmChannel) {
                        measuredChannels.add(measCh);
                    }
                }
                Collections.sort(measuredChannels, new Comparator<MeasuredChannel>() {
                    @Override
                    public int compare(MeasuredChannel o1, MeasuredChannel o2) {
                        return Integer.compare(o1.getChannel().getId(), o2.getChannel().getId());
                    }
                });
                GtmMeasurementDb db = null;
                db = new GtmMeasurementDb(gtmDs.getGtmFile(), measuredChannels);
                // The data source date has minute precision in the form year.month.day
                // hour:minute; if it does not parse, startTime stays 0.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                long startTime = 0;
                try {
                    startTime = formatter.parse(gtmDs.getDate()).getTime();
                } catch (ParseException ex) {
                }
                TimeRange range = db.getTimeRange();

                mc.getMeasurements().setStartTime(startTime);
                // The range's end time is added to the start time, so it is treated as an offset:
                // a start of 1,000,000 ms and a range end of 60,000 give a stop time of 1,060,000.
                mc.getMeasurements().setStopTime(startTime + range.getToTime());
                mc.getMeasurements().getMeasurementStatistics().updateLastTS(range.getToTime());
                dbs.add(db);
            } catch (IOException ex) {
                return null;
            }
        }
        return dbs;
    }

    /**
     * Returns the first GtmMeasurementDb among the container's databases, or null when the
     * container, its database container or the list is missing or holds none.
     */
    private GtmMeasurementDb getDB(MeasurementContainer mc) {
        GtmMeasurementDb gtmDb = null;
        if (mc != null && mc.getDataBaseContainer() != null && mc.getDataBaseContainer().getDatabases() != null) {
            for (IMeasurementDB db : mc.getDataBaseContainer().getDatabases()) {
                if (db instanceof GtmMeasurementDb) {
                    gtmDb = (GtmMeasurementDb) db;
                    break;
                }
            }
        }
        return gtmDb;
    }

    @Override
    public void add(MeasurementContainer mc, FileManager fileManager, Set<Integer> selectedChId) {
        //Nothing to do
    }

    @Override
    public void update(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
        GtmMeasurementDb gtmDb = getDB(mc);
        gtmDb.refreshTransformation();
    }

    @Override
    public void remove(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
        //Nothing to do
    }

    @Override
    public void clearData(MeasurementContainer mc, FileManager fm, int measuredChannelID) {
       //Nothing to do
    }

    @Override
    public void clear(MeasurementContainer mc, FileManager fm) {
        GtmMeasurementDb gtmDb = getDB(mc);
        // Reaches through the buffered wrapper to close the underlying IGtmDataStorage.
        gtmDb.getStorage().getStorage().close();
    }

    @Override
    public void extend(MeasurementContainer mc, FileManager fm, ServiceData sd) {
       //Nothing to do
    }

    @Override
    public void flush(MeasurementContainer mc, FileManager fm, Set<Integer> ids) {
       //Nothing to do
    }

    @Override
    public void flush(MeasurementContainer mc, FileManager fm) {
       //Nothing to do
    }

    @Override
    public boolean contains(MeasurementContainer mc, FileManager fm, int measuredChannelID) {
        boolean result = false;
        for (MeasuredChannel measCh : getDB(mc).getMeasuredChannels()) {
            if (measCh.getId() == measuredChannelID) {
                result = true;
                break;
            }
        }
        return result;
    }

}
