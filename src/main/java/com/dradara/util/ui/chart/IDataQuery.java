package com.dradara.util.ui.chart;

import java.util.Iterator;

/**
 * Created by IQueryFactory for a set of ids. The bound getters and createRandomIterator take one
 * id; the other iterators take none.
 */
public interface IDataQuery
{
	/**
	 * Gets the previous DataPoint (if there is one) of the current timestamp.
	 * 
	 * @return previous DataPoint of current timestamp
	 */
	public Bound getPrevBound(final int id);

	/**
	 * Gets the next popped DataPoint (if there is one) of the current
	 * timestamp.
	 * 
	 * @return next popped DataPoint of current timestamp
	 */
	public Bound getPostBound(final int id);
	/**
	 * Creates the iterator of this query
	 * 
	 * @param id The ID (hardware attribute Id / virtual if < 0)
	 * @return Iterator for the IDataPoint of this query
	 */
	public Iterator<IDataProvider> createRandomIterator(final int id);

	/**
	 * Creates the iterator of this query
	 * 
	 * @return Iterator for the IDataPoint of this query
	 */
	public Iterator<IDataProvider> createIterator();

	/**
	 * Creates the iterator of this query
	 * 
	 * @return Unbounded Iterator for the IDataPoint of this query
	 */
	public Iterator<IDataProvider> createUnboundedIterator();
}
