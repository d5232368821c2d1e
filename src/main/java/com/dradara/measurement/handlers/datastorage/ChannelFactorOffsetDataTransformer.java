/*
 * Scales by the factor and offset of a channel, reading both from the channel on every get, so
 * changes to the channel take effect on the next read.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.util.ui.chart.data.Value;

public class ChannelFactorOffsetDataTransformer extends AbstractFactorOffsetDataTransformer {

    TransformedDSChannel ch;

    public ChannelFactorOffsetDataTransformer(Value.TYPE type, TransformedDSChannel ch) {
        super(type);
        this.ch = ch;
    }

    @Override
    protected double getFactor() {
        return ch.getFactor();
    }

    @Override
    protected double getOffset() {
        return ch.getOffset();
    }

}
