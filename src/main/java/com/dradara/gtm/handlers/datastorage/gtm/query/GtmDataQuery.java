/*
 * Answers a chart query between two timestamps over a GTM database by turning them into a range of
 * record positions. It then walks that range either record by record or with a sampling iterator
 * sized to the pixel width. The constructor also loads the records just before and just after the
 * range, which getPrevBound and getPostBound offer as boundary values for any channel of the
 * database. Both iterators write the query's shared actPos field, so creating or advancing one
 * moves the position of the other.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import com.dradara.gtm.handlers.datastorage.gtm.GtmMeasurementDb;
import com.dradara.util.ui.chart.Bound;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.data.BooleanValue;
import com.dradara.util.ui.chart.data.DoubleValue;
import com.dradara.util.ui.chart.data.Value;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GtmDataQuery implements IDataQuery {

    private final GtmMeasurementDb gtmDb;
    private long fromPos = 0;
    private long endPos = 0;
    private GtmDataProvider actDp;
    private GtmDataProvider prevDp;
    private GtmDataProvider nextDp;
    private int endDpRecSize = 0;
    private int actPos;

    public GtmDataQuery(long from, long to, GtmMeasurementDb gtmDb) {
        this.gtmDb = gtmDb;
        try {
            fromPos = gtmDb.readDataByTs(from).getPos();
            actPos = (int) fromPos;
            // The record before fromPos is read at fromPos - 1 and copied, so a previous bound
            // exists only when the range does not start at position 0.
            prevDp = fromPos > 0 ? gtmDb.readData((int) fromPos - 1).createDPForBounds() : null;
            GtmDataProvider endDp = gtmDb.readDataByTs(to);
            endPos = endDp.getPos();
            endDpRecSize = endDp.getRecSize();
            // The record following the end record is loaded only when its offset, with the data
            // section start added, still lies inside the storage length.
            if (endPos + endDp.getRecSize() + gtmDb.getDataSectionPos() < gtmDb.getStorage().getStorage().getLength()) {
                nextDp = endPos + endDp.getRecSize() < gtmDb.getStorage().getStorage().getLength()
                        ? gtmDb.readData((int) endPos + endDp.getRecSize()).createDPForBounds() : null;
            }
            // When the record found for to already reaches or passes to, that record itself serves
            // as the post bound.
            if (endDp.getTimeStamp() >= to) {
                nextDp = endDp;
            }
        } catch (IOException ex) {
            Logger.getLogger(GtmDataQuery.class.getName()).log(Level.SEVERE, null, ex);
            throw new UncheckedIOException(ex);
        }
    }

    public Bound getPrevBound(int id) {
        // Returns null when there is no previous record or the id is not among the database's
        // measured channels; the channel's value type decides between a double and a boolean
        // value.
        if (prevDp != null && gtmDb.getMeasuredChannels().stream().anyMatch(measCh -> measCh.getId() == id)) {
            return new Bound(prevDp.getValueType(id) == Value.TYPE.DOUBLE ? new DoubleValue(prevDp.getDoubleValue(id), prevDp.getTimeStamp()) : new BooleanValue(prevDp.getBooleanValue(id), prevDp.getTimeStamp()), false);
        }
        return null;
    }

    @Override
    public Bound getPostBound(int id) {
        if (nextDp != null && gtmDb.getMeasuredChannels().stream().anyMatch(measCh -> measCh.getId() == id)) {
            return new Bound(nextDp.getValueType(id) == Value.TYPE.DOUBLE ? new DoubleValue(nextDp.getDoubleValue(id), nextDp.getTimeStamp()) : new BooleanValue(nextDp.getBooleanValue(id), nextDp.getTimeStamp()), false);
        }
        return null;
    }

    @Override
    public Iterator<IDataProvider> createRandomIterator(final int pixels) {
        GtmIterator result = new GtmIterator() {

            int actStep;

            @Override
            public void initIterator() {
                // The cast applies to the span before the division: for fromPos 0, endPos 10,000
                // and 100 pixels the step is 100 positions, and each next advances by the larger
                // of that step and the last record's size.
                step = (int) (endPos - fromPos) / pixels;
                actStep = step;
                actPos = (int) fromPos;
            }

            @Override
            public boolean hasNext() {
                // Iteration stops once the next position would reach the end of the end record:
                // with endPos 500 and an end record size of 20, a step landing on 520 or beyond
                // ends it.
                return actPos + actStep < (endPos + endDpRecSize);
            }

            @Override
            public IDataProvider next() {
                actPos = actPos + actStep;
                try {
                    actDp = gtmDb.getStorage().readData(actPos);
                    actStep = Math.max(step, actDp.getRecSize());
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                return actDp;
            }
        };
        result.initIterator();
        return result;
    }

    @Override
    public Iterator<IDataProvider> createIterator() {
        GtmIterator result = new GtmIterator() {

            long actStep;

            @Override
            public void initIterator() {
                // Starts at fromPos, so the first read at fromPos + 1 returns the record at
                // fromPos; after that it steps by record size.
                step = 1;
                actStep = step;
                actPos = (int) fromPos;
            }

            @Override
            public boolean hasNext() {
                return actPos + actStep < (endPos + endDpRecSize);
            }

            @Override
            public IDataProvider next() {
                actPos = (int) (actPos + actStep);
                try {
                    actDp = gtmDb.getStorage().readData(actPos);
                    actStep = Math.max(step, actDp.getRecSize());
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                return actDp;
            }
        };
        result.initIterator();
        return result;
    }

    @Override
    public Iterator<IDataProvider> createUnboundedIterator() {
        return createIterator();
    }

    private static abstract class GtmIterator implements Iterator<IDataProvider> {

        protected int step;

        public abstract void initIterator();

    }

}
