/*
 * Builds a compound query by asking each handler that handles at least one requested ID for its
 * own query over the same time range and ID list.
 */
package com.dradara.measurement.handlers.datastorage.compound;

import com.dradara.measurement.handlers.datastorage.IDataBaseHandler;
import com.dradara.measurement.property.MeasurementContainer;
import com.dradara.util.ui.chart.IDataQuery;
import com.dradara.util.ui.chart.IQueryFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CompoundQueryFactory implements IQueryFactory {

    private MeasurementContainer mc;
    private List<IDataBaseHandler> dbHandlers;

    public CompoundQueryFactory(MeasurementContainer mc, List<IDataBaseHandler> dbHandlers) {
        this.mc = mc;
        this.dbHandlers = dbHandlers;
    }

    @Override
    public IDataQuery createDataQuery(long from, long to, Collection<Integer> idList) {
        CompoundDataQuery query = new CompoundDataQuery();
        for (IDataBaseHandler dbh : dbHandlers) {
            // Handlers with no requested ID get no sub-query. A handler that matches receives the
            // whole idList, not only its own IDs.
            if (!Collections.disjoint(idList, dbh.getHandledIDs(mc))) {
                query.addSubQuery(dbh.createQueryFactory(mc).createDataQuery(from, to, idList));
            }
        }
        return query;
    }

    @Override
    public IDataQuery createDataQuery(Collection<Integer> idList) {
        // The range 0 to Long.MAX_VALUE stands for all timestamps.
        return createDataQuery(0, Long.MAX_VALUE, idList);
    }

}
