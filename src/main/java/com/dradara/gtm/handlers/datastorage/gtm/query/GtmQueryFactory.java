/*
 * Creates GtmDataQuery objects over a GtmMeasurementDb for a time window.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import com.dradara.gtm.handlers.datastorage.gtm.GtmMeasurementDb;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.Collection;

public class GtmQueryFactory implements IQueryFactory {

    private final GtmMeasurementDb db;

    public GtmQueryFactory(GtmMeasurementDb db) {
        this.db = db;
    }

    @Override
    public IDataQuery createDataQuery(long from, long to, Collection<Integer> idList) {
        return new GtmDataQuery(from, to, db);
    }

    @Override
    public IDataQuery createDataQuery(Collection<Integer> idList) {
        // The unbounded variant uses the range 0 to Long.MAX_VALUE.
        return createDataQuery(0, Long.MAX_VALUE, idList);
    }

}
