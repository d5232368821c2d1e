/*
 * Mediator behind the error-channel properties panel, built from the selected object and its
 * siblings. createPanel either updates an existing ErrorChannelPropertiesPanel or builds a new one
 * for the selected channel. getErrorChannels turns the siblings into the channel list that the
 * panel and table model show, and pp_setSelectedObject maps a clicked channel back to its sibling
 * and hands it to the resource panel view. The transform, factor, offset and unit setters write
 * straight onto the given channel.
 */
package com.dradara.dcu.ui.mcp.tabs.properties.errorchannel;

import com.dradara.dcu.configurationdata.datasource.dcudatasource.DcuTchChannel;
import com.dradara.dcu.configurationdata.datasource.dcudatasource.ErrorChannel;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.TransformedDSChannel;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class ErrorChannelPropertiesView implements IErrorChannelProperties {

    private MeasurementConfigurationPanelMediator mediator; // Mediator for this panel
    private ISelectedObject selectedObject; // Selected object
    /**
     * Siblings of the selected object; their channels form the table rows, and each entry's
     * channel is cast to ErrorChannel.
     */
    private List<ISelectedObject> siblingsOfSO;

    public ErrorChannelPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject, List<ISelectedObject> siblingsOfSO, List<ISelectedObject> childISOs) {
        this.mediator = mediator;
        this.selectedObject = selectedObject;
        this.siblingsOfSO = siblingsOfSO;
    }

    public AbstractPropertiesPanel createPanel(AbstractPropertiesPanel oldPanel) {
        // Reusing the old panel keeps its table and model; with no selected object a new panel is
        // built even if the old one is of this type.
        if ((oldPanel instanceof ErrorChannelPropertiesPanel) && (selectedObject != null)) {
            ((ErrorChannelPropertiesPanel) oldPanel).updatePanel((ErrorChannel) selectedObject.getManagedChannel().getChannel(), this);
            return oldPanel;
        } else {
            return new ErrorChannelPropertiesPanel(
                    (selectedObject != null) ? (ErrorChannel) selectedObject.getManagedChannel().getChannel() : null, this);
        }
    }

    @Override
    public void pp_addChannel(ISelectedObject iso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pp_renameChannel(DcuTchChannel channel, String newName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void pp_deleteChannel(ISelectedObject iso) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<ErrorChannel> getErrorChannels() {
        // A new list is built on each call, so callers that find channels by position rely on the
        // sibling order staying the same.
        List<ErrorChannel> channels = new ArrayList<ErrorChannel>();
        for (ISelectedObject element : siblingsOfSO) {
            // Throws ClassCastException if a sibling's channel is not an ErrorChannel.
            channels.add((ErrorChannel) element.getManagedChannel().getChannel());
        }
        return channels;
    }

    @Override
    public void pp_setTransformChannel(TransformedDSChannel channel, boolean transform) {
        channel.setTransform(transform);
    }

    @Override
    public void pp_setFactorChannel(TransformedDSChannel channel, double factor) {
        channel.setFactor(factor);
    }

    @Override
    public void pp_setOffsetChannel(TransformedDSChannel channel, double offset) {
        channel.setOffset(offset);
    }

    @Override
    public void pp_setUnitChannel(TransformedDSChannel channel, String unit) {
        channel.setUnit(unit);
    }

    @Override
    public void pp_setSelectedObject(ErrorChannel errorCh) {
        ISelectedObject selObject = null;
        // The loop does not stop at a match, so with duplicates the last equal sibling wins.
        for (ISelectedObject iso : siblingsOfSO) {
            if (iso.getManagedChannel().getChannel().equals(errorCh)) {
                selObject = iso;
            }
        }
        // A channel not found among the siblings leaves the resource panel selection unchanged.
        if (selObject != null) {
            mediator.getResourcePanelView().setSelectedObject(selObject);
        }
    }

    /**
     * Returns the full path of the selected object.
     *
     * @return the path, or an empty string if nothing is selected
     */

    @Override
    public String getChannelFullPath() {
        // The header shows an empty string when no object is selected.
        return (selectedObject != null) ? mediator.getMLSHandler().getPath(selectedObject) : "";
    }

    @Override
    public IMLSHandler getMLSHandler() {
        return mediator.getMLSHandler();
    }
}
