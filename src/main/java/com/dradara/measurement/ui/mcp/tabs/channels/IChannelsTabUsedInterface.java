/*
 * Defines the calls the channels tab's panel and table model make back into the tab: adding one or
 * more channels to managed channels, with or without measurement selection, rerunning the search,
 * and reading the configuration, controller, current selection, MLS handler, search engine and
 * properties. ChannelsTabView implements it by forwarding most calls to the panel mediator.
 */
package com.dradara.measurement.ui.mcp.tabs.channels;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.configurationdata.datasource.IDSChannel;
import com.dradara.measurement.handlers.MeasurementConfigurationController;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.handlers.searchengine.SearchEngine;
import com.dradara.measurement.property.MeasurementProperties;

import java.util.List;

public interface IChannelsTabUsedInterface {

    /**
     * When withSelection is true, the channel is also selected for measurement, not only managed.
     */
    void ct_addChannelToManagedChannels(IDSChannel channel, boolean withSelection);

    void ct_addChannelsToManagedChannels(List<IDSChannel> channels, boolean withSelection);

    SearchEngine getSearchEngine();

    /**
     * Repeats the panel's current search, for example after the channel set has changed.
     */
    void redoSearch();

    IMLSHandler getMLSHandler();

    MeasurementConfigurationData getConfiguration();

    MeasurementConfigurationController getController();

    ISelectedObject getSelectedObject();

    MeasurementProperties getProperties();
}
