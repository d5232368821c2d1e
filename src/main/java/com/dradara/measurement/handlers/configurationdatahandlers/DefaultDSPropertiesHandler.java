/*
 * Gives data sources an advanced-properties handler that does nothing. It offers no advanced
 * properties, advanced actions or new-data-source actions, uses the data source name as its path,
 * and ignores any action it is asked to run. Check and apply return null, so callers must treat
 * null as no result.
 */
package com.dradara.measurement.handlers.configurationdatahandlers;

import com.dradara.measurement.configurationdata.datasource.IDataSource;
import com.dradara.measurement.property.MeasurementProperties;
import com.dradara.measurement.ui.mcp.MeasurementConfigurationPanelMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultDSPropertiesHandler implements IDSPropertiesHandler {

    @Override
    public List<DSProperty> getAdvancedProperties(IDataSource ds) {
        return new ArrayList<>();
    }

    @Override
    public String getPath(IDataSource ds) {
        // A null data source yields a null path instead of an exception.
        if (ds != null) {
            return ds.getName();
        }

        return null;
    }

    @Override
    public Map<DSProperty, String> checkAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, MeasurementConfigurationPanelMediator mediator) {
        // Returns null rather than an empty map, whatever new values are passed.
        return null;
    }

    @Override
    public Map<DSProperty, String> applyAdvancedProperties(IDataSource ds, Map<DSProperty, Object> dsPropertyToNewValue, MeasurementConfigurationPanelMediator mediator) {
        return null;
    }

    @Override
    public List<String> getAdvancedActions(MeasurementProperties properties, IDataSource ds) {
        return new ArrayList<>();
    }

    @Override
    public void executeAdvancedAction(String actionName, IDataSource ds, MeasurementConfigurationPanelMediator mediator) {
    }

    @Override
    public List<String> getDSNewAction() {
        return new ArrayList<>();
    }

    @Override
    public void executeDSNewAction(String actionName, MeasurementConfigurationPanelMediator mediator, IDataSourceConfigurationHandler idsch) {
    }

}
