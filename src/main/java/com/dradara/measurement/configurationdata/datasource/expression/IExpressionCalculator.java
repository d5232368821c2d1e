package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.util.ui.chart.data.Value;

public interface IExpressionCalculator
{

   // Returns the next calculated data corresponding the expression,
   // based on the available input data ( for all channel values )
   // The method also advances the values for the corresponding channel inputs
   // Must be called continuously until return null
   // In case of no more data is available NULL is returned.
   IExpressionDataProvider next();

   /**
    * The implementations here report true only when every operand they read from is constant.
    */
   boolean isConstant();
   
   /**
    * Declared result type, fixed at construction in the implementations here.
    */
   Value.TYPE getType();
}
