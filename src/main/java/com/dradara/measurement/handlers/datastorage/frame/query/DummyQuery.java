/*
 * Query with no data: both bounds are null, and every iterator, random and unbounded included, is
 * empty, with next returning null instead of throwing.
 */
package com.dradara.measurement.handlers.datastorage.frame.query;

import com.dradara.util.ui.chart.Bound;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.IDataQuery;

import java.util.Iterator;

public class DummyQuery implements IDataQuery {

	@Override
	public Bound getPrevBound(int id) {
		return null;
	}

	@Override
	public Bound getPostBound(int id) {
		return null;
	}

	@Override
	public Iterator<IDataProvider> createRandomIterator(int px) {
		return createIterator();
	}

	@Override
	public Iterator<IDataProvider> createIterator() {
		// A new empty iterator is built on each call.
		return new Iterator<IDataProvider>() {

			@Override
			public boolean hasNext() {
				return false;
			}

			@Override
			public IDataProvider next() {
				return null;
			}
		};
	}

	@Override
	public Iterator<IDataProvider> createUnboundedIterator() {
		return createIterator();
	}

}
