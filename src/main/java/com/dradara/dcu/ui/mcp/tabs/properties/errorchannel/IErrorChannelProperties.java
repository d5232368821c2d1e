/*
 * Contract between the error-channel panel and table model and the object behind them. The panel
 * and model use getErrorChannels for the rows, getMLSHandler for names, getChannelFullPath for the
 * header and pp_setSelectedObject to report a clicked row. The other pp_ methods cover adding,
 * renaming and deleting channels and setting transform values.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.errorchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;

import java.util.List;

public interface IErrorChannelProperties {

    public void pp_addChannel(ISelectedObject iso);

    public void pp_renameChannel(DcuTchChannel channel, String newName);

    public void pp_deleteChannel(ISelectedObject iso);

    public void pp_setTransformChannel(TransformedDSChannel channel, boolean transform);

    public void pp_setFactorChannel(TransformedDSChannel channel, double factor);

    public void pp_setOffsetChannel(TransformedDSChannel channel, double offset);

    public void pp_setUnitChannel(TransformedDSChannel channel, String unit);

    /**
     * Receives the channel from the clicked table row.
     */
    public void pp_setSelectedObject(ErrorChannel errorCh);

    /**
     * Row order of this list is the row order of the table.
     */
    public List<ErrorChannel> getErrorChannels();

    public String getChannelFullPath();

    public IMLSHandler getMLSHandler();
}
