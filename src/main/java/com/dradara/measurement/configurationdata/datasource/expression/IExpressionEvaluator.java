/*
 * Declares creating an iterator of chart data providers for an id, and mapping a position to a
 * measured-channel id.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.util.ui.chart.IDataProvider;

import java.util.Iterator;

public interface IExpressionEvaluator
{

   Iterator<IDataProvider> createIterator(int id);
   int getMeasuredChannelId(int position);

}
