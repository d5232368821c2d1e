/*
 * Builds the tab list of the measurement configuration panel in the order channels, properties,
 * display, connections, setup. Every tab except display depends on its own boolean KB property.
 * Connections uses ESRAConnectionsTabView, so edits to connections trigger the CAN bus warning
 * check.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.measurement.handlers.mpc.ITabViewFactory;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.ITabView;
import com.dradara.measurement.ui.mcp.tabs.channels.ChannelsTabView;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabView;
import com.dradara.measurement.ui.mcp.tabs.properties.PropertiesTabView;
import com.dradara.measurement.ui.mcp.tabs.setup.SetupTabView;

import java.util.ArrayList;
import java.util.List;

public class ESRATabViewFactory implements ITabViewFactory {

    @Override
    public List<ITabView> createTabViews(MeasurementConfigurationPanelMediator mediator) {
        List<ITabView> tabViewList = new ArrayList<ITabView>();


        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.channels")) {
            tabViewList.add(new ChannelsTabView(mediator));
        }
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.properties")) {
            tabViewList.add(new PropertiesTabView(mediator));
        }

        // Display is the only unconditional tab, so the list is never empty; with all four flags
        // false it holds just this one tab.
        tabViewList.add(new DisplayTabView(mediator));

        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.connections")) {
            // Needs the mediator's main view to be an ESRAMCPMainView, because this tab casts it
            // after every connection change.
            tabViewList.add(new ESRAConnectionsTabView(mediator));
        }
        if (mediator.getProperties().getKBProperties().getBooleanPropertyValue("mcp.tabview.setup")) {
            tabViewList.add(new SetupTabView(mediator));
        }
        return tabViewList;
    }

}
