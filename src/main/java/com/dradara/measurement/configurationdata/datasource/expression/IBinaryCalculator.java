/*
 * Declares a calculation that combines a left and a right data provider at a given time stamp into
 * one result provider.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;

public interface IBinaryCalculator
{
   public IExpressionDataProvider calculate(IExpressionDataProvider left,
                                            IExpressionDataProvider right, long timeStamp);

}
