/*
 * Contract between the error channel properties panel and the view that backs it. Channel edits
 * and selection go out through the pp_ methods, while the panel reads the channel list, the header
 * path and the localization handler back in.
 */
package com.dradara.esra.ui.mcp.tabs.properties.errorchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.List;

public interface IErrorChannelProperties {

    void pp_addChannel(ISelectedObject iso);

    void pp_renameChannel(ProjectChannel channel, String newName);

    void pp_deleteChannel(ISelectedObject iso);

    void pp_setTransformChannel(TransformedDSChannel channel, boolean value);

    void pp_setFactorChannel(TransformedDSChannel channel, double value);

    void pp_setOffsetChannel(TransformedDSChannel channel, double value);

    void pp_setUnitChannel(TransformedDSChannel channel, String value);

    void pp_setSelectedObject(ErrorChannel errorCh);

    /**
     * Row indexes in ErrorChannelPropertiesTableModel follow the order of this list.
     */
    List<ErrorChannel> getErrorChannels();

    String getChannelFullPath();

    IMLSHandler getMLSHandler();
}
