/*
 * Declares one integration step. IntegralCalculator passes the operand's previous sample as left,
 * its pending sample as right, the pending trigger sample and the chosen time stamp, and treats
 * null as "no output yet".
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;

public interface IIntegalWtihTriggerCalculator
{
   public IExpressionDataProvider calculate(IExpressionDataProvider left,
                                            IExpressionDataProvider right,
                                            IExpressionDataProvider trigger,
                                            long timeStamp);
}
