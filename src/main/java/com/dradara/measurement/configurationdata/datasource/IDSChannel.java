/*
 * Contract for a channel owned by a data source: a description setter, a manual-selection flag,
 * two integer channel types and a clone method.
 */
package com.dradara.measurement.configurationdata.datasource;

import com.dradara.measurement.configurationdata.IChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMeasurementElement;

import java.util.HashMap;
import java.util.Map;

public interface IDSChannel extends IChannel, IMeasurementElement  {
    public void setDescription(String description);

    public boolean isManuallySelectable();
    
    public int getChannelType();

    abstract public int getChannelTypeForDataStore();

    /**
     * Returns a new empty map on each call, so writing to it does not change the channel.
     */
    public default Map<String, String> getProperties() {
		return new HashMap<>();
	}

    public IDSChannel cloneIDSChannel();
}
