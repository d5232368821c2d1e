package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.List;

/**
 * Interface for the error channel properties panel for DGH03 API. It contains methods to
 * process channel events.
 */
public interface IErrorChannelProperties {

    /**
     * Adds the given iso to the data source
     *
     * @param iso the selected object
     */
    void pp_addChannel(ISelectedObject iso);

    /**
     * Renames the given channel to the given name
     *
     * @param iso the channel to rename
     * @param name the new name
     */
    void pp_renameChannel(DGH03ErrorChannel iso, String name);

    /**
     * Deletes the given iso
     *
     * @param iso the selected object
     */
    void pp_deleteChannel(ISelectedObject iso);

    /**
     * Processes a transform channel event.
     *
     * @param channel the TransformedDSChannel, which has changed
     * @param value new value for <code>channel</code>
     */
    void pp_setTransformChannel(TransformedDSChannel channel, boolean value);

    /**
     * Processes a factor channel event.
     *
     * @param channel the TransformedDSChannel, which factor has changed
     * @param value new value for <code>factor</code>
     */
    void pp_setFactorChannel(TransformedDSChannel channel, double value);

    /**
     * Processes an offset channel event.
     *
     * @param channel the TransformedDSChannel, which offset has changed
     * @param value new value for <code>offset</code>
     */
    void pp_setOffsetChannel(TransformedDSChannel channel, double value);

    /**
     * Processes a unit channel event.
     *
     * @param channel the TransformedDSChannel, which unit has changed
     * @param value new value for <code>unit</code>
     */
    void pp_setUnitChannel(TransformedDSChannel channel, String value);

    /**
     * Processes a channel selection event.
     *
     * @param ch the error channel, which was selected
     */
    void pp_setSelectedObject(DGH03ErrorChannel ch);

    /**
     * Returns the list of error channels to show
     *
     * @return the list of error channels
     */
    List<DGH03ErrorChannel> getErrorChannels();

    /**
     * Used to get the current full channel path.
     *
     * @return the full channel path
     */
    String getChannelFullPath();

    /**
     * Used to get the current localization handler.
     *
     * @return the current localization handler.
     */
    IMLSHandler getMLSHandler();
}
