/*
 * Maps an integer channel type code to a chart value type: 1 gives DOUBLE, 2 gives BOOLEAN.
 */
package com.dradara.measurement.handlers;

import com.dradara.util.ui.chart.data.Value;

public class ChannelTypeToChartType
{
    public static Value.TYPE getType(int type)
    {
        // every other channel type is charted as LONG
        Value.TYPE ret=Value.TYPE.LONG;
        switch(type)
        {
            case 1:
                ret=Value.TYPE.DOUBLE;
                break;
            case 2:
                ret=Value.TYPE.BOOLEAN;
                break;
        }

        return ret;
    }
}
