/*
 * Supplies a search handler that never finds anything: channel lookups return a new empty list,
 * and any two selected objects compare as unequal.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.ArrayList;
import java.util.List;

public class DefaultSearchHandler implements IDataSourceSearchHandler {

    @Override
    public List<IDSChannel> getChannels(MeasurementProperties properties, ISelectedObject selectedObject, ChannelHandler channelHandler) {
        return new ArrayList<>();
    }

    @Override
    public boolean compareISOForSearch(ISelectedObject iso1, ISelectedObject iso2) {
        // Returns false even when both arguments are the same object.
        return false;
    }

}
