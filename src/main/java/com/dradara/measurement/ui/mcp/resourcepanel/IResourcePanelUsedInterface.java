/*
 * Callbacks that the resource panel's tree and nodes use to reach their owner. They record open
 * folder paths, report a selection together with its siblings and children, and toggle channels
 * for measurement. They also hold the filter text and the show-only-selected flag, and give access
 * to the handler, configuration data, properties and panel mediator.
 */
package com.dradara.measurement.ui.mcp.resourcepanel;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.configurationdata.MeasurementConfigurationData;
import com.dradara.measurement.handlers.configurationdatahandlers.IMLSHandler;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.List;

public interface IResourcePanelUsedInterface
{

	/* resource panel tree changed */

	public void addOpenedFolderPath(String folderPath);

	public void removeOpenedFolderPath(String folderPath);

	/* ui changed */

	public void rp_selectObject(ISelectedObject selectedObject,
			List<ISelectedObject> siblings,
			List<ISelectedObject> children);

	public void rp_selectChannelsForMeasurement(ResourcePanelTreeNode node,
			boolean selected);

	public void rp_setFilterText(String filterText);

	public String rp_getFilterText();
	
	public void rp_setShowOnlySelectedChannels(boolean show);

	public boolean rp_isShowOnlySelectedChannels();

	public IMLSHandler getMLSHandler();

	public List<String> getOpenedFolders();

	public void refreshCurrrentTab();

	public MeasurementConfigurationData getMcd();
	
	public abstract MeasurementProperties getProperties();

	public abstract MeasurementConfigurationPanelMediator getMediator();

}
