/*
 * Chooses the tabs of the measurement configuration panel and returns them in display order:
 * channels, properties, display, connections, setup. The properties and display tabs are always
 * added, while channels, connections and setup each depend on a boolean KB property. This method
 * replaces the parent's version without calling it, so the mcp.tabview.properties flag is ignored
 * here and the plain ConnectionsTabView is used in place of ESRAConnectionsTabView.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.esra.configurationdata.DlgMeasurement;
import com.dradara.esra.ui.display.DlgDisplayTabView;
import com.dradara.esra.ui.display.DlgDisplayTabViewForLog;
import com.dradara.esra.ui.mcp.tabs.setup.DlgSetupTabView;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.ITabView;
import com.dradara.measurement.ui.mcp.tabs.channels.ChannelsTabView;
import com.dradara.measurement.ui.mcp.tabs.connections.ConnectionsTabView;
import com.dradara.measurement.ui.mcp.tabs.properties.PropertiesTabView;

import java.util.ArrayList;
import java.util.List;

public class DlgTabViewFactory extends ESRATabViewFactory {

    @Override
    public List<ITabView> createTabViews(MeasurementConfigurationPanelMediator mediator) {
        // Tabs for views
        List<ITabView> tabViewList = new ArrayList<ITabView>();

        // Channels
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.channels")) {
            tabViewList.add(new ChannelsTabView(mediator));
        }

        // Properties
        tabViewList.add(new PropertiesTabView(mediator));

        // Display
        if ((mediator.getMeasurementContainer().getMeasurements() != null)
                && (mediator.getMeasurementContainer().getMeasurements() instanceof DlgMeasurement)) {
            // Chosen only when getMeasurements() returns a DlgMeasurement.
            tabViewList.add(new DlgDisplayTabViewForLog(mediator));
        } else {
            // Also reached when getMeasurements() returns null.
            tabViewList.add(new DlgDisplayTabView(mediator));
        }

        // Connections
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.connections")) {
            tabViewList.add(new ConnectionsTabView(mediator));
        }

        // Setup
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.setup")) {
            tabViewList.add(new DlgSetupTabView(mediator));
        }
        // With all three flags false the list still holds two tabs, properties and display.
        return tabViewList;
    }

}
