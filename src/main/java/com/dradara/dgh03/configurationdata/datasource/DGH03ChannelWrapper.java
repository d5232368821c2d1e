/*
 * Pairs a measurement channel id (getId) with a data source channel id (getChannelId) and an
 * analog flag, as supplied by the caller. Its unit cannot be changed.
 */
package com.dradara.dgh03.configurationdata.datasource;

import com.dradara.esra.service.framemeasurement.service.mock.IDGH03Channel;

public class DGH03ChannelWrapper implements IDGH03Channel
{
    private int measChId;
    private int dsChId;
    private boolean analog;

    public DGH03ChannelWrapper(int measChId, int dsChId, boolean analog) 
    {
        this.measChId = measChId;
        this.dsChId = dsChId;
        this.analog = analog;
    }

    public int getId() 
    {
        return measChId;
    }

    public int getChannelId() 
    {
        return dsChId;
    }

    /**
     * Always throws, so callers must not set a unit through a wrapper.
     */
    public void setUnit(String unit) 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public boolean isAnalog() 
    {
        return analog;
    }
    
}
