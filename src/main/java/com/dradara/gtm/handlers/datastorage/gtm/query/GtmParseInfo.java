/*
 * Holds, for one measured channel, the slot of its value in the parsed data array, its value type
 * and the transformer built for it.
 */
package com.dradara.gtm.handlers.datastorage.gtm.query;

import com.dradara.measurement.handlers.datastorage.IDataTransformer;
import com.dradara.util.ui.chart.data.Value;

public class GtmParseInfo {
    
    /**
     * The channel's position in GtmDataStorage's channel list.
     */
    private final int index;
    
    private final Value.TYPE type;
    
    private final IDataTransformer dt;
    
    public GtmParseInfo(int index, Value.TYPE type, IDataTransformer dt) {
        this.index = index;
        this.type = type;
        this.dt = dt;
    }

    public int getIndex() {
        return index;
    }

    public Value.TYPE getType() {
        return type;
    }

    public IDataTransformer getDt() {
        return dt;
    }
    
    
    
}
