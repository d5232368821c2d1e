/*
 * Maps one input sample to a result; UnaryExpressionCalculator calls it once per pulled sample.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;

public interface IUnaryCalculator
{
   public IExpressionDataProvider calculate(IExpressionDataProvider input);
}
