package com.dradara.dgh03.ui.mcp.tabs.properties;

import com.dradara.dgh03.configurationdata.datasource.DGH03ErrorChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * View for the error channel properties table for DGH03 API.
 */
public class ErrorChannelPropertiesView implements IErrorChannelProperties {
    /**
     * Mediator, which delivers data and is listening for panel events.
     */
    private MeasurementConfigurationPanelMediator mediator;
    /**
     * Selected object.
     */
    private ISelectedObject selectedObject;
    /**
     * The siblings supply the table rows and are searched when a row is selected.
     */
    private List<ISelectedObject> siblingsOfSO;

    /**
     * Creates new instance.
     *
     * @param mediator the mediator for this error channel. Delivers data and is listening for
     * events
     * @param selectedObject the selected object, or null, if none is selected.
     * @param siblingsOfSO the siblings of the selected object
     * @param childISOs the children of the selected object
     */
    public ErrorChannelPropertiesView(MeasurementConfigurationPanelMediator mediator,
                                      ISelectedObject selectedObject,
                                      List<ISelectedObject> siblingsOfSO,
                                      List<ISelectedObject> childISOs) {
        this.mediator = mediator;
        this.selectedObject = selectedObject;
        this.siblingsOfSO = siblingsOfSO;
    }

    /**
     * Returns the properties panel based on the old panel. If the old panel is an error channel
     * panel and an object is selected, the old panel is updated and reused.
     *
     * @param oldPanel the old properties panel
     * @return the new properties panel
     */
    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // The old panel is reused only when it is of this type and something is selected.
        // Otherwise a new panel is built, with a null channel when nothing is selected.
        if (oldPanel instanceof ErrorChannelPropertiesPanel
                && selectedObject != null) {
            ((ErrorChannelPropertiesPanel) oldPanel).updatePanel((DGH03ErrorChannel) selectedObject.
                    getManagedChannel().getChannel(), this);
            return oldPanel;
        }
        return new ErrorChannelPropertiesPanel(selectedObject != null ? (DGH03ErrorChannel) selectedObject.
                getManagedChannel().getChannel() : null, this);

    }

    @Override
    public void pp_addChannel(ISelectedObject iso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pp_deleteChannel(ISelectedObject iso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<DGH03ErrorChannel> getErrorChannels() {
        // A new list is built on each call, in sibling order, so the model and selectRow see the
        // same order.
        List<DGH03ErrorChannel> channels = new ArrayList<>();

        for (ISelectedObject element : siblingsOfSO) {
            channels.add((DGH03ErrorChannel) element.getManagedChannel().getChannel());
        }
        return channels;
    }

    @Override
    public void pp_setTransformChannel(TransformedDSChannel channel, boolean value) {
        channel.setTransform(value);
    }

    @Override
    public void pp_setFactorChannel(TransformedDSChannel channel, double value) {
        channel.setFactor(value);
    }

    @Override
    public void pp_setOffsetChannel(TransformedDSChannel channel, double value) {
        channel.setOffset(value);
    }

    @Override
    public void pp_setUnitChannel(TransformedDSChannel channel, String value) {
        channel.setUnit(value);
    }

    @Override
    public void pp_setSelectedObject(DGH03ErrorChannel errorCh) {
        //find corresponding iso object
        ISelectedObject selObject = null;
        // The loop does not stop at a match, so if several siblings hold equal channels, the last
        // one is selected.
        for (ISelectedObject iso : siblingsOfSO) {
            if (iso.getManagedChannel().getChannel().equals(errorCh)) {
                selObject = iso;
            }
        }
        // select the corresponding iso object
        if(selObject != null){
            mediator.getResourcePanelView().setSelectedObject(selObject);
        }
    }

    @Override
    public String getChannelFullPath() {
        // When nothing is selected, the result is an empty string rather than null.
        return selectedObject != null ? mediator.getMLSHandler().
                getPath(selectedObject) : "";
    }

    @Override
    public IMLSHandler getMLSHandler() {
        return mediator.getMLSHandler();

    }

    @Override
    public void pp_renameChannel(DGH03ErrorChannel channel, String value) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
