/*
 * Supplies the channel group properties panel and the list of data sources that panel may offer.
 * createChannelGroupPropertyPanel reuses an existing panel of the right type or builds a new one.
 * In both cases it passes this object as the IChannelGroupProperties callback the panel uses to
 * ask for data sources.
 */
package com.dradara.measurement.ui.mcp.tabs.properties.config.chg;

import com.dradara.measurement.configurationdata.ChannelGroup;
import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupPropertiesView implements IChannelGroupProperties {

	private ChannelGroupPropertiesPanel propertiesPanel;
	private MeasurementConfigurationPanelMediator mediator;
	private ISelectedObject selectedObject;

	public ChannelGroupPropertiesView(MeasurementConfigurationPanelMediator mediator, ISelectedObject selectedObject) {
		this.mediator = mediator;
		this.selectedObject = selectedObject;
	}

	public AbstractPropertiesPanel createChannelGroupPropertyPanel(ChannelGroup chg, AbstractPropertiesPanel oldPanel) {
		// A reused panel is only refreshed for the new channel group, so no new component is
		// constructed.
		if (oldPanel instanceof ChannelGroupPropertiesPanel) {
			propertiesPanel = (ChannelGroupPropertiesPanel) oldPanel;
			((ChannelGroupPropertiesPanel) oldPanel).updatePanel(chg, this);
		} else {
			propertiesPanel = new ChannelGroupPropertiesPanel(mediator, chg, this);
		}

		return propertiesPanel;
	}

	@Override
	public List<IDataSource> getDataSources() {
		// A new list is built on each call, so callers may change it; it is empty when no data
		// source qualifies.
		List<IDataSource> dsList = new ArrayList<>();

		// The choice depends on the channel group of selectedObject, not on the group passed to
		// createChannelGroupPropertyPanel. A global group offers only its own data sources; any
		// other group offers every non-global data source of the configuration.
		if (selectedObject.getChannelGroup().isGlobal()) {
			dsList.addAll(selectedObject.getChannelGroup().getDataSources());
		} else {
			for (IDataSource ds : mediator.getConfiguration().getDataSources()) {
				if (ds.isGlobal()) {
					continue;
				}

				dsList.add(ds);
			}
		}

		return dsList;
	}
}
