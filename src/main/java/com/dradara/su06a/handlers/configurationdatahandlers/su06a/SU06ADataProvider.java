/*
 * Supplies the most recent value of SU06A output channels from the chart display data. init opens
 * an unbounded query iterator on each output channel's measured-channel id and stores it under
 * that channel. getData drains that channel's iterator, converting each data point into a typed
 * expression value with its timestamp. init must run before getData; otherwise itMap.get returns
 * null for the channel.
 */
package com.dradara.su06a.handlers.configurationdatahandlers.su06a;

import com.dradara.esra.service.framemeasurement.properties.ISU06ADataProvider;
import com.dradara.esra.service.framemeasurement.properties.data.ExpressionValue;
import com.dradara.esra.service.framemeasurement.service.ISU06AOutputChannel;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.data.BooleanExpressionValue;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.data.DoubleExpressionValue;
import com.dradara.su06a.handlers.configurationdatahandlers.su06a.data.LongExpressionValue;
import com.dradara.util.ui.chart.DisplayDataHandler;
import com.dradara.util.ui.chart.IDataProvider;
import com.dradara.util.ui.chart.data.Value;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SU06ADataProvider implements ISU06ADataProvider{
    
    private final DisplayDataHandler ddh;
    private final List<ISU06AOutputChannel> outputChannels;
    /**
     * Holds one iterator per output channel, so consecutive getData calls continue from where the
     * previous call stopped reading.
     */
    private final Map<ISU06AOutputChannel, Iterator<IDataProvider>> itMap;


    public SU06ADataProvider(DisplayDataHandler ddh, List<ISU06AOutputChannel> outputChannels){
        itMap = new HashMap<>();
        this.ddh = ddh;
        this.outputChannels = outputChannels;
    }
    
    public void init()
    {
        for (ISU06AOutputChannel oChannel : outputChannels)
        {
            itMap.put(oChannel, ddh.getQueryFactory().createDataQuery(Arrays.asList(oChannel.getMeasuredChannelId())).createUnboundedIterator());
        }
    }

    @Override
    public ExpressionValue getData(ISU06AOutputChannel oChannel) {
        ExpressionValue value = null;
        Iterator<IDataProvider> it = itMap.get(oChannel);
        while (it.hasNext())
        {
            IDataProvider dp = it.next();
            Value.TYPE type = dp.getValueType(oChannel.getMeasuredChannelId());
            switch (type)
            {
                case BOOLEAN:
                    value = new BooleanExpressionValue(dp.getBooleanValue(oChannel.getMeasuredChannelId()), dp.getTimeStamp());
                    break;
                case DOUBLE:
                    value = new DoubleExpressionValue(dp.getDoubleValue(oChannel.getMeasuredChannelId()), dp.getTimeStamp());
                    break;
                case LONG:
                    value = new LongExpressionValue(dp.getLongValue(oChannel.getMeasuredChannelId()), dp.getTimeStamp());
                    break;
            }
        }
        return value;
    }
    
}
