/*
 * Adapts a configured channel to the expression data-source contract so an expression can
 * reference it. It resolves the underlying data-source channel, maps that channel's numeric type
 * code to a value type, and builds a ChannelDataProviderIterator that streams the channel's data
 * through the evaluator. It never reports itself as a constant source, and toString gives back the
 * text used to reference the channel.
 */
package com.dradara.measurement.configurationdata.datasource.expression.eval;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.MeasuredChannel;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionCalculator;
import com.dradara.measurement.configurationdata.datasource.expression.IExpressionEvaluator;
import com.dradara.util.ui.chart.data.Value;

public class ChannelWrapper implements IDataSource {

    private IChannel channel;
    private String channelReferencedText;

    public ChannelWrapper(IChannel channel, String channelReferencedText) {
        this.channel = channel;
        this.channelReferencedText = channelReferencedText;
    }

    public IDSChannel getDsChannel() {
        // Any channel that is not a ManagedChannel is cast to MeasuredChannel; both expose the
        // underlying data-source channel through getChannel().
        return channel instanceof ManagedChannel ? ((ManagedChannel) channel).getChannel() : ((MeasuredChannel) channel).getChannel();
    }

    public IChannel getChannel() {
        return channel;
    }

    public String getChannelReferencedText() {
        return channelReferencedText;
    }

    @Override
    public IExpressionCalculator createExpressionCalculator(IExpressionEvaluator ee) {
        return new ChannelDataProviderIterator(getDsChannel().getName(), ee, getDsChannel().getId(), getChannelType());
    }

    @Override
    public String toString() {
        return channelReferencedText;
    }

    @Override
    public boolean isConstantDataSource() {
        return false;
    }

    @Override
    public void setConstantDataSource(boolean b) {
    }

    @Override
    public Value.TYPE getDataTypeForCalc() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Value.TYPE getChannelType() {
        // Type code 0 maps to LONG and 2 to BOOLEAN; every other code, including 1 or any unknown
        // value, falls through to DOUBLE.
        switch (getDsChannel().getChannelType()) {
            case 0:
                return Value.TYPE.LONG;
            case 2:
                return Value.TYPE.BOOLEAN;
            default: // double
                return Value.TYPE.DOUBLE;
        }
    }

    @Override
    public void resetDataSource() {
    }
}
