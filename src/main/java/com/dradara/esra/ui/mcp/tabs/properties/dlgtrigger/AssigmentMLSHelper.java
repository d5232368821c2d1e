/*
 * Adapts MLSHelper to managed channels by supplying each channel's data source, path and channel
 * id. The inherited short-name generation then keys results by channel id. Lookups fall back to
 * the channel's own name.
 */
package com.dradara.esra.ui.mcp.tabs.properties.dlgtrigger;

import com.dradara.measurement.configurationdata.ManagedChannel;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.tabs.display.MLSHelper;

import java.util.List;

public class AssigmentMLSHelper extends MLSHelper<ManagedChannel> {

    @Override
    protected IDataSource getDataSource(Object channel) {
        return ((ManagedChannel) channel).getDataSource();
    }
    
    @Override
    protected String[] getPath(Object channel) {
        return ((ManagedChannel) channel).getPath();
    }
    @Override
    protected int getId(Object channel) {
        return ((ManagedChannel) channel).getChannel().getId();
    }

    public void createShortNames(List<ManagedChannel> channels, IMLSHandler mlsHandler) {
        createShortNamesGeneric(channels, mlsHandler);
    }
    
    /**
     * A channel with no computed short name, e.g. before createShortNames ran, gets its plain
     * name.
     */
    public String getShortName(ManagedChannel ch) {
        return shortNames.containsKey(Integer.valueOf(ch.getChannel().getId())) ?
                shortNames.get(Integer.valueOf(ch.getChannel().getId())) : ch.getName();
    }
}
