/*
 * Picks a transformer for a channel: scaling when it is a TransformedDSChannel with transform
 * enabled, and the default pass-through otherwise. Both map the channel type to a chart type, and
 * a null channel yields null.
 */
package com.dradara.measurement.handlers.datastorage;

import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.ChannelTypeToChartType;

public class TransformerBuilder {
    
    public IDataTransformer build(IDSChannel c) {
        if(c != null) {
            if(c instanceof TransformedDSChannel) {
                TransformedDSChannel tc = (TransformedDSChannel) c;
                if(tc.isTransform()) {
                    return new ChannelFactorOffsetDataTransformer(ChannelTypeToChartType.getType(tc.getChannelType()), tc);
                }
            }
            return new DefaultDataTransformer(ChannelTypeToChartType.getType(c.getChannelType()));
        }
        return null;
    }

}
