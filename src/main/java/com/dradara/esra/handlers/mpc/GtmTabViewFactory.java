/*
 * Returns the same three tabs, properties, display and setup, for every mediator without reading
 * any KB property. None of them can be switched off by configuration, and no channels or
 * connections tab is ever added.
 */
package com.dradara.esra.handlers.mpc;

import com.dradara.measurement.handlers.mpc.ITabViewFactory;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.ITabView;
import com.dradara.measurement.ui.mcp.tabs.display.DisplayTabView;
import com.dradara.measurement.ui.mcp.tabs.properties.PropertiesTabView;
import com.dradara.measurement.ui.mcp.tabs.setup.SetupTabView;

import java.util.ArrayList;
import java.util.List;

public class GtmTabViewFactory implements ITabViewFactory {

    @Override
    public List<ITabView> createTabViews(MeasurementConfigurationPanelMediator mediator) {
        List<ITabView> tabViewList = new ArrayList<ITabView>();
        tabViewList.add(new PropertiesTabView(mediator));
        tabViewList.add(new DisplayTabView(mediator));
        tabViewList.add(new SetupTabView(mediator));
        // A new list is built on each call, so a caller may change it without affecting later
        // results.
        return tabViewList;
    }
}
