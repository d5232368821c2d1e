package com.dradara.util.ui.chart;

import java.util.Collection;

/**
 * The overload without from and to takes no time range, only the ids. Times are in milliseconds.
 */
public interface IQueryFactory
{
	/**
	 * Create a query object to return data attributes
	 * 
	 * @param from The start of a time range (after it binded to the last 
	 * 		smaller ts) in milliseconds
	 * @param to The end of a time range (after it will not binded) in milliseconds
	 * @param ids The ids of the attributes (can be used in operators)
	 * @return The IDataQuery object to be able to use it after refreshing the
	 * 		datasource
	 */
	public IDataQuery createDataQuery(final long from, final long to, final Collection<Integer> ids);

	/**
	 * Create a query object to return data attributes
	 * 
	 * @param ids The ids of the attributes (can be used in operators)
	 * @return The IDataQuery object to be able to use it after refreshing the
	 * 		datasource
	 */
	public IDataQuery createDataQuery(final Collection<Integer> ids);
}
