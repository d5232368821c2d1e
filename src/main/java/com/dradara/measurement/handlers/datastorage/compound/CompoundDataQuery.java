/*
 * Merges several sub-queries into one query. Bound lookups return the first non-null answer in
 * sub-query order. Each iterator factory wraps one sub-iterator per sub-query in a
 * CompoundIterator, which merges them by timestamp. It does this by keeping one look-ahead element
 * per sub-iterator and returning the earliest. Sub-queries must be added before an iterator is
 * created, because the iterator takes its sub-iterators at that moment.
 */
package com.dradara.measurement.handlers.datastorage.compound;

import com.dradara.util.ui.chart.Bound;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CompoundDataQuery implements IDataQuery {

    /**
     * List order decides which sub-query answers a bound request first.
     */
    List<IDataQuery> subQueries = new ArrayList<>();

    @Override
    public Bound getPrevBound(int id) {
        // The result stays null when there are no sub-queries or none of them knows a bound for
        // the id.
        Bound result = null;
        for (IDataQuery sq : subQueries) {
            result = sq.getPrevBound(id);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Override
    public Bound getPostBound(int id) {
        Bound result = null;
        for (IDataQuery sq : subQueries) {
            result = sq.getPostBound(id);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    @Override
    public Iterator<IDataProvider> createRandomIterator(int pixels) {
        // The anonymous subclass only decides which kind of sub-iterator is made. initIterator
        // must run before first use, which is why it is called right after construction.
        CompoundIterator result = new CompoundIterator() {
            @Override
            public void initIterator() {
                for (IDataQuery sq : subQueries) {
                    Iterator<IDataProvider> it = sq.createRandomIterator(pixels);
                    // Sub-iterators are keyed in a HashMap, so the merge visits them in hash order
                    // rather than sub-query order.
                    iterators.put(it, new IteratorInfo());
                }
            }
        };
        result.initIterator();
        return result;
    }

    @Override
    public Iterator<IDataProvider> createIterator() {
        CompoundIterator result = new CompoundIterator() {
            @Override
            public void initIterator() {
                for (IDataQuery sq : subQueries) {
                    Iterator<IDataProvider> it = sq.createIterator();
                    iterators.put(it, new IteratorInfo());
                }
            }
        };
        result.initIterator();
        return result;
    }

    @Override
    public Iterator<IDataProvider> createUnboundedIterator() {
        CompoundIterator result = new CompoundIterator() {
            @Override
            public void initIterator() {
                for (IDataQuery sq : subQueries) {
                    Iterator<IDataProvider> it = sq.createUnboundedIterator();
                    iterators.put(it, new IteratorInfo());
                }
            }
        };
        result.initIterator();
        return result;

    }

    public void addSubQuery(IDataQuery subQuery) {
        subQueries.add(subQuery);
    }

    /**
     * Holds the one element already taken from a sub-iterator but not yet returned by the compound
     * iterator.
     */
    private static class IteratorInfo {

        IDataProvider nextDp;
    }

    /**
     * Walks several sorted streams as one, assuming each sub-iterator yields timestamps in
     * ascending order.
     */
    private static abstract class CompoundIterator implements Iterator<IDataProvider> {

        Map<Iterator<IDataProvider>, IteratorInfo> iterators = new HashMap<>();

        public abstract void initIterator();

        @Override
        public boolean hasNext() {
            boolean result = false;
            for (Map.Entry<Iterator<IDataProvider>, IteratorInfo> entry : iterators.entrySet()) {
                Iterator<IDataProvider> sIt = entry.getKey();
                // an already fetched but not yet returned element also counts
                result |= sIt.hasNext() || entry.getValue().nextDp != null;
                if (result) {
                    break;
                }
            }
            return result;
        }

        @Override
        public IDataProvider next() {
            // Works in two passes: first every empty look-ahead slot is refilled, then the slot
            // with the smallest timestamp is handed out. For example, if A yields 5 then 9 and B
            // yields 7, the calls return 5, 7 and 9. When everything is exhausted the result is
            // null.
            IDataProvider result = null;
            IteratorInfo resultInfo = null;
            long resultTs = Long.MAX_VALUE;
            for (Map.Entry<Iterator<IDataProvider>, IteratorInfo> entry : iterators.entrySet()) {
                Iterator<IDataProvider> sIt = entry.getKey();
                IteratorInfo info = entry.getValue();
                if ((info.nextDp == null) && sIt.hasNext()) {
                    info.nextDp = sIt.next();
                }
            }
            // find the same or earliest timestamp that is available

            for (IteratorInfo info : iterators.values()) {
                if (info.nextDp != null) {
                    long ts = info.nextDp.getTimeStamp();
                    // The comparison is strict, so on a timestamp tie the first slot in map order
                    // wins and the other slot's element is returned on the next call.
                    if (ts < resultTs) {
                        resultTs = ts;
                        resultInfo = info;
                    }
                }
            }

            if (resultInfo != null) {
                result = resultInfo.nextDp;
                // Emptying the slot makes the next call pull a fresh element from this
                // sub-iterator only.
                resultInfo.nextDp = null;
            }

            return result;
        }
    }
}
