/*
 * Builds the properties panel for a selected object from the mediator, the current tree selection,
 * the object's children and the panel currently shown. It also lists the supported data source
 * file containers.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.ISelectedObject;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;
import com.dradara.measurement.ui.mcp.tabs.properties.AbstractPropertiesPanel;

import java.util.List;

public interface IPropertiesPanelProvider {
	AbstractPropertiesPanel getPropertiesPanel(MeasurementConfigurationPanelMediator mcdm,
											   ISelectedObject selectedObject,
											   List<ISelectedObject> selectedTreeNodes,
											   List<ISelectedObject> children,
											   AbstractPropertiesPanel propertiesPanel);

	List<SupportDataSourceFileContainer> getSupportedDataSourceFileContainers();
}
