/*
 * Backs the error channel properties tab. It holds the selected tree object and its siblings,
 * turns the siblings into the ErrorChannel list the table shows, and passes table selections back
 * to the resource panel through MeasurementConfigurationPanelMediator. createPanel either
 * refreshes an existing ErrorChannelPropertiesPanel or builds a new one, passing itself as that
 * panel's mediator. The transform setters write straight to the given channel.
 */
package com.dradara.esra.ui.mcp.tabs.properties.errorchannel;

import com.dradara.esra.configurationdata.datasource.projectdatasource.ErrorChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectChannel;
import com.dradara.esra.configurationdata.datasource.projectdatasource.ProjectDataSourceSO;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class ErrorChannelPropertiesView implements IErrorChannelProperties{

    private MeasurementConfigurationPanelMediator mediator;
    /**
     * Must be a ProjectDataSourceSO, because isErrorChannel casts it without a check.
     */
    private ISelectedObject selectedObject;
    private List<ISelectedObject> siblingsOfSO;

    public ErrorChannelPropertiesView(final MeasurementConfigurationPanelMediator mediator,
        final ISelectedObject selectedObject, 
        final List<ISelectedObject> siblingsOfSO,
        final List<ISelectedObject> childISOs) {

        this.mediator = mediator;
        this.selectedObject = selectedObject;
        this.siblingsOfSO = siblingsOfSO;
    }

    /**
     * An old panel is reused only when the selection is an error channel. Otherwise a new panel is
     * built, and when the selection is some other type its channel is null, which leaves the table
     * unfilled.
     */
    public AbstractPropertiesPanel createPanel(final AbstractPropertiesPanel oldPanel) {
        if (oldPanel instanceof ErrorChannelPropertiesPanel
                && this.isErrorChannel()) {
            ((ErrorChannelPropertiesPanel) oldPanel).updatePanel((ErrorChannel)selectedObject.getManagedChannel().getChannel(), this);
            return oldPanel;
        }

        return new ErrorChannelPropertiesPanel(
            isErrorChannel()?(ErrorChannel)selectedObject.getManagedChannel().getChannel():null,
            this);
    }

    private boolean isErrorChannel(){
        return (((ProjectDataSourceSO) this.selectedObject).getType() == ProjectDataSourceSO.Type.ERROR_CHANNEL);
    }

    @Override
    public void pp_addChannel(final ISelectedObject iso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pp_renameChannel(final ProjectChannel channel, final String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pp_deleteChannel(final ISelectedObject iso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<ErrorChannel> getErrorChannels() {
        final List<ErrorChannel> channels = new ArrayList<>();
        // Builds a new list on each call, one entry per sibling in sibling order, casting each
        // managed channel to ErrorChannel; this order sets the table's row indexes.
        for (final ISelectedObject element : this.siblingsOfSO) {
            channels.add((ErrorChannel)element.getManagedChannel().getChannel());
        }
        return channels;
    }


    @Override
    public void pp_setTransformChannel(final TransformedDSChannel channel, final boolean value) {
        channel.setTransform(value);
    }

    @Override
    public void pp_setFactorChannel(final TransformedDSChannel channel, final double value) {
        channel.setFactor(value);
    }

    @Override
    public void pp_setOffsetChannel(final TransformedDSChannel channel, final double value) {
        channel.setOffset(value);
    }

    @Override
    public void pp_setUnitChannel(final TransformedDSChannel channel, final String value) {
        channel.setUnit(value);
    }
    @Override
    public String getChannelFullPath() {
        // Without a selected object the header is an empty string rather than a path.
        return selectedObject != null ? this.mediator.getMLSHandler().getPath(selectedObject) : "";
    }

    @Override
    public void pp_setSelectedObject(final ErrorChannel errorCh) {
        ISelectedObject selObject = null;
        // The loop does not stop at a match, so if several siblings hold an equal channel the last
        // one is selected.
        for (final ISelectedObject iso : this.siblingsOfSO) {
            if (iso.getManagedChannel().getChannel().equals(errorCh)) {
                selObject = iso;
            }
        }
        // A channel not found among the siblings leaves the resource panel's selection unchanged.
        if (selObject != null) {
            mediator.getResourcePanelView().setSelectedObject(selObject);
        }
    }

    @Override
    public IMLSHandler getMLSHandler() {
        return mediator.getMLSHandler();
    }

}
