/*
 * Turns a boolean stream pulled from operator into a pulse stream. Each input sample yields a
 * BOOLEAN output at the same time stamp. The output is true only when the value changed, relative
 * to the previous input, in the direction that type selects. The first input only seeds the
 * comparison and gives false. Once the operator runs dry, null is returned.
 */
package com.dradara.measurement.configurationdata.datasource.expression;

import com.dradara.measurement.configurationdata.datasource.expression.eval.ExpressionDataProvider;
import com.dradara.measurement.configurationdata.datasource.expression.eval.IExpressionDataProvider;
import com.dradara.util.ui.chart.data.Value;

public class TriggerChannelCalculator implements IExpressionCalculator {
    private ExpressionChannel.EXPRESSION_TYPE type; // type of trigger start condition
    private IExpressionCalculator operator;
    /**
     * Stays false until the first input arrives; that input's value only seeds lastValue.
     */
    private boolean hasValue = false;
    private boolean lastValue = false;

    public TriggerChannelCalculator(ExpressionChannel.EXPRESSION_TYPE type, IExpressionCalculator operator) {
        this.type = type;
        this.operator = operator;
    }


    @Override
    public IExpressionDataProvider next() {
        IExpressionDataProvider data = this.operator.next();
        IExpressionDataProvider ret = null;
        if (data != null) {

            if (!this.hasValue) {
                this.hasValue = true;
                this.lastValue = data.getBooleanValue();
            }
            else {
                // Example with TRIGGER_FALSE_TO_TRUE: inputs false, true, true give outputs false,
                // true, false.
                switch (this.type) {

                case TRIGGER_ANY_CHANGE:
                    if (this.lastValue != data.getBooleanValue()) {
                        ret = new ExpressionDataProvider(true, data.getTimeStamp());
                    }
                    break;
                case TRIGGER_FALSE_TO_TRUE:
                    if (this.lastValue == false && data.getBooleanValue() == true) {
                        ret = new ExpressionDataProvider(true, data.getTimeStamp());
                    }
                    break;
                case TRIGGER_TRUE_TO_FALSE:
                    if (this.lastValue == true && data.getBooleanValue() == false) {
                        ret = new ExpressionDataProvider(true, data.getTimeStamp());
                    }
                    break;
                }
                // Updated after every later input, so each edge is judged against the immediately
                // preceding sample.
                this.lastValue = data.getBooleanValue();
            }
            // With no matching edge, or a type not handled above, the output is false at the
            // input's time stamp.
            if (ret == null) {
                ret = new ExpressionDataProvider(false, data.getTimeStamp());
            }
        }

        return ret;
    }

    @Override
    public boolean isConstant() {
        // Never constant, even when the operator is constant.
        return false;
    }


    @Override
    public Value.TYPE getType() {
        return Value.TYPE.BOOLEAN;
    }



}
