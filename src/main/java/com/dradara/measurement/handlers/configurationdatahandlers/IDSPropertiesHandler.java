/*
 * Declares how one data source type exposes advanced properties and actions. It lists a data
 * source's properties and checks and applies a map of proposed values. Both the check and the
 * apply return a map from property to string. It also gives the data source's path and lists and
 * runs named actions.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.List;
import java.util.Map;

public interface IDSPropertiesHandler {
	List<DSProperty> getAdvancedProperties(IDataSource ds);

	Map<DSProperty, String> checkAdvancedProperties(IDataSource ds, Map<DSProperty, Object> properties,
			MeasurementConfigurationPanelMediator mediator);

	Map<DSProperty, String> applyAdvancedProperties(IDataSource ds, Map<DSProperty, Object> properties,
			MeasurementConfigurationPanelMediator mediator);

	String getPath(IDataSource ds);

	List<String> getAdvancedActions(MeasurementProperties prop, IDataSource ds);

	void executeAdvancedAction(String value, IDataSource ds, MeasurementConfigurationPanelMediator mcdm);

	List<String> getDSNewAction();

	/**
	 * New-data-source actions take no data source; instead they receive a configuration handler
	 * alongside the mediator.
	 */
	void executeDSNewAction(String value, MeasurementConfigurationPanelMediator mcdm, IDataSourceConfigurationHandler dsConfigurationHandler);
}
