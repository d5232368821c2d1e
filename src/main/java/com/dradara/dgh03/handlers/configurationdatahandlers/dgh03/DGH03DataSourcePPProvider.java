/*
 * Picks the properties panel for a selected node of a DGH03 data source tree, based on the node's
 * type. The data source node gets a DGH03PropertiesPanel. Analog and digital folders and channels
 * get a DGH03ChannelPropertiesView, fed with either the folder's children or the channel's
 * siblings. The error channel folder and each error channel get an ErrorChannelPropertiesView. The
 * views receive the old panel when they create the new one.
 */
package com.dradara.dgh03.handlers.configurationdatahandlers.dgh03;

import com.dradara.dgh03.configurationdata.datasource.DGH03DataSource;
import com.dradara.dgh03.configurationdata.datasource.so.DGH03DataSourceSO;
import com.dradara.dgh03.ui.mcp.tabs.properties.DGH03ChannelPropertiesView;
import com.dradara.dgh03.ui.mcp.tabs.properties.DGH03PropertiesPanel;
import com.dradara.dgh03.ui.mcp.tabs.properties.ErrorChannelPropertiesView;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.handlers.configurationdatahandlers.IPropertiesPanelProvider;
import com.dradara.measurement.handlers.configurationdatahandlers.SupportDataSourceFileContainer;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class DGH03DataSourcePPProvider implements IPropertiesPanelProvider
{
    public AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mediator, ISelectedObject iso, List<ISelectedObject> siblingsWithISO, List<ISelectedObject> childISOs, AbstractPropertiesPanel oldPanel)
    {
        // The selected object must be a DGH03DataSourceSO; any other kind fails this cast with a
        // ClassCastException.
        switch (((DGH03DataSourceSO) iso).getType())
        {
            case DGH03:
                return new DGH03PropertiesPanel((DGH03DataSource) iso.getDataSource(), iso.getChannelGroup(), mediator.getController().getDataSourceHandlerContainer());
            case ANALOG_FOLDER:
            case DIGITAL_FOLDER:
                // A folder's panel covers its child channels, so childISOs is passed as the
                // channel list.
                return new DGH03ChannelPropertiesView(mediator, iso, childISOs).createPanel(oldPanel);
            case ANALOG_CHANNEL:
            case DIGITAL_CHANNEL:
                // A single channel is shown together with the siblings passed in with it.
                return new DGH03ChannelPropertiesView(mediator, iso, siblingsWithISO).createPanel(oldPanel);
            case ERROR_CHANNELS:
                // the error channels folder shows its children, led by the first one
                if (childISOs != null && !childISOs.isEmpty())
                {
                    return new ErrorChannelPropertiesView(mediator, childISOs.get(0), childISOs, childISOs).createPanel(oldPanel);
                }
                else
                {
                    // With a null or empty child list there is no lead channel, so null is passed
                    // in its place.
                    return new ErrorChannelPropertiesView(mediator, null, childISOs, childISOs).createPanel(oldPanel);
                }
            case ERROR_CHANNEL:
                return new ErrorChannelPropertiesView(mediator, iso, siblingsWithISO, childISOs).createPanel(oldPanel);
        }
        // Reached only for a type with no case above, and then the caller gets no panel.
        return null;

    }

    public List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers()
    {
        // Returns a new empty list on every call, so this provider declares no supported data
        // source file containers.
        return new ArrayList<SupportDataSourceFileContainer>();
    }
}
